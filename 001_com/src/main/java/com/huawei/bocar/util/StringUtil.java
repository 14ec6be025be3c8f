/*
 * Small string helpers for padding numbers, cleaning phone numbers, prefixing addresses and
 * reading TextView text.
 */
package com.huawei.bocar.util;

import android.widget.TextView;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;

public class StringUtil {

    /**
     * Pads only one-character results: 5 gives "05", 12 stays "12", and -5 stays "-5" since it
     * already has two characters.
     */
    public static String parseInt2String(int param) {
        String str = param + "";
        if (str.length() == 1) {
            str = "0" + str;
        }
        return str;
    }

    /**
     * Keeps the text before the first "/", removes spaces, turns "(0)" into "0" and cuts at the
     * next "(" unless that is at index 0. Example: "012 (0)34 (ext 5)/678" becomes "012034".
     */
    public static String formatTelNum(String telnum) {
        String str = "";
        if (telnum == null || telnum.length() <= 0) {
            return str;
        }

        str = telnum.split("/")[0].replace(" ", "").replace("(0)", "0");
        int fIdx = str.indexOf("(");
        fIdx = fIdx > 0 ? fIdx : str.length();
        str = str.substring(0, fIdx);
        return str;
    }

    public static String getAddEndStr(String str) {
        return MyApplication.getInstance().getString(R.string.string_apend_addr) + str;
    }
    
    public static String getText(TextView textView) {
        return textView.getText().toString();
    }
    
    public static String getTrimedText(TextView textView) {
        return textView.getText().toString().trim();
    }
    
    public static int getTextLength(TextView textView) {
        return getText(textView).length();
    }
    
    public static int getTrimedLength(TextView textView) {
        return getTrimedText(textView).length();
    }
}
