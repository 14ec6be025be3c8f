/*
 * Signs in, builds the rescue screen, and polls with the shared waitFor until its text view fills.
 * It then checks that the no-data panel is GONE and that the text equals the server's rescue text
 * exactly.
 */
package com.huawei.it.iadmin.activity.me;

import static com.huawei.it.iadmin.activity.order.AccomOrderJobsTest.signIn;
import static com.huawei.it.iadmin.activity.order.AccomOrderJobsTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.huawei.it.iadmin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Overseas rescue: the server's rescue text is shown in the user's language, not the no-data panel. */
@RunWith(RobolectricTestRunner.class)
public class OverseasRescueJobsTest {

    @Test
    public void theRescueTextIsShown() throws Exception {
        signIn();
        final OverseasRescueActivity rescue = Robolectric.buildActivity(OverseasRescueActivity.class).setup().get();
        final TextView text = (TextView) rescue.findViewById(R.id.rescue_tv);
        // Waiting on non-empty text, instead of a fixed delay, lets the load finish at its own
        // pace within waitFor's limit.
        waitFor(() -> text.getText().length() > 0);
        assertEquals(View.GONE, rescue.findViewById(R.id.rescue_noData_rl).getVisibility());
        assertEquals("In an emergency abroad (medical, security, lost documents), call the rescue number above first"
                + " and give the guarantee number.", text.getText().toString());
    }
}
