/*
 * Installs complainbundle at build 1 from a test resource, publishes version 1.1.0 with build 2
 * for it in the backend store, and runs PluginUpdateService with the device on Wi-Fi. check()
 * clears the service's static result list, starts the service and polls until the list is filled
 * again, so that static field is how results pass from the service to the test. The answers must
 * line up one to one with CheckVersion.checkVersion's list and mark only complainbundle as an
 * update. Once the download lands in the plugin folder, CheckVersion.checkPlugin installs it, and
 * a second check offers nothing. Installing and publishing must both happen before the first
 * check.
 */
package com.huawei.it.iadmin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.service.MCloudRunTimeBundleServiceImpl;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.bean.PluginVersion;
import com.huawei.it.iadmin.bean.PluginVersionRespond;
import com.huawei.it.iadmin.util.BundleUtil;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.utils.CheckVersion;
import com.huawei.stub.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The bundle update check: the server's answers pair with the bundles asked, in
 * order; a bundle whose published build is newer than the installed one is offered and, on Wi-Fi,
 * downloaded by the service itself; once installed it carries the published version and is not offered again.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginUpdateCheckJobsTest {

    @Test
    public void aPublishedUpdateIsOfferedUntilItIsInstalled() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        IPreferences.saveW3Account("a00123456");
        IPreferences.saveJobNumber("00123456");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network (type TYPE_WIFI, subtype 0, available) as the active
        // one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // the device is on Wi-Fi
        // complainbundle installed as it was first published (build 1), from the build's bundle APK
        File first = new File(RuntimeEnvironment.getTempDirectory().createIfNotExists("first").toFile(), "complainbundle.apk");
        try (InputStream in = PluginUpdateCheckJobsTest.class.getClassLoader().getResourceAsStream("bundles/complainbundle.apk")) {
            Files.copy(in, first.toPath());
        }
        // installBundle returns true on success, which sets build 1 as the starting point.
        assertTrue(new MCloudRunTimeBundleServiceImpl((MCloudRunTime) app).installBundle(first.getPath()));
        // Build 2 is higher than the installed build 1, so complainbundle is expected to be
        // offered.
        Backend.start().getStore().put("p009_bundle_versions", "bundleName", JsonParser.parseString(
                "{\"bundleName\": \"complainbundle\", \"bundleId\": \"4\", \"version\": \"1.1.0\", \"buildCode\": \"2\"}").getAsJsonObject());

        // check() runs before checkVersion builds the list of bundles asked about.
        List<PluginVersionRespond> answers = check();
        List<PluginVersion> asked = CheckVersion.checkVersion(app);
        assertEquals(asked.size(), answers.size());
        for (int i = 0; i < asked.size(); i++) {
            assertEquals(asked.get(i).bundleName, answers.get(i).bundleName);
            // Answers pair with asked bundles by index; for example, asked [complainbundle, other]
            // requires answers [complainbundle with isUpdate true, other with isUpdate false]. The
            // bundle name serves as the failure message.
            assertEquals(asked.get(i).bundleName, "complainbundle".equals(asked.get(i).bundleName), answers.get(i).isUpdate);
        }

        // The next app start installs what the service downloaded.
        waitFor(() -> new File(BundleUtil.getPluginApkPath(app), "complainbundle.apk").isFile());
        // Installs the APK waiting in the plugin folder, as an app start would.
        CheckVersion.checkPlugin(app);
        assertEquals("1.1.0", SharedPreferencesUtil.read("complainbundlegetCurVersion", ""));
        assertEquals("2", new MCloudRunTimeBundleServiceImpl((MCloudRunTime) app).getBundleVersion("com.huawei.it.iadmin.complainbundle"));
        // After the install, no answer may flag an update.
        for (PluginVersionRespond answer : check()) {
            assertFalse(answer.bundleName, answer.isUpdate);
        }
    }

    private static List<PluginVersionRespond> check() throws Exception {
        // Reset first so the wait below ends only on this run's result and not on a list left by
        // an earlier check.
        PluginUpdateService.pluginVersionRespondList = null;
        // Creates the service and runs onStartCommand once, with flags 0 and start id 1.
        Robolectric.buildService(PluginUpdateService.class).create().startCommand(0, 1);
        waitFor(() -> PluginUpdateService.pluginVersionRespondList != null);
        return PluginUpdateService.pluginVersionRespondList;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 800 rounds of idling the main looper and sleeping 10 ms, about 8 s; the assertion
        // after the loop fails the test if the condition never held.
        for (int i = 0; i < 800 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
