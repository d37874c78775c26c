/*
 * Starts the app the way the launcher does: it builds the activity named by the package's launch
 * intent and checks that it is Splash. It then runs one second of the main looper and checks that
 * Splash starts Main1Activity and finishes. Each screen is saved as a PNG. Native graphics mode
 * makes drawing into a Bitmap produce real pixels.
 */
package com.ralvetix.autism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: Android opens the launcher activity, which opens the main screen after 1 s. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherShowsSplashThenOpensMainScreen() throws Exception {
		// The launch intent is taken from the manifest, so the test follows whichever activity is
		// declared as the launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ralvetix.autism");
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		assertEquals(Splash.class, splash.getClass());
		screen(splash, "splash");

		// Advancing the paused main looper by 1000 ms runs the splash's delayed start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Main1Activity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		screen(Robolectric.buildActivity(Main1Activity.class, next).setup().get(), "main");
	}

	/** Writes what the activity shows to target/screens/NAME.png. */
	private static void screen(Activity activity, String name) throws Exception {
		View view = activity.getWindow().getDecorView();
		// The bitmap size is the laid-out size of the decor view, so it matches the screen
		// Robolectric configures.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
