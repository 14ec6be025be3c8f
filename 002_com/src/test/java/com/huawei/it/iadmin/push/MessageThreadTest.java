/*
 * Feeds JSON push messages to the MessageThread singleton and reads the notification it posts
 * under id 2457 from the shadow NotificationManager. The tests wait with plain sleeps rather than
 * by idling a looper. The first test walks the filtering rules in order: a message for another
 * account, then one for the signed-in account, then a type 07 notice for another account. The
 * second test checks that the posted notification names a channel the app registered. Each
 * notification posted under the same id replaces the previous one, so waitFor matches on the title
 * and not only on the id.
 */
package com.huawei.it.iadmin.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.message.MessagesPushActivity;
import com.huawei.it.iadmin.util.IPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Push messages: a message for the signed-in user becomes notification 2457 that opens
 * the push screen with the message; one meant for another user is dropped; notices (type 07/08)
 * show for everyone with a "see the details" text.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageThreadTest {

    @Test
    public void messagesForTheUserOrForAllBecomeTheNotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        IPreferences.saveW3Account("a00123456");
        // Shadow manager that records what the code under test posts, looked up by notification
        // id.
        ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        MessageThread.getInstance().add(app, message("01", "TR approved", "b00999999"));
        // A fixed 2.5 s wait gives the message time to be handled, so a null afterwards means it
        // was dropped rather than still pending.
        Thread.sleep(2500);
        assertNull(notes.getNotification(2457));

        // The account differs from the saved one only by its first letter's case, yet it is
        // expected to be shown, so the account match ignores case.
        MessageThread.getInstance().add(app, message("01", "TR approved", "A00123456"));
        Notification shown = waitFor(notes, "TR approved");
        // For an ordinary type 01 message the body is the message's msgContent.
        assertEquals("TR12345 was approved", shadowOf(shown).getContentText().toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MessagesPushActivity.class.getName(), open.getComponent().getClassName());
        // The opening intent carries the message's source and type as extras.
        assertEquals("TR12345", open.getStringExtra("msgSource"));
        assertEquals("01", open.getStringExtra("msgType"));

        // The account belongs to another user, but a type 07 notice is still expected to appear.
        MessageThread.getInstance().add(app, message("07", "Canteen notice", "b00999999"));
        shown = waitFor(notes, "Canteen notice");
        // For a notice the body is the app's message_look_detail string instead of msgContent.
        assertEquals(app.getString(R.string.message_look_detail), shadowOf(shown).getContentText().toString());
    }

    /** Android 8 and later show a notification only in a channel the app made. */
    @Test
    public void theNotificationGoesToAChannelOfTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        IPreferences.saveW3Account("a00123456");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        MessageThread.getInstance().add(app, message("07", "Canteen notice", "b00999999"));
        Notification shown = waitFor(shadowOf(manager), "Canteen notice");
        assertNotNull(shown.getChannelId());
        // The channel id must be non-null and must also resolve to a channel registered with the
        // manager.
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
    }

    private static Notification waitFor(ShadowNotificationManager notes, String title) throws Exception {
        // Up to 3000 checks 10 ms apart, about 30 s; an earlier notification with another title at
        // the same id does not end the wait.
        for (int i = 0; i < 3000; i++) {
            Notification n = notes.getNotification(2457);
            if (n != null && title.equals(shadowOf(n).getContentTitle().toString())) {
                return n;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no notification " + title);
    }

    private static String message(String type, String title, String w3Account) {
        // The JSON is built by concatenation with no escaping, so type, title and account must not
        // contain quotes or backslashes; content and source are fixed for every message.
        return "{\"msgType\":\"" + type + "\",\"msgTitle\":\"" + title + "\",\"msgContent\":\"TR12345 was approved\","
                + "\"msgSource\":\"TR12345\",\"msgUrl\":\"\",\"w3Account\":\"" + w3Account + "\"}";
    }
}
