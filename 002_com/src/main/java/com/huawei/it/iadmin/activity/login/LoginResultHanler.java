/*
 * After a successful login, copies the user's account, job number, names and type into two
 * preference stores. It then ends the "login" statistics event and starts a local data sync
 * service and a log upload service. A null UserInfo, as produced when the login JSON cannot be
 * parsed, skips all of this.
 */
package com.huawei.it.iadmin.activity.login;

import android.content.Intent;

import com.huawei.it.http.util.UserInfoUtils;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.service.ILogUploadService;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.UtilsStatistics;
import com.huawei.it.iadmin.utils.ILogUploadUtility;

public class LoginResultHanler {
	public static void defaultHandle(UserInfo loginer) {
		if (loginer != null){
			
			String userName = loginer.getUserName();
			String jobNumber = loginer.getJobNumber();
			
			// The account, job number and names go to both IPreferences and UserInfoUtils;
			// userType is written only to IPreferences.
			IPreferences.saveW3Account(userName);// 保存w3账号
            IPreferences.saveJobNumber(jobNumber);// 工号
            IPreferences.saveUserNameCN(loginer.getUserNameZH());
            IPreferences.saveUserNameEN(loginer.getUserNameEN());
            IPreferences.saveUserType(loginer.getUserType());
            
            UserInfoUtils.saveW3Account(userName);
            UserInfoUtils.saveEmpNo(jobNumber);
            UserInfoUtils.saveCnName(loginer.getUserNameZH());
            UserInfoUtils.saveEnName(loginer.getUserNameEN());
            
            
			
			UtilsStatistics.getInstance().setEndEvent("login", "login");

			// This is an action-only intent, so setPackage limits delivery to this app's own
			// service.
			Intent updateIntent = new Intent("com.huawei.it.iadmin.synchdataservice");
	        updateIntent.putExtra("action", "Synch_local_data");
	        updateIntent.setPackage(ContainerApp.getInstance().getPackageName());
	        ContainerApp.getInstance().startService(updateIntent);
	        
	        Intent uploadLogIntent = new Intent(ContainerApp.getInstance(), ILogUploadService.class);
	        uploadLogIntent.putExtra("action", ILogUploadUtility.LogAction.EVERYTIME);
	        ContainerApp.getInstance().startService(uploadLogIntent);
			
		}
		
	}
}
