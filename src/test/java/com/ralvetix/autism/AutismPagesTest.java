/*
 * Checks the topic and M-CHAT pages. Each page must show a loader that closes after 1.5 s, set its
 * own background bitmap and load its shaped text into a WebView. Back must go to the screen that
 * opened it.
 */
package com.ralvetix.autism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AutismPagesTest extends AppTest {

	@Test
	public void eachTopicShowsItsOwnTextAndBackground() {
		Autism autism = start(Autism.class);
		click(autism, R.id.definition);
		assertPage(next(autism, AutismAndMchat.class), R.string.definition_heading, R.drawable.autism_definition_pg_bg);

		// Each topic starts from a new Autism screen, so next reads only the intent that topic's
		// click queued.
		autism = start(Autism.class);
		click(autism, R.id.causes);
		AutismAndMchat causes = next(autism, AutismAndMchat.class);
		String html = assertPage(causes, R.string.causes_heading, R.drawable.autism_causes_page);
		// The causes page must hold a causes line and not the definition heading, which shows each
		// topic loads its own text.
		assertTrue(html.contains(Farsi.Convert(app.getString(R.string.causes5))));
		assertFalse(html.contains(Farsi.Convert(app.getString(R.string.definition_heading))));

		causes.onBackPressed();
		next(causes, Autism.class);
	}

	@Test
	public void mchatPageFromInformationShowsItsTextAndGoesBackToInformation() {
		Information info = start(Information.class);
		click(info, R.id.mchat);
		AutismAndMchat page = next(info, AutismAndMchat.class);
		// Reached through Information, which stores "mchat" under "page" before starting the page.
		String html = assertPage(page, R.string.MCHAT4, R.drawable.mchat_pg);
		assertTrue(html.contains("M-CHAT" + Farsi.Convert("هو مرجعية معدلة للتوحد")));

		page.onBackPressed();
		next(page, Information.class);
	}

	/** The page's loader closes after 1.5 s; its WebView holds the shaped text; returns the HTML. */
	private String assertPage(AutismAndMchat page, int text, int background) {
		// The newest dialog at this point is the loader shown while the page was created.
		Dialog loader = ShadowDialog.getLatestDialog();
		assertTrue(loader.isShowing());
		idleFor(1500);
		assertFalse(loader.isShowing());
		// The background is identified by the resource id its bitmap was decoded from.
		assertEquals(background, shadowOf(((BitmapDrawable) page.findViewById(R.id.main_layout).getBackground())
				.getBitmap()).getCreatedFromResId());
		// The text is compared in shaped form because that is how the page loads it.
		String html = shadowOf((WebView) page.findViewById(R.id.info_img)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains(Farsi.Convert(app.getString(text))));
		return html;
	}
}
