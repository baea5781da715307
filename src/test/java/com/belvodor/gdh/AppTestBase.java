package com.belvodor.gdh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodor.DevInit;
import com.belvodor.utils.Constant;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app as the launcher starts it; every test begins unpaid, with no online parameters. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	@Before
	public void unpaid() {
		DevInit.setBalance(0);
		DevInit.setFailure(null);
		DevInit.setOnlineParam(Constant.CONTROL_STR, null);
	}

	/** The launcher's activity, started from the manifest. Never destroyed: it ends the process. */
	static HomeNewActivity home() {
		WoApplication app = WoApplication.getInstance();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return (HomeNewActivity) Robolectric.buildActivity(HomeNewActivity.class, launch).setup()
				.get();
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The intent that from just started, after checking that it opens cls. */
	static Intent started(Activity from, Class<?> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Starts the activity that from just started, with that intent. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		return start(cls, started(from, cls));
	}

	/** Row position of a list, bound afresh by its adapter. */
	static View row(Activity activity, int position) {
		ListView list = activity.findViewById(R.id.listView);
		return list.getAdapter().getView(position, null, list);
	}

	static String[] rows(Activity activity) {
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.listView)).getAdapter();
		String[] texts = new String[adapter.getCount()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = ((TextView) row(activity, i).findViewById(R.id.action)).getText()
					.toString();
		}
		return texts;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}
}
