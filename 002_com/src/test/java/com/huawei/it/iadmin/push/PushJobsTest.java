/*
 * Builds the main screen as a returning, signed-in user and checks what it does with push. After
 * setup, the push channel id and channel user id are expected in shared preferences. Choosing a
 * city through the header's picker then leads to a tag record in the backend store that ties the
 * channel to the account, the city code and the channel user id. A message handed to PushServer is
 * expected to end as notification 2457, titled after the message and opening MessagesPushActivity.
 * Both tests depend on the before-method having run the activity through setup and idled the main
 * looper.
 */
package com.huawei.it.iadmin.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ContainerMainFragmentActivity;
import com.huawei.it.iadmin.activity.message.MessagesPushActivity;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.stub.backend.Backend;
import com.huawei.stub.push.PushServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Baidu push: the main screen binds push and the app's receiver keeps the
 * channel; a new home city is then tagged on that channel at the server, and a pushed notice
 * becomes notification 2457 that opens the push message screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private ContainerMainFragmentActivity main;

    @Before
    public void openTheMainScreen() {
        // Saved before the activity is built, so setup sees a returning user with no pending city
        // choice.
        IPreferences.saveFirstTimeLogin(false);
        SharedPreferencesUtil.save("isNeedSelectCity", false);
        IPreferences.saveW3Account("a00123456");
        main = Robolectric.buildActivity(ContainerMainFragmentActivity.class).setup().get();
        // Runs work that setup posted to the main looper, so its results are in place before
        // either test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewHomeCityIsTaggedOnTheBoundChannel() throws Exception {
        // Empty defaults let a missing channel fail the assertion below instead of yielding null.
        String channel = SharedPreferencesUtil.read("MSG_channelId", "");
        String channelUser = SharedPreferencesUtil.read("MSG_channelUserId", "");
        assertFalse(channel.isEmpty());

        main.findViewById(R.id.id_header_select_View).performClick();
        // The click is expected to start the picker, whose intent is then answered below.
        Intent picker = shadowOf(main).getNextStartedActivity();
        // The chosen city, code 131, is taken from the backend's cities collection and saved to
        // preferences before the result arrives; the result intent itself carries no data.
        IPreferences.saveCurrentCity(Backend.get().getStore().first("cities", "cityCode", "131").toString());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent());

        JsonObject tag = null;
        // The tag is sent asynchronously; up to 1000 rounds of idling and 10 ms sleeps, about 10
        // s, until a tag for this channel appears.
        for (int i = 0; i < 1000 && tag == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            tag = Backend.get().getStore().first("p002b_push_tags", "channelId", channel);
        }
        assertNotNull(tag);
        assertEquals("a00123456", tag.get("userId").getAsString());
        assertEquals("131", tag.get("cityCode").getAsString());
        // The tag must carry the channel user id saved at bind time.
        assertEquals(channelUser, tag.get("channelUserId").getAsString());
    }

    @Test
    public void aPushedNoticeBecomesTheNotification() throws Exception {
        // A type 07 notice with an empty account, so it does not depend on who is signed in.
        PushServer.send(main.getApplicationContext(), "{\"msgType\":\"07\",\"msgTitle\":\"Canteen notice\",\"msgContent\":\"Closed on Monday\","
                + "\"msgSource\":\"canteen\",\"msgUrl\":\"\",\"w3Account\":\"\"}");
        // Idling delivers the push; from here the test only sleeps while polling.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        // Up to 3000 polls 10 ms apart, about 30 s.
        for (int i = 0; i < 3000 && shown == null; i++) {
            Thread.sleep(10);
            shown = shadowOf(manager).getNotification(2457);
        }
        assertNotNull(shown);
        assertEquals("Canteen notice", shadowOf(shown).getContentTitle().toString());
        assertEquals(MessagesPushActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
