/*
 * Decodes local image files at reduced size and shows them in ImageViews, keeping decoded bitmaps
 * in a process-wide map keyed by file path. Entries hold weak references, so the garbage collector
 * may drop a bitmap at any time and displayImage then decodes the file again. recyleBitmap and
 * release recycle bitmaps that are still held.
 */
package com.huawei.it.iadmin.traveldiscovery.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 图像加载工具解析
 */
public class ImageLoadCache {

    private ImageLoadCache(){};
    private Map<String, WeakReference<Bitmap>> cacheBitmaps = new HashMap<String, WeakReference<Bitmap>>();
    private static ImageLoadCache imageLoadCache;
    /**
     * Lazily creates the single instance; synchronized so that two threads cannot each create one.
     */
    public synchronized static ImageLoadCache getInstance() {
        if (imageLoadCache == null) {
            imageLoadCache = new ImageLoadCache();
        }
        return imageLoadCache;
    }

    public boolean displayImage(ImageView imageView, String imagePath) {
        boolean result = true;
        // 路径为空时不加载，直接返回true
        if (!TextUtils.isEmpty(imagePath)){
            WeakReference<Bitmap> cacheBitmap = cacheBitmaps.get(imagePath);
            if (cacheBitmap != null) {
                Bitmap resultBitmap = cacheBitmap.get();
                // A cached bitmap is reused only if it is still reachable and not recycled. After
                // release, entries stay in the map but fail this check and are decoded afresh.
                if (resultBitmap != null && !resultBitmap.isRecycled()) {
                    imageView.setImageBitmap(resultBitmap);
                    return result;
                }
            }
            Bitmap resultBitmap = docedeBitmap(imagePath, 1280, 480);
            if (resultBitmap != null) {
                WeakReference<Bitmap> weakBitmap = new WeakReference<Bitmap>(resultBitmap);
                cacheBitmaps.put(imagePath, weakBitmap);
                imageView.setImageBitmap(resultBitmap);
            } else {
                // false means the file could not be decoded; an empty path counts as success
                // without touching the view.
                result = false;
            }
        }
        return result;
    }

    public void recyleBitmap(String imgPath) {
        WeakReference<Bitmap> weakReference = cacheBitmaps.remove(imgPath);
        if (weakReference != null) {
            Bitmap bitmap = weakReference.get();
            if(bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public void release() {
        Collection<WeakReference<Bitmap>> bitmaps = cacheBitmaps.values();
        Iterator<WeakReference<Bitmap>> iterator = bitmaps.iterator();
        while (iterator.hasNext()) {
            WeakReference<Bitmap> weakReference = iterator.next();
            Bitmap cacheBitmap = weakReference.get();
            if (cacheBitmap != null && !cacheBitmap.isRecycled()){
                cacheBitmap.recycle();
            }
        }
    }

    public Bitmap docedeBitmap(String filePath, int destWidth, int destHeight){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, and the larger of the width and height ratios
        // becomes inSampleSize. A 2560×960 file gives 2560/1280 = 2 and 960/480 = 2, so it decodes
        // at 1280×480; a 3000×400 file gives 2 and 1, so 2.
        options.inJustDecodeBounds = true;
        Bitmap mBitmap = BitmapFactory.decodeFile(filePath, options);
        int dWidth = 1;
        int dHeight = 1;
        if (options.outWidth > 1280) {
            dWidth = (int) (options.outWidth / (destWidth * (float) 1.0));
        }
        if(options.outHeight > 480) {
            dHeight = (int) (options.outHeight / (destHeight * (float) 1.0));
        }
        int divide = 1  ;
        if(dWidth > dHeight) {
            divide = dWidth;
        } else {
            divide = dHeight;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = divide;
        mBitmap = BitmapFactory.decodeFile(filePath, options);
        return mBitmap;
    }

}
