/*
 * One Robolectric test builds the receive-confirmation screen from the intent a receiver code scan
 * of job number 00123456 would give. It checks the owner line and department that the backend
 * returns for that person. The bundle is first entered through its service with lang en_US, and
 * the started main screen is left unbuilt. The name arrives asynchronously, so the test polls the
 * main looper before asserting.
 */
package com.huawei.it.iadmin.assets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.it.iadmin.assets.activity.ConfirmAssetsReceiveInfoActivity;
import com.huawei.it.iadmin.midl.AssetsBundleService;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.stub.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A transfer to Zhang San (his receiver code scanned) shows him as the new owner with his department. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTransferReceiverDepartmentTest {

    @Test
    public void transferToZhangSanShowsHisDepartment() throws Exception {
        Backend.start();
        IPreferences.saveJobNumber("00123456");
        // The bundle is entered once through its service before the confirmation screen is built
        // directly.
        AssetsBundleService.Proxy.asInterface().toAssetsMain(new Intent().putExtra("lang", "en_US"));
        // what the transfer screen opens after scanning the receiver code of 00123456
        Intent confirm = ConfirmAssetsReceiveInfoActivity.newInstance(RuntimeEnvironment.getApplication(), "A2002002002", "00123456", "");
        Activity screen = Robolectric.buildActivity(ConfirmAssetsReceiveInfoActivity.class, confirm).setup().get();
        TextView owner = (TextView) screen.findViewById(R.id.new_owner_tv);
        // Polls up to 3000 times, 10 ms apart, and stops as soon as the owner text is set; the
        // asserts below run either way.
        for (int i = 0; i < 3000 && owner.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Zhang San 00123456", owner.getText().toString());
        assertEquals("Shenzhen Campus Services", ((TextView) screen.findViewById(R.id.new_department_tv)).getText().toString());
    }
}
