/*
 * Drives the results screen under Robolectric. A signed-in parent with two children and saved
 * answer sets picks a child, then a record, and the test checks the lines of the result dialog and
 * the email intent it sends. A second test checks the toasts shown when there is no child or no
 * record. The setup stores the user in shared preferences, opens the main activity and taps the
 * screening image, so each test starts from that screen. The first test also swaps the AsyncTask
 * executor so that it can check which thread adds the list lines.
 */
package com.ralvetix.autism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

public class ResultsTest extends AppTest {
	/**
	 * Twenty-three answers, ten "n" then thirteen "y". Through SaveResultTest.stored these become
	 * ten "لا" followed by thirteen "نعم".
	 */
	private static final String SECOND = "nnnnnnnnnnyyyyyyyyyyyyy";
	private Main1Activity main;

	@Before
	public void signedIn() {
		prefs().edit().putString("username", "sara").putString("parentid", "12345678").commit();
		main = start(Main1Activity.class);
		click(main, R.id.img_screening);
		idleFor(400);
	}

	@Test
	public void resultsWalkFromChildToDateToTheResultAndEmailIt() {
		DataHandler db = db();
		// The second child gets two records, the all-yes set first and SECOND after it. Picking
		// index 1 twice therefore selects the second child and then its second record, which is
		// SECOND.
		db.insertUserData("sara", "pw", "Omar", "2015-11-2", "12345678");
		db.insertData("Omar", "sara", SaveResultTest.stored(SECOND));
		db.insertUserData("sara", "pw", "ليلى", "2019-5-1", "12345678");
		db.insertData("ليلى", "sara", SaveResultTest.stored("yyyyyyyyyyyyyyyyyyyyyyy"));
		db.insertData("ليلى", "sara", SaveResultTest.stored(SECOND));
		// A record carries the day it was inserted, so the expected date is today in the same
		// yyyy-MM-dd form.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Each background step runs on a worker thread; the lists it fills take their lines on the main thread.
		Set<Thread> adders = new HashSet<>();
		// Each task runs on a fresh thread and is joined before the executor returns. The test
		// stays in step with the work, yet the step itself runs off the test's thread.
		ShadowPausedAsyncTask.overrideExecutor(step -> {
			// The private field "li" is read by reflection. It is null until the activity has
			// built that list, so the listener is attached only once the field exists.
			LinearLayout list = ReflectionHelpers.getField(main, "li");
			if (list != null) {
				list.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
					public void onChildViewAdded(View parent, View child) {
						adders.add(Thread.currentThread());
					}

					public void onChildViewRemoved(View parent, View child) {
					}
				});
			}
			Thread worker = new Thread(step);
			worker.start();
			try {
				worker.join();
			} catch (InterruptedException e) {
				// An interrupted join is turned into a test failure rather than being swallowed.
				throw new AssertionError(e);
			}
		});

		// The list dialog is reused: the first pick chooses the child, and the second picks the
		// record from the list shown next.
		click(main, R.id.img_result);
		pick(1);
		pick(1);
		LinearLayout lines = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.Title);
		String[] labels = app.getResources().getStringArray(R.array.counting_list);
		assertEquals(Farsi.Convert("ليلى" + labels[0]), line(lines, 0));
		assertEquals(Farsi.Convert("2019-5-1" + labels[1]), line(lines, 1));
		assertEquals(Farsi.Convert("12345678" + labels[2]), line(lines, 2));
		assertEquals(Farsi.Convert(today + labels[3]), line(lines, 3));
		assertTrue(line(lines, 4).startsWith(Farsi.Convert(MchatTest.HIGH)));
		assertEquals(Farsi.Convert(labels[4] + "لا"), line(lines, 5));
		assertEquals(Farsi.Convert(labels[26] + "نعم"), line(lines, 27));
		// The set must hold exactly the test thread. That proves at least one line was added, and
		// that no worker thread added one.
		assertEquals(Collections.singleton(Thread.currentThread()), adders);

		assertShowsWhole(ShadowDialog.getLatestDialog().findViewById(R.id.email));
		// Sending goes through a chooser that wraps a send intent of type message/rfc822.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.email));
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals("SELECTED OPTIONS..", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The body is written as "label : value" lines, each ending in a newline.
		assertTrue(text.contains(" اسم الطفل : ليلى\n"));
		assertTrue(text.contains("رقم البطاقة الشخصية لولي الأمر : 12345678\n"));
		assertTrue(text.contains("تاريخ الاختبار : " + today + "\n"));
		assertTrue(text.contains("السؤال الأول : لا\n"));
		assertTrue(text.contains("السؤال الثاني والعشرون: نعم\n"));
	}

	@Test
	public void noChildrenOrNoRecordsSaySo() {
		// With no child saved, the results tap shows only a toast.
		click(main, R.id.img_result);
		assertEquals(Farsi.Convert("لا توجد نتائج للطفل"), toastText());

		// A child with no records passes the first step, but picking it gives a different toast.
		db().insertUserData("sara", "pw", "Omar", "2015-11-2", "12345678");
		click(main, R.id.img_result);
		pick(0);
		assertEquals(Farsi.Convert("لا يوجد تسجيل للطفل المختار"), toastText());
	}

	/** Taps the button at this place in the list dialog shown last. */
	private static void pick(int index) {
		// The children of the Title layout are tapped in order, so the index is the position in
		// the shown list.
		click(((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.Title)).getChildAt(index));
	}

	private static String line(LinearLayout lines, int index) {
		return ((TextView) lines.getChildAt(index)).getText().toString();
	}
}
