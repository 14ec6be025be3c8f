package com.huawei.it.iadmin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.service.MCloudRunTimeBundleServiceImpl;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.dao.PluginDao;
import com.huawei.it.iadmin.bean.ServiceItem;
import com.huawei.it.iadmin.utils.CheckVersion;
import com.huawei.it.iadmin.activity.home.prompt.ecardrequest.SharePreUtil;
import com.huawei.stub.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Download of a bundle the user picks: the queue hands it to the runtime's download
 * service, which fetches bundleByName/<alias>/0 from the MAM server; the screen's listener hears
 * the progress up to 100 % and then the success (a bundle the server does not serve: the failure).
 * The served APK is then installed: its version is recorded (preferences,
 * install_plugin table, the runtime's build code for the package). An update downloaded in the
 * background waits in the plugin folder and is installed when the app next starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginServiceTest {

    @Test
    public void aPickedBundleIsDownloadedFromTheServerWithProgress() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // As on a phone with its storage mounted (the apk folder then ends in "/", as the install path needs).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ServiceItem item = new ServiceItem();
        item.serviceId = "8";
        item.alias = "restaurantbundle";
        final List<Integer> progress = new ArrayList<Integer>();
        PluginService.getInstance(app).download(item, new PluginService.DownloadListener() {
            @Override
            public void onProgress(int p) {
                progress.add(p);
            }

            @Override
            public void onDownSuccess() {
                progress.add(-1);
            }

            @Override
            public void onDownFail() {
            }
        });
        for (int i = 0; i < 3000 && !progress.contains(-1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The download ends at 100 % and the listener then hears of its success (-1).
        assertTrue("progress " + progress, progress.contains(100) && progress.contains(-1));
        List<JsonObject> served = Backend.get().getStore().find("p002b_bundle_downloads", "bundleName", "restaurantbundle");
        assertEquals(1, served.size());
        for (int i = 0; i < 3000 && !PluginDao.getInstance(app).isPluginInstalled("restaurantbundle"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(PluginDao.getInstance(app).isPluginInstalled("restaurantbundle"));
        assertEquals("1.0.0", SharedPreferencesUtil.read("restaurantbundlegetCurVersion", ""));
        assertEquals("1", new MCloudRunTimeBundleServiceImpl((MCloudRunTime) app)
                .getBundleVersion("com.huawei.it.iadmin.restaurantbundle"));
    }

    @Test
    public void aBundleTheServerDoesNotServeTellsTheScreenItsDownloadFailed() throws Exception {
        ServiceItem item = new ServiceItem();
        item.serviceId = "99";
        item.alias = "nosuchbundle";
        final List<String> heard = new ArrayList<String>();
        PluginService.getInstance(RuntimeEnvironment.getApplication()).download(item, new PluginService.DownloadListener() {
            @Override
            public void onProgress(int p) {
            }

            @Override
            public void onDownSuccess() {
                heard.add("success");
            }

            @Override
            public void onDownFail() {
                heard.add("fail");
            }
        });
        for (int i = 0; i < 3000 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[fail]", heard.toString());
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void anUpdateLeftInThePluginFolderIsInstalledWhenTheAppStarts() throws Exception {
        // Storage is not mounted, so the plugin folder is files/apk/ in the app's data folder.
        File apk = new File(RuntimeEnvironment.getTempDirectory().createIfNotExists("com.huawei.it.iadmin-dataDir")
                .toFile(), "files/apk/bookcarbundle.apk");
        apk.getParentFile().mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("bundles/bookcarbundle.apk")) {
            Files.copy(in, apk.toPath());
        }
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(apk.exists());
        assertEquals("1", new MCloudRunTimeBundleServiceImpl((MCloudRunTime) app)
                .getBundleVersion("com.huawei.common.bocar.plugin"));
        assertEquals("1.0.0", SharedPreferencesUtil.read("bookcarbundlegetCurVersion", ""));
        assertTrue(SharePreUtil.getBoolean(app, CheckVersion.PLUGIN_NAME));
    }
}
