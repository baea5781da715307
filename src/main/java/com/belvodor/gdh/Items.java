/*
 * Creates the extra list entries in two forms. For HomeNewActivity it builds MapBeans with the
 * label under "action" and the type code as decimal text under "type". For SecondActivity it
 * builds Items with a name and an int type. The codes come from HomeNewActivity.ItemType.
 */
package com.belvodor.gdh;

import com.belvodor.gdh.HomeNewActivity.ItemType;
import com.lenovocw.common.http.MapBean;
import com.lenovocw.xml.Item;

public class Items {

	public static final String TIP = "撕妹子";
	public static final String TIP_SETTING = "高级功能设置";
	public static final String TIP_MANAGER = "金币管理";
	public static final String TIP_HELP = "使用帮助";

	public static MapBean getHomeApp() {
		MapBean map = new MapBean();
		map.put("action", TIP);
		map.put("type", ItemType.APP + "");
		return map;
	}

	public static MapBean getManagerApp() {
		MapBean map = new MapBean();
		map.put("action", TIP_MANAGER);
		map.put("type", ItemType.APP_MANAGER + "");
		return map;
	}

	public static MapBean getHelpApp() {
		MapBean map = new MapBean();
		map.put("action", TIP_HELP);
		map.put("type", ItemType.APP_HELP + "");
		return map;
	}

	public static MapBean getSettingApp() {
		MapBean map = new MapBean();
		map.put("action", TIP_SETTING);
		map.put("type", ItemType.APP_SETTING + "");
		return map;
	}

	/**
	 * Copies yeseName from mControl at call time, so an entry built before the online parameters
	 * arrive keeps the older name.
	 */
	public static MapBean getYeseApp() {
		MapBean map = new MapBean();
		map.put("action", WoApplication.getInstance().mControl.yeseName);
		map.put("type", ItemType.APP_YESE + "");
		return map;
	}

	public static Item getItemYese() {
		Item item = new Item();
		item.setName(WoApplication.getInstance().mControl.yeseName);
		item.setType(ItemType.APP_YESE);
		return item;
	}

	public static Item getItemApp() {
		Item item = new Item();
		item.setName(TIP);
		item.setType(ItemType.APP);
		return item;
	}
	public static Item getItemSetting() {
		Item item = new Item();
		item.setName(TIP_SETTING);
		item.setType(ItemType.APP_SETTING);
		return item;
	}
	public static Item getItemHelp() {
		Item item = new Item();
		item.setName(TIP_HELP);
		item.setType(ItemType.APP_HELP);
		return item;
	}
}
