/*
 * Shows the coin balance and a grid of every top picture with its coin price. Tapping a cell
 * starts ShowActivity with the cell's position. The adapter reads ids and prices from the shared
 * ImageResource in array order, so a grid position and a picture number are the same index.
 */
package com.belvodor.bnm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodor.gdh.BaseActivity;
import com.belvodor.gdh.R;

/**
 * 撕妹子的图片菜单：点击图片进入游戏。
 */
public class MenuActivity extends BaseActivity {
	private GridView gvPicture;
	private TextView tvMeili;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.youxi_main);
		gvPicture = (GridView) findViewById(R.id.gallary_picture_menu_925);
		gvPicture.setAdapter(new PictureAdapter());
		gvPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MenuActivity.this, ShowActivity.class);
				// The position is passed as "num", which is the picture's index in ImageResource.
				intent.putExtra("num", position);
				startActivity(intent);
			}
		});
		initViews();
	}

	@Override
	protected void initViews() {
		tvMeili = (TextView) findViewById(R.id.meili);
		// The label reads "My coins:" followed by the totalMoney that BaseActivity holds at this
		// moment.
		tvMeili.setText("我的金币：" + totalMoney);
	}

	class PictureAdapter extends BaseAdapter {
		private final ImageResource res = ImageResource.getImageResource();

		@Override
		public int getCount() {
			return res.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells keep their old views, so the picture and price are set on every call;
			// for example, position 2 shows "20金币".
			if (convertView == null) {
				convertView = LayoutInflater.from(MenuActivity.this).inflate(
						R.layout.image_item, null);
			}
			((ImageView) convertView.findViewById(R.id.image)).setImageResource(res
					.getImageA(position));
			((TextView) convertView.findViewById(R.id.score)).setText(res
					.getNumScore(position) + "金币");
			return convertView;
		}
	}
}
