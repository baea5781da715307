/*
 * Checks the coin economy on the settings screen, the coin manager and the picture menu, with
 * DevInit setting the reported balance and whether calls fail. The settings tests tap a feature
 * row, read the latest alert's message and press one of its buttons. They then check the stored
 * switch, the row's label and the activity's totalMoney. The other tests press refresh, or pause
 * and resume an activity, and call idle so that posted work has run before they assert.
 */
package com.belvodor.gdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.belvodor.DevInit;
import com.belvodor.bnm.MenuActivity;
import com.belvodor.utils.SuperSetting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class CoinsTest extends AppTestBase {
	/**
	 * KEYS[i] is the switch behind settings row i, for rows 0 to 3.
	 */
	private static final String[] KEYS = { "s1", "s2", "s3", "s4" };

	/**
	 * The label reads "已开通" when the feature is on and "未开通" when it is off.
	 */
	private static String enabled(SuperSettingActivity settings, int position) {
		return ((TextView) row(settings, position).findViewById(R.id.enable)).getText().toString();
	}

	private static String tip() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * After the click, idle runs whatever work the click posted, so the assertions see its result.
	 */
	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	private static SuperSettingActivity settings() {
		return start(SuperSettingActivity.class, intent(SuperSettingActivity.class));
	}

	@Test
	public void featuresAreBoughtAtTheirPriceByType() {
		DevInit.setBalance(300);
		SuperSettingActivity settings = settings();
		// Opening settings must log "showAd 3" under the tag "App".
		assertTrue(ShadowLog.getLogsForTag("App").stream().anyMatch(l -> l.msg.equals("showAd 3")));
		// The prices add up to the starting 300, so the balance goes 300, 200, 120, 60, 0 and the
		// last purchase is exactly affordable.
		int[] prices = { 100, 80, 60, 60 };
		long balance = 300;
		for (int i = 0; i < 4; i++) {
			assertEquals("未开通", enabled(settings, i));
			row(settings, i).performClick();
			assertTrue(tip().contains("需要消耗" + prices[i] + "个金币"));
			press(DialogInterface.BUTTON_POSITIVE);
			balance -= prices[i];
			assertTrue(SuperSetting.getInstance().get(KEYS[i], false));
			assertEquals("已开通", enabled(settings, i));
			// totalMoney is updated after each purchase while the screen stays open.
			assertEquals(balance, settings.totalMoney);
		}
	}

	@Test
	public void shortfallTipOpensOfferWallAndSwitchesNothing() {
		// 99 is one coin below row 0's price of 100, the smallest possible shortfall.
		DevInit.setBalance(99);
		SuperSettingActivity settings = settings();
		row(settings, 0).performClick();
		assertTrue(tip().startsWith("您当前金币不足100个"));
		press(DialogInterface.BUTTON_POSITIVE);
		// Confirming the shortfall tip opens OffView and buys nothing.
		started(settings, OffView.class);
		assertFalse(SuperSetting.getInstance().get("s1", false));
	}

	@Test
	public void enabledFeatureTurnsOffWithoutSpendingAndFailedSpendLeavesItOff() {
		SuperSetting.getInstance().put("s3", true);
		DevInit.setBalance(60);
		SuperSettingActivity settings = settings();
		row(settings, 2).performClick();
		// Because s3 is already on, tapping the row offers to switch it off rather than charge for
		// it.
		assertEquals("您已开通该功能！是否要关闭该功能？", tip());
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(SuperSetting.getInstance().get("s3", true));
		assertEquals("未开通", enabled(settings, 2));

		// Failure is set after the screen opens; the 60-coin balance covers row 3, so only the
		// failure blocks the purchase, and a network toast is shown.
		DevInit.setFailure("offline");
		row(settings, 3).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(SuperSetting.getInstance().get("s4", false));
		assertEquals("开通失败，请检查您的网络。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adExtraGoesStraightToTheAdOption() {
		// The "ad" extra opens row 1's dialog straight away; the balance is 0 from the unpaid
		// setup, so it is the shortfall tip for 80 coins.
		start(SuperSettingActivity.class, intent(SuperSettingActivity.class).putExtra("ad", true));
		assertTrue(tip().startsWith("您当前金币不足80个"));

		SuperSetting.getInstance().put("s2", true);
		// The log is cleared so only the second start is checked; with s2 on, no "showAd" line may
		// appear.
		ShadowLog.clear();
		start(SuperSettingActivity.class, intent(SuperSettingActivity.class).putExtra("ad", true));
		assertEquals("您已开通该功能！是否要关闭该功能？", tip());
		assertTrue(ShadowLog.getLogsForTag("App").stream().noneMatch(l -> l.msg.startsWith("showAd")));
	}

	private static String text(MoneyManageActivity manager, int id) {
		return ((TextView) manager.findViewById(id)).getText().toString();
	}

	@Test
	public void coinManagerShowsCoinsTotalAndVip() {
		// 599 shows as non-VIP and 600 as VIP.
		DevInit.setBalance(599);
		ActivityController<MoneyManageActivity> controller = Robolectric.buildActivity(MoneyManageActivity.class).setup();
		MoneyManageActivity manager = controller.get();
		assertEquals("当前金币：599", text(manager, R.id.current));
		assertEquals(manager.getString(R.string.vip_no), text(manager, R.id.isvip));

		// Taken with the 300 step below, VIP stays on when the current balance drops, because the
		// accumulated total is still 600.
		DevInit.setBalance(600);
		manager.findViewById(R.id.refresh).performClick();
		idle();
		assertEquals(manager.getString(R.string.vip_yes), text(manager, R.id.isvip));

		// 300 becomes the current balance while the total stays 600.
		DevInit.setBalance(300);
		manager.findViewById(R.id.refresh).performClick();
		idle();
		assertEquals("当前金币：300", text(manager, R.id.current));
		assertEquals("累计金币：600", text(manager, R.id.total));
		assertEquals(manager.getString(R.string.vip_yes), text(manager, R.id.isvip));

		// When the call fails, current and total both show 0, VIP is off, and the network toast
		// appears.
		DevInit.setFailure("offline");
		manager.findViewById(R.id.refresh).performClick();
		idle();
		assertEquals("当前金币：0", text(manager, R.id.current));
		assertEquals("累计金币：0", text(manager, R.id.total));
		assertEquals(manager.getString(R.string.vip_no), text(manager, R.id.isvip));
		assertEquals("当前手机网络不可用，请检查网络...", ShadowToast.getTextOfLatestToast());

		// A refresh followed by a pause and resume must leave no dialog showing.
		manager.findViewById(R.id.refresh).performClick();
		controller.pause().resume();
		idle();
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

		// The earn button opens OffView.
		manager.findViewById(R.id.earn).performClick();
		started(manager, OffView.class);
	}

	@Test
	public void eachResumeRefreshesTheBalanceAndAFailureKeepsTheCachedOne() {
		// The menu label ends with the balance, and the same value is stored as "total" in the
		// "pref" preferences.
		DevInit.setBalance(70);
		ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
		TextView meili = controller.get().findViewById(R.id.meili);
		assertTrue(meili.getText().toString().endsWith("70"));
		assertEquals(70, controller.get().getSharedPreferences("pref", Context.MODE_PRIVATE)
				.getLong("total", 0));

		DevInit.setBalance(90);
		// Resuming fetches the balance again, so the label changes from 70 to 90.
		controller.pause().resume();
		idle();
		assertTrue(meili.getText().toString().endsWith("90"));

		DevInit.setFailure("offline");
		// A new menu whose balance call fails keeps the cached 90 and shows the network toast.
		MenuActivity again = Robolectric.buildActivity(MenuActivity.class).setup().get();
		assertEquals(90, again.totalMoney);
		assertEquals("当前手机网络不可用，请检查网络...", ShadowToast.getTextOfLatestToast());
	}
}
