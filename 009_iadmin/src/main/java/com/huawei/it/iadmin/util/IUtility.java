/*
 * Every member is static: these are utility helpers for an Android client, covering soft-keyboard
 * control, pixel unit conversion, date and money formatting, account-id normalisation, asset
 * reading, file storage with a byte rearrangement, JSON status extraction, preference storage and
 * local broadcasts. Most methods stand alone and share no state. The exceptions are the emoji size
 * cache G_EMOSIZE read by getEmojiSide and the lastClickTime timestamp read and written by
 * isFastClick. saveEncodeFile and decodeFile are a matched pair: the first moves the first 100
 * bytes of a stream to the end of the saved file, and the second moves the last 100 bytes back to
 * the front. Account helpers chain together, as getHeadUrlById runs its id through getWorkCardId
 * first.
 */
package com.huawei.it.iadmin.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.ichannel.lib.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class IUtility {
    /**
     * Relative path template with two positional arguments, %1$s and %2$s, filled by
     * String.format; like BASE_HEAD_URL it carries no host part.
     */
    public static final String FREEDOM_IMAGE_URL = "/m/Service/MEAPRESTServlet?service=mchat_service&method=getStream&resrest/mucchat/face/%1$s/%2$s/120.jpg";
    /**
     * Photo path template: %1$s takes the normalised work card id and %2$s the photo size;
     * getHeadUrlById fills it and prefixes the proxy URL.
     */
    public static final String BASE_HEAD_URL = "/m/Service/PersonServlet?method=GETPHOTO&empNo=%1$s&photoSize=%2$s";
    /**
     * Matches exactly one character in the range U+4E00 to U+9FA5; getChineseCount counts its
     * matches.
     */
    private static final String CHINESE_REG = "[\\u4e00-\\u9fa5]";
    private static final String SETTING_FONT_SIZE = "settingFontSize";
    public static final int DISPLAY_MODE_DEVICE_ERR = 3;
    public static final int DISPLAY_MODE_DEVICE_ACCOUNT_ERR = 4;
    public static final int DISPLAY_MODE_USER_ERR = 2;
    public static final int DISPLAY_MODE_ERR = 5;
    public static final int DISPLAY_MODE_NOMAL = 1;
    /**
     * Zero means no override; any non-zero value is returned unchanged by getEmojiSide before any
     * screen measurement.
     */
    public static int G_EMOSIZE = 0;/*emoji大小可缩放*/
    /**
     * Eleven digits in total, starting with 13 plus any digit, 15 plus any digit except 4, or 18
     * plus 0 or 5 to 9; for example "13812345678" matches, and "14812345678" and "1381234567" do
     * not.
     */
    public static Pattern PATTERN_PHONE_NOMBER = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
    private static int isDisplay = DISPLAY_MODE_NOMAL;
    /**
     * Time in epoch milliseconds of the previous isFastClick call, shared by every caller of that
     * method.
     */
    private static long lastClickTime = 0;

    /**
     * Hiding uses the EditText's window token, so the view must be attached to a window for the
     * call to have an effect.
     */
    public static void hideIMM(Context context, EditText etInput) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }

    /**
     * 判断中文
     *
     * @return
     */
    public static boolean isChinese() {
        // The literal lowercases to "zh_cn" and equalsIgnoreCase ignores case, so "zh_CN" and
        // "ZH_cn" both return true, while "zh" or "zh_TW" return false; an empty or null language
        // returns false.
        String lan = IChanneLanguageUtils.getLanguage();
        if (TextUtils.isEmpty(lan)) {
            return false;
        }
        return "zh_CN".toLowerCase().equalsIgnoreCase(lan);
    }

    public static String getHeadUrlById(final String id, final int size) {
        // The id is normalised first; then the first character is dropped and, if the lowercased
        // rest starts with "wx", that rest is used instead, so "@WXabc" becomes "wxabc". A null or
        // empty id gives a null card id and the method returns null.
        String finalW3id = IUtility.getWorkCardId(id, false);
        if (!TextUtils.isEmpty(id)) {
            String wxID = id.substring(1, id.length());
            wxID = wxID.toLowerCase();
            if (wxID.startsWith("wx")) {
                finalW3id = wxID;
            }
        }
        // Non-empty ids give the proxy URL followed by the photo path; anything isEmpty rejects,
        // including the string "null", yields null.
        return !IUtility.isEmpty(finalW3id) ? IAppConfiguration.getInstance().getProxyUrl() + String.format(BASE_HEAD_URL, finalW3id, size) : null;
    }

    public static void showIMM(final Context context, final EditText etInput) {
        // The view is made focusable and given focus before showSoftInput, because the input
        // method attaches to the focused view.
        etInput.setFocusable(true);
        etInput.setFocusableInTouchMode(true);
        etInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etInput, 0);
    }

    public static void sendEmail(Context context, String emailPath) {
        try {
            // ACTION_SENDTO with a mailto: URI limits the chooser to mail handlers; any failure to
            // start, such as no handler, is printed and ignored.
            Intent email = new Intent(Intent.ACTION_SENDTO);
            email.setData(Uri.parse("mailto:" + emailPath));
            context.startActivity(email);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地保存的字体大小值
     *
     * @return
     */
    public static int getFontSize() {
        // Returns 1 when no value has been saved yet.
        return SharedPreferencesUtil.read(SETTING_FONT_SIZE, 1);
    }

    /**
     * 保存字体大小值
     *
     * @param fontSize
     */
    public static void saveFontSize(final int fontSize) {
        SharedPreferencesUtil.save(SETTING_FONT_SIZE, fontSize);
    }

    public static String getCurrentAccount() {
        return IPreferences.getW3Account();
    }

    public static String getCurrentUser_CN(final Context mContext) {
        return IPreferences.getCurrentName();
    }

    public static Bitmap getBitmapFromView(View view) {
        // The view is measured with UNSPECIFIED specs, so it takes its natural content size, and
        // is laid out at 0,0 before the drawing cache is built. The returned bitmap is the view's
        // own cache, so a later destroyDrawingCache on the same view releases it; callers that
        // keep it should copy it.
        view.destroyDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache(true);
        return bitmap;
    }

    public static String getStringNoNull(Object obj) {
        // Follows isEmpty, so null, JsonNull, a whitespace-only string, the literal "null" and an
        // empty list all give "".
        return isEmpty(obj) ? "" : obj.toString();
    }

    public static int convertDpToPixel(final Context ctx, final float dp) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        // Scales by densityDpi/160 and rounds: at 480 dpi, 10 dp is 3.0 * 10 = 30 px.
        return Math.round(metrics.densityDpi / 160.0f * dp);
    }

    public static String DateToString(Date time, String dateFormat) {
        // A format failure, for example a null date, is swallowed and the result is "".
        SimpleDateFormat formatDate = new SimpleDateFormat(dateFormat, Locale.getDefault());
        String currentTime = "";
        try {
            currentTime = formatDate.format(time);
        } catch (Exception e) {

        }
        return currentTime;
    }

    public static Date StringToDate(String date, String dateFormat) {
        SimpleDateFormat formatDate = new SimpleDateFormat(dateFormat, Locale.getDefault());
        Date currentTime;
        try {
            // An unparseable or null string yields the current date and time, so callers cannot
            // tell a failed parse from a valid "now".
            currentTime = formatDate.parse(date);
        } catch (Exception e) {
            currentTime = new Date();
        }
        return currentTime;
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10.3 dp at density
        // 1.5 is 15.45 + 0.5 = 15.95, giving 15 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Reverse of dip2px with the same rounding: 45 px at density 1.5 is 30.0 + 0.5, giving 30
        // dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, which includes the user's font scale setting, so the same sp value
        // can yield different pixels on the same screen.
        return (int) (spValue * scaledDensity + 0.5f);
    }

    public static int containChineseCount(String content) {
        int count = 0;
        String regEx = "[\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        // With no capture groups groupCount() is 0, so the inner loop runs once per match and the
        // count equals the number of matched characters: "a中文b" gives 2. A null content throws.
        Matcher m = p.matcher(content);
        while (m.find()) {
            for (int i = 0; i <= m.groupCount(); i++) {
                count++;
            }
        }
        return count;
    }

    /**
     * 判断是否为空,包含:null; JsonNull; ""
     *
     * @param object
     * @return
     */
    @SuppressWarnings("rawtypes")
    public static boolean isEmpty(final Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof JsonNull) {
            return true;
        }
        if (object instanceof String) {
            // Whitespace-only strings count as empty; the literal "null" counts only in exactly
            // that lowercase form and untrimmed.
            return "".equals(((String) object).trim()) || "null".equals((String) object);
        }
        if (object instanceof List) {
            return ((List) object).isEmpty();
        }
        // Any other type, including maps, arrays and numbers, is never empty.
        return false;
    }

    /**
     * 保存加密文件
     *
     * @param in
     * @param saveFile
     */
    public static boolean saveEncodeFile(final InputStream in, final File saveFile) {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(saveFile);
            // Up to the first 100 bytes are buffered in a loop, because a single read may return
            // fewer bytes than asked; a stream shorter than 100 bytes leaves readLen at its
            // length.
            byte[] bys = new byte[100];
            int readLen = 0;
            int n;
            while (readLen < bys.length && (n = in.read(bys, readLen, bys.length - readLen)) > 0) {
                readLen += n;
            }

            byte[] bytes = new byte[1024 * 4];
            int len;
            // Everything after the buffered head is copied straight to the file first.
            while ((len = in.read(bytes)) > 0) {
                os.write(bytes, 0, len);
            }
            // The buffered head goes last: a 1000-byte stream is stored as bytes 100 to 999
            // followed by bytes 0 to 99, the layout decodeFile expects.
            os.write(bys, 0, readLen);
            os.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // Both streams are closed here, including the caller's input stream, so the caller
                // must not reuse it. On failure a partly written file may remain.
                if (in != null)
                    in.close();
                if (os != null)
                    os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存文件
     *
     * @param in
     * @param saveFile
     */
    public static boolean saveFile(final InputStream in, final File saveFile) {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(saveFile);
            int len;
            byte[] bytes = new byte[1024 * 4];
            // Plain copy in 4 KB chunks; the loop stops when read returns 0 or -1.
            while ((len = in.read(bytes)) > 0) {
                os.write(bytes, 0, len);
            }
            os.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // Closes the caller's input stream as well as the output file.
                if (in != null)
                    in.close();
                if (os != null)
                    os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解密文件
     *
     * @param file
     * @param decodedFile
     * @return
     */
    public static boolean decodeFile(final File file, final File decodedFile) {
        RandomAccessFile randomIn = null;
        FileOutputStream os = null;
        try {
            randomIn = new RandomAccessFile(file, "r");
            os = new FileOutputStream(decodedFile);
            // Reads the last 100 bytes first; a file shorter than 100 bytes gives a negative seek
            // offset, which throws and makes the method return false.
            randomIn.seek(randomIn.length() - 100);
            byte[] bys = new byte[100];
            int readLen = randomIn.read(bys);
            // The stored tail is written first, restoring it to the front of the output.
            os.write(bys, 0, readLen);
            randomIn.seek(0);
            // Only the first length-100 bytes are copied next, so the tail is not written a second
            // time.
            long leftLen = randomIn.length() - 100;
            long readLen2 = 0;
            byte[] bytes = new byte[1024 * 4];
            int len;
            while (readLen2 < leftLen && (len = randomIn.read(bytes)) > 0) {
                // The cap stops at the tail boundary: for a 5000-byte file leftLen is 4900, the
                // first read writes 4096 bytes and the second writes only 804 of its 904.
                int toWrite = (int) Math.min(len, leftLen - readLen2);
                os.write(bytes, 0, toWrite);
                readLen2 += toWrite;
            }
            os.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (randomIn != null)
                    randomIn.close();
                if (os != null)
                    os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps each case-insensitive occurrence of keyword in a font tag and keeps the original
     * casing of the text: "abcAbc" with "BC" becomes "a<font…>bc</font>A<font…>bc</font>". A null
     * text gives "" and an empty keyword returns the text unchanged.
     */
    public static String getLight(String oldString, final String keyword) {
        if (oldString == null) {
            oldString = "";
        } else {
            if (!isEmpty(keyword)) {
                StringBuilder result = new StringBuilder();
                String str = oldString.toUpperCase(Locale.getDefault());
                final String s = keyword.toUpperCase(Locale.getDefault());
                int start = 0;
                int end = 0;
                // The search runs on the uppercased copy, while substrings are cut from the
                // original text at the same positions; end moves past each match, so matches never
                // overlap.
                while ((start = str.indexOf(s, end)) >= 0) {
                    String subString;
                    String repString;
                    subString = oldString.substring(end, start);
                    end = start + s.length();
                    repString = oldString.substring(start, end);
                    result.append(subString);
                    result.append("<font color=\"#85a0dd\">" + repString + "</font>");
                }
                result.append(oldString.substring(end));
                oldString = result.toString();
            }
        }

        return oldString;
    }

    /**
     * Same matching as getLight; only the font color differs.
     */
    public static String getLight2(String oldString, final String keyword) {
        if (oldString == null) {
            oldString = "";
        } else {
            if (!isEmpty(keyword)) {
                StringBuilder result = new StringBuilder();
                String str = oldString.toUpperCase(Locale.getDefault());
                final String s = keyword.toUpperCase(Locale.getDefault());
                int start = 0;
                int end = 0;
                while ((start = str.indexOf(s, end)) >= 0) {
                    String subString;
                    String repString;
                    subString = oldString.substring(end, start);
                    end = start + s.length();
                    repString = oldString.substring(start, end);
                    result.append(subString);
                    result.append("<font color=\"#f44336\">" + repString + "</font>");
                }
                result.append(oldString.substring(end));
                oldString = result.toString();
            }
        }

        return oldString;
    }

    /**
     * Whole numbers and fractions get grouping and two decimals: "1234.5" becomes "1,234.50".
     * Zero, including "0.00", becomes "0", and empty or "null" input becomes "".
     */
    public static String parseMoney(String str) {
        if (isEmpty(str)) {
            str = "";
        } else {
            try {
                double num = Double.parseDouble(str);
                if (num == 0) {
                    str = "0";
                } else {
                    // A string that does not parse as a number falls through the empty catch and
                    // is returned unchanged.
                    NumberFormat formater = new DecimalFormat(",##0.00");
                    str = formater.format(num);
                }
            } catch (Exception e) {

            }
        }
        return str;
    }

    /**
     * Android手机制造商&型号
     *
     * @return
     */
    public static String getBuildModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Sdk 版本号
     *
     * @return
     */
    public static String getSDKVersion() {
        // The SDK field is the API level as a string.
        return Build.VERSION.SDK;
    }

    /**
     * 系统版本编译标识
     *
     * @return
     */
    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 判断android手机是否root
     *
     * @return
     * @throws IOException
     * @throws InterruptedException
     */
    public static boolean hasRooted() throws IOException, InterruptedException {
        java.lang.Process process = null;
        DataOutputStream os = null;
        try {
            // Root is judged only by whether an "su" process can be started and waited for; if
            // exec throws, for example when no su binary exists, the result is false.
            process = Runtime.getRuntime().exec("su");

            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("\n");
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
        } catch (Exception e) {
            Log.d("Test", "Unexpected error - Here is what I know: " + e.getMessage());
            return false;
        } finally {
            try {
                if (os != null)
                    os.close();
                if (process != null)
                    process.destroy();
            } catch (final Exception e) {
                e.printStackTrace();
            }

        }
        // Reached only when starting, writing to and waiting for su raised no exception; the exit
        // status is not read.
        return true;
    }

    /**
     * 返回当前有无登录
     *
     * @param context
     * @return
     */
    public static boolean isLogOut(Context context) {
        // True only when the stored account equals ""; a null account would throw here.
        return getCurrentAccount().equals("");
    }

    /**
     * 提取@开头、一个字母加5到8位数字的工号
     *
     * @return
     */
    public static String getWorkId(String src) {
        // Finds the first "@" followed by one letter and five to eight digits: "hi @a123456 there"
        // gives "@a123456". No match gives null, and a null src throws.
        String regex = "@[A-Za-z]{1}[0-9]{5,8}";
        Matcher m = Pattern.compile(regex).matcher(src);
        return m.find() ? m.group() : null;
    }

    /**
     * 去除往w3account查询时前缀或者后缀皆有的数字、字母
     *
     * @param w3Account 可能含有非数字、字母，未去除前的帐户
     * @param isRoomId  判断是不是roomid，若为true，roomid不需要处理
     * @return
     */
    public static String getWorkCardId(final String w3Account, final boolean isRoomId) {
        String workCardId;
        // Room ids are returned as given, even when null.
        if (isRoomId) {
            workCardId = w3Account;
        } else if (!TextUtils.isEmpty(w3Account)) {
            workCardId = w3Account.toLowerCase().trim();
            // Values starting with "http:" or "test" are returned only lowercased and trimmed.
            if (!workCardId.trim().startsWith("http:") && !workCardId.startsWith(
                    "test")) {//有些w3account里面本身带http，否则会被替换掉的
                // The "pub_", "pmail_" and "public " prefixes are removed and the rest returned at
                // once: "pub_abc" gives "abc".
                if (workCardId.startsWith("p")) {
                    if (workCardId.startsWith("pub_")) {
                        workCardId = workCardId.substring("pub_".length());
                        return workCardId;
                    } else if (workCardId.startsWith("pmail_")) {
                        workCardId = workCardId.substring("pmail_".length());
                        return workCardId;
                    } else if (workCardId.startsWith("public ")) {
                        workCardId = workCardId.substring("public ".length());
                        return workCardId;
                    }
                }
                // A "wx" anywhere keeps the text from the first "wx" on: "xwx123" gives "wx123".
                if (workCardId.contains("wx")) {
                    workCardId = workCardId.substring(workCardId.indexOf("wx"));
                } else {
                    // Otherwise only digits remain and leading zeros are removed.
                    workCardId = workCardId.replaceAll("\\D", "");
                    workCardId = workCardId.replaceAll("^0+", "");
                    if (workCardId.length() >= 6)//6位及以上的前面补0到8位，其他的不补充
                    {
                        // Example: "A00123456" gives digits "00123456", then "123456", then
                        // "00000123456", and the last eight characters, "00123456". Five or fewer
                        // digits, such as "12345", stay unpadded.
                        workCardId = "00000" + workCardId;
                        workCardId = workCardId.substring(workCardId.length() - 8);
                    }
                }
            }
        } else {
            // Null or empty input that is not a room id gives null.
            workCardId = null;
        }
        return workCardId;
    }

    public static void openCloudDrive(final Context context) {
        // Launches another installed app by package name; when it is not installed no launch
        // intent exists and nothing happens. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context
        // start it.
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage("com.huawei.sharedrive");
        if (intent == null) {
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /*格式化电话号码*/
    public static String formatNumber(final String number) {
        if (number != null && number.length() != 0) {
            // Dashes are removed first and then at most one known prefix is removed, checked in
            // the order shown: "+86-138-0000-0000" gives "13800000000".
            String returnStr = number.replaceAll("-", "");
            if (returnStr.startsWith("+86")) {
                returnStr = returnStr.substring(3, returnStr.length());
            } else if (returnStr.startsWith("17951")) {
                returnStr = returnStr.substring(5, returnStr.length());
            } else if (returnStr.startsWith("12593")) {
                returnStr = returnStr.substring(5, returnStr.length());
            } else if (returnStr.startsWith("17911")) {
                returnStr = returnStr.substring(5, returnStr.length());
            } else if (returnStr.startsWith("17900")) {
                returnStr = returnStr.substring(5, returnStr.length());
            }
            return returnStr;
        } else {
            // Null or empty input gives null rather than "".
            return null;
        }
    }

    /*格式化首字拼音索引*/
    public static String formatAlpha(final String str) {
        if (str == null) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        final char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        // Only an ASCII letter as the first non-blank character is kept, uppercased: "abc" gives
        // "A", while "1x" and a Chinese first character give "#".
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase(Locale.getDefault());
        } else {
            return "#";
        }
    }

    /*验证邮箱地址是否符合规则*/
    public static boolean isEmail(String strEmail) {
        if (isEmpty(strEmail)) {
            return false;
        }
        String strPattern = "\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    /*发送短信息*/
    public static void sendSms(Context context, final String phone, final String body) {
        // An empty or null phone number makes the call do nothing; a missing messaging app would
        // throw from startActivity.
        if (!TextUtils.isEmpty(phone)) {
            Uri uri = Uri.parse("smsto:" + phone);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", StringUtils.doNull(body));
            context.startActivity(intent);
        }
    }

    /*判断是否有网络*/
    public static boolean isNetworkAvailable(final Context context) {
        // Requires both an available network and the CONNECTED state; isConnectNet checks only
        // availability.
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        if (networkinfo == null || !networkinfo.isAvailable()) {
            return false;
        }
        if (NetworkInfo.State.CONNECTED.equals(networkinfo.getState())) {
            return true;
        }
        return false;
    }

    /**
     * 获取用户的account
     *
     * @return
     */
    public static String getPreUserId() {
        // The account is read twice, before and after the check; an empty account gives null,
        // otherwise "lepus_" plus the account.
        if (isEmpty(getCurrentAccount())) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("lepus_");
        sb.append(getCurrentAccount());
        return sb.toString();
    }

    public static String getW3Account(String name) {
        if (isEmpty(name)) {
            name = "";
        } else {
            // For names with spaces the last word is kept, prefixed with the first character
            // unless the name starts with "public": "abc def 12345" gives "a12345" and "public
            // 123" gives "123".
            if (name.contains(" ")) {
                int start = name.lastIndexOf(" ");
                if (name.startsWith("public")) {
                    name = name.substring(start).trim();
                } else {
                    name = name.substring(0, 1) + name.substring(start).trim();
                }
            }
        }
        return name;
    }

    public static String getNameFromAll(String name) {
        if (isEmpty(name)) {
            name = "";
        } else {
            if (name.contains(" ")) {
                // Keeps everything before the last space: "abc def 12345" gives "abc def"; a name
                // without spaces is returned whole.
                int end = name.lastIndexOf(" ");
                name = name.substring(0, end);
            }
        }
        return name;
    }

    public static BufferedReader getAssetsFileReader(Context context, final String fileName) {
        // The returned reader is open and owned by the caller, who must close it; a missing asset
        // gives null.
        BufferedReader bf = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bf;
    }

    /***
     * @param context
     * @param fileName 文件名
     * @return
     */
    public static JsonElement getAssetsJsonParser(Context context, final String fileName) {
        JsonParser parse = new JsonParser();
        BufferedReader buffer = null;
        JsonElement el = null;
        try {
            // A missing asset makes the reader null, parsing then fails, and the method returns
            // null instead of throwing. The reader is closed in the finally block.
            buffer = IUtility.getAssetsFileReader(context, fileName);
            el = parse.parse(buffer);
            return el;
        } catch (Exception e) {
            e.printStackTrace();
            return el;
        } finally {
            try {
                if (buffer != null) {
                    buffer.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return el;
            }
        }
    }

    /**
     * Lines are joined without separators, so "a\nb" reads as "ab"; a missing asset gives "".
     */
    public static String getAssetsFile(Context context, String fileName) {
        BufferedReader bf = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line = "";
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bf != null) {
                    bf.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return stringBuilder.toString();
    }

    /**
     * 判断文件是否存在
     *
     * @param context
     * @param pathName 文件名
     * @return
     */
    public static boolean isAssetPathExist(Context context, final String pathName) {
        InputStream in = null;
        boolean flag = false;
        AssetManager assetManager = context.getAssets();
        try {
            in = assetManager.open(pathName);
            if (in != null) {
                in.close();
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 处理成8位，split开头的
     *
     * @param name
     * @return
     */
    public static String splitEightW3Account(String name) {
        // The last word is left-padded with zeros to eight characters and prefixed with the first
        // character: "abc 1234" gives "a00001234". Names without spaces are returned unchanged.
        if (isEmpty(name)) {
            name = "";
        } else {
            if (name.contains(" ")) {
                int end = name.lastIndexOf(" ");
                StringBuffer sb = new StringBuffer();
                sb.append(name.substring(end).trim());
                if (sb.toString().length() < 8) {
                    for (int i = sb.toString().length(); i < 8; i++) {
                        sb.insert(0, "0");
                    }
                }
                sb.insert(0, name.substring(0, 1));
                name = sb.toString();
            }
        }
        return name;
    }

    public static String formatDate(String date) {
        if (TextUtils.isEmpty(date)) {
            date = "";
        } else {
            try {
                // Date.parse throws on text it cannot read, and the empty catch then leaves the
                // input string unchanged.
                date = DateToString(new Date(Date.parse(date)), "yyyy-MM-dd");
            } catch (Exception e) {

            }
        }
        return date;
    }

    public static String formatCurrentDate() {
        try {
            // Uses the default locale, so digit shapes follow device settings.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.format(new Date());
        } catch (Exception e) {

        }
        return null;
    }

    public static String formatCurrentYYYYMMDDHHMMSS() {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return format.format(new Date());
        } catch (Exception e) {

        }
        return null;
    }

    public static String formatDateTime(String date) {
        // Delegates with seconds omitted, giving "yyyy-MM-dd HH:mm".
        return formatDateTime(date, false);
    }

    public static String formatDateTime(String date, boolean isHasSecond) {
        if (TextUtils.isEmpty(date)) {
            date = "";
        } else {
            try {
                if (isHasSecond) {
                    // Same parse-and-fall-back rule as formatDate: unreadable input is returned as
                    // given.
                    date = DateToString(new Date(Date.parse(date)), "yyyy-MM-dd HH:mm:ss");
                } else {
                    date = DateToString(new Date(Date.parse(date)), "yyyy-MM-dd HH:mm");
                }
            } catch (Exception e) {

            }
        }
        return date;
    }

    public static String formatDateTime(String date, String format) {
        if (TextUtils.isEmpty(date)) {
            date = "";
        } else {
            try {
                // Any SimpleDateFormat pattern may be passed; an invalid pattern also leaves the
                // input unchanged.
                date = DateToString(new Date(Date.parse(date)), format);
            } catch (Exception e) {

            }
        }
        return date;
    }

    /**
     * 获取按字节计算的字符串长度：中文字符累计为3个长度
     *
     * @param str
     * @return
     */
    public static int getByteLength(CharSequence str) {
        // Each counted Chinese character adds 2 to its single char length, so it weighs 3: "ab中"
        // gives 3 + 2 = 5.
        int len = TextUtils.isEmpty(str) ? 0 : str.length() + getChineseCount(str) * 2;
        return len;
    }

    /**
     * 是一个日期在指定的日期区间内
     *
     * @param date     日期字符串
     * @param interval -d
     * @return
     */

    public static boolean isInTime(String date, double interval) {
        // Empty dates and non-positive intervals give false; an unreadable date also falls through
        // to false.
        if (TextUtils.isEmpty(date) || interval <= 0) {
            return false;
        }
        try {
            long d = Date.parse(date);
            long c = new Date().getTime();
            // Elapsed time converted to days: a date 36 hours ago with interval 2 gives 1.5, which
            // is within range. Future dates give negative values and so always pass.
            double result = (c - d) / (1000.0 * 60 * 60 * 24);
            return result <= interval;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 是一个日期在指定的日期区间内
     *
     * @param date     -ms
     * @param interval -d
     * @return
     */

    public static boolean isInTime(long date, double interval) {
        // date is in epoch milliseconds; the same elapsed-days rule as the String overload
        // applies.
        if (IUtility.isEmpty(date) || interval <= 0) {
            return false;
        }
        try {
            long d = date;
            long c = System.currentTimeMillis();
            double result = (c - d) / (1000.0 * 60 * 60 * 24);
            return result <= interval;
        } catch (Exception e) {

        }
        return false;
    }

    private static int getChineseCount(CharSequence str) {
        int count = 0;
        // Same counting as containChineseCount, with the pattern taken from CHINESE_REG.
        Pattern p = Pattern.compile(CHINESE_REG);
        Matcher m = p.matcher(str);
        while (m.find()) {
            for (int i = 0; i <= m.groupCount(); i++) {
                count++;
            }
        }
        return count;
    }

    /**
     * Maps a value found in the arrayValueId string array to the string at the same index in the
     * arrayId array, so the two arrays must line up by index. A value not found is returned
     * unchanged.
     */
    public static String getTextArrayValue(final Context context, final int arrayId, final int arrayValueId, String value) {
        if (TextUtils.isEmpty(value) || arrayId == 0) {
            return value;
        }
        String[] values = context.getResources().getStringArray(arrayValueId);
        int index = -1;
        int len = values.length;
        for (int i = 0; i < len; i++) {
            if (value.equals(values[i])) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            value = context.getResources().getStringArray(arrayId)[index];
        }
        return value;
    }

    /**
     * @Description 判断网络
     */
    public static boolean isConnectNet(Context mContent) {
        // Checks only isAvailable, so it can return true while the network is still connecting;
        // isNetworkAvailable also demands CONNECTED.
        ConnectivityManager cwjManager = (ConnectivityManager) mContent.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cwjManager != null) {
            NetworkInfo network = cwjManager.getActiveNetworkInfo();
            if (network != null) {
                return network.isAvailable();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 判断含有指定字符
     *
     * @param twoStr
     * @return
     */
    public static boolean isContains(String twoStr) {
        // Exact, case-sensitive match against seven two-letter codes; a null argument throws.
        return twoStr.equals("wx") ||
                twoStr.equals("kf") ||
                twoStr.equals("gw") ||
                twoStr.equals("fw") ||
                twoStr.equals("hz") ||
                twoStr.equals("wy") ||
                twoStr.equals("bt");
    }

    /**
     * 取首字母的拼音字母
     *
     * @param text
     * @return
     */
    public static String getFirstAlpha(String text) {
        // Non-empty text whose first trimmed character is an ASCII letter gives that letter
        // uppercased; everything else gives "#".
        if (!TextUtils.isEmpty(text)) {
            String first = text.trim().substring(0, 1);
            if (first.matches("[a-zA-Z]")) {
                return first.toUpperCase(Locale.getDefault());
            }
        }
        return "#";

    }

    /**
     * 设置版本信息
     *
     * @param context
     * @param flag
     */
    public static void setVersionFlag(final Context context, final boolean flag) {
        // Writes to the same "checknewversion" file that getVersionFlag reads; commit writes
        // synchronously.
        SharedPreferences sharedPreferences = context.getSharedPreferences("checknewversion", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("newversion", flag).commit();
    }

    /**
     * 判断是不是有新版本
     *
     * @param context
     * @return
     */
    public static boolean getVersionFlag(final Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context, "checknewversion");
        // Returns false when the flag was never set.
        boolean haveNewVersion = sharedPreferences.getBoolean("newversion", false);
        return haveNewVersion;
    }

    /**
     * 保存新版本号
     *
     * @param context
     * @param versionName
     */
    public static void setVersionName(final Context context, final String versionName) {
        SharedPreferences sharedPreferences = getSharedPreferences(context, "checknewversion");
        // Stored in the same preferences file as the new-version flag.
        sharedPreferences.edit().putString("vnName", versionName).commit();
    }

    /**
     * 获取新版本号
     *
     * @param context
     * @return
     */
    public static String getVersionName(final Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context, "checknewversion");
        // Returns "" when no version name was saved.
        String version = sharedPreferences.getString("vnName", "");
        return version;
    }

    /**
     * 取sharedPreferences
     *
     * @param context
     * @param name
     * @return
     */
    public static SharedPreferences getSharedPreferences(final Context context, final String name) {
        // Private mode: only this app can read the file.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void sendBroadcast(Context context, Intent intent) {
        // Local broadcasts stay inside this process and reach only receivers registered through
        // registerReceiver here.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void registerReceiver(final Context context, final BroadcastReceiver receiver, final IntentFilter filter) {
        // Each registration should be undone with unregisterReceiver using the same receiver
        // instance, or the manager keeps a reference to it.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(final Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * 获取商机WisdomOppoStatus
     *
     * @param roomCode
     * @return
     */
    public static String getWisdomOppoStatus(final String roomCode) {
        // roomCode is parsed as a JSON object and one key is read; invalid JSON, a null input or a
        // missing key throws inside the try and leaves "". The status getters below follow the
        // same rule.
        String wisdomOppoStatus = "";
        try {
            final JSONObject jsObj = new JSONObject(roomCode);
            wisdomOppoStatus = jsObj.getString("salesStage");
        } catch (Exception e) {

        }
        return wisdomOppoStatus;
    }

    /**
     * LeadStatus
     *
     * @param roomCode
     * @return
     */
    public static String getLeadStatus(String roomCode) {
        String leadStatus = "";
        try {
            JSONObject jsObj = new JSONObject(roomCode);
            leadStatus = jsObj.getString("leadStatus");
        } catch (Exception e) {

        }
        return leadStatus;
    }

    /**
     * opportunityStatus
     *
     * @param roomCode
     * @return
     */
    public static String getStatus(String roomCode) {
        String opportunityStatus = "";
        try {
            JSONObject jsObj = new JSONObject(roomCode);
            opportunityStatus = jsObj.getString("status");
        } catch (Exception e) {

        }
        return opportunityStatus;
    }

    /**
     * spaqStatus
     *
     * @param roomCode
     * @return
     */
    public static String getSPAQStatus(String roomCode) {
        String spaqStatus = "";
        // Null is checked explicitly and gives "".
        if (roomCode == null) {
            return spaqStatus;
        }
        try {
            JSONObject jsObj = new JSONObject(roomCode);
            spaqStatus = jsObj.getString("spaquoteStatus");
        } catch (Exception e) {

        }
        return spaqStatus;
    }

    /**
     * quoteVersionCode，报价版本号
     *
     * @param roomCode
     * @return
     */
    public static String getRevisionNumber(final String roomCode) {
        String revisionNumber = "";
        try {
            // Null gives "" without parsing.
            if (roomCode == null) {
                return revisionNumber;
            }
            final JSONObject jsObj = new JSONObject(roomCode);
            revisionNumber = jsObj.getString("revisionNumber");
            // A value that is read goes through revisionNumberManage before it is returned.
            return revisionNumberManage(revisionNumber);
        } catch (final Exception e) {

        }
        return revisionNumber;
    }

    /**
     * Normalises a revision string: "" stays "", "1.5" is unchanged, ".5" becomes "0.5", "3"
     * becomes "3.00", and a string of more than ten characters without a dot gets ".0" added.
     */
    public static String revisionNumberManage(String revisionNum) {
        if (IUtility.isEmpty(revisionNum)) {
            return "";
        } else if (!(revisionNum.indexOf(".") == -1 || revisionNum.indexOf(".") == 0)) {
            return revisionNum;
        } else if (revisionNum.indexOf(".") == 0) {
            revisionNum = "0" + revisionNum;
        } else {
            if (revisionNum.length() <= 10) {
                revisionNum = revisionNum + ".00";
            } else {
                revisionNum = revisionNum + ".0";
            }
        }
        return revisionNum;
    }

    /*获取显示emoji像素差*/
    public static int getEmojiSide(final Context context) {
        int emojiSide;
        // A non-zero G_EMOSIZE wins; otherwise the size starts at 60 and depends on screen width.
        if (G_EMOSIZE != 0)
            return G_EMOSIZE;
        else
            emojiSide = 60;

        DisplayMetrics dm = new DisplayMetrics();
        if (context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;
            // Only the exact widths 480, 720 and 1080 change the size, to 40, 60 and 80; other
            // widths and non-Activity contexts keep 60.
            if (widthPixels == 480) {
                emojiSide = 40;
            } else if (widthPixels == 720) {
                emojiSide = 60;
            } else if (widthPixels == 1080) {
                emojiSide = 80;
            }
        }

        return emojiSide;
    }

    /*获取显示emoji像素差*/
    public static int getEmojiSideWithList(final Context context) {
        // Smaller sizes for lists: 32, 48 and 72 for widths 480, 720 and 1080, 60 otherwise. This
        // method never reads G_EMOSIZE.
        int emojiSize = 60;

        DisplayMetrics dm = new DisplayMetrics();
        if (context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;
            if (widthPixels == 480) {
                emojiSize = 32;
            } else if (widthPixels == 720) {
                emojiSize = 48;
            } else if (widthPixels == 1080) {
                emojiSize = 72;
            }
        }

        return emojiSize;
    }

    /**
     * 得到手机的设备码
     *
     * @return
     */
    public static String getDeviceId(Context context) {
        // Needs the READ_PHONE_STATE permission, and devices without telephony may return null.
        TelephonyManager info = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return info.getDeviceId();
    }

    public static boolean isPhoneNO(final String NO) {
        // Must match the whole string; a null argument throws.
        final Matcher m = PATTERN_PHONE_NOMBER.matcher(NO);
        return m.matches();
    }
    /**
     * 启动WEB容器
     *
     * @param context
     * @param url
     */
    public static void openWeb(Context context, String url) {
        // A URL that no app can handle makes startActivity throw ActivityNotFoundException;
        // NEW_TASK lets a non-Activity context start it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        // True when less than 800 ms have passed since the previous call from anywhere in the app.
        // The timestamp is updated on every call, so steady taps 500 ms apart keep returning true.
        boolean rst = currentTime - lastClickTime < 800L;
        lastClickTime = currentTime;
        return rst;
    }

    public static String getEDMUrl(String platform) {
        // Reads the stored config JSON and returns its "getTokenUrl" value; an empty config,
        // invalid JSON or a missing key gives "". The platform argument does not change the
        // result.
        String gwAPPsConfig = IPreferences.getConfigInfo() ;
        if (!TextUtils.isEmpty(gwAPPsConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(gwAPPsConfig);
                return jsonObject.getString("getTokenUrl");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Maps "im", "compass" and "iadmin", in any case, to a document type string; other values and
     * null give "".
     */
    public static String getEDMDocType(String platform) {
        String temp = "";
        if ("im".equalsIgnoreCase(platform)) {
            temp = "hw_common_iresource";
        } else if ("compass".equalsIgnoreCase(platform)) {
            temp = "hw_delivery_cp";
        } else if ("iadmin".equalsIgnoreCase(platform)) {
            temp = "hw_delivery_ca";
        }
        return temp;
    }
}
