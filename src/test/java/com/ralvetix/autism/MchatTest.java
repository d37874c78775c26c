/*
 * Drives the 23-question M-CHAT screen. A disclaimer opens after a 3 s loader and is closed first.
 * Answers are given by tapping yes or no, and each answer moves on to the next question; question
 * buttons jump to a question. band submits from question 23 and reads the risk text from the
 * result dialog. The tests pin the band limits, the list of unanswered questions and the video
 * clips of question 8.
 */
package com.ralvetix.autism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MchatTest extends AppTest {
	/**
	 * The risk bands, lowest first, as unshaped text.
	 */
	static final String LOW = "خطورة منخفضة", MILD = "خطورة خفيفة", MEDIUM = "خطورة متوسطة", HIGH = "خطورة عالية";
	/** Answers that score nothing: yes, but no on questions 11, 18, 20 and 22. */
	static final String NO_RISK = "yyyyyyyyyynyyyyyynynyny";

	@Test
	public void disclaimerThenTwentyThreeAnswersGiveTheRiskBand() {
		Mchat mchat = start(Mchat.class);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The disclaimer opens only after the 3 s loader.
		idleFor(3000);
		Dialog disclaimer = ShadowDialog.getLatestDialog();
		assertTrue(html(disclaimer).contains(Farsi.Convert("تم اختبار وتطوير")));
		assertShowsWhole(disclaimer.findViewById(R.id.exit));
		disclaimer.findViewById(R.id.exit).performClick();
		assertFalse(disclaimer.isShowing());
		// Closing the disclaimer also removes the background of its scroll area.
		assertNull(disclaimer.findViewById(R.id.scroll_encapsule).getBackground());

		// All no scores every question except 11, 18, 20 and 22, which is 19 points.
		answer(mchat, "nnnnnnnnnnnnnnnnnnnnnnn");
		assertEquals(View.VISIBLE, mchat.findViewById(R.id.submit_mchat).getVisibility());
		// The bar shows a question with its stored answer.
		click(mchat, R.id.q5);
		// The bar shows q5's stored answer: no is marked green and yes keeps its plain picture.
		assertEquals(R.drawable.no_green, shadowOf(mchat.findViewById(R.id.no_question).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.yes_q, shadowOf(mchat.findViewById(R.id.yes_question).getBackground()).getCreatedFromResId());
		assertEquals(HIGH, band(mchat));
	}

	@Test
	public void bandBoundsAndTheQuestionsThatScoreOnYes() {
		Mchat mchat = opened();
		answer(mchat, NO_RISK);
		click(mchat, R.id.q1);
		// Going back to q1, "nn" answers q1 and q2 no, so the score is 2.
		answer(mchat, "nn");
		// Question 1 answered again counts once.
		click(mchat, R.id.q1);
		// Answering q1 no again leaves the score at 2, which is still LOW.
		answer(mchat, "n");
		assertEquals(LOW, band(mchat));
		// Each step: go to a question, give scoring answers from there, then the band.
		Object[][] steps = { { R.id.q3, "n", MILD }, { R.id.q4, "nnn", MILD }, { R.id.q7, "n", MEDIUM },
				{ R.id.q8, "nn", MEDIUM }, { R.id.q10, "n", HIGH } };
		for (Object[] step : steps) {
			click(mchat, (Integer) step[0]);
			answer(mchat, (String) step[1]);
			assertEquals(step[2], band(mchat));
		}

		// Yes to all 23 scores on questions 11, 18, 20 and 22 only.
		mchat = opened();
		answer(mchat, "yyyyyyyyyyyyyyyyyyyyyyy");
		// Four points give MILD.
		assertEquals(MILD, band(mchat));
	}

	@Test
	public void submitListsTheUnansweredQuestions() {
		Mchat mchat = opened();
		answer(mchat, "yyyy");
		click(mchat, R.id.q7);
		// Answers q7 to q23, so q5 and q6 stay unanswered.
		answer(mchat, NO_RISK.substring(6));
		click(mchat, R.id.submit_mchat);
		Dialog list = ShadowDialog.getLatestDialog();
		String[] labels = app.getResources().getStringArray(R.array.counting_list);
		TextView text = (TextView) ((LinearLayout) list.findViewById(R.id.Title)).getChildAt(0);
		// The two skipped questions appear under labels[8] and labels[9], one line each, and the
		// whole text is shaped.
		assertEquals(Farsi.Convert(labels[8] + "لم تتم الإجابة\n" + labels[9] + "لم تتم الإجابة\n"), text.getText().toString());
		idleFor(3000);
		// After the unanswered list, the 3 s wait brings up no other dialog with an addchild view.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.addchild));

		// All 23 unanswered: the list scrolls, and Close stays whole below it.
		mchat = opened();
		// Jumping to q23 without answering leaves all 23 questions unanswered.
		click(mchat, R.id.q23);
		click(mchat, R.id.submit_mchat);
		list = ShadowDialog.getLatestDialog();
		assertShowsWhole(list.findViewById(R.id.exit));
		click(list.findViewById(R.id.exit));
		assertFalse(list.isShowing());
	}

	@Test
	public void clipQuestionPlaysItsClipsUntilTheyEnd() {
		Mchat mchat = opened();
		click(mchat, R.id.q8);
		ImageView clip1 = (ImageView) mchat.findViewById(R.id.clip1);
		assertEquals(View.VISIBLE, clip1.getVisibility());
		// The first clip picture of q8 is decoded from q8_a.
		assertEquals(R.drawable.q8_a, shadowOf(((BitmapDrawable) clip1.getDrawable()).getBitmap()).getCreatedFromResId());

		assertShowsWhole(mchat.findViewById(R.id.imageView2));
		assertShowsWhole(mchat.findViewById(R.id.imageView3));
		click(mchat, R.id.imageView3);
		// imageView3 plays the normal clip and imageView2 plays the autistic one.
		VideoActivity normal = next(mchat, VideoActivity.class);
		assertEquals("android.resource://com.ralvetix.autism/" + R.raw.q8_normal, video(normal).getVideoURIString());
		click(mchat, R.id.imageView2);
		VideoActivity autistic = next(mchat, VideoActivity.class);
		assertEquals("android.resource://com.ralvetix.autism/" + R.raw.q8_autistic, video(autistic).getVideoURIString());
		assertFalse(autistic.isFinishing());
		// Calling the completion listener by hand stands for the clip ending, which finishes the
		// player.
		video(autistic).getOnCompletionListener().onCompletion(null);
		assertTrue(autistic.isFinishing());
	}

	private static org.robolectric.shadows.ShadowVideoView video(VideoActivity activity) {
		return shadowOf((VideoView) activity.findViewById(R.id.video));
	}

	/** Mchat with its disclaimer shown and closed. */
	static Mchat opened() {
		// Start the screen, wait for the loader, then close the disclaimer.
		Mchat mchat = start(Mchat.class);
		idleFor(3000);
		ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
		return mchat;
	}

	/** Answers from the current question on: y for yes, n for no. */
	static void answer(Mchat mchat, String answers) {
		for (char a : answers.toCharArray()) {
			// Any character other than y counts as no.
			click(mchat, a == 'y' ? R.id.yes_question : R.id.no_question);
		}
	}

	/** Goes to question 23, submits, and returns the band of the result dialog shown after the loader. */
	static String band(Mchat mchat) {
		click(mchat, R.id.q23);
		click(mchat, R.id.submit_mchat);
		idleFor(3000);
		String html = html(ShadowDialog.getLatestDialog());
		// The first band found in the shaped HTML wins; if none is found, the HTML itself is
		// returned, so a failing assertEquals shows the page.
		for (String band : new String[] { LOW, MILD, MEDIUM, HIGH }) {
			if (html.contains(Farsi.Convert(band))) {
				return band;
			}
		}
		return html;
	}

	static String html(Dialog dialog) {
		// Reads the HTML last loaded into the dialog's WebView.
		return shadowOf((WebView) dialog.findViewById(R.id.info_img)).getLastLoadDataWithBaseURL().data;
	}
}
