/*
 * Checks the main screen. Screening slides in the M-CHAT and results buttons after 400 ms.
 * Feedback tries the store's app link, then its https link, and shows a toast when neither can
 * open. Back, or an "Exit me" extra, finishes the screen.
 */
package com.ralvetix.autism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {

	@Test
	public void screeningRevealsMchatAndResultsThenMchatOpensSignIn() {
		Main1Activity main = start(Main1Activity.class);
		View mchat = main.findViewById(R.id.img_mchat), result = main.findViewById(R.id.img_result);
		assertEquals(View.GONE, mchat.getVisibility());
		assertFalse(result.isEnabled());

		// The buttons appear once the 400 ms slide is over.
		main.findViewById(R.id.img_screening).performClick();
		assertEquals(View.GONE, result.getVisibility());
		idleFor(400);
		assertEquals(View.VISIBLE, mchat.getVisibility());
		assertEquals(View.VISIBLE, result.getVisibility());
		assertTrue(mchat.isEnabled() && result.isEnabled());
		// Screening disables itself once the buttons are shown.
		assertFalse(main.findViewById(R.id.img_screening).isEnabled());

		click(main, R.id.img_mchat);
		next(main, SignIn.class);
		assertTrue(main.isFinishing());
	}

	@Test
	public void feedbackOpensMarketElseHttpsElseSaysSo() {
		Main1Activity main = start(Main1Activity.class);
		// By default every started intent is recorded, so the market link counts as opened.
		click(main, R.id.feedback);
		assertEquals("market://details?id=com.ralvetix.autism",
				shadowOf(main).getNextStartedActivity().getDataString());

		// A device with no store app: only a browser opens https links.
		shadowOf(app).checkActivities(true);
		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		// The filter lets the fake browser handle https view intents only, so the market link
		// still cannot open.
		IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
		https.addCategory(Intent.CATEGORY_DEFAULT);
		https.addDataScheme("https");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, https);
		click(main, R.id.feedback);
		assertEquals("https://play.google.com/store/apps/details?id=com.ralvetix.autism",
				shadowOf(main).getNextStartedActivity().getDataString());
		// No toast is expected while the https fallback works.
		assertNull(ShadowToast.getLatestToast());

		// Nothing can open either.
		shadowOf(app.getPackageManager()).removeActivity(browser);
		click(main, R.id.feedback);
		// With no handler left, nothing is started and the toast is the only result.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitExtraAndBackCloseIt() {
		Intent exit = new Intent(app, Main1Activity.class).putExtra("Exit me", true);
		// The screen is already finishing once setup returns.
		assertTrue(Robolectric.buildActivity(Main1Activity.class, exit).setup().get().isFinishing());

		Main1Activity main = start(Main1Activity.class);
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
