/*
 * Covers the two home-screen extras: the speech assistant at home row 0 and, when an online
 * control parameter is set, an offer to download a recommended app at home row 1. Robolectric
 * shadows record what the engine spoke, the language it was given and the queued download
 * requests. The tests assert on those records.
 */
package com.belvodor.gdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodor.DevInit;
import com.belvodor.utils.Constant;
import com.belvodor.utils.SuperSetting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class ExtrasTest extends AppTestBase {
	@Test
	public void assistantSpeaksTypedWordsAndHistory() {
		HomeNewActivity home = home();
		row(home, 0).performClick();
		// Built from the intent that home started, through a controller that is kept so the
		// activity can be destroyed later.
		ActivityController<SpeechActivity> controller = Robolectric.buildActivity(
				SpeechActivity.class, started(home, SpeechActivity.class)).setup();
		SpeechActivity speech = controller.get();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		ShadowTextToSpeech shadow = shadowOf(tts);
		// The test calls onInit with SUCCESS itself, and that is what makes the activity set
		// zh-HK.
		shadow.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals(new Locale("zh", "HK"), shadow.getCurrentLanguage());

		EditText text = speech.findViewById(R.id.text);
		text.setText("");
		speech.findViewById(R.id.say).performClick();
		// Empty input speaks nothing and shows the prompt toast.
		assertEquals(null, shadow.getLastSpokenText());
		assertEquals("请输入要说的话", ShadowToast.getTextOfLatestToast());

		text.setText("早晨");
		speech.findViewById(R.id.say).performClick();
		text.setText("多谢");
		speech.findViewById(R.id.say).performClick();
		assertEquals("多谢", shadow.getLastSpokenText());
		ListView history = speech.findViewById(R.id.historyList);
		// After two phrases, row 0 is the later one; the cast to TextView relies on the row
		// layout's root being the text view.
		assertEquals("多谢", ((TextView) history.getAdapter().getView(0, null, history)).getText());

		// Row 1 holds the older phrase, and tapping it speaks that phrase again.
		history.getAdapter().getView(1, null, history).performClick();
		assertEquals("早晨", shadow.getLastSpokenText());
		controller.destroy();
		// Destroying the activity must shut the engine down.
		assertTrue(shadow.isShutdown());
	}

	@Test
	public void recommendedAppRowDownloadsItsApk() {
		// The control parameter is set before the home screen is built, so its list includes the
		// download offer.
		DevInit.setOnlineParam(Constant.CONTROL_STR, "99;;1;;粤语App;;http://localhost:8080/app.apk");
		// The s6 counter is bumped three times before home starts, as part of the state in which
		// row 1 offers the download.
		for (int i = 0; i < 3; i++) {
			SuperSetting.getInstance().add("s6");
		}
		HomeNewActivity home = home();
		row(home, 1).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains("粤语App"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		idle();
		ShadowDownloadManager dm = shadowOf((DownloadManager) home
				.getSystemService(Context.DOWNLOAD_SERVICE));
		// Exactly one request is queued, and its URI is the URL carried in the control parameter.
		assertEquals(1, dm.getRequestCount());
		assertEquals("http://localhost:8080/app.apk", shadowOf(dm.getRequest(0)).getUri().toString());
	}
}
