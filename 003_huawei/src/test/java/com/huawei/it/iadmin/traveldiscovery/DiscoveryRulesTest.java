/*
 * Checks the small rules the discovery screens rest on, each by calling one helper directly on
 * hand-built value objects. The rules are response success, entry ordering, counters that stop at
 * zero, the body of a new question, and status-code texts. Only the status test touches the bus:
 * it makes one call first so the bundle is loaded before StatusUtils.init() runs.
 */
package com.huawei.it.iadmin.traveldiscovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.it.iadmin.bean.AreaVo;
import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.traveldiscovery.utils.EntryIdComparator;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.traveldiscovery.utils.StatusUtils;
import com.huawei.it.iadmin.traveldiscovery.vo.AnswerVo;
import com.huawei.it.iadmin.traveldiscovery.vo.LabelVo;
import com.huawei.it.iadmin.traveldiscovery.vo.QuestionVo;
import com.huawei.it.iadmin.vo.CommonVo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules that the discovery jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryRulesTest {

    @Test
    public void responseSuccessNeedsTheMarkOrNoCode() {
        CommonVo vo = new CommonVo();
        // A null response never counts as a success, whatever code is expected. An empty CommonVo
        // with no returnCode set does count as one.
        assertFalse(IUrlUtil.isResponseSuccess(null, "100"));
        assertTrue(IUrlUtil.isResponseSuccess(vo, "100"));
        // With returnCode "100" the one-argument overload passes. With "101" against an expected
        // "100" the check fails.
        vo.returnCode = "100";
        assertTrue(IUrlUtil.isResponseSuccess(vo));
        vo.returnCode = "101";
        assertFalse(IUrlUtil.isResponseSuccess(vo, "100"));
    }

    /**
     * Sets only entrySequence, so the ordering below can rest on nothing else.
     */
    private static EntryVo entry(String sequence) {
        EntryVo e = new EntryVo();
        e.entrySequence = sequence;
        return e;
    }

    @Test
    public void entriesAreOrderedBySequenceNumberAsTheCallersSortThem() {
        List<EntryVo> list = new ArrayList<EntryVo>(Arrays.asList(entry("10"), entry("2"), entry("1")));
        // Callers reverse EntryIdComparator, and the result runs "1", "2", "10". That is numeric
        // order; as strings, "10" would sort before "2".
        Collections.sort(list, Collections.reverseOrder(new EntryIdComparator()));
        assertEquals("1", list.get(0).entrySequence);
        assertEquals("2", list.get(1).entrySequence);
        assertEquals("10", list.get(2).entrySequence);
    }

    @Test
    public void countsStartAtZeroAndNeverGoNegative() {
        QuestionVo q = new QuestionVo();
        // From a fresh QuestionVo, adding 1 gives "1". Subtracting 3 from 1 stops at "0" rather
        // than "-2", and the counts are held as strings.
        q.addLikeQuestionCount(1);
        assertEquals("1", q.likeQuestionCount);
        q.subLikeQuestionCount(3);
        assertEquals("0", q.likeQuestionCount);
        AnswerVo a = new AnswerVo();
        // Answers keep the same floor: 2 minus 5 ends at "0".
        a.addGoodCount(2);
        a.subGoodCount(5);
        assertEquals("0", a.goodCount);
    }

    @Test
    public void aQuestionIsPostedForTheCityInChinaAndForTheCountryAbroad() throws Exception {
        QuestionVo q = new QuestionVo();
        q.title = "t";
        q.content = "c";
        q.nameless = "1";
        q.labelList = new ArrayList<LabelVo>(Arrays.asList(new LabelVo("Food")));
        AreaVo china = new AreaVo();
        china.countyCode = "227";
        china.cityCode = "357";
        // With cityCode "357" set, the body carries cityCode and leaves out countyCode, even
        // though countyCode "227" is set too.
        JSONObject inChina = q.buildRequestParameter(china);
        assertEquals("357", inChina.getString("cityCode"));
        assertFalse(inChina.has("countyCode"));
        assertEquals("Food", inChina.getJSONArray("labelList").getJSONObject(0).getString("text"));
        AreaVo uk = new AreaVo();
        uk.countyCode = "45";
        // With no city code the country code "45" is sent instead, and fields such as nameless
        // pass through as set.
        JSONObject abroad = q.buildRequestParameter(uk);
        assertEquals("45", abroad.getString("countyCode"));
        assertEquals("1", abroad.getString("nameless"));
    }

    @Test
    public void takeAlongStatusCodesNameTheirStep() {
        // Loads the bundle (its Application) the way any first call over the bus does.
        MBusAccess.getInstance().callServiceSync("DiscoveryBundle", "getCurVersion");
        // init runs after the bus call. Codes "20" and "50" give their texts, while an unknown
        // code "60" or a non-number "x" gives empty text rather than throwing.
        StatusUtils.init();
        assertEquals("Waiting to be accepted", StatusUtils.getStatusText("20").toString());
        assertEquals("Cancelled", StatusUtils.getStatusText("50").toString());
        assertEquals("", StatusUtils.getStatusText("60").toString());
        assertEquals("", StatusUtils.getStatusText("x").toString());
    }
}
