/*
 * Carries one image request between the loader, its handler and the view.
 */
package com.huawei.it.iadmin.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageBean {
	/**
	 * 图片的路径
	 */
	String mImagePath;
	/**
	 * 当前需要显示图片的控件
	 */
	ImageView mImageView;
	/**
	 * 目标的宽度和高度
	 */
	int destWidth,destHeight;
	/**
	 * 加载进来的图片
	 */
	Bitmap mBitmap;
}
