/*
 * Pins the text helpers of IUtility, UIUtils, AreaVo and TimeStatisticsUtils to fixed pairs of
 * input and expected output, including empty, null and malformed inputs.
 */
package com.huawei.it.iadmin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.it.iadmin.bean.AreaVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The text rules that the shared util classes of part 009 give every part. */
@RunWith(RobolectricTestRunner.class)
public class IUtilityRulesTest {

    @Test
    public void workCardIdNormalisesAccounts() {
        // The cases cover case folding, the pub_ prefix, surrounding spaces, leading letters, more
        // than eight digits, and the true flag that keeps the text as given; empty input yields
        // null.
        assertEquals("abc", IUtility.getWorkCardId("Pub_ABC", false));
        assertEquals("wx1", IUtility.getWorkCardId("pub_wx1", false));
        assertEquals("wx12", IUtility.getWorkCardId("abcWX12", false));
        assertEquals("00123456", IUtility.getWorkCardId(" a00123456 ", false));
        assertEquals("23456789", IUtility.getWorkCardId("x123456789", false));
        assertEquals("12345", IUtility.getWorkCardId("z012345", false));
        assertEquals("http://a1", IUtility.getWorkCardId("HTTP://A1", false));
        assertEquals("Room1", IUtility.getWorkCardId("Room1", true));
        assertNull(IUtility.getWorkCardId("", false));
    }

    @Test
    public void moneyPhoneAndByteLength() {
        // Expects parseMoney to group thousands and show two decimals, to show zero as 0, to pass
        // non-numbers through unchanged and to turn null into an empty string.
        assertEquals("1,234.50", IUtility.parseMoney("1234.5"));
        assertEquals("0", IUtility.parseMoney("0.00"));
        assertEquals("abc", IUtility.parseMoney("abc"));
        assertEquals("", IUtility.parseMoney(null));
        // Expects both phone forms to reduce to the same eleven digits.
        assertEquals("13800138000", IUtility.formatNumber("+86-138-0013-8000"));
        assertEquals("13800138000", IUtility.formatNumber("1795113800138000"));
        // Expects two ASCII letters plus one non-ASCII character to total 5 bytes.
        assertEquals(5, IUtility.getByteLength("ab\u4e2d"));
    }

    @Test
    public void jobNumberIsPaddedToEight() {
        // Expects a shorter job number to be left-padded with zeros to eight digits and a longer
        // one to be returned unchanged.
        assertEquals("00012345", UIUtils.getNewJobNumber("12345"));
        assertEquals("123456789", UIUtils.getNewJobNumber("123456789"));
    }

    @Test
    public void areaShowsCityInChinaAndShortCountryAbroad() {
        AreaVo china = AreaVo.createByJson("{\"countryCode\":\"227\",\"cityNameEn\":\"Shenzhen\"}");
        AreaVo abroad = AreaVo.createByJson("{\"countryCode\":\"61\",\"countryNameEn\":\"United Kingdom\"}");
        assertEquals("Shenzhen", china.getAreaNameByLanguage());
        // Expects the first five characters of the English country name followed by an ellipsis.
        assertEquals("Unite...", abroad.getAreaNameByLanguage());
        assertNull(AreaVo.createByJson("not json"));
    }

    @Test(expected = IllegalStateException.class)
    public void durationNeedsAnEndAfterTheStart() {
        // The singleton is cleared first so that notes left by earlier tests cannot supply an end
        // time; with only a first note, getDuration must throw IllegalStateException.
        TimeStatisticsUtils t = TimeStatisticsUtils.getInstance();
        t.clearAllNote();
        t.addFirstNote("page");
        t.getDuration("page");
    }
}
