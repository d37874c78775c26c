/*
 * Exercises the SignIn activity: creating an account through the create-account dialog, that
 * form's rejection rules, and signing in with a saved account. signUp and pickDate are static so
 * that SaveResultTest can reuse pickDate for its child form. signUp fills the four fields, may set
 * a date through the DatePickerDialog, then taps sign_up. Each test then checks DataHandler
 * queries, shared preferences or the last toast.
 */
package com.ralvetix.autism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import java.util.Arrays;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends AppTest {

	@Test
	public void signUpSavesTheAccountWithTheCheckedBirthDate() {
		SignIn signIn = start(SignIn.class);
		// Sent without opening the date picker: the date checked, 2015-11-2, is the one saved.
		Dialog form = signUp(signIn, "sara", "pw1", "Omar", "12345678");
		assertFalse(form.isShowing());
		// The month counts from 0, so the picker's 2020, 2, 5 is saved as "2020-3-5": the month
		// plus one, with no zero padding.
		signUp(signIn, "huda", "pw2", "Ali", "87654321", 2020, 2, 5);

		DataHandler db = db();
		// Each UsernameEntries call replaces the static date_list_child. After the first query it
		// holds only that child's date, and after the second query only the second child's date.
		assertEquals(Arrays.asList("Omar"), db.UsernameEntries("sara"));
		assertEquals(Arrays.asList("2015-11-2"), DataHandler.date_list_child);
		assertEquals(Arrays.asList("Ali"), db.UsernameEntries("huda"));
		assertEquals(Arrays.asList("2020-3-5"), DataHandler.date_list_child);
		assertEquals("true", db.VerifyUserNameAndPassword("huda", "pw2"));
		// The preferences hold the parent id and birth date of the last account signed up.
		assertEquals("87654321", prefs().getString("parentid", null));
		assertEquals("2020-3-5", prefs().getString("dob", null));
		// The accounts are kept in the app's private database folder.
		assertTrue(app.getDatabasePath(DataHandler.Data_base_name).exists());
	}

	@Test
	public void signUpRefusesEmptyFieldsShortParentIdFutureDateAndTakenName() {
		db().insertUserData("sara", "pw", "Omar", "2015-11-2", "12345678");
		SignIn signIn = start(SignIn.class);

		// An empty password counts as a missing field.
		signUp(signIn, "huda", "", "Ali", "87654321");
		assertEquals(Farsi.Convert("قم بإدخال جميع بياناتك "), toastText());

		// A seven-digit parent id is refused, that field is cleared, and the button stays enabled
		// for a retry.
		Dialog form = signUp(signIn, "huda", "pw", "Ali", "8765432");
		assertEquals(Farsi.Convert("وينبغي أن تتضمن معرف الوالدين ثمانية أرقام"), toastText());
		assertEquals("", field(form, R.id.parent_id));
		assertTrue(form.findViewById(R.id.sign_up).isEnabled());

		// A birth date in the future saves nothing for this user.
		signUp(signIn, "huda", "pw", "Ali", "87654321", Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
		assertEquals(Farsi.Convert(" إختر تاريخ الطفل الصحيح "), toastText());
		assertTrue(db().UsernameEntries("huda").isEmpty());

		// The name check ignores case: "SARA" is taken because "sara" exists, and the existing
		// account keeps its one child.
		signUp(start(SignIn.class), "SARA", "pw", "Ali", "87654321");
		assertEquals(Farsi.Convert("عذرأ هذا الإسم مستخدم قم بإختيار اسم مستخدم آخر"), toastText());
		assertEquals(Arrays.asList("Omar"), db().UsernameEntries("sara"));
	}

	@Test
	public void knownAccountSignsInToMchat() {
		db().insertUserData("sara", "pw", "Omar", "2015-11-2", "12345678");
		SignIn signIn = signIn("sara", "pw");
		// A good sign-in opens Mchat, stores the username and finishes SignIn.
		next(signIn, Mchat.class);
		assertEquals("sara", prefs().getString("username", null));
		assertTrue(signIn.isFinishing());
	}

	@Test
	public void signInRefusesEmptyFieldsAndWrongPassword() {
		db().insertUserData("sara", "pw", "Omar", "2015-11-2", "12345678");
		SignIn signIn = signIn("sara", "");
		assertEquals(Farsi.Convert("قم بإدخال جميع بياناتك "), toastText());
		assertNull(shadowOf(signIn).getNextStartedActivity());

		// The password must match in case too.
		signIn = signIn("sara", "PW");
		assertEquals(Farsi.Convert("أسم المستخدم أو كلمة المرور غير صحيحة"), toastText());
		assertNull(shadowOf(signIn).getNextStartedActivity());
		assertFalse(signIn.isFinishing());
	}

	private SignIn signIn(String username, String password) {
		SignIn signIn = start(SignIn.class);
		((EditText) signIn.findViewById(R.id.username)).setText(username);
		((EditText) signIn.findViewById(R.id.password)).setText(password);
		click(signIn, R.id.sign_in);
		return signIn;
	}

	/** Opens the create-account form, fills it, picks the birth date if one is given, and sends it. */
	static Dialog signUp(SignIn signIn, String username, String password, String child, String parentId, int... date) {
		click(signIn, R.id.create_account);
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.username)).setText(username);
		((EditText) form.findViewById(R.id.password)).setText(password);
		((EditText) form.findViewById(R.id.child_name)).setText(child);
		((EditText) form.findViewById(R.id.parent_id)).setText(parentId);
		// With no date given, the form's starting date is kept. A given date needs all three
		// values.
		if (date.length > 0) {
			pickDate(form.findViewById(R.id.date), date[0], date[1], date[2]);
		}
		click(form.findViewById(R.id.sign_up));
		return form;
	}

	/** Taps the date button and sets the picker to that date (month from 0). */
	static void pickDate(View button, int year, int month, int day) {
		click(button);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		// Only tapping the positive button passes the updated date back to the form.
		click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	private static String field(Dialog form, int id) {
		return ((EditText) form.findViewById(id)).getText().toString();
	}
}
