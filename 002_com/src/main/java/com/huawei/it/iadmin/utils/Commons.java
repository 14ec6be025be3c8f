/*
 * Static helpers for installed-app checks, app version lookup, launching, downloading or
 * uninstalling other apps, and proxy URL and document-type lookup by platform name. Also converts
 * digit strings to Chinese numerals, dims a window, and shows a two-button confirm dialog. Storage
 * paths are fixed when the class loads.
 */
package com.huawei.it.iadmin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IAlertDialog;
import com.huawei.it.iadmin.util.IAppConfiguration;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtil;

import java.io.File;
import java.util.List;

public class Commons {

    /**
     * Holds the name "userVersionInfo" as a public mutable field.
     */
    public static String PREFERENCE_VERSION = "userVersionInfo";

    /**
     * 判断app是否安装
     *
     * @param packageName
     * @return true 安装，false 未安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        if (!TextUtils.isEmpty(packageName)) {
            Context iContext = context;
            PackageManager pManager = iContext.getPackageManager();
            List<PackageInfo> pkgList = pManager
                    .getInstalledPackages(0);
            for (PackageInfo pI : pkgList) {
                if (packageName.equals(pI.packageName)) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

    /**
     * Returns this app's own versionName, or "1.1.1000" if the package lookup fails.
     */
    public static String getVersionName(Context context) {
        String pkName = context.getPackageName();
        String versionName = "1.1.1000";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(pkName, 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 初始化app版本
     */
    public static void initVersionInfo(Context cxt) {
        // 存储当前版本名
        IPreferences.saveCurrentVersionName(IAppConfiguration.getInstance().VERSION_NAME);
    }

    /**
     * Computed once when the class loads from the external storage root; unlike logPath it has no
     * trailing separator.
     */
    public static String apkPath = Environment.getExternalStorageDirectory()
            + File.separator + "iadmin" + File.separator + "apks";

    public static String logPath = Environment.getExternalStorageDirectory()
            + File.separator + "iadmin" + File.separator + "logs"
            + File.separator;
    
    /**
     * Matches platform ignoring case against proxy_url; "compass" and "iadmin" yield the same
     * token path. Any other value, including null, returns "".
     */
    public static String getEDMUrl(Context context, String packageName, String platform) throws Exception {
        String proxy_url = IAppConfiguration.getInstance().getProxyUrl();
        if ("im".equalsIgnoreCase(platform))
            return proxy_url
                    + "/m/Service/MEAPRESTServlet?service=mchatToken&soainfo";
        if ("compass".equalsIgnoreCase(platform))
            return proxy_url
                    + "/m/Service/MEAPRESTServlet?service=compass_uat&services/mobile/soa/getToken";
        if ("iadmin".equalsIgnoreCase(platform))
            return proxy_url
                    + "/m/Service/MEAPRESTServlet?service=compass_uat&services/mobile/soa/getToken";
        return "";
    }

    /**
     * Maps the same three platform names, ignoring case, to a document type string; any other
     * platform returns "".
     */
    public static String getEDMDocType(String platform) {
        if ("im".equalsIgnoreCase(platform))
            return "hw_common_iresource";
        if ("compass".equalsIgnoreCase(platform))
            return "hw_delivery_cp";
        if ("iadmin".equalsIgnoreCase(platform))
            return "hw_delivery_ca";
        return "";
    }

    public static String APP_PACKAGE_NAME_MRCAR = "com.huawei.it.iadmin.sitaaaa";

    /**
     * 判断app是否安装
     *
     * @param pagName
     * @return true 安装，false 未安装
     */
    public static boolean isInstallApp(Context context, String pagName) {
        PackageManager manager = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = manager.getPackageInfo(pagName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi == null ? false : true;
    }

    /**
     * 下载其它app  进入下载页面
     *
     * @param url_text app下载地址
     */
    public static void openOtherAppDownPage(Context mContext, String url_text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url_text);
        intent.setData(content_url);
        mContext.startActivity(intent);
    }

    /**
     * Uses the package's launcher intent; when the package has none, or is not installed, it shows
     * the jump_other_app toast instead of starting anything.
     */
    public static void openOtherApp(Context mContext, String pn) {
        LogTool.i("openOtherApp------>" + pn);
        Intent shareIntent = mContext.getPackageManager().getLaunchIntentForPackage(pn);
        if (shareIntent == null) {
            ToastUtil.show(mContext, mContext.getResources().getString(R.string.jump_other_app));
        } else {
            mContext.startActivity(shareIntent);
        }
    }

    /**
     * 卸载app
     */
    public static void unloadingApp(Context mContext, String pkgName) {

        // A null context or empty package name does nothing; otherwise the system uninstall screen
        // opens in a new task, so a non-Activity context also works.
        if (mContext == null || TextUtils.isEmpty(pkgName)) {
            return;
        }

        Uri packageURI = Uri.parse("package:" + pkgName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        uninstallIntent.setData(packageURI);
        mContext.startActivity(uninstallIntent);
    }

    /**
     * Returns the integer versionCode as a string, or "0" if the lookup fails.
     */
    private static String getAppVersion(Context context) {
        int nowVersionCode = 0;
        PackageInfo pi;
        try {
            pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            nowVersionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return nowVersionCode + "";
    }

    /**
     * Converts a string of decimal digits into Chinese numerals, reading groups of four digits
     * from the left and adding 万, 亿 or 万亿 after each group. Any exception, such as a non-digit, a
     * null input or more than 16 digits, is caught, and the text built so far is returned.
     */
    public static String numberToSimpleChinese(String string) {
        String P_str_returnValue = "";
        try {
            String[] P_array_num = new String[]{"零", "一", "二", "三", "四",
                    "五", "六", "七", "八", "九"};
            String[] P_array_digit = new String[]{"", "十", "百", "千"};
            String[] P_array_units = new String[]{"", "万", "亿", "万亿"};
            int finger = 0;// 标记当前字符位置

            int P_int_length = string.length();// 预存字符串长度
            // The leading group takes the leftover digits, e.g. "10500" has length 5, so m = 1 and
            // k = 2 groups: "1" then "0500".
            int P_int_m = P_int_length % 4; // 处理多出千位
            int P_int_k;
            if (P_int_m > 0) {
                P_int_k = P_int_length / 4 + 1;
            } else {
                P_int_k = P_int_length / 4;
            }

            for (int i = P_int_k; i > 0; i--) {
                // 每次处理4位
                int P_int_L = 4;// 切取长度
                if (i == P_int_k) {
                    if (P_int_m != 0) {
                        P_int_L = P_int_m;
                    }
                }
                // 从指定开始位置截取指定长度的字符串
                String four = string.substring(finger, finger + P_int_L);

                int P_int_l = four.length();

                // 逐位处理
                for (int j = 0; j < P_int_l; j++) {
                    // 得到4位中每位的数字
                    int n = Integer.parseInt(four.substring(j, j + 1));
                    // A zero writes 零 only when the next digit in the group is nonzero and the
                    // text does not already end in 零, so runs of zeros collapse and trailing zeros
                    // are silent.
                    if (n == 0) {
                        if (j < P_int_l - 1) {
                            // 如果不是个位是0则跳过否则加零
                            if (Integer.parseInt(four.substring(j + 1, j + 2)) > 0) {
                                if (!P_str_returnValue.endsWith(P_array_num[n])) {
                                    P_str_returnValue += P_array_num[n];
                                }
                            }
                        }
                    } else {
                        // The digit 一 is omitted only before 十 at the very start, so "10" gives
                        // "十" while "110" gives "一百一十".
                        if ((n != 1)
                                || (!(P_str_returnValue.endsWith(P_array_num[0])) & (P_str_returnValue
                                .length() != 0))
                                || (j != P_int_l - 2)) {
                            // 如果不是110这样出现十前有一的存在则添加数字
                            P_str_returnValue += P_array_num[n];
                        }
                        // 否则加入数位
                        P_str_returnValue += P_array_digit[P_int_l - j - 1];
                    }
                }
                finger += P_int_L;

                // Later groups add their unit only if they are nonzero, e.g. "100000000" gives
                // "一亿" with no 万. The leading group always adds its unit. Trace: "10500" gives
                // "一万" then "零五百", making "一万零五百".
                if (i < P_int_k) {
                    if (Integer.parseInt(four) != 0) {
                        P_str_returnValue += P_array_units[i - 1];
                    }
                } else {
                    P_str_returnValue += P_array_units[i - 1];
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return P_str_returnValue;
    }
    
    /**
     * Sets the window alpha to bgColor. Exactly 1.0f clears the dim-behind flag, and any other
     * value turns it on, so callers restore the screen by passing 1.0f.
     */
    public static void darkenBackgroud(Activity context, float bgColor) {
        Window window = context.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = bgColor;
            if (bgColor == 1.0f) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            window.setAttributes(lp);
        }
	}

	/**
	 * <p>描述:显示通用弹出对话框</p>
	 */
	public static void showCommonsDialog(Context context, String negativeBtnStr, String positiveBtnStr,
										 String msg, DialogInterface.OnClickListener okClickListener) {
		IAlertDialog.Builder builder = new IAlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setNegativeButton(negativeBtnStr,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton(positiveBtnStr, okClickListener);
		IAlertDialog alertDialog = builder.create();
		alertDialog.show();
	}


}
