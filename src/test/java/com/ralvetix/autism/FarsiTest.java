/*
 * Checks Convert against known presentation-form codes: joining by neighbours, the lam-alef
 * ligature, hamza, vowel marks and text left alone.
 */
package com.ralvetix.autism;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FarsiTest {

	@Test
	public void convertShapesEachLetterByItsNeighbours() {
		// kaf initial, teh medial, alef final; alef never joins on, so beh stands isolated
		assertEquals("\uFEDB\uFE98\uFE8E\uFE8F", Farsi.Convert("كتاب"));
		// lam then alef: the lam-alef ligature, final after seen, isolated alone
		assertEquals("\uFEB3\uFEFC\uFEE1", Farsi.Convert("سلام"));
		assertEquals("\uFEFB", Farsi.Convert("لا"));
		// hamza joins neither side; vowel marks are passed over and kept
		assertEquals("\uFEE3\uFE8E\uFE80", Farsi.Convert("ماء"));
		// The fatha stays after beh, and yeh still sees beh across it, so yeh takes its medial
		// form.
		assertEquals("\uFE91\u064E\uFEF4\uFE96", Farsi.Convert("بَيت"));
		// everything that is not an Arabic letter stays, in its order
		assertEquals("M-CHAT 23 \uFE91\uFEF4\uFE96.", Farsi.Convert("M-CHAT 23 بيت."));
	}
}
