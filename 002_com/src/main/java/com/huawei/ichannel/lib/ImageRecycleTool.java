/*
 * Releases what an ImageView's drawables hold. When the foreground is a BitmapDrawable, its bitmap
 * and that of a BitmapDrawable background are recycled, skipping null or already recycled bitmaps;
 * otherwise both drawables only have their callback cleared. A null view is ignored.
 */
package com.huawei.ichannel.lib;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageView 图片回收工具
 */
public class ImageRecycleTool {
	
	/**
	 * ImageView 回收复用 方法
	 * @param imageView
	 */
	public static void recycleImageView(ImageView imageView){
		if(imageView != null){
			// The branch is chosen by the foreground alone, so a bitmap background behind a
			// non-bitmap foreground only has its callback cleared.
			if(imageView.getDrawable() instanceof BitmapDrawable){
				BitmapDrawable bdSrc = (BitmapDrawable)imageView.getDrawable();
				if(bdSrc != null){//首先回收src图像
					rceycleBitmapDrawable(bdSrc);
				}
				Drawable background = imageView.getBackground();
				if(background instanceof BitmapDrawable){//再回收 imageView 的 Background
					rceycleBitmapDrawable((BitmapDrawable) background);
				}
			}else{
				// 对非BitmapDrawable回收
				Drawable drawable = imageView.getDrawable();
				if(drawable != null){
					drawable.setCallback(null);
				}
				Drawable mDrawable = imageView.getBackground();
				if(mDrawable != null){
					mDrawable.setCallback(null);
				}
			}
	
		}
	}
	
	/**
	 * BitmapDrawable 图片回收
	 * @param bitmapDrawable
	 */
    private static void rceycleBitmapDrawable(BitmapDrawable bitmapDrawable){
    	if(bitmapDrawable != null){
    		Bitmap btp = bitmapDrawable.getBitmap();
    		rceycleBitmap(btp);
    	}
    }

    /**
     * Bitmap 图片回收
     * @param bitmap
     */
    private static void rceycleBitmap(Bitmap bitmap){
    	if(bitmap != null && !bitmap.isRecycled()){
    		bitmap.recycle();
    	}
    }
}
