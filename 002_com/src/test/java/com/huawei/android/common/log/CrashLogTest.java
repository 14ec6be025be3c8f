package com.huawei.android.common.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Crash capture: the container app puts its crash log in front of the system's handler; an
 * uncaught exception is written, encrypted, to crash-<date>.txt, then the app ends its process and the
 * system's handler still gets the exception.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void anUncaughtExceptionIsWrittenEncryptedAndTheAppExits() throws Exception {
        final Throwable[] system = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> system[0] = e);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        IllegalStateException boom = new IllegalStateException("boom in the app");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);

        // Its folder on the external storage, as the one crash log of the process saw it when made.
        Field folder = CrashLog.class.getDeclaredField("crashPath");
        folder.setAccessible(true);
        File crash = new File(folder.get(CrashLog.getInstance()) + "/" + app.getPackageName()
                + "/crash/crash-" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
        byte[] written = Files.readAllBytes(crash.toPath());
        assertTrue(written.length > 0);
        assertFalse(new String(written, "ISO-8859-1").contains("boom in the app"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertSame(boom, system[0]);
    }
}
