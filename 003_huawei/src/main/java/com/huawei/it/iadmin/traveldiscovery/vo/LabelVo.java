/*
 * Serializable label whose equality and hash depend on id alone; text, isChecked and type play no
 * part.
 */
package com.huawei.it.iadmin.traveldiscovery.vo;

import java.io.Serializable;

/**
 * label
 * @ClassName LabelVo
 */
public class LabelVo implements Serializable {
    /**
     * The default id is "test", so two labels never given another id are equal and share a hash.
     */
    public String id = "test"; 

    public String text;
    
    public boolean isChecked = false;
    
    /**
     * Defaults to TYPE_SYSTEM, "0"; TYPE_CUSTOM is "1".
     */
    public String type = TYPE_SYSTEM;

    public LabelVo() {

    }

    public LabelVo(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        // Compares ids only, so list lookups such as contains or remove match any label with the
        // same id.
        LabelVo labelVo = (LabelVo) o;
        if (labelVo != null) {
            return id.equals(labelVo.id);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
    
    /*  
     * 标签类型为系统
     */
    public static final String TYPE_SYSTEM  = "0";
    
    /*  
     * 标签类型为自定义
     */
    public static final String TYPE_CUSTOM = "1";
}
