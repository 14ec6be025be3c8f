/*
 * Serializable answer record. Its like count is kept as a decimal string and changed through
 * addGoodCount and subGoodCount, and buildRequestParameter builds a JSON object from content,
 * nameless and a given question id.
 */
package com.huawei.it.iadmin.traveldiscovery.vo;

import android.text.TextUtils;

import com.huawei.mjet.utility.LogTools;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 答案
 * @ClassName AnswerVo
 */
public class AnswerVo implements Serializable {
    public String id;
    
    public String questionId;

    public String content;

    public String empNo;

    public String publishTime;

    public String nameless; // 匿名标志

    public String status;

    public String goodstate; // 点赞状态

    public String goodCount;

    public boolean isFull = false;

    /**
     * 点赞数添加
     * @param num
     */
    public void addGoodCount(int num) {
        // An empty count is taken as 0, and a non-numeric one throws NumberFormatException.
        // Example: "5" plus 2 gives "7".
        int curNum = TextUtils.isEmpty(goodCount) ? 0 : Integer.parseInt(goodCount);
        int lastNum = curNum + num;
        goodCount = "" + lastNum;
    }

    /**
     * 点赞数减少
     * @param num
     */
    public void subGoodCount(int num) {
        int curNum = TextUtils.isEmpty(goodCount) ? 0 : Integer.parseInt(goodCount);
        int lastNum = curNum - num;
        // Clamped at zero: "1" minus 3 gives "0".
        if (lastNum < 0) {
            lastNum = 0;
        }
        goodCount = "" + lastNum;
    }

    /**
     * 获取请求参数
     * @return
     */
    public JSONObject buildRequestParameter(String questionId) {
        JSONObject obj = new JSONObject();
        try {
            // Uses the argument, not the questionId field. On a JSON error the method returns
            // null, so callers must check for it.
            obj.put("questionId", questionId);
            obj.put("content", this.content);
            obj.put("nameless", this.nameless);
        } catch (Exception e) {
            LogTools.e(e.getMessage());
            obj = null;
        }

        return obj;
    }
}
