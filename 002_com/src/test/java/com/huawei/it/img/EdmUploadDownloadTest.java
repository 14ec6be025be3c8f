/*
 * Sends a picture file through HWEdmUploader and reads it back with HWImageDownloader, then runs
 * two downloads through one EdmDownloadManager. Both tests start asynchronous work and collect
 * results from a listener into a final holder. They then pump the main looper in 10 ms steps, up
 * to 300 rounds or about three seconds, until the results arrive. All files live under the
 * application's cache directory.
 */
package com.huawei.it.img;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.it.iadmin.img.HWImageDownloader;
import com.huawei.it.iadmin.mgr.EdmDownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Pictures go to the document store (EDMBundle) and come back by their doc id. */
@RunWith(RobolectricTestRunner.class)
public class EdmUploadDownloadTest {

    @Test
    public void uploadedPictureComesBackByItsDocId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Plain ASCII bytes are enough, because the round trip is compared byte for byte.
        byte[] picture = "picture-bytes".getBytes("UTF-8");
        File file = new File(app.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(picture);
        out.close();

        // The one-slot array lets the anonymous listener hand its result back to the test thread.
        final Object[] uploaded = new Object[1];
        new HWEdmUploader(app).addAllUploadedListener(new HWEdmUploader.OnAllUploadedListener() {
            @Override
            public void onAllUploaded(List<String> docIds, List<String> filePaths) {
                uploaded[0] = docIds;
            }
        }).startUpload(Arrays.asList(file.getPath()));
        for (int i = 0; i < 300 && uploaded[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        @SuppressWarnings("unchecked")
        List<String> docIds = (List<String>) uploaded[0];
        // If the wait runs out, docIds is null and this check fails with a NullPointerException
        // rather than an assertion message.
        assertEquals(1, docIds.size());

        HWImageDownloader downloader = new HWImageDownloader(app);
        InputStream in = downloader.getStream("edm://" + docIds.get(0), null);
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0; b = in.read()) {
            got.write(b);
        }
        assertArrayEquals(picture, got.toByteArray());

        // A doc id the store never handed out gives no picture.
        assertNull(downloader.getStream("edm://" + docIds.get(0) + "x", null));
        // The local source file is still in place after the upload.
        assertTrue(file.isFile());
    }

    /** Two documents asked of one manager one right after the other: each is saved and reported under its own name. */
    @Test
    public void oneManagerSavesTwoDocumentsEachUnderItsOwnName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> done = new ArrayList<String>();
        // Progress, error and cancel are ignored. Only completed paths are collected.
        EdmDownloadManager manager = new EdmDownloadManager(app, new EdmDownloadManager.OnDownloadListener() {
            public void onDownloadProgress(int progress) { }
            public void onDownloadCompleted(String filePath) { done.add(filePath); }
            public void onDownloadError() { }
            public void onDownloadCancel() { }
        });
        String dir = app.getCacheDir() + "/documents";
        manager.setSaveDir(dir);
        manager.startDownload("1");
        // The second download is asked for straight after the first, without waiting for it to
        // complete.
        manager.startDownload("4");
        for (int i = 0; i < 300 && done.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The paths are compared as sets because the two completions may arrive in either order.
        // Each saved path is the save directory plus the doc id, for example dir + "/4".
        assertEquals(new HashSet<String>(Arrays.asList(dir + "/1", dir + "/4")), new HashSet<String>(done));
        assertTrue(new File(dir, "1").isFile() && new File(dir, "4").isFile());
    }
}
