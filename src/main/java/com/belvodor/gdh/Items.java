package com.belvodor.gdh;

import com.lenovocw.common.http.MapBean;
import com.lenovocw.xml.Item;

public class Items {

	public static final String TIP = "撕妹子";
	public static final String TIP_SETTING = "高级功能设置";
	public static final String TIP_MANAGER = "金币管理";
	public static final String TIP_HELP = "使用帮助";

	/**
	 * Each type string must equal the matching ItemType constant, or clicks fall through to
	 * SecondActivity.
	 */
	public static MapBean getHomeApp() {
		MapBean map = new MapBean();
		map.put("action", TIP);
		map.put("type", "1");
		return map;
	}

	public static MapBean getManagerApp() {
		MapBean map = new MapBean();
		map.put("action", TIP_MANAGER);
		map.put("type", "6");
		return map;
	}

	public static MapBean getHelpApp() {
		MapBean map = new MapBean();
		map.put("action", TIP_HELP);
		map.put("type", "8");
		return map;
	}

	public static MapBean getSettingApp() {
		MapBean map = new MapBean();
		map.put("action", TIP_SETTING);
		map.put("type", "7");
		return map;
	}

	public static MapBean getYeseApp() {
		MapBean map = new MapBean();
		// Takes the name at call time, so it reflects whatever mControl holds when the entry is
		// built.
		map.put("action", WoApplication.getInstance().mControl.yeseName);
		map.put("type", "9");
		return map;
	}

	/**
	 * The numeric types here must match the literals that SecondActivity checks in doItemClick and
	 * bindView.
	 */
	public static Item getItemYese() {
		Item item = new Item();
		item.setName(WoApplication.getInstance().mControl.yeseName);
		item.setType(9);
		return item;
	}

	public static Item getItemApp() {
		Item item = new Item();
		item.setName(TIP);
		item.setType(1);
		return item;
	}
	public static Item getItemSetting() {
		Item item = new Item();
		item.setName(TIP_SETTING);
		item.setType(7);
		return item;
	}
	public static Item getItemHelp() {
		Item item = new Item();
		item.setName(TIP_HELP);
		item.setType(8);
		return item;
	}
}
