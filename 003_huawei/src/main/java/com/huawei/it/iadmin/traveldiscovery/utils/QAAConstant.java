/*
 * Keys shared by the question-and-answer screens: broadcast action names announcing question and
 * answer changes, and Intent extra names for ids, entry sources, selected labels and value
 * objects.
 */
package com.huawei.it.iadmin.traveldiscovery.utils;

public class QAAConstant {

    /**
     * The private constructor means the class only holds constants and cannot be instantiated from
     * outside.
     */
    private QAAConstant() {}
    public static final String BROARDCAST_QUESTION_CHANGE = "com.huawei.it.iadmin.traveldiscovery.qaa.question";
    public static final String BROARDCAST_QUESTION_DELETE = "com.huawei.it.iadmin.traveldiscovery.qaa.question.delete";
    public static final String BROARDCAST_ANSWER_ADD = "com.huawei.it.iadmin.traveldiscovery.qaa.answer.add";
    public static final String BROARDCAST_ANSWER_CHANGE = "com.huawei.it.iadmin.traveldiscovery.qaa.answer";
    public static final String INTENT_QUESTION_ID = "INTENT_QUESTION_ID";
    //在旅行指南中查看问题和答案
    public static final String INTENT_QUESTION_ENTRY_1 = "INTENT_QUESTION_ENTRY_1";
    //问题广场查看问题和答案
    public static final String INTENT_QUESTION_ENTRY_2 = "INTENT_QUESTION_ENTRY_2";



    public static final String INTENT_SELECTED_LABEL_LIST = "selectedLabelList";
    public static final String INTENT_ANSWER_VO = "INTENT_ANSWER_VO";
    public static final String INTENT_QUESTION_VO = "INTENT_QUESTION_VO";

}
