/*
 * Shows one category's entries as a list. onCreate reads the XML key and title from the intent,
 * parses the entries with XMLParser and builds the adapter in initViews. It then adds
 * recommended-app, game, setting and help entries when WoApplication's flags allow, and shows an
 * ad. Taps go from the row listener to doItemClick, which opens another screen, or opens
 * ThreeActivity keyed by the entry's name.
 */
package com.belvodor.gdh;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodor.bnm.MenuActivity;
import com.belvodor.gdh.HomeNewActivity.ItemType;
import com.belvodor.utils.Constant;
import com.belvodor.utils.Dmad;
import com.lenovocw.common.http.MD5;
import com.lenovocw.music.listener.CommonListAdapter;
import com.lenovocw.xml.Item;
import com.lenovocw.xml.XMLParser;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 二级列表界面，条目从对应的xml中解析
 */
public class SecondActivity extends BaseActivity {
	private DataAdapter adapter;
	private ListView lvListView;
	private List<Item> itemList;
	private String key;
	private String action;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		Intent intent = getIntent();
		// "key" is the XML file name set by HomeNewActivity, such as "rcdh.xml"; "action" becomes
		// the screen title.
		key = intent.getStringExtra("key");
		action = intent.getStringExtra("action");
		XMLParser parser = new XMLParser(getApplicationContext());
		itemList = parser.parse(key);
		if (Constant.isTestVersion) {
			Log.i("App", "itemList size=" + itemList.size());
		}
		// Must follow parsing, because initViews builds the adapter around itemList; the entries
		// inserted below then go into the list the adapter shows.
		initViews();
		if (WoApplication.getInstance().isShowYeSe()) {
			showedYese = true;
			itemList.add(0, Items.getItemYese());
		}
		if (WoApplication.getInstance().isShowOffer()) {
			// 显示游戏、功能设置、使用帮助入口及广告
			if (WoApplication.getInstance().isShowGame()) {
				// Inserted at index 0 after the recommended entry, so the game entry sits above
				// it; setting and help are appended at the end.
				itemList.add(0, Items.getItemApp());
			}
			itemList.add(Items.getItemSetting());
			itemList.add(Items.getItemHelp());
			adapter.notifyDataSetChanged();
			Dmad.showDmAd(this,2);
		}
		adapter.notifyDataSetChanged();

	}

	@Override
	protected void initViews() {
		lvListView = (ListView) findViewById(R.id.listView);
		adapter = new DataAdapter(itemList);

		lvListView.setAdapter(adapter);

		tvTitle = (TextView) findViewById(R.id.title);

		tvTitle.setText(action);
	}

	/**
	 * 点击每项事件
	 * 
	 * @param data
	 */
	private void doItemClick(final Item data) {

		// Any type without its own branch, such as the parsed entries, opens ThreeActivity.
		if (data.getType() == ItemType.APP) {
			// 打开菜单页
			Intent back = new Intent(this, MenuActivity.class);
			startActivity(back);
			MobclickAgent.onEvent(SecondActivity.this, "showSmz");
		} else if (data.getType() == ItemType.APP_YESE) {
			// 下载推荐应用
			new DownloadHelper(this).showConfirm();

		} else if (data.getType() == ItemType.APP_SETTING) {
			// 设置
			Intent back = new Intent(this, SuperSettingActivity.class);
			back.putExtra("action", data.getName());
			startActivity(back);

		} else if (data.getType() == ItemType.APP_HELP) {
			// 帮助
			Intent back = new Intent(this, HelpActivity.class);
			back.putExtra("action", data.getName());
			startActivity(back);

		} else {
			// 三级界面，以名称的MD5作为key
			Intent back = new Intent(this, ThreeActivity.class);
			back.putExtra("action", data.getName());
			// The key comes from MD5.getMD5Str applied to the name, so entries with the same name
			// open the same third-level data.
			String key = MD5.getMD5Str(data.getName());
			back.putExtra("key", key);
			Log.i("App", data.getName() + ": " + key);
			startActivity(back);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same one-time insert as in onCreate, for a recommended app enabled after this screen
		// was created.
		if (!showedYese && WoApplication.getInstance().isShowYeSe()) {
			showedYese = true;
			itemList.add(0, Items.getItemYese());
		}
		adapter.changeDatas(itemList);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class DataAdapter extends CommonListAdapter {

		LayoutInflater inflater = null;

		public DataAdapter(List<Item> data) {
			inflater = LayoutInflater.from(SecondActivity.this);
			super.list = data;
		}

		@Override
		public View bindView(int position, View v, ViewGroup parent) {
			final Item data = (Item) list.get(position);
			ViewHolder holder = null;

			if (v != null && v.getTag() != null
					&& v.getTag() instanceof ViewHolder) {
				holder = (ViewHolder) v.getTag();
			} else {
				v = inflater.inflate(R.layout.main_list_item1, null);
				holder = new ViewHolder();
				holder.tvAction = (TextView) v.findViewById(R.id.action);
				holder.listLayout = (RelativeLayout) v
						.findViewById(R.id.listLayout);
				v.setTag(holder);
			}

			// Red marks game and recommended entries, blue marks setting and help, and black marks
			// the parsed entries.
			if (data.getType() == ItemType.APP
					|| data.getType() == ItemType.APP_YESE) {
				holder.tvAction.setTextColor(getResources().getColor(
						R.color.red_color));
			} else if (data.getType() == ItemType.APP_SETTING
					|| data.getType() == ItemType.APP_HELP) {
				holder.tvAction.setTextColor(getResources().getColor(
						R.color.blue_color));
			} else {
				holder.tvAction.setTextColor(getResources().getColor(
						R.color.black_color));
			}
			holder.tvAction.setText(data.getName());
			// Set on every bind, so a recycled row opens the entry it currently shows.
			holder.listLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doItemClick(data);

				}
			});
			return v;
		}

		class ViewHolder {
			public TextView tvAction;
			public RelativeLayout listLayout;
		}
	}

}
