/*
 * Checks the static helpers of TRUtil and DateUtil that the travel screens use: day counts between
 * dates, building and reformatting date strings, rounding amounts to cents, and finding digits in
 * text, each called directly with fixed inputs.
 */
package com.huawei.it.iadmin.travelapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.it.iadmin.travelapply.utils.DateUtil;
import com.huawei.it.iadmin.travelapply.utils.TRUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Year;

/** Rules the travel request screens rest on: trip length, dates, amounts and number checks. */
@RunWith(RobolectricTestRunner.class)
public class TravelApplyRulesTest {

    /** A coming year whose February has 28 days (next year, or the one after when next year is a leap year). */
    private static final int Y = Year.now().plusYears(Year.now().plusYears(1).isLeap() ? 2 : 1).getValue();

    @Test
    public void tripLengthCountsBothEndsAndIsEmptyForBadDates() {
        // A same-day trip counts as one day, so the count includes both the start and the end
        // date.
        assertEquals("1", TRUtil.dateDiff(Y + "-03-01", Y + "-03-01"));
        // Y makes February 28 days long, so 27 Feb, 28 Feb and 1 Mar give 3.
        assertEquals("3", TRUtil.dateDiff(Y + "-02-27", Y + "-03-01"));
        // A slash-separated first date gives an empty string instead of a count.
        assertEquals("", TRUtil.dateDiff(Y + "/03/01", Y + "-03-02"));
    }

    @Test
    public void pickedDatesRollOverAndAreShownWithSlashes() {
        // Day 29 of February rolls over to 1 March instead of failing, which again rests on Y.
        assertEquals(Y + "-03-01", TRUtil.getDateString(String.valueOf(Y), "2", "29"));
        assertEquals(Y + "-01-05", TRUtil.getDateString(Y, 1, 5));
        assertEquals(Y + "/01/05", TRUtil.getYMDSprit(Y, 1, 5));
        assertEquals(Y + "/01/05", DateUtil.getDateFomat(Y + "-01-05"));
        assertEquals("", DateUtil.getDateFomat(Y + "0105"));
    }

    @Test
    public void amountsAreRoundedHalfUpToCents() {
        // 2.345 rounds half up to 2.35, and the delta of 0 demands that exact double.
        assertEquals(2.35, TRUtil.getDouble("2.345"), 0);
        // Exponent notation is read as well: 1E+3 becomes 1000 and is printed with two decimals.
        assertEquals("1000.00", TRUtil.getDoubleTxt("1E+3"));
        assertEquals("0.01", TRUtil.getDoubleTxt("0.005"));
    }

    @Test
    public void numberChecksOfTheInputFields() {
        assertTrue(TRUtil.isNumeric("100"));
        // An empty string counts as numeric, while a decimal point makes the text non-numeric.
        assertTrue(TRUtil.isNumeric(""));
        assertFalse(TRUtil.isNumeric("10.5"));
        assertTrue(TRUtil.hasNumber("Room 12"));
        assertFalse(TRUtil.hasNumber("Room"));
        // Matches are counted without overlap: "aaaa" holds "aa" twice, not three times.
        assertEquals(2, TRUtil.jCount("aaaa", "aa"));
    }
}
