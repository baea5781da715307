/*
 * Builds the home screen list and routes each tap to another screen. onCreate fills datalist with
 * the fixed category, speech and feedback entries through getDatas, binds the list to the ListView
 * through DataAdapter, then asks DevInit for online parameters. The callback stores those
 * parameters in WoApplication's mControl, may add recommended-app, game, setting, coin-manager and
 * help entries, and refreshes the adapter. onResume adds the recommended-app entry if it was
 * enabled later, and the showedYese flag ensures it is added only once. Taps go through
 * DataAdapter's row listener to doItemClick, which picks the target screen by the entry's numeric
 * type.
 */
package com.belvodor.gdh;

import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodor.DevInit;
import com.belvodor.GetOnlineParamsListener;
import com.belvodor.bnm.MenuActivity;
import com.belvodor.util.APNChangeObserver;
import com.belvodor.utils.Constant;
import com.belvodor.utils.Dmad;
import com.lenovocw.common.http.MapBean;
import com.lenovocw.common.http.StringUtil;
import com.lenovocw.music.listener.CommonListAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面，以列表形式展示各分类入口。
 */
public class HomeNewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the same list object as datalist; getOnLineParam and onResume change datalist and then
	 * tell this adapter to redraw.
	 */
	private DataAdapter adapter;
	private ListView lvListView;
	/**
	 * Category labels; getDatas maps each one to an XML key, so a label added here without a
	 * matching branch there gets no "key".
	 */
	String[] menu_name_array = { "日常对话", "生活杂事", "常识应用", "交际应酬",};
	ArrayList<MapBean> datalist = null;
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// 监听首选apn的变化
		Uri uri = Uri.parse("content://telephony/carriers/preferapn");
		// Passing false limits notifications to this exact preferred-APN URI, not URIs below it.
		ContentObserver apnObserver = new APNChangeObserver(this, new Handler());
		getContentResolver().registerContentObserver(uri, false, apnObserver);

		// Order matters: getDatas adds to datalist and calls adapter.notifyDataSetChanged, so both
		// must exist before it runs; initViews then attaches the already filled adapter.
		datalist = new ArrayList<MapBean>();
		adapter = new DataAdapter(datalist);
		getDatas();
		initViews();
		getOnLineParam();
		UmengUpdateAgent.update(this);

	}
