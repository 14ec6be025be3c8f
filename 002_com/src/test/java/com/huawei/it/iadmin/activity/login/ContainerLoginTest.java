package com.huawei.it.iadmin.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.huawei.it.iadmin.util.IPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The container's sign-in (LoginWrapper -> McloudLogin -> ConfigBundle and the "LoginBundle"
 * service on the bus), as LoginActivity starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContainerLoginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** What the login reports to a screen. */
    private static class Screen implements ILoginCallback {
        volatile boolean ended;
        volatile LoginResult success;
        volatile int failType = -1;
        volatile String message;

        @Override
        public void onLoginStart(LoginInfo loginInfo) {
        }

        @Override
        public void onLoginEnd(LoginInfo loginInfo) {
            ended = true;
        }

        @Override
        public void onLoginSuccess(LoginInfo loginInfo, LoginResult loginResult) {
            success = loginResult;
        }

        @Override
        public void onLoginFail(LoginInfo loginInfo, int failType, String msg) {
            this.failType = failType;
            message = msg;
        }

        @Override
        public void onLoginUserChanged(LoginResult currentLoginResult, LoginResult oldLoginResult) {
        }
    }

    private final Screen screen = new Screen();

    @Before
    public void listen() {
        LoginWrapper.getInstance().addLoginListener(screen);
    }

    @After
    public void stopListening() {
        LoginWrapper.getInstance().removeLoginListener(screen);
    }

    private void login(String user, String password) throws InterruptedException {
        LoginWrapper.getInstance().login(app, LoginInfo.LoginInfoFactory.createManualLoginInfo(user, password));
        for (int i = 0; i < 1000 && !screen.ended; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("the login ended", screen.ended);
    }

    @Test
    public void standInAccountSignsInKeepsTheUserAndStartsTheSync() throws Exception {
        login("a00123456", "Admin@123");

        assertNotNull(screen.success);
        assertEquals("00123456", screen.success.getUserInfo().getJobNumber());
        assertEquals("a00123456", IPreferences.getW3Account());
        assertEquals("00123456", IPreferences.getJobNumber());
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals("com.huawei.it.iadmin.synchdataservice", sync.getAction());
        assertEquals("Synch_local_data", sync.getStringExtra("action"));
    }

    @Test
    public void wrongPasswordIsRefusedAsAnAccountOrPasswordError() throws Exception {
        login("a00123456", "wrong");

        assertNull(screen.success);
        assertEquals(LoginFailType.ACCOUNT_OR_PASSWORD_ERROR, screen.failType);
        assertFalse(screen.message == null || screen.message.isEmpty());
        assertEquals("", IPreferences.getW3Account());
    }
}
