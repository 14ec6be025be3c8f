/*
 * Builds the form parameters for the three e-card requests. The key request carries a newly
 * generated RSA public key. The login and balance requests carry a session id and a securityStr: a
 * JSON payload encrypted through ANSI99MacUtils with the dkey, then Base64-encoded. The employee
 * number inside those payloads is derived from the account name by getEmployeeNumberByUserName.
 */
package com.huawei.it.iadmin.activity.home.prompt.ecardrequest;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.it.iadmin.log.LogTool;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apachecl.commons.codec.binary.Base64;

public class EcardUtils {

    /**
     * The Tag.
     */
    private String TAG = EcardUtils.class.getSimpleName();


    /**
     * Gets employee number by user name.
     *
     * @param userName the user name
     * @return the employee number by user name
     */
    public static String getEmployeeNumberByUserName(String userName) {
        // Drops the first character of the trimmed account. If the rest is all digits it is
        // left-padded with zeros to eight digits, otherwise it is uppercased; e.g. "a1234" gives
        // "00001234" and "x12ab" gives "12AB".
        String employeeNo;
        // Null or blank input yields "" and a log entry.
        if (null == userName || "".equals(userName.trim())) {
            LogTool.d(Constant.TAG, "传入的用户名有误.");
            employeeNo = "";
        } else {
            employeeNo = userName.trim().substring(1);
            // 判断是否为数字
            if (employeeNo.matches("[0-9]+")) {
                // Numbers of eight or more digits are kept unchanged; only shorter ones are
                // padded.
                if (employeeNo.length() < 8) {
                    int loopsize = 8 - employeeNo.length();
                    StringBuilder employeeNumBuilder = new StringBuilder(
                            employeeNo);
                    for (int i = 0; i < loopsize; i++) {
                        employeeNumBuilder.insert(0, "0");
                    }
                     employeeNo = employeeNumBuilder.toString();
                }
            } else {
                employeeNo = employeeNo.toUpperCase();

            }
        }
        return employeeNo;
    }

    /**
     * Gets d key params.
     *
     * @param context the context
     * @return the d key params
     */
    public static ArrayList<NameValuePair> getDKeyParams(Context context) {
        // Returns null instead of throwing if key generation or storage fails.
        ArrayList<NameValuePair> params = null;
        try {
            Map<String, Object> keyMap = RSAUtil.genKeyPair();
            String publickey = RSAUtil.getPublicKey(keyMap);
            // Both keys are stored under fixed names, so each call replaces the pair that
            // DKeyTaskRunnable later decrypts with.
            SharePreUtil.saveString(context,
                    Constant.RSA_PUBLIC_KEY, publickey);

            LogTool.i(Constant.TAG, "publickey  " + publickey);


            String privatekey = RSAUtil.getPrivateKey(keyMap);
            SharePreUtil.saveString(context,
                    Constant.RSA_PRIVATE_KEY, privatekey);

            params = new ArrayList<>();
            params.add(new BasicNameValuePair("publicKey", publickey));
        } catch (Exception e) {
            return null;
        }
        return params;
    }

    /**
     * Gets login params.
     *
     * @param context      the context
     * @param dkey      the dkey
     * @param sessionIdStr the session id str
     * @return the login params
     */
    public static ArrayList<NameValuePair> getLoginParams(Context context, String dkey, String sessionIdStr) {
        // securityStr may be null, since getEncryptedLoginParams returns null on encoding or
        // cipher errors.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("securityStr",
                getEncryptedLoginParams(context, dkey, sessionIdStr)));
        params.add(new BasicNameValuePair("sessionId", sessionIdStr));
        return params;
    }

    /**
     * Gets remaining balance params.
     *
     * @param context the context
     * @return the remaining balance params
     */
    public static ArrayList<NameValuePair> getRemainingBalanceParams(Context context) {

        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("securityStr",
                getEncryptedUserECardNOParams(context)));
        // The session id is read from preferences, so resoleDKeyResult must already have stored it
        // for the current user.
        params.add(new BasicNameValuePair("sessionId", SharePreUtil.getString(context, Constant.SUCCESS_SESSIONID + Commons.getUserName())));
        return params;
    }

    /**
     * Gets encrypted user e card no params.
     *
     * @param context the context
     * @return the encrypted user e card no params
     */
    private static String getEncryptedUserECardNOParams(Context context) {
        // Returns null when the user name or the stored key is empty, or on an encoding or cipher
        // error.
        String encryptedData = null;
        try {
            UserCardNo userCardNo = new UserCardNo();
            userCardNo.setUserECardNO(getEmployeeNumber());
            String userName = Commons.getUserName();
            if (!TextUtils.isEmpty(userName)) {
                String dkeyStr = SharePreUtil.getString(context, Constant.SUCCESS_DKEY + userName);
                if (!TextUtils.isEmpty(dkeyStr)) {
                    // The dkey's UTF-8 bytes serve directly as the cipher key, the same bytes
                    // TaskRunnable decrypts replies with.
                    byte[] spec = dkeyStr.getBytes("UTF-8");
                    byte[] key = ANSI99MacUtils.tEncryptDES(spec, userCardNo.toString().getBytes("UTF-8"));
                    encryptedData = Base64.encodeBase64String(key);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return encryptedData;
    }

    /**
     * Gets employee number.
     *
     * @return the employee number
     */
    private static String getEmployeeNumber() {
        String currentUserAccount = Commons.getUserName();
        return getEmployeeNumberByUserName(currentUserAccount);
    }

    /**
     * Gets encrypted login params.
     *
     * @param context      the context
     * @param dkey      the dkey
     * @param sessionIdStr the session id str
     * @return the encrypted login params
     */
    public static String getEncryptedLoginParams(Context context, String dkey, String sessionIdStr) {
        String encryptedData = null;
        try {
            LoginParams loginParams = new LoginParams();
            loginParams.setUserECardNO(getEmployeeNumber());
            // Produces a fourteen-digit timestamp, from year through second, with no separators.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            Date curDate = new Date();
            loginParams.setCurrDateTime(sdf.format(curDate));
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs the phone-state permission on Android.
            loginParams.setIMEI(tm.getDeviceId());
            LogTool.p("EcardUtils", "loginParams:" + loginParams.toString());
            byte[] spec = dkey.getBytes("UTF-8");
            byte[] key = ANSI99MacUtils.tEncryptDES(spec, loginParams.toString().getBytes("UTF-8"));
            LogTool.p("EcardUtils", "encryptedData:" + key);
            String encryptedLoginParams = "{\"securityStr\":\"" + Base64.encodeBase64String(key) + "\",\"sessionId\":\"" + sessionIdStr + "\"}";
            LogTool.p("EcardUtils", "encryptedLoginParams:" + encryptedLoginParams);
            // Only the Base64 of the cipher bytes is returned; getLoginParams adds the session id
            // as a separate field.
            encryptedData = Base64.encodeBase64String(key);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return encryptedData;
    }

    public static String formatNumber(double numberText) {
        // Rounds to two decimals using the default locale, e.g. 3.14159 gives "3.14". Some locales
        // use a comma as the decimal separator.
        return String.format("%.2f", numberText);
    }
}