/**
 * 获取在线控制参数，包括：显示条件标志位，推荐应用显示标志，推荐应用名，推荐应用apk地址
 */
	public void getOnLineParam() {
		try {
			DevInit.getOnlineParams(this, Constant.CONTROL_STR,
					new GetOnlineParamsListener() {

						@Override
						public void onParamsReturn(String paramStr) {
							// A missing or empty response only sets showOffer to 99 and leaves the
							// list as getDatas built it.
							if (paramStr == null || "".equals(paramStr)) {
								// 获取网络参数失败，关闭入口
								WoApplication.getInstance().mControl.showOffer = 99;

							} else {
								// Expects exactly four ";;"-separated fields: showOffer, showYese,
								// yeseName and yeseApkUrl, e.g. "3;;1;;Name;;url"; any other field
								// count changes nothing.
								String tmp[] = paramStr.split(";;");
								if (tmp.length == 4) {
									int showOffer = StringUtil.toInt(tmp[0]);

									WoApplication.getInstance().mControl.showOffer = showOffer;
									WoApplication.getInstance().mControl.showYese = StringUtil
											.toInt(tmp[1]);
									WoApplication.getInstance().mControl.yeseName = tmp[2];
									WoApplication.getInstance().mControl.yeseApkUrl = tmp[3];
									if (Constant.isTestVersion) {
										Log.i("App",
												"showOffer="
														+ WoApplication
																.getInstance().mControl.showOffer);
										Log.i("App",
												"showYese="
														+ WoApplication
																.getInstance().mControl.showYese);
										Log.i("App",
												"yeseName="
														+ WoApplication
																.getInstance().mControl.yeseName);
										Log.i("App",
												"yeseApkUrl="
														+ WoApplication
																.getInstance().mControl.yeseApkUrl);
									}

									// 展示推荐应用入口
									if (WoApplication.getInstance()
											.isShowYeSe()) {
										showedYese = true;
										datalist.add(0, Items.getYeseApp());
									}

									// 判断版本号信息
									if (WoApplication.getInstance().versionCode <= showOffer) {
										// 在最高版本号下时才显示，如已为大于最高版本号，则不显示
										try {
											// 展示游戏、功能设置、金币管理、使用帮助等入口
											if (WoApplication.getInstance()
													.isShowGame()) {
												// Inserted at index 0 after the recommended entry,
												// so it ends up above it; setting, manager and help
												// are appended in that order.
												datalist.add(0,
														Items.getHomeApp());
											}
											datalist.add(Items
													.getSettingApp());
											datalist.add(Items
													.getManagerApp());
											datalist.add(Items.getHelpApp());

										} catch (Exception e) {
										}

										// 显示广告
										Dmad.showDmAd(HomeNewActivity.this,1);
									}
									adapter.changeDatas(datalist);
								}
							}
						}

					}, "0");
		} catch (Exception ex) {

		}
	}

	@Override
	protected void initViews() {
		lvListView = (ListView) findViewById(R.id.listView);

		lvListView.setAdapter(adapter);

	}

	/**
	 * Dispatches on the "type" text stored in the MapBean, read back as an int; any type without
	 * its own branch, including the category entries of type YUEYU, opens SecondActivity with the
	 * entry's label and XML key.
	 */
	private void doItemClick(MapBean data) {
		int type = data.getInt("type");

		if (type == ItemType.APP) {
			// 打开菜单页
			Intent back = new Intent(HomeNewActivity.this, MenuActivity.class);
			startActivity(back);
			MobclickAgent.onEvent(HomeNewActivity.this, "showSmz");
		} else if (type == ItemType.APP_SETTING) {
			// 高级功能设置
			Intent back = new Intent(HomeNewActivity.this,
					SuperSettingActivity.class);
			back.putExtra("action", data.get("action"));
			startActivity(back);
		} else if (type == ItemType.APP_HELP) {
			// 使用帮助
			Intent back = new Intent(HomeNewActivity.this, HelpActivity.class);
			back.putExtra("action", data.get("action"));
			startActivity(back);
		} else if (type == ItemType.APP_YESE) {
			// 下载推荐应用
			new DownloadHelper(HomeNewActivity.this).showConfirm();

		} else if (type == ItemType.APP_MANAGER) { // 金币管理
			Intent back = new Intent(HomeNewActivity.this,
					MoneyManageActivity.class);
			startActivity(back);

		} else if (type == ItemType.SPEECH) { // 粤语语音助手
			Intent back = new Intent(HomeNewActivity.this, SpeechActivity.class);
			startActivity(back);
		} else if (type == ItemType.FEEDBACK) { // 意见反馈
			FeedbackAgent agent = new FeedbackAgent(HomeNewActivity.this);
			agent.startFeedbackActivity();
		} else {
			// 二级界面
			Intent back = new Intent(HomeNewActivity.this,
					SecondActivity.class);
			back.putExtra("action", data.get("action"));
			back.putExtra("key", data.get("key"));
			startActivity(back);
		}
	}

	/**
	 * Produces this starting order: the speech assistant first (inserted at 0 last), then the four
	 * categories in array order, then feedback.
	 */
	private void getDatas() {
		for (String name : menu_name_array) {

			MapBean data = new MapBean();
			data.put("action", name);
			data.put("type", ItemType.YUEYU + "");
			if (name.equals("日常对话")) {
				data.put("key", "rcdh.xml");
			} else if (name.equals("生活杂事")) {
				data.put("key", "shzs.xml");
			} else if (name.equals("常识应用")) {
				data.put("key", "csyy.xml");
			} else if (name.equals("交际应酬")) {
				data.put("key", "jjyc.xml");
			} 
			datalist.add(data);
		}
		MapBean data = new MapBean();
		data.put("action", "意见反馈");
		data.put("type", ItemType.FEEDBACK + "");
		datalist.add(data);

		MapBean data1 = new MapBean();
		data1.put("action", "粤语语音助手");
		data1.put("type", ItemType.SPEECH + "");
		datalist.add(0, data1);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Covers online parameters that enable the recommended app after onCreate; the flag keeps
		// the entry from being inserted twice.
		if (!showedYese && WoApplication.getInstance().isShowYeSe()) {
			showedYese = true;
			datalist.add(0, Items.getYeseApp());
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back needs two presses within 2000 ms: a press at t=10000 shows the toast and is
			// consumed, and a second press at t=11500 finishes the activity; a second press at
			// t=12500 only shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
				return true;
			}
			// After finish, the event still goes on to super.dispatchKeyEvent.
			finish();
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Reuses a recycled row's ViewHolder when the row's tag holds one, and inflates a new
	 * main_list_item1 row otherwise.
	 */
	class DataAdapter extends CommonListAdapter {

		LayoutInflater inflater = null;

		public DataAdapter(List<MapBean> data) {
			list = data;
			inflater = LayoutInflater.from(HomeNewActivity.this);
		}

		public DataAdapter() {
			inflater = LayoutInflater.from(HomeNewActivity.this);
		}

		@Override
		public View bindView(int position, View v, ViewGroup parent) {
			final MapBean data = datalist.get(position);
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

			// Red marks the game, type 5 and recommended entries, and blue marks setting and help;
			// everything else is black, including categories, speech, feedback and coin manager.
			int type = data.getInt("type");
			if (type == ItemType.APP || type == ItemType.APP_CUNSE
					|| type == ItemType.APP_YESE) {
				holder.tvAction.setTextColor(getResources().getColor(
						R.color.red_color));
			} else if (type == ItemType.APP_SETTING
					|| type == ItemType.APP_HELP) {
				holder.tvAction.setTextColor(getResources().getColor(
						R.color.blue_color));
			} else {
				holder.tvAction.setTextColor(getResources().getColor(
						R.color.black_color));
			}

			holder.tvAction.setText(data.get("action"));
			// A new listener is set on every bind, so a recycled row opens the entry it now shows.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the app's process once this activity is destroyed.
		System.exit(0);
	}

	/**
	 * Entries store these type codes, and doItemClick, both adapters and Items dispatch on them,
	 * so each value must stay distinct.
	 */
	class ItemType {
		public static final int APP = 1;
		public static final int APP_CUNSE = 5;
		public static final int YUEYU = 3;
		public static final int FEEDBACK = 2;
		public static final int SPEECH = 4;
		public static final int APP_MANAGER = 6;
		public static final int APP_SETTING = 7;
		public static final int APP_HELP = 8;
		public static final int APP_YESE = 9;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.exit) {
			FeedbackAgent agent = new FeedbackAgent(HomeNewActivity.this);
			agent.startFeedbackActivity();
		} else if (item.getItemId() == R.id.app) {
			showDianleOffer();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		
	}
}
