/*
 * Checks that each Information button starts its own screen and that Help shows its three pictures
 * and goes home.
 */
package com.ralvetix.autism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import org.junit.Test;

public class InformationTest extends AppTest {

	@Test
	public void informationButtonsOpenTheirScreens() {
		Main1Activity main = start(Main1Activity.class);
		click(main, R.id.img_information);
		Information info = next(main, Information.class);

		// The same screen is clicked after each start: finish only marks it finishing, and next
		// takes the queued intents in order.
		click(info, R.id.autism);
		next(info, Autism.class);
		click(info, R.id.quiz);
		next(info, Quiz.class);
		click(info, R.id.resources);
		next(info, Resources.class);
		click(info, R.id.mchat);
		// The preference is checked before the page starts, since the page reads it.
		assertEquals("mchat", prefs().getString("page", null));
		next(info, AutismAndMchat.class);
		assertTrue(info.isFinishing());

		// A new screen is started so that only Back's intent is queued.
		Information again = start(Information.class);
		again.onBackPressed();
		next(again, Main1Activity.class);
	}

	@Test
	public void helpShowsItsPicturesAndGoesHome() {
		Main1Activity main = start(Main1Activity.class);
		click(main, R.id.help);
		HelpActivity help = next(main, HelpActivity.class);
		for (int id : new int[] { R.id.help1, R.id.help2, R.id.help3 }) {
			assertNotNull(((ImageView) help.findViewById(id)).getDrawable());
		}
		click(help, R.id.home);
		next(help, Main1Activity.class);
		assertTrue(help.isFinishing());
	}
}
