/*
 * Holds a submit response: a status flag, a message and the created task's id.
 */
package com.huawei.it.iadmin.complainbundle.bean;

public class SubmitResult {
	
	public String flag;
	public String msg;
	public String taskUID;
}
