/*
 * ArrayList of NameValuePair used as a fluent builder: create() starts an empty list, and each
 * addParam call appends a pair and returns the same list so calls can be chained.
 */
package com.huawei.bocar;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builder类，参数生成器
 */
public class ParamsBuilder extends ArrayList<NameValuePair> {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1533689012094138894L;

    public ParamsBuilder() {
        super();
    }

    public static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    public ParamsBuilder addParam(String key, Object value) {
        // String.valueOf turns a null value into the text "null"; duplicate keys are kept in
        // insertion order.
        add(new BasicNameValuePair(key, String.valueOf(value)));
        return this;
    }
}
