/*
 * Checks that BundleUtil.checkBundleVersion answers on a main-looper Handler with a success
 * message that lists, for each bundle, whether a newer build exists. The test records each message
 * and polls the looper until one arrives or 15 seconds pass.
 */
package com.huawei.it.iadmin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.it.iadmin.bean.PluginVersion;
import com.huawei.it.iadmin.bean.PluginVersionRespond;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plug-in update check that the container runs through BundleUtil, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BundleUpdateCheckTest {

    @Test
    @SuppressWarnings("unchecked")
    public void checkReportsWhichBundlesHaveANewerBuild() throws Exception {
        final List<Object[]> got = new ArrayList<Object[]>();
        // Stores the what and obj of every message that arrives, though only the first one is
        // asserted.
        Handler ui = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(new Object[] {msg.what, msg.obj});
            }
        };
        BundleUtil.checkBundleVersion(RuntimeEnvironment.getApplication(),
                Arrays.asList(version("bookcarbundle", "0"), version("CarUseBundle", "1")), ui);
        long end = System.currentTimeMillis() + 15000;
        // Idling the main looper delivers the queued reply; without it the list would stay empty
        // and the loop would run until the deadline.
        while (got.isEmpty()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(BundleMsg.CHECK_VERSION_SUCCESS, got.get(0)[0]);
        List<PluginVersionRespond> answers = (List<PluginVersionRespond>) got.get(0)[1];
        // Expects the answers in request order: build 0 of bookcarbundle needs an update, and
        // build 1 of CarUseBundle does not.
        assertEquals("bookcarbundle", answers.get(0).bundleName);
        assertTrue(answers.get(0).isUpdate);
        assertFalse(answers.get(1).isUpdate);
    }

    /**
     * Both bundles share version 1.0.0, so only the build code differs between them.
     */
    private static PluginVersion version(String name, String build) {
        PluginVersion v = new PluginVersion();
        v.bundleName = name;
        v.version = "1.0.0";
        v.buildCode = build;
        return v;
    }
}
