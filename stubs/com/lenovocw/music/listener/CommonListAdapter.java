package com.lenovocw.music.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Replaces the outside library's list adapter, which no registry serves: a BaseAdapter over the
 * raw list that subclasses set, with rows made by bindView.
 */
@SuppressWarnings("rawtypes")
public abstract class CommonListAdapter extends BaseAdapter {
	protected List list;

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent);
	}

	public abstract View bindView(int position, View convertView, ViewGroup parent);

	public void changeDatas(List datas) {
		list = datas;
		notifyDataSetChanged();
	}

	public List getDatas() {
		return list;
	}
}
