package com.huawei.it.iadmin.travelapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.it.iadmin.travelapply.utils.DateUtil;
import com.huawei.it.iadmin.travelapply.utils.TRUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the travel request screens rest on: trip length, dates, amounts and number checks. */
@RunWith(RobolectricTestRunner.class)
public class TravelApplyRulesTest {

    @Test
    public void tripLengthCountsBothEndsAndIsEmptyForBadDates() {
        assertEquals("1", TRUtil.dateDiff("2027-03-01", "2027-03-01"));
        assertEquals("3", TRUtil.dateDiff("2027-02-27", "2027-03-01"));
        assertEquals("", TRUtil.dateDiff("2027/03/01", "2027-03-02"));
    }

    @Test
    public void pickedDatesRollOverAndAreShownWithSlashes() {
        assertEquals("2027-03-01", TRUtil.getDateString("2027", "2", "29"));
        assertEquals("2027-01-05", TRUtil.getDateString(2027, 1, 5));
        assertEquals("2027/01/05", TRUtil.getYMDSprit(2027, 1, 5));
        assertEquals("2027/01/05", DateUtil.getDateFomat("2027-01-05"));
        assertEquals("", DateUtil.getDateFomat("20270105"));
    }

    @Test
    public void amountsAreRoundedHalfUpToCents() {
        assertEquals(2.35, TRUtil.getDouble("2.345"), 0);
        assertEquals("1000.00", TRUtil.getDoubleTxt("1E+3"));
        assertEquals("0.01", TRUtil.getDoubleTxt("0.005"));
    }

    @Test
    public void numberChecksOfTheInputFields() {
        assertTrue(TRUtil.isNumeric("100"));
        assertTrue(TRUtil.isNumeric(""));
        assertFalse(TRUtil.isNumeric("10.5"));
        assertTrue(TRUtil.hasNumber("Room 12"));
        assertFalse(TRUtil.hasNumber("Room"));
        assertEquals(2, TRUtil.jCount("aaaa", "aa"));
    }
}
