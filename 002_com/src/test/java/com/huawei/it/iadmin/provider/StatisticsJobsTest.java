/*
 * Checks two statistics paths against an account and a city saved in preferences before each test.
 * An event given to StatisticsUtil.onEvent ends up as one row in the StatisticsDao table, and that
 * row carries the saved account and the city's code and name. A step timed through UtilsStatistics
 * is queued in StatisticsDaoIadmin, and loadData then sends it to the backend store's
 * p002b_performance records and empties the queue. The upload finishes asynchronously, so the
 * second test polls the main looper until the queue is empty.
 */
package com.huawei.it.iadmin.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.huawei.it.iadmin.dao.StatisticsDao;
import com.huawei.it.iadmin.db.StatisticsDaoIadmin;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.StatisticsUtil;
import com.huawei.it.iadmin.util.UtilsStatistics;
import com.huawei.it.iadmin.vo.StatisticsVo;
import com.huawei.stub.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Usage statistics: a bundle's event goes through the host's statistics provider into the local
 * table with the user and city added; a timed step is kept and uploaded as a
 * performance record, and the uploaded records leave the local table.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {

    /**
     * Application context from Robolectric, set again before each test by signedIn.
     */
    private Context app;

    @Before
    public void signedIn() {
        // Account and city are saved before any statistics code runs, because the rows read them
        // when they are written.
        app = RuntimeEnvironment.getApplication();
        IPreferences.saveW3Account("a00123456");
        // The city is a JSON string; the first test expects its cityCode and cityName to come back
        // on the row.
        IPreferences.saveCurrentCity("{\"cityCode\":\"357\",\"countryCode\":\"CN\",\"countryNameCn\":\"中国\",\"cityName\":\"深圳\"}");
    }

    @Test
    public void aBundleEventIsStoredWithTheUserAndTheCity() {
        StatisticsDao dao = StatisticsDao.getInstance(app); // a singleton: rows of earlier tests may remain
        // Deletes at most 100 leftover rows, so the count of exactly one below holds only if
        // earlier tests left no more than that.
        dao.deleteStatistics(dao.getStatisticses(100));
        StatisticsUtil.onEvent(app, StatisticsUtil.SHOW_TR, "tr", "complain", null, null, null);

        List<StatisticsVo> rows = StatisticsDao.getInstance(app).getStatisticses(10);
        assertEquals(1, rows.size());
        StatisticsVo row = rows.get(0);
        // The expected id is the one StatisticsUtil gives to SHOW_TR, not one of the strings
        // passed with it.
        assertEquals("A_009", row.eventId);
        assertEquals("a00123456", row.w3Account);
        assertEquals("357", row.presentCityCode);
        assertEquals("深圳", row.presentCityCn);
        // Null is passed for the extra fields, yet the row is expected to hold an empty string
        // here.
        assertEquals("", row.eventExtend1);
        assertTrue(row.appVersion.startsWith("iAdmin"));
    }

    @Test
    public void aTimedStepIsUploadedAndThenRemoved() throws Exception {
        UtilsStatistics.getInstance().setStartTime("load_bundle");
        UtilsStatistics.getInstance().setEndEvent("load_bundle", "2");
        // Starting and ending the same key yields exactly one queued record, assuming the queue
        // was empty beforehand.
        assertEquals(1, StatisticsDaoIadmin.getInstance().queryAll().size());

        UtilsStatistics.getInstance().loadData(app);
        // Up to 1000 rounds of idling the looper and sleeping 10 ms, about 10 s, until the local
        // queue is empty.
        for (int i = 0; i < 1000 && !StatisticsDaoIadmin.getInstance().queryAll().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(StatisticsDaoIadmin.getInstance().queryAll().isEmpty());
        List<JsonObject> sent = Backend.get().getStore().find("p002b_performance", "w3Account", "a00123456");
        // Exactly one record under this account means the step was uploaded once.
        assertEquals(1, sent.size());
        assertEquals("load_bundle", sent.get(0).get("eventName").getAsString());
    }
}
