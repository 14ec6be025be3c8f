/*
 * Picks a display address from a ContactVo by language, decides whether a phone number is present,
 * and copies a contact and its ask-the-way card into Intent extras under fixed keys. The extra
 * keys are the contract with whatever reads the intent. The card's keys carry an "Ask" suffix so
 * they do not clash with the contact's own keys.
 */
package com.huawei.it.iadmin.util;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.it.iadmin.bean.AskTheWayCardVo;
import com.huawei.it.iadmin.bean.ContactVo;

/***
 * 功能描述：联系方式工具类
 */
public class ContactUtils {

    /**
     * Prefers the Chinese address, then English, then local. The local address is returned
     * unchecked even if empty or null: with CN empty and EN "Road 1", the result is "Road 1".
     */
    public static String  whenChinese(ContactVo  contactInfo) {
        String contact = "";
        if(!TextUtils.isEmpty(contactInfo.contactAdressCN)) {
            contact = contactInfo.contactAdressCN;
        } else if(!TextUtils.isEmpty(contactInfo.contactAdressEN)) {
            contact = contactInfo.contactAdressEN;
        } else {
            contact = contactInfo.contactAdressLocal;
        }
        return contact;
    }

    /**
     * English first, then local, with the Chinese address as the unchecked fallback.
     */
    public static String  whenEnglish(ContactVo  contactInfo) {
        String contact = "";
         if(!TextUtils.isEmpty(contactInfo.contactAdressEN)) {
            contact = contactInfo.contactAdressEN;
        } else  if(!TextUtils.isEmpty(contactInfo.contactAdressLocal)) {
            contact = contactInfo.contactAdressLocal;
        } else {
            contact = contactInfo.contactAdressCN;
        }
        return contact;
    }

    /** 判断联系方式电话
     * @param contactInfo 联系方式
     * @return boolean true 电话不为空，false 电话为空
     */
    public static boolean  isPhoneNoNull(ContactVo  contactInfo) {
        boolean isShowTelphone = true;
         // In Chinese the phone is read from contactPhone; otherwise obligate_5 is checked
         // instead, so a null or empty value there hides the phone.
         if (IUtility.isChinese()) {
             if (TextUtils.isEmpty(contactInfo.contactPhone)) {
                isShowTelphone = false;
            }
        } else {
            if (TextUtils.isEmpty(contactInfo.obligate_5)){
                isShowTelphone = false;
            }
        }
        return isShowTelphone;
    }

    /**
     * A null contact leaves the intent unchanged. A null card adds none of its extras, but the
     * contact's own extras are still set.
     */
    public static void setIntentData(Intent intent,ContactVo contactInfo){
        if (contactInfo != null){
            setAskCardData(intent,contactInfo.askTheWayCard);
            intent.putExtra("chartEdm",contactInfo.chartEdm);
            intent.putExtra("chartLatLR",contactInfo.chartLatLR);
            intent.putExtra("chartLatUL",contactInfo.chartLatUL);
            intent.putExtra("chartLngLR",contactInfo.chartLngLR);
            intent.putExtra("chartLngUL",contactInfo.chartLngUL);

            intent.putExtra("className",contactInfo.className);
            intent.putExtra("cnEdmId",contactInfo.cnEdmId);
            intent.putExtra("contactAdress",contactInfo.contactAdress);
            intent.putExtra("contactAdressCN",contactInfo.contactAdressCN);
            intent.putExtra("contactAdressEN",contactInfo.contactAdressEN);

            intent.putExtra("contactAdressLocal",contactInfo.contactAdressLocal);
            intent.putExtra("contactName",contactInfo.contactName);
            intent.putExtra("contactPhone",contactInfo.contactPhone);
            intent.putExtra("enEdmId",contactInfo.enEdmId);
            intent.putExtra("lastUpdateTime",contactInfo.lastUpdateTime);

            intent.putExtra("localEdmId",contactInfo.localEdmId);
            intent.putExtra("mapChartEdm",contactInfo.mapChartEdm);
            intent.putExtra("obligate_1",contactInfo.obligate_1);
            intent.putExtra("obligate_2",contactInfo.obligate_2);
            intent.putExtra("obligate_3",contactInfo.obligate_3);

            intent.putExtra("obligate_4",contactInfo.obligate_4);
            intent.putExtra("obligate_5",contactInfo.obligate_5);
            intent.putExtra("officeLat",contactInfo.officeLat);
            intent.putExtra("officeLng",contactInfo.officeLng);
            intent.putExtra("officeName",contactInfo.officeName);
            intent.putExtra("resID",contactInfo.resID);

        }
    }

    /**
     * Reads the card through its getters, storing each value under its field name plus "Ask".
     */
    private static void setAskCardData(Intent intent,AskTheWayCardVo askCardVO){
        if (askCardVO != null){
            intent.putExtra("cardNameAsk",askCardVO.getCardName());
            intent.putExtra("edmIdAsk",askCardVO.getEdmId());
            intent.putExtra("contactAdressCNAsk",askCardVO.getContactAdressCN());
            intent.putExtra("contactAdressENAsk",askCardVO.getContactAdressEN());
            intent.putExtra("contactAdressLocalAsk",askCardVO.getContactAdressLocal());

            intent.putExtra("cnEdmIdAsk",askCardVO.getCnEdmId());
            intent.putExtra("enEdmIdAsk",askCardVO.getEnEdmId());
            intent.putExtra("localEdmIdAsk",askCardVO.getLocalEdmId());
            intent.putExtra("chartEdmAsk",askCardVO.getChartEdm());
            intent.putExtra("mapChartEdmAsk",askCardVO.getMapChartEdm());

            intent.putExtra("officeLngAsk",askCardVO.getOfficeLng());
            intent.putExtra("officeLatAsk",askCardVO.getOfficeLat());
            intent.putExtra("lastUpdateDateAsk",askCardVO.getLastUpdateDate());
            intent.putExtra("chartLngLRAsk",askCardVO.getChartLngLR());
            intent.putExtra("chartLngULAsk",askCardVO.getChartLngUL());

            intent.putExtra("chartLatLRAsk",askCardVO.getChartLatLR());
            intent.putExtra("chartLatULAsk",askCardVO.getChartLatUL());
        }

    }

}
