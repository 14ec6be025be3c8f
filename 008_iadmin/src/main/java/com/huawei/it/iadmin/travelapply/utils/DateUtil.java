/*
 * Turns a dash-separated string into a slash-separated one.
 */
package com.huawei.it.iadmin.travelapply.utils;

public class DateUtil {

    public static String getDateFomat(String date){
        String result = "";
        String[] dateStr = new String[0];
        // The input must be non-null. Input without a dash yields "", and "a-b-c" yields "a/b/c".
        if(date.contains("-")) {
            dateStr = date.split("-");
        }
        for (int i=0;i<dateStr.length;i++){
            result += dateStr[i]+"/";
        }
        if(result.endsWith("/"))
        {
            result = result.substring(0,result.length() - 1);
        }
        return  result;
    }
}
