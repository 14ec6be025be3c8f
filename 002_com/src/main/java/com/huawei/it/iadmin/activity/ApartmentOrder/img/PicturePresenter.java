/*
 * Queries the media store once, at construction, for every image's file path and folder display
 * name, newest first. Each image is appended to one combined list (imageFloder) and to a
 * per-directory ImageFloder in mDirPaths, which is created the first time its parent directory is
 * seen. tmpDir maps a directory path to its index in mDirPaths during the scan and is dropped
 * afterwards.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.img;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Term: 图片获取
 */
public class PicturePresenter {

	private HashMap<String, Integer> tmpDir = new HashMap<>();
	private ArrayList<ImageFloder> mDirPaths = new ArrayList<>();
	private ContentResolver mContentResolver;
	public ImageFloder imageFloder = new ImageFloder();

	public ImageFloder getImageFloder() {
		return imageFloder;
	}

	public ArrayList<ImageFloder> getmDirPaths() {
		return mDirPaths;
	}

	public PicturePresenter( Context context) {
		super();
		this.mContentResolver = context.getContentResolver();
		getThumbnail();
		
	}

	private void getThumbnail() {
		Cursor mCursor = mContentResolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA,MediaStore.Images.Media.BUCKET_DISPLAY_NAME},//显示照片文件夹的名字
				"", null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");

		// An empty result leaves mDirPaths empty, and imageFloder.images is never assigned here.
		if (mCursor.moveToFirst()) {
			int	_date = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
			int _bucketDisplayNameIndex = mCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			// 获取图片的路径
			do {
				String path = mCursor.getString(_date);
				String  imagName = mCursor.getString(_bucketDisplayNameIndex);
				if (imageFloder.images == null)
					imageFloder.images = new ArrayList<>();
				imageFloder.images.add(new ImageItem(path, imagName));
				File parentFile = new File(path).getParentFile();
				// An image without a parent directory stays in the combined list but joins no
				// folder.
				if (parentFile == null)
					continue;
				String dirPath = parentFile.getAbsolutePath();
				ImageFloder floder;
				if (tmpDir.containsKey(dirPath)) {
					floder = mDirPaths.get(tmpDir.get(dirPath));
				} else {
					floder = new ImageFloder();
					floder.setDir(dirPath);
					// Because rows arrive newest first, a folder's cover is its most recently
					// added image.
					floder.setFirstImagePath(path);
					mDirPaths.add(floder);
					tmpDir.put(dirPath, mDirPaths.indexOf(floder));
				}

				if (floder.images == null)
					floder.images = new ArrayList<>();
				
				floder.images.add(new ImageItem(path, imagName));
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		tmpDir = null;
	}

}
