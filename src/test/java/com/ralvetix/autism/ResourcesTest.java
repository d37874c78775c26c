/*
 * Checks that resource links open in Webmania with their own address, that the last address is
 * stored under "url_link", and that Back returns to Information.
 */
package com.ralvetix.autism;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import org.junit.Test;

public class ResourcesTest extends AppTest {

	@Test
	public void eachLinkOpensItsOwnAddressInWebmania() {
		Resources resources = start(Resources.class);
		click(resources, R.id.r1);
		assertEquals("http://www.autismspeaks.org/", loaded(next(resources, Webmania.class)));
		click(resources, R.id.r5);
		assertEquals("http://www.autismcenteroman.com", loaded(next(resources, Webmania.class)));
		// The stored address is the last link opened.
		assertEquals("http://www.autismcenteroman.com", prefs().getString("url_link", null));

		resources.onBackPressed();
		next(resources, Information.class);
	}

	private static String loaded(Webmania page) {
		return shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl();
	}
}
