package com.huawei.mjet.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.huawei.it.iadmin.R;
import com.huawei.mjet.login.multiform.intranet.MPIntranetLoginManager;
import com.huawei.mjet.login.multiform.intranet.MPIntranetLoginTask;
import com.huawei.mjet.login.ui.MPLoginActivity;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.error.MPHttpErrorHandler;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The framework's requests: a failed secure sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MjetRequestsTest {

    @Test
    public void continuingAfterAFailedSecureSignInSignsInOverHttpsAgain() {
        MPLoginActivity activity = Robolectric.buildActivity(MPLoginActivity.class).setup().get();
        MPIntranetLoginManager manager = new MPIntranetLoginManager(activity, null);
        MPHttpErrorHandler errorHandler = new MPHttpErrorHandler(activity).setMPLoginMananger(manager)
                .setParameters(new HashMap<String, String>());
        MPIntranetLoginTask task = new MPIntranetLoginTask(activity, errorHandler, manager.getHandler());
        task.setUserName("test");
        task.setUserPassword("test123");
        task.setRequestUrl("https://127.0.0.1/mcloud/mag/login");
        manager.setLoginTask(task);

        errorHandler.handleErrorCode(MPErrorMsgEnum.SSL_EXCEPTION.code, "");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.mjet_https_mobile_notification),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotSame(task, manager.getLoginTask());
        assertEquals("https://127.0.0.1/mcloud/mag/login", manager.getLoginTask().getRequestUrl());
    }
}
