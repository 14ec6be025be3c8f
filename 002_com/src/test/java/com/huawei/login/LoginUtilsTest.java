package com.huawei.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.huawei.mjet.login.multiform.internet.MPDealInternetLogin;
import com.huawei.mjet.login.multiform.model.MPLoginErrorInfo;
import com.huawei.mjet.login.multiform.model.MPLoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signing in through LoginUtils, and the account rules that pick the sign-in kind. */
@RunWith(RobolectricTestRunner.class)
public class LoginUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Collects what the sign-in hands to the screen. */
    private class Outcome extends MPDealInternetLogin {
        MPLoginResult success;
        MPLoginErrorInfo refused;

        Outcome() {
            super(context);
        }

        @Override
        public void loginSuccess(MPLoginResult result) {
            super.loginSuccess(result);
            success = result;
        }

        @Override
        public void dealNameOrPasswordError(MPLoginErrorInfo errorInfo) {
            refused = errorInfo;
        }

        void await() throws InterruptedException {
            for (int i = 0; i < 3000 && success == null && refused == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }

    @Test
    public void signInSavesTheAccountAndAWrongPasswordIsRefused() throws Exception {
        Outcome ok = new Outcome();
        LoginUtils.loginOnUIThread(context, ok, "test", "test123");
        ok.await();
        assertEquals("test", ok.success.getLoginUserInfo().getUserName());
        assertEquals("test", LoginInfoUtils.getLoginAccount(context));
        // Saved for the next auto login, which sends it with the RSA flag.
        assertEquals("test123", LoginInfoUtils.getLoginInfo(context).get("password"));
        assertTrue(context.getSharedPreferences("loginTime", Context.MODE_PRIVATE).getLong("lastLoginTime", 0) > 0);

        Outcome wrong = new Outcome();
        LoginUtils.loginOnUIThread(context, wrong, "test", "nottheone");
        wrong.await();
        assertNull(wrong.success);
        assertEquals(context.getString(com.huawei.it.iadmin.R.string.mjet_login_failed),
                wrong.refused.getErrorMessage());
        assertEquals("test", LoginInfoUtils.getLoginAccount(context));
    }

    @Test
    public void accountNamesDecideBetweenUniportalAndIntranet() {
        assertFalse(LoginInfoUtils.isUniportalAccount(context, ""));
        assertFalse(LoginInfoUtils.isUniportalAccount(context, "abc"));
        // test, prmadmin_ and isales_ accounts are intranet ones
        assertFalse(LoginInfoUtils.isUniportalAccount(context, "test001"));
        // a letter and eight digits, checked lower-cased
        assertFalse(LoginInfoUtils.isUniportalAccount(context, "A12345678"));
        assertTrue(LoginInfoUtils.isUniportalAccount(context, "a1234567x"));
        // two letters and six digits
        assertFalse(LoginInfoUtils.isUniportalAccount(context, "hwx123456"));
        // a listed pair after the first letter
        assertFalse(LoginInfoUtils.isUniportalAccount(context, "kwx12345"));
        assertTrue(LoginInfoUtils.isUniportalAccount(context, "zhangsan"));

        // the first answer is kept for the account until the cache is cleared
        context.getSharedPreferences("uniportal", Context.MODE_PRIVATE).edit().putString("zhangsan", "login").commit();
        assertFalse(LoginInfoUtils.isUniportalAccount(context, " ZhangSan "));
        assertTrue(LoginInfoUtils.clearUinportalAccountCache(context));
        assertTrue(LoginInfoUtils.isUniportalAccount(context, "zhangsan"));
    }
}
