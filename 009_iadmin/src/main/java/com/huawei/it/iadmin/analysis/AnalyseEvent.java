/*
 * Enumerates the one-off user actions the app reports to analytics, such as bookings,
 * travel-application steps, discovery entries, help-along posts, complaints, parking and card
 * top-ups and home-page prompt cards. Each constant carries an event ID and a Chinese display
 * name, both set once by the constructor. StatServiceProxy reads both public fields and forwards
 * them to StatService, either as a single event or as the start and end of a timed event, so the
 * constant itself holds no other state.
 */
package com.huawei.it.iadmin.analysis;

/**
 * Event IDs are plain strings written per constant and are not derived from declaration order, so
 * inserting or reordering constants changes ordinal() but not any ID sent.
 */
public enum AnalyseEvent
{

    /*
     * 预定机票
     */
    ORDER_PASSENGER_TICKET("X001", "订机票"),
    
    /*
     * 预定酒店
     */
    ORDER_ORDER_HOTEL("X002", "订酒店"),
    
    /*
     * TR单提交
     */
    TR_SUBMIT("X003", "TR单提交"),
    
    /*
     * 我的消息
     */
    ME_MESSAGE("X004", "我的消息"),
    
    /*
     * 出差申请Step1
     */
    TRAVEL_APPLY_STEP1("X013", "出差申请STEP1"),
    
    /*
     * 出差申请Step2
     */
    TRAVEL_APPLY_STEP2("X014", "出差申请STEP2"),
    
    /*
     * 出差申请Step3
     */
    TRAVEL_APPLY_STEP3("X015", "出差申请STEP3"),
    
    /*
     * 出差申请Step4
     */
    TRAVEL_APPLY_STEP4("X016", "出差申请STEP4"),
    
    /*
     * 发现首页
     */
    DISCOVERY_MAIN("X017", "发现首页"),
    
    /*
     * 发现-基本情况
     */
    DISCOVERY_BASE_CONDITION("X018", "发现-基本情况"),
    
    /*
     * 发现-行政指南
     */
    DISCOVERY_ADMINISTRATION_GUIDE("X019", "发现-行政指南"),
    
    /*
     * 发现-咨询投诉
     */
    DISCOVERY_CONSULT_COMPLAIN("X020", "发现-咨询投诉"),
    
    /*
     * 发现-基本信息
     */
    DISCOVERY_BASE_INFO("X021", "发现-基本信息"),
    
    /*
     * 发现-银行服务
     */
    DISCOVERY_BANK_SERVICE("X022", "发现-银行服务"),
    
    /*
     * 发现-其它信息
     */
    DISCOVERY_OTHER_INFO("X023", "发现-其它信息"),
    
    /*
     * 发现-问答社区
     */
    DISCOVERY_QA_COMMUNITY("X024", "发现-问答社区"),
    
    /*
     * 发现-问路卡
     */
    DISCOVERY_ASK_THE_WAY_CARD("X025", "发现-问路卡"),
    
    /*
     * 发现-地图
     */
    DISCOVERY_MAP("X026", "发现-地图"),
    
    /*
     * 具体问题
     */
    QUESTION_DETAILS("X027", "具体问题页"),
    
    /*
     * 提问
     */
    QUESTION_REQUEST("X028", "提问"),
    
    /*
     * 具体问题-我来回答
     */
    QUESTION_MY_ANSWER("X029", "我来回答"),
    
    /*
     * 具体问题-加入同问
     */
    QUESTION_JOIN_REQUEST("X030", "加入同问"),
    
    /*
     * 报销
     */
    SSE_ACCOUNT("X032", "报销"),
    
    /*
     * 发现-求帮带
     */
    TAKE_ALONG_REQUEST("X033", "发现-求帮带"),
    
    /*
     * 我的帮带
     */
    TAKE_ALONG_MINE("X034", "我的帮带"),
    
    /*
     * 我要发帮带按钮1
     */
    TAKE_ALONG_BTN1("X035", "我要发帮带Btn1"),
    
