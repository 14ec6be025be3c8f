/*
 * Receives the outcome of a check and of a download, each as a flag with status text, plus
 * download progress as an int.
 */
package com.huawei.it.iadmin.utils;

public interface UpdateCallback {

	public void checkUpdateCompleted(Boolean aBoolean, CharSequence statusInfo);

	public void downloadCompleted(Boolean aBoolean, CharSequence statusInfo);

	public void downloadProgressChanged(int status);

}
