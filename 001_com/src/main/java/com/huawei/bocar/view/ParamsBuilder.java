package com.huawei.bocar.view;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A list of name/value pairs with a fluent addParam. Each value is turned into text with
 * String.valueOf, so a null value becomes "null".
 */
public class ParamsBuilder extends ArrayList<NameValuePair>{
    private static final long serialVersionUID = 4163477585875659337L;
    
    public static ParamsBuilder create(){
        return new ParamsBuilder();
    }
    
    public ParamsBuilder addParam(String name,Object value){
        add(new BasicNameValuePair(name,String.valueOf(value)));
        return this;
    }
}
