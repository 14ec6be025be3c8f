/*
 * Pins four static helpers with worked inputs: month lengths by year and zero-based month, short
 * month/day labels from dates, the reply success check, and Chinese numerals. The tests share no
 * state and need no set-up.
 */
package com.huawei.it.iadmin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.it.iadmin.vo.CommonVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules the container's jobs rest on: the calendar's month lengths and date labels (night-snack
 * subsidy), the success check of every server reply, and Chinese numerals.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void monthLengthsFollowTheGregorianLeapRuleWithZeroBasedMonths() {
        // Month index 0 is January and 3 is April, so months count from zero.
        assertEquals(31, DateUtils.getMonthDays(2023, 0));
        assertEquals(30, DateUtils.getMonthDays(2023, 3));
        assertEquals(29, DateUtils.getMonthDays(2024, 1));
        // 1900 divides by 100 but not by 400, so February has 28 days, while 2000 divides by 400
        // and gets 29.
        assertEquals(28, DateUtils.getMonthDays(1900, 1));
        assertEquals(29, DateUtils.getMonthDays(2000, 1));
        // Index 12 lies past December and is expected to give -1, not an exception.
        assertEquals(-1, DateUtils.getMonthDays(2023, 12));
    }

    @Test
    public void dateLabelsShowMonthAndDayAndNothingForABadDate() {
        assertEquals("12/12", DateUtils.dateChange("2015-12-12").toString());
        assertEquals("", DateUtils.dateChange("2015-12").toString());
        assertEquals("", DateUtils.dateChange(null).toString());
    }

    @Test
    public void aReplySucceedsWithTheExpectedOrAnEmptyCode() {
        CommonVo vo = new CommonVo();
        assertFalse(IUrlUtil.isResponseSuccess(null));
        // A vo whose return code was never set counts as a success. The one-argument check accepts
        // only "100", and the two-argument form compares with the code passed in.
        assertTrue(IUrlUtil.isResponseSuccess(vo));
        vo.returnCode = "100";
        assertTrue(IUrlUtil.isResponseSuccess(vo));
        vo.returnCode = "200";
        assertFalse(IUrlUtil.isResponseSuccess(vo));
        assertTrue(IUrlUtil.isResponseSuccess(vo, "200"));
    }

    @Test
    public void numbersReadAsChineseNumerals() {
        assertEquals("十二", Commons.numberToSimpleChinese("12"));
        assertEquals("一千零五", Commons.numberToSimpleChinese("1005"));
        // The empty thousands place of 20345 reads as a single 零 between 万 and 三百.
        assertEquals("二万零三百四十五", Commons.numberToSimpleChinese("20345"));
        assertEquals("一亿", Commons.numberToSimpleChinese("100000000"));
    }
}
