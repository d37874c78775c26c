/*
 * Checks the quiz. The first question's heading shows shaped, and the five question buttons are
 * whole pictures. Choosing an answer marks it and disables the others until submit. Submit colours
 * the right choice green and the rest red. Switching question resets the choices and hides submit.
 */
package com.ralvetix.autism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Test;

public class QuizTest extends AppTest {

	@Test
	public void choiceLocksThenSubmitMarksRightGreenAndOthersRed() {
		Quiz quiz = start(Quiz.class);
		assertEquals(Farsi.Convert(app.getString(R.string.q1_heading)), text(quiz, R.id.heading));
		View submit = quiz.findViewById(R.id.quiz_submit);
		// Submit stays hidden until a choice is made.
		assertEquals(View.INVISIBLE, submit.getVisibility());
		for (int g : new int[] { R.id.g1, R.id.g2, R.id.g3, R.id.g4, R.id.g5 }) {
			assertShowsWhole(quiz.findViewById(g));
		}

		// Question 2, answered right (choice 1)
		click(quiz, R.id.g2);
		// The selected question button turns white and the others stay blue.
		assertEquals(R.drawable.second_white, background(quiz, R.id.g2));
		assertEquals(R.drawable.first_blue, background(quiz, R.id.g1));
		assertEquals(Farsi.Convert(app.getString(R.string.q2_c1)), text(quiz, R.id.choice1_text));
		click(quiz, R.id.c1);
		// The chosen answer is marked blue and the other choices are locked.
		assertEquals(R.drawable.blue_answer, background(quiz, R.id.c1));
		assertFalse(quiz.findViewById(R.id.c2).isEnabled());
		assertEquals(View.VISIBLE, submit.getVisibility());
		assertShowsWhole((ImageView) submit);
		click(quiz, R.id.quiz_submit);
		assertMarks(quiz, R.drawable.green, R.drawable.red, R.drawable.red);
		// Submitting unlocks the choices again.
		assertTrue(quiz.findViewById(R.id.c2).isEnabled());

		// Question 3, answered wrong (choice 1; choice 3 is right)
		click(quiz, R.id.g3);
		// A new question starts with plain choice buttons.
		assertMarks(quiz, R.drawable.quiz_button, R.drawable.quiz_button, R.drawable.quiz_button);
		click(quiz, R.id.c1);
		click(quiz, R.id.quiz_submit);
		// A wrong pick turns red, and the right choice, 3 here, turns green.
		assertMarks(quiz, R.drawable.red, R.drawable.red, R.drawable.green);

		// Switching question resets the choices and hides submit; question 5 has two choices.
		click(quiz, R.id.c2);
		click(quiz, R.id.g5);
		assertMarks(quiz, R.drawable.quiz_button, R.drawable.quiz_button, R.drawable.quiz_button);
		assertEquals(View.INVISIBLE, submit.getVisibility());
		assertTrue(quiz.findViewById(R.id.c2).isEnabled());
		// Question 5 hides its third choice.
		assertEquals(View.INVISIBLE, quiz.findViewById(R.id.c3).getVisibility());
		click(quiz, R.id.c1);
		click(quiz, R.id.quiz_submit);
		assertEquals(R.drawable.red, background(quiz, R.id.c1));
		assertEquals(R.drawable.green, background(quiz, R.id.c2));
	}

	private static void assertMarks(Quiz quiz, int c1, int c2, int c3) {
		assertEquals(c1, background(quiz, R.id.c1));
		assertEquals(c2, background(quiz, R.id.c2));
		assertEquals(c3, background(quiz, R.id.c3));
	}

	private static int background(Quiz quiz, int id) {
		// A background is identified by the resource it was created from.
		return shadowOf(quiz.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static String text(Quiz quiz, int id) {
		return ((TextView) quiz.findViewById(id)).getText().toString();
	}
}
