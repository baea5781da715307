/*
 * Drives the category screen opened from the home list. It checks the title, the rows and the
 * banner, that the help row and a topic row open the right screens, and how the s2 switch and the
 * control's showOffer value change the screen. Each test starts from AppTestBase's unpaid state.
 */
package com.belvodor.gdh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvodor.utils.SuperSetting;

import org.junit.Test;

public class CategoryTest extends AppTestBase {
	/**
	 * Row 1 of the home list opens this category; follow checks that SecondActivity was started
	 * and starts it with that intent.
	 */
	private static SecondActivity openDailyTalk() {
		HomeNewActivity home = home();
		row(home, 1).performClick();
		return follow(home, SecondActivity.class);
	}

	@Test
	public void categoryListsItsTopicsWithGameSettingsHelpAndBanner() {
		SecondActivity second = openDailyTalk();
		assertEquals("日常对话", ((TextView) second.findViewById(R.id.title)).getText().toString());
		// The row order is game, two topics, settings, help, so the indexes used below (2 for a
		// topic, 4 for help) depend on it.
		assertArrayEquals(new String[] { "撕妹子", "问候", "道谢与道歉", "高级功能设置", "使用帮助" }, rows(second));
		assertEquals(View.VISIBLE, second.findViewById(R.id.adroot).getVisibility());

		row(second, 4).performClick();
		HelpActivity help = follow(second, HelpActivity.class);
		assertEquals("使用帮助", ((TextView) help.findViewById(R.id.title)).getText().toString());
		assertEquals(true, ((TextView) help.findViewById(R.id.help)).getText().toString()
				.contains("点击语句"));
	}

	@Test
	public void topicOpensPhrasesUnderTheMd5OfItsName() {
		SecondActivity second = openDailyTalk();
		row(second, 2).performClick();
		Intent next = started(second, ThreeActivity.class);
		assertEquals("道谢与道歉", next.getStringExtra("action"));
		// The key is compared with one fixed value, so any change in how keys are derived fails
		// this test.
		assertEquals("6d985cf70fc64294ae0a2b29aabe803e", next.getStringExtra("key"));
	}

	@Test
	public void noExtrasWhenOffersAreOffAndNoBannerWithAdsOff() {
		// s2 is set before the screen is built, because the banner's visibility is checked on the
		// newly created screen.
		SuperSetting.getInstance().put("s2", true);
		assertEquals(View.GONE, openDailyTalk().findViewById(R.id.adroot).getVisibility());

		// With showOffer set to 5 and a file key, the list holds only that file's two topics, with
		// no game, settings or help rows.
		WoApplication.getInstance().mControl.showOffer = 5;
		Intent intent = intent(SecondActivity.class).putExtra("key", "shzs.xml");
		assertArrayEquals(new String[] { "购物", "问路" }, rows(start(SecondActivity.class, intent)));
	}
}
