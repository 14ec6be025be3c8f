/*
 * Static helpers that start the framework's activities and pick the login manager that matches the
 * configured app type. The barcode, PDF and video helpers cast the context to Activity and start
 * activities for result with the request codes declared here, so callers match results by those
 * codes in onActivityResult. The login, current-user, user-number and logout helpers switch on
 * AppConfiguration's app type (1, 2 or 3). For type 3 they also check the associate-with-W3
 * setting, and they build a fresh manager on each call. Other helpers change the app locale, save
 * the open-proxy preference, launch the W3 app, and share saved login data with W3 before asking
 * it to open an internal app.
 */
package com.huawei.mjet.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.huawei.mjet.barcode.CaptureActivity;
import com.huawei.mjet.core.errorlog.ErrorLogManger;
import com.huawei.mjet.datastorage.MPPreferences;
import com.huawei.mjet.login.multiform.MPLoginManager;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.login.multiform.intranet.MPDealIntranetLogin;
import com.huawei.mjet.login.multiform.intranet.MPIntranetLoginManager;
import com.huawei.mjet.login.multiform.intranet.unite.MPIntranetUniteLoginManager;
import com.huawei.mjet.login.multiform.model.MPLoginUserInfo;
import com.huawei.mjet.login.multiform.multi.MPMultiRoleLoginManager;
import com.huawei.mjet.login.share.MPSharedClientInfo;
import com.huawei.mjet.login.share.MPSharedUtils;
import com.huawei.mjet.system.AppConfiguration;
import com.huawei.mjet.video.VideoActivity;
import com.huawei.mjet.vudroid.PdfViewerActivity;
import com.huawei.mjet.widget.dialog.IDialogContext;

import java.util.HashMap;
import java.util.Locale;

/**
 * The Class MPUtils.
 */
public class MPUtils {
    
    /** The log_tag. */
    private static final String LOG_TAG = MPUtils.class.getName();
    
    /** The Constant LOGIN_NOT_FORCE. */
    public static final String LOGIN_NOT_FORCE = "login_not_force_on_keyback";
    
    /** The Constant REQUEST_BARCODE. */
    public static final int REQUEST_BARCODE = 0x10000610;
    
    /** The Constant REQEUST_BARCODE_IN_BULK_MODE. */
    public static final int REQEUST_BARCODE_IN_BULK_MODE = 0x10000613;
    
    /** The Constant REQUEST_VIDEO. */
    public static final int REQUEST_VIDEO = 0x10000611;
    
    /** The Constant REQUEST_PDF. */
    public static final int REQUEST_PDF = 0x10000612;
    
    /**
     * Open the barcode scanner with the default CaptureActivity.
     *
     * @param context the context
     */
    public static void barcode(Context context) {
        // Delegates with CaptureActivity and no format list; the result returns under
        // REQUEST_BARCODE.
        barcode(context, CaptureActivity.class);
    }

    /**
     * Open the barcode scanner with the default CaptureActivity.
     *
     * @param context the context
     * @param decodeFormats which code formats you supported, eg: BarcodeFormat.CODE_CODABAR, BarcodeFormat.ITF .......
     */

    public static void barcode(Context context, BarcodeFormat[] decodeFormats) {
        barcode(context, CaptureActivity.class, decodeFormats);
    }
    
    /**
     * Open the barcode scanner; CaptureActivity is used when cls is null.
     *
     * @param context the context
     * @param cls the cls
     */

    public static void barcode(Context context, Class<?> cls) {
        // A null cls falls back to CaptureActivity; the context must be an Activity, or the cast
        // below throws ClassCastException.
        Class<?> clss = null;
        if (cls == null) {
            clss = CaptureActivity.class;
        } else {
            clss = cls;
        }

        Intent _intent = new Intent(context, clss);
        ((Activity) context).startActivityForResult(_intent, REQUEST_BARCODE);
    }
    
    /**
     * Bulk variant that uses CaptureActivity and sends no format list.
     */
    public static void barcodeInBulkMode(Context context) {
        barcodeInBulkMode(context, CaptureActivity.class);
    }

