/*
 * A plain holder grouping a person's basic info with a list of certificate entries and two boolean
 * flags, both false by default. The getters return the stored references, so changes made through
 * a returned list show in this object.
 */
package com.huawei.it.iadmin.utils;

import com.huawei.it.iadmin.vo.SaveCertificateInfo;
import com.huawei.it.iadmin.vo.SaveMeBasicInfo;

import java.util.ArrayList;

public class SuperviseCatchTarget {
   private SaveMeBasicInfo personInfo;//个人基本信息
   private ArrayList<SaveCertificateInfo> certificateInfoList;//证件信息列表
   private boolean isReplace=false;//个人信息更新
   private boolean isReplacePersonInfo=false;//个人信息是否做过更新
   
   public boolean isReplace() {
	   return isReplace;
   }
   public void setIsReplace(boolean isReplace) {
	   this.isReplace = isReplace;
   }
   /**
    * Null until a list is set.
    */
   public ArrayList<SaveCertificateInfo> getCertificateInfoList() {
	   return certificateInfoList;
   }
   public void setCertificateInfoList(
		   ArrayList<SaveCertificateInfo> certificateInfoList) {
	   this.certificateInfoList = certificateInfoList;
   }
   public SaveMeBasicInfo getPersonInfo() {
	   return personInfo;
   }
   public void setPersonInfo(SaveMeBasicInfo personInfo) {
	   this.personInfo = personInfo;
   }
public boolean isReplacePersonInfo() {
	return isReplacePersonInfo;
}
public void setIsReplacePersonInfo(boolean isReplacePersonInfo) {
	this.isReplacePersonInfo = isReplacePersonInfo;
}
   
}
