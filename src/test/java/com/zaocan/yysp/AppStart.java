/*
 * Launches the app the way a launcher would and reports its first screen; it is meant to be run by
 * hand. It reuses UpdateCheckerTest's proxy and certificate setup, taking the proxy port from the
 * stub.port system property (default 8765). It then follows each activity the app starts, for 50
 * rounds, and prints the visible non-empty texts of the last one before drawing its window into a
 * PNG.
 */
package com.zaocan.yysp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric as a launcher would, with stubs/server.py running (see README);
 * not part of the test suite. Prints the first screen's texts and saves it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", System.getProperty("stub.port", "8765"));
		com.veldalio.book.model.UpdateCheckerTest.trustStandIn();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zaocan.yysp");
		Activity activity = null;
		// The app's own start: activities it opens, delayed messages, its threads' answers (5 s).
		for (int i = 0; i < 50; i++) {
			// A new activity is built only when the last one started another with an explicit
			// component; otherwise the current one is kept.
			if (intent != null && intent.getComponent() != null) {
				activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).setup().get();
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Returns null when nothing new was started, so the next round builds nothing.
			intent = shadowOf(activity).getNextStartedActivity();
		}
		View screen = activity.getWindow().getDecorView();
		System.out.println("First screen: " + activity.getClass().getName());
		print(screen);
		// Uses the decor view's laid-out size, which setup has already measured.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}

	private static void print(View view) {
		// Buttons are TextViews too, so their labels print as well; hidden or empty views are
		// skipped.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		// Depth-first over children; the instanceof check in the condition makes leaf views end
		// the loop at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
