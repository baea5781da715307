/*
 * Resolves the launcher activity from the package manager's launch intent instead of naming a
 * class, then runs it through setup. It prints the action text of each row and renders the whole
 * window to a PNG.
 */
package com.belvodor.gdh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app from its launcher entry, prints the home rows and saves a screenshot to
 * target/home.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		// The launch intent reflects the manifest's launcher entry; its component's class name is
		// loaded by reflection.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch
				.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(cls, launch).setup().get();
		ListView list = home.findViewById(R.id.listView);
		// Only rows laid out as ListView children are printed, not every adapter item.
		for (int i = 0; i < list.getChildCount(); i++) {
			System.out.println(((TextView) list.getChildAt(i).findViewById(R.id.action)).getText());
		}
		// The decor view covers the whole window and is drawn into a bitmap of its laid-out size.
		View root = home.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, so the write fails if target
		// is absent there.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/home.png");
	}
}
