/*
 * Serializable holder of a returnCode and returnMessage pair.
 */
package com.huawei.it.iadmin.traveldiscovery.vo;

import java.io.Serializable;

public class ErrorVo implements Serializable {
    public String returnCode;
    public String returnMessage;
}
