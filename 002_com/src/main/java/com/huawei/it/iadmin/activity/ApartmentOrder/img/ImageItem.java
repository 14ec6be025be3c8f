/*
 * Serializable value holding one image's file path and the display name of the folder it sits in.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.img;

import java.io.Serializable;

/**
 * Term: 一个图片的对象
 */
public class ImageItem implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String path;
	public String imgName;
	
	public ImageItem(String path,String imgName){
		this.path = path;
		this.imgName = imgName;
		
	}
}
