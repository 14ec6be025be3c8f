/*
 * Callback contract that reports an EDM download's failure message, or its record id and file
 * path.
 */
package com.huawei.it.iadmin.traveldiscovery.service;

public interface IEdmObserver {
	
	public void edmDownloadFiald(String failMsg);
	
	public void edmDownloadFinished(String recId, String filePath);

}
