/*
 * Opens the detail screen for task T0901 as a Suggestion under a saved account, then checks the
 * handling status text loaded from the stub backend.
 */
package com.huawei.it.iadmin.complainbundle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.it.iadmin.complainbundle.activity.ComplainOrAdviceDetailsActivity;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.stub.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The detail of a filed suggestion shows its handling status in the status line. */
@RunWith(RobolectricTestRunner.class)
public class ComplainDetailStatusTest {

    @Test
    public void detailShowsTheStatusOfTheTask() throws Exception {
        Backend.start();
        IPreferences.saveW3Account("a00123456");
        Intent open = new Intent().putExtra("taskUid", "T0901").putExtra("category", "Suggestion");
        Activity detail = Robolectric.buildActivity(ComplainOrAdviceDetailsActivity.class, open).setup().get();
        TextView status = (TextView) detail.findViewById(R.id.handle_status_tv);
        // Polls up to 3000 times, idling the main looper and sleeping 10 ms each round (about 30
        // s), until the status text is filled.
        for (int i = 0; i < 3000 && status.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // p006.json: T0901 is in taskState 1, the list's "In progress"
        assertEquals("In progress", status.getText().toString());
    }
}
