/*
 * Writes a crash log named with today's date into the app's crash folder on external storage and
 * starts ILogUploadService with the EVERYTIME action. It then waits until the backend store holds
 * a p002b_log_files record for the expected zip and the log file is gone. The crash file name and
 * the zip name both use today's date in yyyy-MM-dd form, so the two must be built on the same day.
 * The last checks cover the record's fields and require that neither the log nor the zip is left
 * on disk.
 */
package com.huawei.it.iadmin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.huawei.it.iadmin.utils.ILogUploadUtility;
import com.huawei.stub.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Log upload after sign-in: the crash logs of the last seven days are zipped, the zip goes
 * to the document store, its doc id is reported to the server, and the local files are removed.
 */
@RunWith(RobolectricTestRunner.class)
public class ILogUploadServiceTest {

    @Test
    public void recentCrashLogsAreZippedUploadedReportedAndRemoved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Shared by the crash file name and the expected zip name.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        File crashDir = new File(Environment.getExternalStorageDirectory(), "huawei/" + app.getPackageName() + "/crash");
        // Creates the crash folder under external storage, keyed by the package name, if it is not
        // there yet.
        crashDir.mkdirs();
        File crash = new File(crashDir, "crash-" + today + ".txt");
        FileOutputStream out = new FileOutputStream(crash);
        out.write("java.lang.IllegalStateException: boom".getBytes("UTF-8"));
        out.close();

        Intent intent = new Intent(app, ILogUploadService.class).putExtra("action", ILogUploadUtility.LogAction.EVERYTIME);
        // Creates the service and runs onStartCommand once, with flags 0 and start id 1.
        Robolectric.buildService(ILogUploadService.class, intent).create().startCommand(0, 1);
        String zipName = "iadmin-auto-crash-" + today + ".zip";
        List<JsonObject> reported = null;
        // Ends only when the record exists and the log is deleted, after at most 1000 rounds of 10
        // ms; reported keeps the last lookup for the assertions.
        for (int i = 0; i < 1000; i++) {
            reported = Backend.get().getStore().find("p002b_log_files", "fileName", zipName);
            if (!reported.isEmpty() && !crash.exists()) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, reported.size());
        assertFalse(reported.get(0).get("edmId").getAsString().isEmpty());
        assertEquals("Android", reported.get(0).get("osType").getAsString());
        assertFalse(crash.exists());
        // The zip is looked for under huawei/sevenday and must be gone after the upload.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "huawei/sevenday/" + zipName).exists());
    }
}
