/*
 * One test clears PluginApp's instance and then builds the receiver-code screen straight from an
 * intent, as when no call into the bundle has come before it. It waits for the QR image to turn
 * into a BitmapDrawable. It then checks that PluginApp has an instance again whose application
 * context is Robolectric's application. NATIVE graphics mode makes Robolectric draw real bitmaps,
 * which the image check needs.
 */
package com.huawei.it.iadmin.assets;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.huawei.it.iadmin.assets.activity.AssetsReceiverCodeActivity;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.stub.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A bundle's screen started before any call to its bundle (a launcher icon, `start CLASS`) finds the bundle's Application. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BundleScreenStartedDirectlyTest {

    @Test
    public void theReceiverCodeScreenStartedFirstDrawsItsCode() throws Exception {
        Backend.start();
        IPreferences.saveJobNumber("00123456");
        PluginApp.setInstance(null); // a fresh process: the assets bundle not loaded yet
        Activity code = Robolectric.buildActivity(AssetsReceiverCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AssetsReceiverCodeActivity.class)).setup().get();
        ImageView iv = (ImageView) code.findViewById(R.id.iv_qr_code);
        // Polls up to 3000 times, 10 ms apart, until the image holds a bitmap; the assert below
        // then reports if it never did.
        for (int i = 0; i < 3000 && !(iv.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("the code's bitmap is drawn", iv.getDrawable() instanceof BitmapDrawable);
        // assertSame checks identity, so a wrapper or copy of the application would fail.
        assertSame(RuntimeEnvironment.getApplication(), PluginApp.getInstance().getApplicationContext());
    }
}
