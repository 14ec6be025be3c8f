/*
 * Serializable holder for one edmId string, with the same shape as the nested EdmVO class but
 * usable on its own.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.bean;

import java.io.Serializable;

public class EdmVo implements Serializable {
        private String edmId;

        public String getEdmId() {
            return edmId;
        }

        public void setEdmId(String edmId) {
            this.edmId = edmId;
        }
    }
