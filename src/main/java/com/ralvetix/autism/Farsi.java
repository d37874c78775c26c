/*
 * Turns Arabic letters into their Unicode presentation forms so that they display joined, and
 * supplies the typeface used to draw those forms. A static block first fills one start code for
 * each letter. Convert then walks the string once. For each letter it checks whether the nearest
 * neighbours, ignoring vowel marks, join toward it, and picks one of up to four forms. A lam
 * followed directly by an alef becomes a single ligature.
 */
package com.ralvetix.autism;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Arabic text for display: Convert gives each letter the presentation form that its neighbours
 * call for, and GetFarsiFont is the typeface that draws those forms.
 */
public class Farsi {
	/** The letters in Unicode order; their presentation forms follow one another from U+FE80. */
	private static final String LETTERS = "ءآأؤإئابةتثجحخدذرزسشصضطظعغفقكلمنهوىي";
	/** Letters that never join the letter after them: two forms each, isolated and final. */
	private static final String RIGHT_JOINING = "آأؤإاةدذرزوى";
	/** Lam before one of these alefs becomes a lam-alef ligature (isolated and final from U+FEF5). */
	private static final String ALEFS = "آأإا";
	private static final char LAM = 'ل';
	private static final char TATWEEL = 'ـ';
	/**
	 * FIRST_FORM[i] is the isolated-form code of LETTERS.charAt(i); the other forms of that letter
	 * follow it.
	 */
	private static final int[] FIRST_FORM = new int[LETTERS.length()];

	static {
		// Worked through: hamza is at FE80 and takes 1 slot, each right-joining letter takes 2 and
		// every other letter 4. That puts alef at FE8D, beh at FE8F and teh at FE95.
		int form = 0xFE80;
		for (int i = 0; i < LETTERS.length(); i++) {
			FIRST_FORM[i] = form;
			// Hamza has its isolated form only.
			form += i == 0 ? 1 : RIGHT_JOINING.indexOf(LETTERS.charAt(i)) >= 0 ? 2 : 4;
		}
	}

	/**
	 * Every call builds a new Typeface from the asset.
	 */
	public static Typeface GetFarsiFont(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "tahoma.ttf");
	}

	/** Shapes the Arabic letters of str in place; every other character stays as it is. */
	public static String Convert(String str) {
		StringBuilder out = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Anything that is not a letter, vowel marks included, is copied through unchanged.
			int letter = LETTERS.indexOf(c);
			if (letter < 0) {
				out.append(c);
				continue;
			}
			// A letter counts as joined before only when the previous non-mark character reaches
			// forward and this letter accepts the join.
			boolean joinedBefore = joinsAfter(neighbour(str, i, -1)) && joinsBefore(c);
			// The alef must come directly after the lam; the ++i consumes it. For "لا" the alef's
			// index in ALEFS is 3, so the result is FEF5+6 = FEFB, and a lam joined before it
			// gives FEFC.
			if (c == LAM && i + 1 < str.length() && ALEFS.indexOf(str.charAt(i + 1)) >= 0) {
				out.append((char) (0xFEF5 + 2 * ALEFS.indexOf(str.charAt(++i)) + (joinedBefore ? 1 : 0)));
				continue;
			}
			boolean joinedAfter = joinsAfter(c) && joinsBefore(neighbour(str, i, 1));
			// Forms in order: isolated, final, initial, medial.
			int form = joinedBefore ? (joinedAfter ? 3 : 1) : (joinedAfter ? 2 : 0);
			// Example: teh joined on both sides is FE95+3 = FE98. A right-joining letter never has
			// joinedAfter true, so it only ever takes form 0 or 1.
			out.append((char) (FIRST_FORM[letter] + form));
		}
		return out.toString();
	}

	/** Whether c reaches out to the letter after it. */
	private static boolean joinsAfter(char c) {
		// Index 0 is hamza, so the index > 0 test keeps hamza from joining on either side; tatweel
		// joins both ways.
		return c == TATWEEL || LETTERS.indexOf(c) > 0 && RIGHT_JOINING.indexOf(c) < 0;
	}

	/** Whether c takes the join of the letter before it. */
	private static boolean joinsBefore(char c) {
		return c == TATWEEL || LETTERS.indexOf(c) > 0;
	}

	/** The nearest character before (step -1) or after (step 1) index i, passing over vowel marks. */
	private static char neighbour(String str, int i, int step) {
		// Running off either end of the string returns a space, which joins neither way.
		for (i += step; i >= 0 && i < str.length(); i += step) {
			char c = str.charAt(i);
			if (c < '\u064B' || c > '\u0652') {
				return c;
			}
		}
		return ' ';
	}
}