    public static void barcodeInBulkMode(Context context, Class<?> cls) {
        Class<?> clss = null;
        if (cls == null) {
            clss = CaptureActivity.class;
        } else {
            clss = cls;
        }
        Intent _intent = new Intent(context, clss);
        // Bulk mode reaches the scanner only through this extra; the result comes back under
        // REQEUST_BARCODE_IN_BULK_MODE rather than REQUEST_BARCODE.
        _intent.putExtra("isBulkMode", true);
        ((Activity) context).startActivityForResult(_intent, REQEUST_BARCODE_IN_BULK_MODE);
    }

    public static void barcode(Context context, Class<?> cls, BarcodeFormat[] decodeFormats) {
        // A null or empty format list returns without starting the scanner, so no result arrives
        // for the request.
        if (decodeFormats == null || decodeFormats.length <= 0) {
            return;
        }
        StringBuffer decodeSB = new StringBuffer();

        // Builds a comma-separated list; for {QR_CODE, EAN_13} the loop gives "QR_CODE,EAN_13,"
        // and the delete below removes the trailing comma.
        for (int i = 0; i < decodeFormats.length; i++) {
            decodeSB.append(decodeFormats[i].toString());
            decodeSB.append(",");
        }

        // The guard above ensures at least one format was appended, so the index here is never
        // negative.
        decodeSB.deleteCharAt(decodeSB.length() - 1);

        Class<?> clss = null;
        if (cls == null) {
            clss = CaptureActivity.class;
        } else {
            clss = cls;
        }
        Intent _intent = new Intent(context, clss);
        // The ZXing scan action and the SCAN_FORMATS extra carry the format list to the scanner.
        _intent.setAction("com.google.zxing.client.android.SCAN");
        _intent.putExtra("SCAN_FORMATS", decodeSB.toString());
        ((Activity) context).startActivityForResult(_intent, REQUEST_BARCODE);
    }

    //-------------------------bulk mode---------------------------
    public static void barcodeInBulkMode(Context context, BarcodeFormat[] decodeFormats) {
        barcodeInBulkMode(context, CaptureActivity.class, decodeFormats);
    }

    public static void barcodeInBulkMode(Context context, Class<?> cls, BarcodeFormat[] decodeFormats) {
        // Same empty-list rule and format string as the single-scan variant; only the isBulkMode
        // extra and the request code differ.
        if (decodeFormats == null || decodeFormats.length <= 0) {
            return;
        }
        StringBuffer decodeSB = new StringBuffer();

        for (int i = 0; i < decodeFormats.length; i++) {
            decodeSB.append(decodeFormats[i].toString());
            decodeSB.append(",");
        }

        decodeSB.deleteCharAt(decodeSB.length() - 1);

        Class<?> clss = null;
        if (cls == null) {
            clss = CaptureActivity.class;
        } else {
            clss = cls;
        }
        Intent _intent = new Intent(context, clss);
        _intent.putExtra("isBulkMode", true);
        _intent.setAction("com.google.zxing.client.android.SCAN");
        _intent.putExtra("SCAN_FORMATS", decodeSB.toString());
        ((Activity) context).startActivityForResult(_intent, REQEUST_BARCODE_IN_BULK_MODE);
    }
//-------------------------------bulk mode--------------------------------

    /**
     * Open pdf reader.
     *
     * @param context the context
     * @param loacalUrl the localUrl
     */
    public static void openPDFReader(Context context, String loacalUrl) {
        Intent intent = new Intent();
        // The file name extra is always the literal "PDF NAME"; only fileUrl comes from the
        // caller.
        intent.putExtra("fileName", "PDF NAME");
        intent.putExtra("fileUrl", loacalUrl);
        intent.setClass(context, PdfViewerActivity.class);
        ((Activity) context).startActivityForResult(intent, REQUEST_PDF);
    }

