/*
 * Exercises the picture game under Robolectric, reading real pixels to tell whether a stroke wiped
 * the top layer. Tests open ShowActivity with a picture number in the "num" extra, or reach its
 * menu from the home list. They then stroke across the view and sample the rendered bitmap. Coins
 * come from DevInit's balance and WoApplication's total, and the "s6" setting counts plays. Each
 * test sets these values before building the screen it checks.
 */
package com.belvodor.gdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.belvodor.DevInit;
import com.belvodor.bnm.MenuActivity;
import com.belvodor.bnm.ShowActivity;
import com.belvodor.utils.SuperSetting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics make view.draw paint real pixels; every stroke check reads colours from the
 * bitmap and depends on this.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest extends AppTestBase {
	/**
	 * Colour expected wherever the top layer is still intact; stroke() always checks it at (120,
	 * 300), which is off the stroke's path.
	 */
	private static final int TOP = 0xFFF4A6C0;
	/**
	 * Colour expected under the stroke once the top layer has been wiped there, that is, when the
	 * picture may be played.
	 */
	private static final int BENEATH = 0xFF2E4A7D;

	/**
	 * Runs ShowActivity for picture num through setup, so its view is laid out before touches
	 * arrive; the controller is returned so a test can destroy it.
	 */
	private static ActivityController<ShowActivity> show(int num) {
		return Robolectric.buildActivity(ShowActivity.class,
				intent(ShowActivity.class).putExtra("num", num)).setup();
	}

	/** Strokes from (40, 100) to (200, 100) and gives the colour drawn at (120, 100). */
	private static int stroke(ShowActivity show) {
		View view = ((ViewGroup) show.findViewById(android.R.id.content)).getChildAt(0);
		// A full down, move and up sequence with rising event times; the single move from x 40 to
		// 200 on y 100 puts (120, 100) on the stroke.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 100, 0));
		// The bitmap takes the view's own size, so sampling at (120, 300) needs a view at least
		// 301 pixels high.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// A point 200 pixels below the stroke must keep the top colour, so a pass can't come from
		// the whole layer being cleared.
		assertEquals(TOP, bitmap.getPixel(120, 300));
		return bitmap.getPixel(120, 100);
	}

	@Test
	public void menuListsPicturesWithPricesAndOpensOne() {
		// A four-field control string, which puts the game row at position 0 of the home list.
		DevInit.setOnlineParam(com.belvodor.utils.Constant.CONTROL_STR, "99;;0;;a;;b");
		HomeNewActivity home = home();
		row(home, 0).performClick();
		MenuActivity menu = follow(home, MenuActivity.class);
		GridView grid = menu.findViewById(R.id.gallary_picture_menu_925);
		assertEquals(43, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(3, null, grid);
		// Cell 3 is priced at 30 coins, and with DevInit's balance still 0 the coin label reads 0.
		assertEquals("30金币", ((TextView) cell.findViewById(R.id.score)).getText().toString());
		assertEquals("我的金币：0", ((TextView) menu.findViewById(R.id.meili)).getText().toString());
		// Clicking grid position 3 starts ShowActivity with 3 in "num", so grid position and
		// picture number match.
		grid.performItemClick(cell, 3, 3);
		assertEquals(3, started(menu, ShowActivity.class).getIntExtra("num", -1));
	}

	@Test
	public void firstPictureIsFreeAndCountsAPlay() {
		ActivityController<ShowActivity> controller = show(0);
		// Picture 0 plays with no coins: the stroke reaches BENEATH although the balance is 0.
		assertEquals(BENEATH, stroke(controller.get()));
		controller.destroy();
		assertEquals(1, SuperSetting.getInstance().get("s6", 0));
	}

	@Test
	public void pricedPictureNeedsCoinsOrVip() {
		// With no coins, the stroke on picture 5 leaves TOP, and the dialog names the 50-coin need
		// and the current balance of 0.
		ActivityController<ShowActivity> controller = show(5);
		assertEquals(TOP, stroke(controller.get()));
		String tip = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(tip.contains("金币达到50") && tip.contains("当前金币为0"));
		// The negative button leads to the OffView screen; idle() runs before the started intent
		// is checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		started(controller.get(), OffView.class);
		controller.destroy();
		// A refused picture adds no play, so s6 stays 0.
		assertEquals(0, SuperSetting.getInstance().get("s6", 0));

		// Either source unlocks it: a total of 600, or, with the total back at 0, a DevInit
		// balance of exactly 50, the amount the dialog names.
		WoApplication.getInstance().setTotal(600);
		assertEquals(BENEATH, stroke(show(5).get()));
		WoApplication.getInstance().setTotal(0);
		DevInit.setBalance(50);
		assertEquals(BENEATH, stroke(show(5).get()));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeavesTheGame() {
		ShowActivity show = show(0).get();
		// onKeyDown is called directly: the first back press only shows the toast, and the second,
		// sent right away, finishes the screen.
		show.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再次点击返回按钮即可返回主菜单……", ShadowToast.getTextOfLatestToast());
		assertFalse(show.isFinishing());
		show.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(show.isFinishing());
	}
}
