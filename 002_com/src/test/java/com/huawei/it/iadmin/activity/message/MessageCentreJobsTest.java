/*
 * Stores an account and a city code, builds the message-type list screen, and reads each row
 * through the adapter's getView, because off-screen rows need not exist as ListView children.
 * Unread counts come from each row's badge view. The tapped type's intent is taken from the
 * activity's shadow.
 */
package com.huawei.it.iadmin.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.util.IPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The message centre of the me page: the message types and the user's messages come from the
 * server into the local tables, every unread message of the user and city counts under "all",
 * and a tapped type opens its messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreJobsTest {

    @Test
    public void typesShowUnreadCountsAndOpenTheirMessages() throws Exception {
        IPreferences.saveW3Account("a00123456");
        IPreferences.saveCurrentCityCode("357");
        final MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        final ListView types = (ListView) activity.findViewById(R.id.my_message_list);
        // The row count and the first row's badge are awaited together. Row 0 is "all", and 3 is
        // its unread total.
        waitFor(() -> types.getAdapter().getCount() == 4 && unread(types, 0).equals("3"));

        assertEquals("1", unread(types, 1));
        View travel = types.getAdapter().getView(1, null, types);
        assertEquals("Travel", ((TextView) travel.findViewById(R.id.message_type_name)).getText().toString());
        // The freshly built Travel row is passed at position 1. The intent it starts carries the
        // type code 01.
        types.performItemClick(travel, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessagesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("01", next.getStringExtra("typeCode"));
    }

    private static String unread(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        TextView count = (TextView) row.findViewById(R.id.message_type_unread);
        // A badge that is not VISIBLE reads as "0", so a type with no unread messages and a hidden
        // badge look the same.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "0";
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 3000 rounds of idle plus a 10 ms sleep, about 30 s. The final call checks
        // once more, so a timeout fails as an assertion.
        for (int i = 0; i < 3000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
