package com.huawei.it.iadmin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.it.iadmin.util.IAppConfiguration;
import com.huawei.it.iadmin.util.IPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The data sync after sign-in: SynchDataService asks the server (the backend stand-in behind the
 * proxy URL) for the signed-in person and the config, and keeps both in IPreferences.
 */
@RunWith(RobolectricTestRunner.class)
public class SynchDataServiceTest {

    @Test
    public void syncKeepsTheSignedInPersonAndTheConfig() throws Exception {
        IPreferences.saveJobNumber("00123456");
        Intent intent = new Intent("com.huawei.it.iadmin.synchdataservice").putExtra("action", "Synch_local_data");
        Robolectric.buildService(SynchDataService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 1000 && (TextUtils.isEmpty(IPreferences.getUserInfo())
                || TextUtils.isEmpty(IPreferences.getConfigInfo())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        JSONObject person = new JSONObject(IPreferences.getUserInfo());
        assertEquals("00123456", person.getString("employee_Number"));
        assertEquals("Zhang San", person.getString("english_Name"));
        JSONObject config = new JSONObject(IPreferences.getConfigInfo());
        assertTrue(config.getString("getTokenUrl").startsWith(IAppConfiguration.getInstance().getProxyUrl() + "/mcloud/"));
        assertEquals("357", IPreferences.getCurrentCityCode());
    }

    /** The first start syncs before anyone has signed in: no employee number, so no one's person is kept. */
    @Test
    public void syncBeforeTheSignInKeepsNoOnesPerson() throws Exception {
        Intent intent = new Intent("com.huawei.it.iadmin.synchdataservice").putExtra("action", "Synch_local_data");
        Robolectric.buildService(SynchDataService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 1000 && TextUtils.isEmpty(IPreferences.getUserInfo()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        JSONObject person = new JSONObject(IPreferences.getUserInfo()); // the server's answer: nobody of that number
        assertEquals("", person.optString("english_Name"));
    }
}
