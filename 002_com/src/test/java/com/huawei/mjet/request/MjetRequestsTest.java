/*
 * Exercises three request paths of the framework under Robolectric, using the shared application
 * context. The receive helper builds a GET method whose stream and headers are replaced in memory.
 * DefaultHttpReceiver therefore parses a canned 200 body and sees a Set-Cookie of mjet_sso=new
 * without any connection. The cookie test runs two replies in order against the one stored SSO
 * cookie, so its second assertion depends on what the first reply left. The sign-in test drives
 * the error handler's SSL dialog on the main looper, and the link test checks the cookie flag
 * Meap2MagUtils gives two proxy paths.
 */
package com.huawei.mjet.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.huawei.it.iadmin.R;
import com.huawei.mjet.login.multiform.intranet.MPIntranetLoginManager;
import com.huawei.mjet.login.multiform.intranet.MPIntranetLoginTask;
import com.huawei.mjet.login.ui.MPLoginActivity;
import com.huawei.mjet.mcloud.utils.Meap2MagUtils;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.request.method.MPGetMethod;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.receiver.DefaultHttpReceiver;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.Commons;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The framework's requests: reading a reply, a failed secure sign-in, and gateway links. */
@RunWith(RobolectricTestRunner.class)
public class MjetRequestsTest {

    /**
     * Robolectric's application, shared by receive and the cookie test so Commons reads and writes
     * the same stored cookie.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** A 200 reply with this body that sets a new session cookie. */
    private MPHttpResult receive(final String body) {
        // Overriding getInputStream and getHeaderFields makes the receiver read the body and
        // headers from memory rather than from a connection.
        MPHttpMethod reply = new MPGetMethod(context, "http://127.0.0.1/mcloud/mag/ProxyForText/app/list", null) {
            @Override
            public InputStream getInputStream() {
                return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
            }

            @Override
            public Map<String, List<String>> getHeaderFields() {
                // Every reply carries this same cookie, so whether it gets stored depends only on
                // how the receiver judges the body.
                return Collections.singletonMap("Set-Cookie", Collections.singletonList("mjet_sso=new; Path=/"));
            }
        };
        // The 200 status is set on the result beforehand, since the overridden method supplies
        // only the body and the headers.
        MPHttpResult result = new MPHttpResult();
        result.setResponseCode(200);
        return new DefaultHttpReceiver(context, new MPHttpErrorHandler(context)).receiveHttpResult(reply, result);
    }

    @Test
    public void aReplyThatAsksToSignInAgainKeepsTheSessionCookie() {
        // Seeds the stored cookie so the test can tell whether the first reply replaced it.
        Commons.saveSSOCookie(context, "mjet_sso=old");
        // A body with errorCode 1000, a request to sign in again, must leave the old cookie in
        // place even though the reply sets a new one.
        receive("{\"errorCode\":\"1000\",\"errorMessage\":\"Please sign in again.\"}");
        assertEquals("mjet_sso=old", Commons.getSSOCookie(context));

        // A body with returnCode 100 is accepted, and the same Set-Cookie header then replaces the
        // stored value.
        receive("{\"returnCode\":\"100\",\"returnMessage\":\"success\"}");
        assertEquals("mjet_sso=new", Commons.getSSOCookie(context));
    }

    @Test
    public void continuingAfterAFailedSecureSignInSignsInOverHttpsAgain() {
        // A running login activity serves as the context for the error handler and for the dialog
        // it shows.
        MPLoginActivity activity = Robolectric.buildActivity(MPLoginActivity.class).setup().get();
        MPIntranetLoginManager manager = new MPIntranetLoginManager(activity, null);
        MPHttpErrorHandler errorHandler = new MPHttpErrorHandler(activity).setMPLoginMananger(manager)
                .setParameters(new HashMap<String, String>());
        MPIntranetLoginTask task = new MPIntranetLoginTask(activity, errorHandler, manager.getHandler());
        task.setUserName("test");
        task.setUserPassword("test123");
        task.setRequestUrl("https://127.0.0.1/mcloud/mag/login");
        // The manager holds this first task, and after the dialog it is expected to hold a
        // different one.
        manager.setLoginTask(task);

        // Reports an SSL failure with an empty message. The handler answers with a dialog posted
        // to the main looper, so the looper is idled before the dialog is read.
        errorHandler.handleErrorCode(MPErrorMsgEnum.SSL_EXCEPTION.code, "");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.mjet_https_mobile_notification),
                shadowOf(dialog).getMessage().toString());
        // The negative button is the continue choice under test. Afterwards the manager must hold
        // a new task that keeps the https URL.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotSame(task, manager.getLoginTask());
        assertEquals("https://127.0.0.1/mcloud/mag/login", manager.getLoginTask().getRequestUrl());
    }

    @Test
    public void anUpgradeLinkNeedsTheCookieOnlyOffTheFreeProxy() {
        // The FreeProxyForDownLoad path needs no cookie, while the ProxyForDownLoad path to the
        // same file does.
        assertFalse(Meap2MagUtils.converseMeapUrl2Mag(
                "http://127.0.0.1/mcloud/mag/fg/FreeProxyForDownLoad/mstore/rest/file/app.apk").isNeedCookie());
        assertTrue(Meap2MagUtils.converseMeapUrl2Mag(
                "http://127.0.0.1/mcloud/mag/fg/ProxyForDownLoad/mstore/rest/file/app.apk").isNeedCookie());
    }
}