    /**
     * Play the video at the given url in VideoActivity.
     *
     * @param context the context
     * @param exUrl the video url
     */
    public static void videoView(Context context, String exUrl) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("VideoUrl", exUrl);
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing VideoActivity in the task
        // instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) context).startActivityForResult(intent, REQUEST_VIDEO);
    }

    /**
     * Open the login activity.
     *
     * @param context the context
     * @param data the data
     */
    @Deprecated
    public static void openLogin(Context context, HashMap<String, Object> data){
        // Deprecated alias that passes isUserLoginNow as false.
        openLoginActivity(context, data);
    }

    /**
     * Open the login activity.
     *
     * @param context the context
     * @param data the data
     */
    public static void openLoginActivity(Context context, HashMap<String, Object> data){
        openLoginActivity(context, data, false);
    }

    /**
     * Open the login activity.
     *
     * @param context the context
     * @param data the data
     * @param isUserLoginNow whether the options are saved
     */
    @Deprecated
    public static void openLogin(Context context, HashMap<String, Object> data, boolean isUserLoginNow){
        openLoginActivity(context, data, isUserLoginNow);
    }

    /**
     * Open the login activity of the manager matching the app type.
     *
     * @param context the context
     * @param data the data
     * @param isUserLoginNow whether the options are saved
     */
    public static void openLoginActivity(Context context, HashMap<String, Object> data, boolean isUserLoginNow){
        // Each branch builds a new manager and passes null for both extra constructor arguments.
        MPLoginManager mpLoginManager;
        // App type 1 uses the internet manager, 2 the multi-role manager and 3 the intranet path;
        // any other value also uses the internet manager.
        switch (AppConfiguration.getInstance().getAppType()) {
            case 1:
                mpLoginManager = new MPInternetLoginManager(context,null,null);
                mpLoginManager.openLoginActivity(data, isUserLoginNow);
                break;
            case 3:
                openIntranetLoginActivity(context, data, isUserLoginNow);
                break;
            case 2:
                mpLoginManager = new MPMultiRoleLoginManager(context,null,null);
                mpLoginManager.openLoginActivity(data, isUserLoginNow);
                break;
            default:
                mpLoginManager = new MPInternetLoginManager(context,null,null);
                mpLoginManager.openLoginActivity(data, isUserLoginNow);
                break;
        }
    }

    /**
     * Only "force" and "not_bind" open a login screen; any other associate setting, including
     * null, returns without opening one.
     */
    private static void openIntranetLoginActivity(Context context, HashMap<String, Object> data, boolean isUserLoginNow) {
        MPLoginManager mpLoginManager;
        String associateType =  AppConfiguration.getInstance().getAssociateWithW3();
        if ("force".equals(associateType)) {
            mpLoginManager = new MPIntranetUniteLoginManager(context,null, null);
            mpLoginManager.openLoginActivity(data, isUserLoginNow);
        } else if ("not_bind".equals(associateType)){
            mpLoginManager = new MPIntranetLoginManager(context,null, null);
            mpLoginManager.openLoginActivity(data, isUserLoginNow);
        }
    }

    /**
     * Gets the login option.
     *
     * @return the login option
     */
    public static HashMap<String, Object> getLoginOption(){
        // Always returns null, so callers must handle a null option map.
        return null;
    }

    /**
     * 
     * Open the w3m app if it is installed.
     *
     * @param context the context
     */
    public static void openW3m(Context context) {
            // Returns silently when W3 is not installed; otherwise it opens W3's fire URI with a
            // VIEW intent.
            if(!Commons.isInstalledW3(context)) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");

            Uri loginUrl = Uri.parse(W3Constants.getW3FireURI());
            intent.setData(loginUrl);
            context.startActivity(intent);
    }


    /**
     * 
     * Change system language.
     *
     * @param context the context
     * @param language the language
     */
    public static void changeSystemLanguage(Context context, String language){
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();

        // Locale.CHINESE renders as "zh", so the language "zh" reuses that constant; any other
        // code, such as "en", builds a new Locale from it.
        if(Locale.CHINESE.toString().equals(language)){
            config.locale = Locale.CHINESE;
        }else{
            config.locale = new Locale(language);
        }
        // Null display metrics update only the configuration; the saved string is the locale's
        // toString, for example "zh" or "en".
        res.updateConfiguration(config, null);
        Commons.saveLanguage(context, config.locale.toString());

    }

    /**
     * 
     * Save whether the open proxy should be used.
     *
     * @param context the context
     * @param yesOrNo the yes or no
     */
    public static void changeSystemUseOpenPoxy(Context context, boolean yesOrNo) {
        // Stored as a boolean under the key use_open_proxy in the mjet_preferences store.
        MPPreferences.save(context, "mjet_preferences", "use_open_proxy", yesOrNo);
    }

    /**
     * 
     * Get the proxy setting.
     *
     * @param context the context
     * @return the proxy
     * @see ServiceUrl#getProxy
     */
    public static String getProxy(Context context) {
        return ServiceUrl.getProxy(context);
    }

    /**
     * 
     * Get the saved login name of the current user.
     *
     * @param context the   context
     * @return current user
     */
    public static String getCurrentUser(Context context) {
        // Starts as ""; the chosen manager's saved login name replaces it.
        String currentUser = "";
        MPLoginManager loginManager;
        // For type 3, the intranet manager is used only for "not_bind" and the unite manager for
        // every other setting. openIntranetLoginActivity differs here: it opens nothing for an
        // unknown setting. equals is called on getAssociateWithW3's result, so that value must be
        // non-null for type 3.
        switch (AppConfiguration.getInstance().getAppType()) {
        case 1:
            loginManager = new MPInternetLoginManager(context, null,null);
            currentUser = loginManager.getSavedLoginName();
            break;
        case 2:
            loginManager = new MPMultiRoleLoginManager(context, null,null);
            currentUser = loginManager.getSavedLoginName();
            break;
        case 3:
          if(AppConfiguration.getInstance().getAssociateWithW3().equals("not_bind")){
              loginManager = new MPIntranetLoginManager(context, null,null);
              currentUser = loginManager.getSavedLoginName();
          }else{
              loginManager = new MPIntranetUniteLoginManager(context, null,null);
              currentUser = loginManager.getSavedLoginName();
          }
            break;
        default:
            loginManager = new MPInternetLoginManager(context, null,null);
            currentUser = loginManager.getSavedLoginName();
            break;
        }

        return currentUser;
    }
    
    
    /**
     * Logs out through the manager that matches the app type; unlike the other switches, an
     * unknown app type logs nobody out.
     */
    public static void logout(Context context) {
        
        // Runs for every app type, including the default branch, where no logout follows.
        ErrorLogManger.getInstance().stopSendErrorLog();

        MPLoginManager loginManager;
        switch (AppConfiguration.getInstance().getAppType()) {
        case 1:
            loginManager = new MPInternetLoginManager(context, null,null);
            loginManager.logout();
            break;
        case 2:
            loginManager = new MPMultiRoleLoginManager(context, null,null);
            loginManager.logout();
            break;
        case 3:
            if(AppConfiguration.getInstance().getAssociateWithW3().equals("not_bind")){
                loginManager = new MPIntranetLoginManager(context, null,null);
                loginManager.logout();
            }else{
                loginManager = new MPIntranetUniteLoginManager(context, null,null);
                loginManager.logout();
            }
            break;

        default:
            break;
        }
        
    }
    
    /**
     * 
     * get the current user work number: W3 work number
     *
     * @param context the context
     * @return currentUserNum
     */
    public static String getCurrentUserNum(Context context) {
        // Uses the same manager choice as getCurrentUser and returns that manager's
        // getCurrentUserNum value.
        String currentUserNum = "";
        MPLoginManager loginManager;
        switch (AppConfiguration.getInstance().getAppType()) {
        case 1:
            loginManager = new MPInternetLoginManager(context, null,null);
            currentUserNum = loginManager.getCurrentUserNum();
            break;
        case 2:
            loginManager = new MPMultiRoleLoginManager(context, null,null);
            currentUserNum = loginManager.getCurrentUserNum();
            break;
        case 3:
            if(AppConfiguration.getInstance().getAssociateWithW3().equals("not_bind")){
                loginManager = new MPIntranetLoginManager(context, null,null);
                currentUserNum = loginManager.getCurrentUserNum();
            }else{
                loginManager = new MPIntranetUniteLoginManager(context, null,null);
                currentUserNum = loginManager.getCurrentUserNum();
            }
            break;
        default:
            loginManager = new MPInternetLoginManager(context, null,null);
            currentUserNum = loginManager.getCurrentUserNum();
            break;
        }
        return currentUserNum;
    }
    
      
    /**
     * fire w3 internal application(it must be installed).
     *
     * @param mContext the context
     * @param appAliasName the app alias name
     * @param extentParameter the extent parameter
     */
    public static void fireW3InternalApp(Context mContext, String appAliasName ,HashMap<String,Object> extentParameter){
        // Acts only for intranet apps whose W3 setting is "not_bind"; for any other app the call
        // does nothing.
        if (Commons.isAppIntranet(mContext) && "not_bind".equals(AppConfiguration.getInstance().getAssociateWithW3())) {
            if (Commons.isInstalledW3(mContext)) {
                // Copies the saved login state into shared client info: AES key, SSO cookie,
                // names, encrypted passwords, user type and RSA key. It is saved before W3 is
                // started below, so the data is in place when W3 opens.
                MPDealIntranetLogin dealLogin = new MPDealIntranetLogin(mContext);
                MPLoginManager mpAuthLoginManager = new MPIntranetLoginManager(mContext, dealLogin);
                MPSharedClientInfo mpSharedClientInfo = new MPSharedClientInfo();
                MPLoginUserInfo mpLoginUserInfo = new MPLoginUserInfo();
                mpLoginUserInfo.setUserAESKey(Commons.getAESKey(mContext));
                mpLoginUserInfo.setUserCookie(Commons.getSSOCookie(mContext));
                mpLoginUserInfo.setUserName(getCurrentUser(mContext));
                mpLoginUserInfo.setUserNameEN(mpAuthLoginManager.getSavedLoginENName());
                mpLoginUserInfo.setUserNameZH(mpAuthLoginManager.getSavedLoginZHName());
                mpLoginUserInfo.setUserCN(mpAuthLoginManager.getSavedLoginCNName());
                mpLoginUserInfo.setUserPassword(mpAuthLoginManager.getSavedUserPasswordEncrypt());
                mpLoginUserInfo.setUserType(mpAuthLoginManager.getLoginUserType());
                mpLoginUserInfo.setUserDualPassword(mpAuthLoginManager.getSavedUserPasswordDualEncrypt());
                mpLoginUserInfo.setDynamicPublicRSAKey(Commons.getPublicRSAKey(mContext));
                mpSharedClientInfo.setLoginUserInfo(mpLoginUserInfo);
                MPSharedUtils.saveMEAPSharedClientInfo(mContext, mpSharedClientInfo);
               
                
                Intent intent = new Intent();
                Uri loginUrl = Uri.parse(W3Constants.getW3FireURI());
                // The target "fireApp", the app alias and the caller's parameter map travel as
                // extras on the W3 fire URI intent.
                intent.putExtra("target", "fireApp");
                intent.putExtra("appName", appAliasName);
                intent.setData(loginUrl);
                
                intent.putExtra("params", extentParameter);
                
                try {
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    LogTools.e(LOG_TAG, e);
                    // Only ActivityNotFoundException shows the not-installed dialog; any other
                    // exception is just logged.
                    if (e instanceof ActivityNotFoundException) {                        
                        Commons.openW3NotInstalledDialog(mContext);
                    }                    
                }
            } else {
                Commons.openW3NotInstalledDialog(mContext);
            }
        }
    }

    
    /**
     * 
     * Check that the context is an IDialogContext activity that is not finishing.
     *
     */
    public static boolean checkContextIsValid(Context context) {
        // True only for an Activity that also implements IDialogContext and is not finishing; the
        // instanceof checks already rule out null.
        if(context != null && context instanceof Activity && context instanceof IDialogContext && !((Activity) context).isFinishing()) {
            return true;
        }
        return false;
    }

}
