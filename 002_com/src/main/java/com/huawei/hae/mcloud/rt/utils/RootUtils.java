/*
 * Checks whether the device looks rooted using four independent heuristics: build tags, known su
 * file paths, running "which su", and whether a known root-manager package is installed.
 * isDeviceRooted runs the heuristics only after setIsCheckDeviceRoot(true) has been called.
 * isDeviceReallyRooted runs them regardless of that flag. The checks are joined with ||, so they
 * run in order and stop at the first one that reports true.
 */
package com.huawei.hae.mcloud.rt.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class RootUtils {
	
	/**
	 * Defaults to false, so isDeviceRooted returns false until setIsCheckDeviceRoot(true) is
	 * called.
	 */
	private static boolean mCheckRoot = false;
	
	public static void setIsCheckDeviceRoot(boolean value){
		mCheckRoot = value;
	}
	public static boolean isCheckDeviceRoot(){
		return mCheckRoot;
	}
	
	public static boolean isDeviceRooted(Context context) {
		// With mCheckRoot false, && short-circuits, so no file check, process or package lookup
		// runs.
		return mCheckRoot && (checkRootMethod1() || checkRootMethod2() || checkRootMethod3() 
							  || checkRootMethod4(context));
	}
	public static boolean isDeviceReallyRooted(Context context) {
		return checkRootMethod1() || checkRootMethod2() || checkRootMethod3() || checkRootMethod4(context);
	}

	private static boolean checkRootMethod1() {
		String buildTags = Build.TAGS;
		// Build.TAGS is null-guarded; a null value counts as not rooted.
		boolean rooted = buildTags != null && buildTags.contains("test-keys");
		if (rooted){
			LogTools.getInstance().d("RootUtils", "Device build tag have test-keys, probably rooted");
		}
		return rooted;
	}

	private static boolean checkRootMethod2() {
		String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
				"/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su"};
		// Stops at the first path that exists and logs it; the remaining paths are not checked.
		for (String path : paths) {
			if (new File(path).exists()){
				LogTools.getInstance().d("RootUtils", "Device have folder with: " + path + " existed, probably rooted");
				return true;
			}
		}
		return false;
	}

	private static boolean checkRootMethod3() {
		boolean result = false;
		Process process = null;
		try {
			// Any output line from which means su was found on the path. If the binary is missing,
			// exec throws, and the catch reports false.
			process = Runtime.getRuntime().exec(new String[] { "/system/xbin/which", "su" });
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			if (in.readLine() != null){
				LogTools.getInstance().d("RootUtils", "Device have su permission, probably rooted");
				result = true;
			}
		} catch (Throwable t) {
			result = false;
		} finally {
			// The process is destroyed in finally, so it is released even when reading the output
			// throws.
			if (process != null)
				process.destroy();
		}
		return result;
	}

	private static boolean checkRootMethod4(Context context) {
		String chainfire_supersu_package = "eu.chainfire.supersu";
		
		boolean installed = isPackageInstalled(chainfire_supersu_package, context);
		if (installed){
			LogTools.getInstance().d("RootUtils", "'" + chainfire_supersu_package + "' have been installed, probably rooted");
		}
		return installed;
	}
	
	private static boolean isPackageInstalled( String packagename, Context context) {
	    PackageManager pm = context.getPackageManager();
	    // getPackageInfo signals absence with NameNotFoundException, so the default of true flips
	    // to false only in that case.
	    boolean installed = true;
	    try {
	       pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
	    } catch (PackageManager.NameNotFoundException e) {
	       installed = false;
	    }
	    return installed;   
	}
}
