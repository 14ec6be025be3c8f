/*
 * Checks that the entry Q&A screen lists only the questions of its entry ("Food") for the city
 * saved as current. The test starts the backend and stores city 357 as the current city. It opens
 * the screen over the bus through QaaJobsTest.open, polls with QaaJobsTest.waitFor until a title
 * row appears, and then compares the whole list of row titles, so any extra row fails the test.
 */
package com.huawei.it.iadmin.traveldiscovery;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.huawei.it.iadmin.traveldiscovery.activity.QAAEntryActivity;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.widget.PullRefreshListView;
import com.huawei.stub.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The entry Q&A screen lists the questions of its entry in the user's area, not the whole area. */
@RunWith(RobolectricTestRunner.class)
public class QaaEntryListTest {

    @Test
    public void entryQuestionsAreThoseOfTheEntry() throws Exception {
        // This class has no @BeforeClass, so it starts the backend itself before reading its
        // store.
        Backend.start();
        // The city record with cityCode 357 is taken from the store and saved in its string form
        // before the screen is built.
        IPreferences.saveCurrentCity(Backend.get().getStore().first("cities", "cityCode", "357").toString());
        Intent intent = new Intent().putExtra("INTENT_QUESTION_ENTRY_1", "Food").putExtra("lang", "en_US");
        QAAEntryActivity activity = QaaJobsTest.open(QAAEntryActivity.class, "startQAAEntryActivity", intent);
        final ListView list = ((PullRefreshListView) activity.findViewById(R.id.car_user_order_pulllist)).getRefreshableView();
        QaaJobsTest.waitFor(() -> !QaaJobsTest.texts(list, R.id.tv_title).isEmpty());
        // p003.json: Shenzhen has a Transport and a Food question
        assertEquals(Collections.singletonList("Where to eat near the office?"), QaaJobsTest.texts(list, R.id.tv_title));
    }
}
