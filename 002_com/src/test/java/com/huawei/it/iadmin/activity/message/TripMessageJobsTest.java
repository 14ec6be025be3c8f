/*
 * Holds two message-centre checks. The first goes from the type list through the Travel type into
 * its message list, taps the one message, polls the application's started activities for the
 * trip-request detail screen, and then marks the message unread again. The second starts a local
 * HttpServer that records request headers and stores a sign-in cookie. It then opens a message
 * detail whose HTML points an image at that server and checks that the first request carried
 * neither a Cookie nor a uuid header.
 */
package com.huawei.it.iadmin.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.huawei.mjet.utility.Commons;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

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
        // Only the row count is awaited here; unread counts play no part in this test.
        waitFor(() -> typeList.getAdapter().getCount() == 4);
        typeList.performItemClick(typeList.getAdapter().getView(1, null, typeList), 1, 1); // Travel
        // The type screen's shadow holds the intent its click started, which is built straight
        // into the messages screen.
        Intent travel = shadowOf(types).getNextStartedActivity();
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class, travel).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.message_list);
        // The Travel type holds exactly one message for this user and city.
        assertEquals(1, list.getAdapter().getCount());
        MessageItem message = (MessageItem) list.getAdapter().getItem(0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = null;
        // Other activities may start first, so each started intent is read and dropped until one
        // targets the detail screen, for up to 3000 rounds of 10 ms.
        for (int i = 0; i < 3000 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            opened = next != null && next.getComponent() != null
                    && OrderTravelApplyDetaileActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        }
        assertEquals("TR20270001", opened.getStringExtra("trNo"));
        message.is_read = "0"; // unread again: the message store outlives this test
        // The DAO is opened with the messages screen as context and writes the changed flag back
        // for this item.
        MessageItemDao.getInstance(messages).update(message);
    }

    /** A picture of a message on another server is fetched without the user's sign-in cookie or device id. */
    @Test
    public void aMessagePictureFromAnotherServerGetsNoSignInCookie() throws Exception {
        // A CopyOnWriteArrayList is used because the server's handler thread adds entries while
        // the test thread reads them.
        final List<Headers> seen = new CopyOnWriteArrayList<Headers>();
        HttpServer other = otherServer(seen);
        try {
            // The cookie is stored first, so any request that carried it along would show it in
            // the recorded headers.
            Commons.saveSSOCookie(RuntimeEnvironment.getApplication(), "sso=signed-in");
            MessageItem message = new MessageItem();
            message.title = "Notice";
            // The image source points at the local server's own port, so every fetch of it is
            // recorded.
            message.content = "<p><img src=\"http://127.0.0.1:" + other.getAddress().getPort() + "/notice.png\"></p>";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagesDetailsActivity.class);
            intent.putExtra("messageItem", message);
            Robolectric.buildActivity(MessagesDetailsActivity.class, intent).setup();
            // Waits until the detail screen has requested the picture at least once.
            waitFor(() -> !seen.isEmpty());
            assertFalse(seen.get(0).containsKey("Cookie"));
            assertFalse(seen.get(0).containsKey("uuid"));
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            other.stop(0);
        }
    }

    /** A local server standing for another host: it answers each request empty and keeps its headers in seen. */
    public static HttpServer otherServer(List<Headers> seen) throws IOException {
        // Port 0 asks the system for a free port, which is read back through getAddress. A backlog
        // of 0 takes the system default.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A length of -1 means no response body, so each request gets an empty 200 after its
        // headers are kept.
        other.createContext("/", ex -> { seen.add(ex.getRequestHeaders()); ex.sendResponseHeaders(200, -1); ex.close(); });
        other.start();
        return other;
    }

    /**
     * Polls up to 3000 rounds of idle plus a 10 ms sleep. The final call checks once more, so a
     * timeout fails as an assertion.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
