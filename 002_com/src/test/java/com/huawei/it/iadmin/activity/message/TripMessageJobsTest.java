package com.huawei.it.iadmin.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.MessageItem;
import com.huawei.it.iadmin.dao.MessageItemDao;
import com.huawei.it.iadmin.travelapply.activity.order.OrderTravelApplyDetaileActivity;
import com.huawei.it.iadmin.util.IPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** A trip message of the message centre opens the trip request it is about. */
@RunWith(RobolectricTestRunner.class)
public class TripMessageJobsTest {

    @Test
    public void aTripMessageOpensItsTripRequest() throws Exception {
        IPreferences.saveW3Account("a00123456");
        IPreferences.saveJobNumber("00123456");
        IPreferences.saveCurrentCityCode("357");
        final MyMessageActivity types = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        final ListView typeList = (ListView) types.findViewById(R.id.my_message_list);
        waitFor(() -> typeList.getAdapter().getCount() == 4);
        typeList.performItemClick(typeList.getAdapter().getView(1, null, typeList), 1, 1); // Travel
        Intent travel = shadowOf(types).getNextStartedActivity();
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class, travel).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.message_list);
        assertEquals(1, list.getAdapter().getCount());
        MessageItem message = (MessageItem) list.getAdapter().getItem(0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = null;
        for (int i = 0; i < 3000 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            opened = next != null && next.getComponent() != null
                    && OrderTravelApplyDetaileActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        }
        assertEquals("TR20270001", opened.getStringExtra("trNo"));
        message.is_read = "0"; // unread again: the message store outlives this test
        MessageItemDao.getInstance(messages).update(message);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