    /*
     * 我要发帮带按钮2
     */
    TAKE_ALONG_BTN2("X036", "我要发帮带Btn2"),
    
    /*
     * 提交出差申请的时间间隔
     */
    TRAVEL_APPLY_DURATION("X037", "提交出差申请的时间间隔"),
    
    /*
     * 攻略下载
     */
    GUIDE_DOWNLOAD("X038", "攻略下载"),
    
    /*
     * 接帮带
     */
    TAKE_ALONG_ACCEPT("X038", "接帮带"),
    
    /*
     * 夜宵补助-提交
     */
    NIGHT_SNACK_SUBSIDY_SUBMIT("X041", "夜宵补助-提交"),
    
    /*
     * 投诉建议-投诉
     */
    COMPLAIN_AND_ADVICE_TO_COMPLAIN("X044", "投诉建议-投诉"),
    
    /*
     * 投诉建议-建议
     */
    COMPLAIN_AND_ADVICE_TO_SUGGESTION("X45", "投诉建议-建议"),
    
    /*
     * 投诉建议-提交
     */
    COMPLAIN_AND_ADVICE_TO_SUBMIT("X46", "投诉建议-提交"),
    
    /*
     * 停车卡充值-选择支付宝充值
     */
    PARKING_FARE_PAY_ALI("X048", "停车卡充值-选择支付宝充值"),
    
    /*
     * 停车卡充值-选择微信充值
     */
    PARKING_FARE_PAY_WECHAT("X049", "停车卡充值-选择微信充值"),
    
    /*
     * 首页-目的地攻略
     */
    TR_CITY_GUIDE("X050", "首页-目的地攻略"),
    
    /*
     * 首页-同行的人
     */
    TR_PEER_PERSON("X51", "首页-同行的人"),
    
    /*
     * 首页-问路卡
     */
    TR_CITY_OFFICE("X52", "首页-问路卡"),
    
    /*
     * 提交订车订单
     */
    MRCAR_SUBMIT_ORDER("X53", "提交订车订单"),
    
    /*
     * 夜班车-提交订单统计
     */
    MRCAR_NIGHT_SUBMIT("X054", "夜班车-提交订单统计"),
    
    /*
     * 一卡通充值-为自己充值
     */
    ECARD_RECHARGE_YOURSELF("X055", "一卡通充值-为自己充值"),
    
    /*
     * 一卡通充值-为他人充值
     */
    ECARD_RECHARGE_FOR_OTHERS("X056", "一卡通充值-为他人充值"),
    
    /*
     * 我-电子名片
     */
    ME_VISITING_CARD("X057", "我-电子名片"),
    
    /*
     * TR-出差用车-提交订单统计
     */
    TR_CAR_USE("X058", "TR-出差用车-提交订单统计"),
    
    /*
     * 首页-一卡通提示卡
     */
    PROMPT_CARD_ECARD("X059", "首页-一卡通提示卡"),
    
    /*
     * 首页-停车卡提示卡
     */
    PROMPT_CARD_PARKING("X060", "首页-停车卡提示卡"),
    
    /*
     * 首页-夜宵补助提示卡
     */
    PROMPT_CARD_MIDNIGHT("X061", "首页-夜宵补助提示卡"),
    
    /*
     * 首页-公务车提示卡
     */
    PROMPT_CARD_BOOKCAR("X062", "首页-公务车提示卡"),
    
    /*
     * 出差新方案
     */
    NEW_TR("X063", "出差新方案");

    /**
     * Identifier sent as the event ID argument to StatService by each StatServiceProxy overload
     * that takes an AnalyseEvent.
     */
    public String eventId;

    /**
     * Human-readable label sent with the ID; StatServiceProxy passes it as the event name,
     * including at the start and end of timed events.
     */
    public String eventName;

    /**
     * Enum constructors are implicitly private, so only the constants above create instances; both
     * arguments are stored unchanged.
     */
    AnalyseEvent(String id, String name)
    {
        this.eventId = id;
        this.eventName = name;
    }

}
