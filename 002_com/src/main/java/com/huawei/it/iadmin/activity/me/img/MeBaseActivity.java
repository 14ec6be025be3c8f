/*
 * Base for the picture-picking screens. In onCreate it locks portrait, sets the subclass layout,
 * scans the external image store newest first, then calls initView. The scan adds every image to
 * imageFloder and builds mDirPaths with one ImageFloder per parent directory, ordered by each
 * directory's newest image. Subclasses read these fields in initView, which runs only after the
 * scan.
 */
package com.huawei.it.iadmin.activity.me.img;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class MeBaseActivity extends Activity {
	protected ContentResolver mContentResolver;
	/**
	 * Maps a directory path to its index in mDirPaths while the scan runs; it is set to null once
	 * the scan ends.
	 */
	protected HashMap<String,Integer> tmpDir = new HashMap<String,Integer>();
	protected ArrayList<ImageFloder> mDirPaths = new ArrayList<ImageFloder>();
	public ImageFloder imageFloder = new ImageFloder();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//锁定竖屏 
		setContentView(getContentView());
		mContentResolver = getContentResolver();
		getThumbnail();
		initView();
	}
	private void getThumbnail() {
		// Empty selection and null args select all rows. Sorting by date_added descending makes
		// the first image seen in a folder its newest, which becomes the folder's first image
		// path.
		Cursor mCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME},"", null, "date_added DESC");
		if(mCursor.moveToFirst()){
			int _date =  mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
			int _bucketDisplayNameIndex = mCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			do{
				String path = mCursor.getString(_date);
				String imagName = mCursor.getString(_bucketDisplayNameIndex);
				// Every image joins imageFloder before the parent check, so images with no parent
				// directory still appear in the all-images list.
				if(imageFloder.images == null)
					imageFloder.images = new ArrayList<ImageItem>();
				imageFloder.images.add(new ImageItem(path, imagName));
				
				File parentFile = new File(path).getParentFile();
				if (null == parentFile) {
					continue;
				}
				String dirPath = parentFile.getAbsolutePath();				
				ImageFloder parentFolder;
				// A new directory becomes a folder with this image as its first image. Its stored
				// index is its position after adding; for example, the third folder found gets 2.
				if (!tmpDir.containsKey(dirPath)){
					parentFolder = new ImageFloder();
					parentFolder.setDir(dirPath);
					parentFolder.setFirstImagePath(path);
					mDirPaths.add(parentFolder);
					tmpDir.put(dirPath, mDirPaths.indexOf(parentFolder));
				}else{
					parentFolder = mDirPaths.get(tmpDir.get(dirPath));
				}
				if(parentFolder.images == null){
					parentFolder.images = new ArrayList<ImageItem>();
				}
				parentFolder.images.add(new ImageItem(path, imagName));
			}while(mCursor.moveToNext());
		}
		mCursor.close();
		tmpDir = null;
	}
	
	protected abstract int getContentView();
	protected abstract void initView();
}
