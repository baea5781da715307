/*
 * Checks the HomeNewActivity list and the screens its rows and menu open. Rows, their colours and
 * the banner follow the control string that DevInit answers for Constant.CONTROL_STR, together
 * with SuperSetting values. Tests set those values first and then call home(), so each new screen
 * shows the state at that moment. The strings use ";;"-separated fields, and a three-field string
 * leaves the default rows. Other tests follow the back-key exit, the close broadcast, the options
 * menu, APN change logging and the shared album fetcher.
 */
package com.belvodor.gdh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belvodor.DevInit;
import com.belvodor.bnm.MenuActivity;
import com.belvodor.utils.Constant;
import com.belvodor.utils.SuperSetting;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {
	/**
	 * The six rows shown, in this order, when no usable control string is set.
	 */
	private static final String[] HOME = { "粤语语音助手", "日常对话", "生活杂事", "常识应用", "交际应酬", "意见反馈" };

	private static int color(HomeNewActivity home, int position) {
		// Text colour of the action label in one row, compared against colour resources.
		return ((TextView) row(home, position).findViewById(R.id.action)).getCurrentTextColor();
	}

	private static int res(int color) {
		// Resolves a colour resource to its ARGB value so it can be compared with
		// getCurrentTextColor.
		return RuntimeEnvironment.getApplication().getResources().getColor(color);
	}

	@Test
	public void startShowsHomeRowsWithChannelFromManifest() {
		// A one-element array, so the anonymous callback can increment it.
		int[] created = { 0 };
		// Registered before home() so the count includes the home screen; exactly one activity is
		// created at start.
		WoApplication.getInstance().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) { created[0]++; }
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
			public void onActivityDestroyed(Activity activity) {}
		});
		HomeNewActivity home = home();
		assertEquals(1, created[0]);
		// Once the home screen exists, Constant.CONTROL_STR holds belvodoropen.
		assertEquals("belvodoropen", Constant.CONTROL_STR);
		assertArrayEquals(HOME, rows(home));
		assertEquals(res(R.color.black_color), color(home, 1));
		// With no control string set, the banner root is hidden.
		assertEquals(View.GONE, home.findViewById(R.id.adroot).getVisibility());
	}

	@Test
	public void onlineParamsAddGameSettingsCoinsHelpAndBanner() {
		// A four-field string with 0 as its second field: the game, settings, coins and help rows
		// appear, but no recommended-app row.
		DevInit.setOnlineParam(Constant.CONTROL_STR, "99;;0;;粤语App;;http://localhost:8080/app.apk");
		HomeNewActivity home = home();
		// Ten rows: the game first, then the six defaults, then settings, coins and help.
		assertArrayEquals(new String[] { "撕妹子", "粤语语音助手", "日常对话", "生活杂事", "常识应用", "交际应酬",
				"意见反馈", "高级功能设置", "金币管理", "使用帮助" }, rows(home));
		assertEquals(res(R.color.red_color), color(home, 0));
		assertEquals(res(R.color.blue_color), color(home, 7));
		assertEquals(res(R.color.black_color), color(home, 8));
		assertEquals(res(R.color.blue_color), color(home, 9));
		// The same string makes the banner visible.
		assertEquals(View.VISIBLE, home.findViewById(R.id.adroot).getVisibility());

		// Row 0 opens the picture menu, and row 8 opens coin management.
		row(home, 0).performClick();
		started(home, MenuActivity.class);
		row(home, 8).performClick();
		started(home, MoneyManageActivity.class);
	}

	@Test
	public void recommendedAppRowNeedsShowYeseAndThreeGamesAndGameOn() {
		// With the second field at 1, the app row needs three plays counted in s6. After two adds
		// the game still leads and there are ten rows.
		DevInit.setOnlineParam(Constant.CONTROL_STR, "99;;1;;粤语App;;http://localhost:8080/app.apk");
		SuperSetting.getInstance().add("s6");
		SuperSetting.getInstance().add("s6");
		assertEquals("撕妹子", rows(home())[0]);
		assertEquals(10, rows(home()).length);

		// A third add puts the named app at row 1, in red.
		SuperSetting.getInstance().add("s6");
		HomeNewActivity home = home();
		assertEquals("粤语App", rows(home)[1]);
		assertEquals(res(R.color.red_color), color(home, 1));

		// Setting s1 to true puts the first default row back at position 0.
		SuperSetting.getInstance().put("s1", true);
		assertEquals("粤语语音助手", rows(home())[0]);
	}

	@Test
	public void paramsOfAnotherLengthChangeNothing() {
		// Three fields only: the rows stay at the six defaults. showOffer still holds 99 from the
		// first field, while showYese stays 0.
		DevInit.setOnlineParam(Constant.CONTROL_STR, "99;;1;;粤语App");
		HomeNewActivity home = home();
		assertArrayEquals(HOME, rows(home));
		assertEquals(99, WoApplication.getInstance().mControl.showOffer);
		assertEquals(0, WoApplication.getInstance().mControl.showYese);
	}

	@Test
	public void bannerCloseOpensAdOption() {
		DevInit.setOnlineParam(Constant.CONTROL_STR, "99;;0;;a;;b");
		HomeNewActivity home = home();
		// The close button on the visible banner opens SuperSettingActivity with the "ad" extra
		// set to true.
		home.findViewById(R.id.close).performClick();
		Intent next = started(home, SuperSettingActivity.class);
		assertTrue(next.getBooleanExtra("ad", false));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		HomeNewActivity home = home();
		// Goes through dispatchKeyEvent rather than onKeyDown, so the whole key path is covered;
		// the second press comes right after the first.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void broadcastClosesOpenScreens() {
		HomeNewActivity home = home();
		row(home, 1).performClick();
		SecondActivity second = follow(home, SecondActivity.class);
		// The broadcast finishes the second screen, which was reached through row 1; idle() lets
		// it be delivered first.
		home.sendBroadcast(new Intent(BaseActivity.BROADCASTRECEVIER_ACTON));
		idle();
		assertTrue(second.isFinishing());
	}

	@Test
	public void feedbackRowAndMenuReachFeedbackAndOfferWall() {
		HomeNewActivity home = home();
		// Row 5 and then the exit menu item leave two FeedbackAgent log entries between them.
		row(home, 5).performClick();
		home.onOptionsItemSelected(new RoboMenuItem(R.id.exit));
		assertEquals(2, ShadowLog.getLogsForTag("FeedbackAgent").size());
		// The app menu item opens the OffView screen.
		home.onOptionsItemSelected(new RoboMenuItem(R.id.app));
		started(home, OffView.class);
	}

	@Test
	public void apnChangeIsLogged() {
		home();
		// Notifying the preferred-APN URI, then idling, must produce a T_APP log line starting
		// with "APN changed".
		RuntimeEnvironment.getApplication().getContentResolver()
				.notifyChange(Uri.parse("content://telephony/carriers/preferapn"), null);
		idle();
		assertTrue(ShadowLog.getLogsForTag(Constant.T_APP).stream()
				.anyMatch(l -> l.msg.startsWith("APN changed")));
	}

	@Test
	public void albumFetcherIsMadeOnceWithItsCache() {
		WoApplication app = WoApplication.getInstance();
		// The fetcher comes with a cache, and each call returns the same instance.
		assertNotNull(app.getAlbumFetcher().getImageCache());
		assertSame(app.getAlbumFetcher(), app.getAlbumFetcher());
	}
}
