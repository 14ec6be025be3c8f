package com.huawei.it.iadmin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.huawei.it.iadmin.bean.ServiceItem;
import com.huawei.stub.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Download of a bundle the user picks (job 11): the queue hands it to the runtime's download
 * service, which fetches bundleByName/<alias>/0 from the MAM server; the screen's listener hears
 * the progress up to 100 %.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginServiceTest {

    @Test
    public void aPickedBundleIsDownloadedFromTheServerWithProgress() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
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
            }

            @Override
            public void onDownFail() {
            }
        });
        for (int i = 0; i < 500 && !progress.contains(100); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("progress " + progress, progress.contains(100));
        List<JsonObject> served = Backend.get().getStore().find("p002b_bundle_downloads", "bundleName", "restaurantbundle");
        assertEquals(1, served.size());
    }
}
