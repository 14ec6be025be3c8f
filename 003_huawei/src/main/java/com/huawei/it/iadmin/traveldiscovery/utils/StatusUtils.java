/*
 * Maps numeric status strings to entries of the status_text array, which init loads once from the
 * plugin's resources; init must run before getStatusText.
 */
package com.huawei.it.iadmin.traveldiscovery.utils;

import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.R;

public class StatusUtils {
    private static CharSequence[] statusTexts;
    
    public static void init() {
        statusTexts = PluginApp.getInstance().getBaseContext().getResources().getTextArray(R.array.status_text);
    }
    
    /**
     * Codes 10, 20, 30, 40 and 50 pick indexes 0 to 4, and other numbers give an empty string. A
     * parse error, a null array before init or a shorter array is caught and also gives an empty
     * string. Example: "30" gives statusTexts[2], and "35" gives "".
     */
    public static CharSequence getStatusText(String statusCodeStr) {
        CharSequence csTxt = "";
        try {
            int status = Integer.parseInt(statusCodeStr);
            switch (status) {
                case 10:
                    csTxt = statusTexts[0];
                    break;
                case 20:
                    csTxt = statusTexts[1];
                    break;
                case 30:
                    csTxt = statusTexts[2];
                    break;
                case 40:
                    csTxt = statusTexts[3];
                    break;
                case 50:
                    csTxt = statusTexts[4];
                    break;
                default:
                    csTxt = "";
                    break;
            }
        } catch (Exception e) {

        }
        return csTxt;
    }
    
    
}
