/*
 * Serializable holder for a single edmId string.
 */
package com.huawei.it.iadmin.traveldiscovery.vo;

import java.io.Serializable;

public class EdmVo implements Serializable {
    public String edmId;
    
}
