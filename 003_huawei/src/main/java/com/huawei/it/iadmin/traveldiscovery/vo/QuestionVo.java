/*
 * Holds one community question with its author, text, labels, images and like and answer counters;
 * ServerReturnQuestionVo and QuestionListVo wrap it in responses. buildRequestParameter turns the
 * editable fields plus a caller-supplied area into a JSONObject for publishing. The add and sub
 * methods keep the counters as decimal strings: on each call they parse the string, change the
 * number and write it back.
 */
package com.huawei.it.iadmin.traveldiscovery.vo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.it.iadmin.bean.AreaVo;
import com.huawei.mjet.utility.LogTools;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionVo implements Serializable {
    /**
     * id
     */
    public String id;
    public String empNo;
    public String nameless;// String 是否匿名发布(1表示匿名)
    public String publishTime;// 发布时间
    public String title; // 主题
    public String content; // 问题描述
    public ArrayList<LabelVo> labelList; // 标签
    
    public String likeQuestionCount; // 被赞数
    public String likeQuestionState; // 赞状态
    public String answerCount; // 回答数
    /**
     * 在编辑和首页保存临时路径
     */
    public ArrayList<String> imagePaths;
    /**
     * 图片列表
     */
    public ArrayList<EdmVo> picList = new ArrayList<EdmVo>();
    /**
     * 上传和服务器都使用这个数据
     */
    public ArrayList<EdmVo> listIAdminAttachmentVO = new ArrayList<EdmVo>();
    

    /**
     * 封贴
     */
    public String stick;
    /**
     * 闭合
     */
    public String closeAnswer;
    public String status;// 状态 1删除，0未删除
    public String communityName;// 同城信息
    
    /**
     * Builds the publish body from the location key, title, content, labels, attachments and the
     * anonymity flag. Lists go through Gson and are reparsed into org.json JSONArrays, so they
     * nest as real arrays instead of quoted strings. Any exception, including a null areaVo, is
     * caught, so the caller gets the object with whatever keys were put before the failure; for a
     * null area that object is empty.
     */
    public JSONObject buildRequestParameter(AreaVo areaVo) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only one location key is sent: cityCode when the area is in China, otherwise
            // countyCode, and the other key is absent.
            if (areaVo.isInChina()) {
                jsonObject.put("cityCode", areaVo.cityCode);
            } else {
                jsonObject.put("countyCode", areaVo.countyCode);
            }
            // With org.json, put with a null value removes the key, so a null title, content or
            // nameless is left out instead of being sent as null.
            jsonObject.put("title", title);
            jsonObject.put("content", content);
            // A null label list leaves out the labelList key, while an empty list sends an empty
            // array.
            if (labelList != null) {
                Gson gson = new Gson();
                JSONArray jsonArray = new JSONArray();
                jsonArray = new JSONArray(gson.toJson(labelList));
                jsonObject.put("labelList", jsonArray);
            }
            // Attachments are taken from this list, not from picList; because it starts as an
            // empty list, the key is sent as an empty array unless the field was set to null.
            if (listIAdminAttachmentVO != null) {
                Gson gson = new Gson();
                JSONArray jsonArray = new JSONArray();
                jsonArray = new JSONArray(gson.toJson(listIAdminAttachmentVO));
                jsonObject.put("listIAdminAttachmentVO", jsonArray);
            }
            jsonObject.put("nameless", nameless);
        } catch (Exception e) {
            LogTools.e(e.getMessage());
        }
        return jsonObject;
    }
    
    public void addLikeQuestionCount(int num) {
        // A null or empty count is treated as 0, so "3" plus 2 becomes "5". A non-numeric string
        // makes parseInt throw NumberFormatException, which this method does not catch.
        int count = TextUtils.isEmpty(likeQuestionCount) ? 0 : Integer.parseInt(likeQuestionCount);
        count += num;
        likeQuestionCount = count + "";
    }

    public void subLikeQuestionCount(int num) {
        int count = TextUtils.isEmpty(likeQuestionCount) ? 0 : Integer.parseInt(likeQuestionCount);
        count -= num;
        // The result is clamped at zero, so "1" minus 3 gives -2, which is stored as "0".
        count = count < 0 ? 0 : count;
        likeQuestionCount = count + "";
    }
    
    public void addAnswerCount(int num) {
        // The answer counter follows the same rules as the like counter: empty counts as 0, and a
        // non-numeric string throws.
        int count = TextUtils.isEmpty(answerCount) ? 0 : Integer.parseInt(answerCount);
        count += num;
        answerCount = count + "";
    }

    public void subAnswerCount(int num) {
        int count = TextUtils.isEmpty(answerCount) ? 0 : Integer.parseInt(answerCount);
        count -= num;
        // The clamp keeps the answer count from going negative, so "0" minus 1 stays "0".
        count = count < 0 ? 0 : count;
        answerCount = count + "";
    }
    
    //---------------------------------------- some get and set method----------------------------------------//
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getNameless() {
        return nameless;
    }

    public void setNameless(String nameless) {
        this.nameless = nameless;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<LabelVo> getLabelList() {
        return labelList;
    }

    public void setLabelList(ArrayList<LabelVo> labelList) {
        this.labelList = labelList;
    }

    public String getLikeQuestionCount() {
        return likeQuestionCount;
    }

    public void setLikeQuestionCount(String likeQuestionCount) {
        this.likeQuestionCount = likeQuestionCount;
    }

    public String getLikeQuestionState() {
        return likeQuestionState;
    }

    public void setLikeQuestionState(String likeQuestionState) {
        this.likeQuestionState = likeQuestionState;
    }

    public String getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(String answerCount) {
        this.answerCount = answerCount;
    }
}
