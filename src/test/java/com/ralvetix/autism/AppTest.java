/*
 * Base class for the Robolectric screen tests. Before each test it fetches the application and
 * makes background tasks run on the calling thread. The helpers start an activity or take the one
 * just launched, tap views, and run posted work with idle or idleFor. Others check that a picture
 * is shown whole or read the latest toast. prefs and db reach the same preferences and database as
 * the app.
 */
package com.ralvetix.autism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** What the screens' tests share: background tasks run inline, the app's preferences and database. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Set afresh before every test by runTasksInline.
	 */
	protected Application app;

	@Before
	public void runTasksInline() {
		app = RuntimeEnvironment.getApplication();
		// With the inline executor, a task's background work runs as soon as it is started.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	protected static void idle() {
		// Runs only what is due now on the main looper; delayed posts wait for idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long millis) {
		// Moves the clock forward and runs every post that falls due in that time; for example,
		// idleFor(1500) lets a page's 1.5 s loader close.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		// setup drives the activity through creation until it is visible.
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Builds the activity that {@code from} started last, which must be of class screen. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		// getNextStartedActivity removes the intent it returns, so repeated calls of next see each
		// start in turn. With no start queued, the call fails on a null intent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The activity is built from the captured intent, so its extras arrive with it.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	/** Taps the view and lets what the tap posted run. */
	protected static void click(View view) {
		view.performClick();
		idle();
	}

	/** Asserts that the picture shows whole, at its full size inside its window, and that no other picture overlaps it. */
	protected static void assertShowsWhole(ImageView view) {
		idle();
		// Falls back to the background for views, such as quiz buttons, whose picture is their
		// background.
		Drawable picture = view.getDrawable() != null ? view.getDrawable() : view.getBackground();
		Rect shown = new Rect();
		assertTrue(view.getGlobalVisibleRect(shown));
		// A visible rectangle the full width and height of the view means nothing clips it.
		assertEquals(view.getWidth(), shown.width());
		assertEquals(view.getHeight(), shown.height());
		// The view must be at least the picture's intrinsic size, so the picture is not scaled
		// down.
		assertTrue(shown.width() >= picture.getIntrinsicWidth() && shown.height() >= picture.getIntrinsicHeight());
		// The search starts at the root, so pictures anywhere in the window are compared with this
		// one.
		assertNoPictureOver(view, view.getRootView(), shown);
	}

	private static void assertNoPictureOver(View view, View other, Rect shown) {
		Rect rect = new Rect();
		// Only other ImageViews that are shown and visible count, and only when their rectangle
		// meets this one.
		assertFalse("a picture lies over it", other != view && other instanceof ImageView && other.isShown() && other.getGlobalVisibleRect(rect)
				&& Rect.intersects(shown, rect));
		for (int i = 0; other instanceof ViewGroup && i < ((ViewGroup) other).getChildCount(); i++) {
			assertNoPictureOver(view, ((ViewGroup) other).getChildAt(i), shown);
		}
	}

	/** The text of the app's own toast layout, as the latest toast shows it. */
	protected static String toastText() {
		idle();
		// Reads the text view with id text inside the toast's custom view.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
	}

	protected SharedPreferences prefs() {
		// Same file and mode as the app's "my_save" preferences.
		return app.getSharedPreferences("my_save", Activity.MODE_PRIVATE);
	}

	protected DataHandler db() {
		// Every call returns a newly opened handler.
		return new DataHandler(app).open();
	}
}
