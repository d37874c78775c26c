/*
 * Checks what the Mchat result dialog saves. The cases are adding a new child together with its
 * answers, rejecting a bad child form, adding a result to an existing child, and the limit of five
 * results per child. The setup saves one account with one child and signs it in through
 * preferences. Each test then answers the questionnaire via submitted() and acts on the dialog
 * shown, using addChild or pickChild. stored() turns a y/n string into the stored answer words and
 * is reused by ResultsTest to seed records.
 */
package com.ralvetix.autism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import java.util.Arrays;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SaveResultTest extends AppTest {
	/** Two scoring answers: a low risk. */
	private static final String ANSWERS = "nnyyyyyyyynyyyyyynynyny";

	@Before
	public void signedIn() {
		db().insertUserData("sara", "pw", "Omar", "2015-11-2", "12345678");
		prefs().edit().putString("username", "sara").putString("password", "pw").putString("parentid", "12345678").commit();
	}

	@Test
	public void addChildSavesTheChildAndItsAnswers() {
		Mchat mchat = submitted();
		addChild("ليلى");
		assertEquals(Farsi.Convert("تم إضافة النتائج بنجاح والآن قم بالرجوع الى الصفحة الرئيسية لإرسالها"), toastText());
		next(mchat, Main1Activity.class);

		DataHandler db = db();
		// Children are listed in insertion order. The call also fills the static date_list_child,
		// whose index 1 holds the new child's date: the picker's unchanged start, 2015-11-2.
		assertEquals(Arrays.asList("Omar", "ليلى"), db.UsernameEntries("sara"));
		assertEquals("2015-11-2", DataHandler.date_list_child.get(1));
		assertEquals(1, db.TotalResult("ليلى", "sara").size());
		// Entries 1 to 3 of record "1" match the first three ANSWERS, n, n, y, so they read "لا",
		// "لا", "نعم".
		assertEquals(Arrays.asList("لا", "لا", "نعم"), db.ResultEntries("ليلى", "sara", "1").subList(1, 4));
	}

	@Test
	public void addChildRefusesEmptyNameFutureDateAndANameTheUserHas() {
		submitted();
		Dialog form = addChild("");
		assertEquals(Farsi.Convert("قم بإدخال جميع بياناتك "), toastText());

		// January 1 of next year always lies in the future.
		SignInTest.pickDate(form.findViewById(R.id.date), Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
		((EditText) form.findViewById(R.id.username)).setText("Ali");
		form.findViewById(R.id.ok).performClick();
		assertEquals(Farsi.Convert(" إختر تاريخ الطفل الصحيح "), toastText());

		SignInTest.pickDate(form.findViewById(R.id.date), 2020, 0, 1);
		((EditText) form.findViewById(R.id.username)).setText("Omar");
		form.findViewById(R.id.ok).performClick();
		// After a duplicate name the name field is cleared and OK stays enabled, so the form can
		// be sent again.
		assertEquals(Farsi.Convert("وأضاف بالفعل طفل مع نفس الاسم"), toastText());
		assertEquals("", ((EditText) form.findViewById(R.id.username)).getText().toString());
		assertTrue(form.findViewById(R.id.ok).isEnabled());

		// None of the three refused attempts saved a child or a result.
		assertEquals(Arrays.asList("Omar"), db().UsernameEntries("sara"));
		assertEquals(0, db().getDateCount("Omar", "sara"));
		assertEquals(0, db().getDateCount("Ali", "sara"));
	}

	@Test
	public void addNewResultGoesToTheChildPicked() {
		// This child already has one record, so the saved result becomes record "2". Its entry 1
		// is ANSWERS' first answer, "n", which is stored as "لا".
		db().insertUserData("sara", "pw", "ليلى", "2019-5-1", "12345678");
		db().insertData("ليلى", "sara", stored("yyyyyyyyyyyyyyyyyyyyyyy"));
		Mchat mchat = submitted();
		pickChild(1);
		assertEquals(Farsi.Convert("تم إضافة النتائج بنجاح"), toastText());
		next(mchat, Main1Activity.class);
		assertEquals(2, db().getDateCount("ليلى", "sara"));
		assertEquals(0, db().getDateCount("Omar", "sara"));
		assertEquals("لا", db().ResultEntries("ليلى", "sara", "2").get(1));
	}

	@Test
	public void aChildTakesFiveResultsAtMost() {
		// Four seeded records plus the first save below make five.
		for (int i = 0; i < 4; i++) {
			db().insertData("Omar", "sara", stored(ANSWERS));
		}
		submitted();
		pickChild(0);
		assertEquals(5, db().getDateCount("Omar", "sara"));

		// A sixth save is refused and the count stays at 5. Three seconds later the latest dialog
		// again shows the add-new-result button.
		submitted();
		pickChild(0);
		assertEquals(Farsi.Convert("لا يمكن إضافة نتائج جديدة لأنك تخطيت الخمس مرات للتسجيل "), toastText());
		assertEquals(5, db().getDateCount("Omar", "sara"));
		idleFor(3000);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.addnewresult).isShown());
	}

	/** Mchat with ANSWERS given and submitted, its result dialog shown. */
	private static Mchat submitted() {
		Mchat mchat = MchatTest.opened();
		MchatTest.answer(mchat, ANSWERS);
		assertEquals(MchatTest.LOW, MchatTest.band(mchat));
		return mchat;
	}

	/** The 23 answers as the app stores them: y for yes, n for no. */
	static String[] stored(String answers) {
		String[] stored = new String[answers.length()];
		for (int i = 0; i < stored.length; i++) {
			// Any character other than 'y' is stored as "لا".
			stored[i] = answers.charAt(i) == 'y' ? "نعم" : "لا";
		}
		return stored;
	}

	/** Result dialog: add child, with this name and the picker's starting date. */
	private static Dialog addChild(String name) {
		ShadowDialog.getLatestDialog().findViewById(R.id.addchild).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.username)).setText(name);
		click(form.findViewById(R.id.ok));
		return form;
	}

	/** Result dialog: add new result, then the child at this place in the list. */
	private static void pickChild(int index) {
		click(ShadowDialog.getLatestDialog().findViewById(R.id.addnewresult));
		click(((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.Title)).getChildAt(index));
	}
}
