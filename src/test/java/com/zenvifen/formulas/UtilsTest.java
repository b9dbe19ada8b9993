/*
 * Checks the static helpers of Utils against fixed inputs: number formatting to two decimals,
 * comparing a stored date with today, and getting a path from a URI.
 */
package com.zenvifen.formulas;

import android.net.Uri;

import com.zenvifen.formulas.util.Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UtilsTest extends AppTest {
	@Test
	public void resultsKeepTwoDecimalsTinyValuesAndNonNumbers() {
		// A float error in the fifteenth decimal is dropped, along with the trailing zeros and the
		// point.
		assertEquals("5", Utils.format(5.000000000000001));
		assertEquals("14.48", Utils.format(14.4775));
		assertEquals("-1", Utils.format(-1));
		assertEquals("0", Utils.format(0));
		// A value too small for two decimals keeps three significant digits in exponent form
		// instead of rounding to 0.
		assertEquals("6.67e-11", Utils.format(6.67e-11));
		assertEquals("NaN", Utils.format(Double.NaN));
		assertEquals("Infinity", Utils.format(Double.POSITIVE_INFINITY));
	}

	@Test
	public void aDateIsDueFromItsDayOnAndANeverSetOneAtOnce() {
		// An empty date string counts as already due.
		assertTrue(Utils.compareWithCurrentDate("") >= 0);
		assertTrue(Utils.compareWithCurrentDate(Utils.formatDate(Utils.addDateToCurrentDate(-1))) >= 0);
		assertTrue(Utils.compareWithCurrentDate(Utils.formatDate(Utils.addDateToCurrentDate(0))) >= 0);
		assertTrue(Utils.compareWithCurrentDate(Utils.formatDate(Utils.addDateToCurrentDate(1))) < 0);
	}

	@Test
	public void anImagePathComesFromAFileUriAndNoneFromNothing() {
		assertEquals("/sdcard/a.jpg", Utils.getImagePathUri(null, Uri.parse("file:///sdcard/a.jpg")));
		assertNull(Utils.getImagePathUri(null, null));
	}
}
