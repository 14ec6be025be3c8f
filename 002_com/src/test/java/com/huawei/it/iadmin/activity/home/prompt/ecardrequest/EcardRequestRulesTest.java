/*
 * Checks the rules behind the e-card balance request. The first test feeds accounts to
 * EcardUtils.getEmployeeNumberByUserName. The second test saves a key and a session id under the
 * account and builds the request parameters. It then decrypts the first parameter with the same
 * key and reads the card number back out of its JSON.
 */
package com.huawei.it.iadmin.activity.home.prompt.ecardrequest;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;

import com.huawei.it.iadmin.util.IPreferences;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The e-card balance request (home prompt card): the card number is the account without its
 * letter, digits left-padded to 8, other ids upper-cased; it travels encrypted with the key the
 * server handed out, with the session of the e-card login.
 */
@RunWith(RobolectricTestRunner.class)
public class EcardRequestRulesTest {

    @Test
    public void employeeNumberFromTheAccount() {
        // "a123456" loses its letter and is padded to "00123456". The spaces around " a00123456 "
        // are trimmed first. "xwx12ab" loses its first letter and is upper-cased to "WX12AB".
        // Blank and null accounts give "".
        assertEquals("00123456", EcardUtils.getEmployeeNumberByUserName("a123456"));
        assertEquals("00123456", EcardUtils.getEmployeeNumberByUserName(" a00123456 "));
        assertEquals("WX12AB", EcardUtils.getEmployeeNumberByUserName("xwx12ab"));
        assertEquals("", EcardUtils.getEmployeeNumberByUserName("  "));
        assertEquals("", EcardUtils.getEmployeeNumberByUserName(null));
    }

    @Test
    public void balanceRequestCarriesTheCardNumberEncryptedWithTheExchangedKey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        IPreferences.saveW3Account("a123456");
        // Each key is a constant followed by the account, so every account keeps its own key and
        // session.
        SharePreUtil.saveString(context, Constant.SUCCESS_DKEY + "a123456", "k3y-from-server-24bytes!");
        SharePreUtil.saveString(context, Constant.SUCCESS_SESSIONID + "a123456", "S-77");

        List<NameValuePair> params = EcardUtils.getRemainingBalanceParams(context);
        assertEquals("securityStr", params.get(0).getName());
        // The parameter value is Base64 text of the ciphertext. It is decoded, then decrypted with
        // the UTF-8 bytes of the saved key.
        byte[] plain = ANSI99MacUtils.tDecryptDES("k3y-from-server-24bytes!".getBytes("UTF-8"),
                Base64.decode(params.get(0).getValue(), Base64.DEFAULT));
        // The decrypted text is the JSON form of UserCardNo.
        UserCardNo card = new com.google.gson.Gson().fromJson(new String(plain, "UTF-8"), UserCardNo.class);
        assertEquals("00123456", card.getUserECardNO());
        // The second parameter carries the saved session id as it is, without encryption.
        assertEquals("S-77", params.get(1).getValue());
    }
}
