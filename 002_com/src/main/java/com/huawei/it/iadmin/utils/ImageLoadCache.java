/*
 * Decodes image files into Bitmaps and shows them in ImageViews, keeping each decoded Bitmap in a
 * path-keyed map of weak references so the garbage collector can still reclaim it. The synchronous
 * displayImage and loadBitmap look in the map first, and on a miss or a recycled entry they call
 * docedeBitmap and store the result. The displayImageAsync calls wrap the request in an ImageBean
 * and queue it on a single BitmapThread, created on first use with this cache and the shared
 * ImageShowHandler. recyleBitmap and release recycle cached bitmaps, after which later lookups
 * decode the file again.
 */
package com.huawei.it.iadmin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImageLoadCache
{

    /**
     * 使用到弱引用
     */
    private Map<String, WeakReference<Bitmap>> cacheBitmaps = new HashMap<String, WeakReference<Bitmap>>();
    /**
     * The singleton instance, created lazily under the class lock in getInstance.
     */
    private static ImageLoadCache imageLoadCache;
    /**
     * Created together with the instance, so the handler is bound to the looper of whichever
     * thread first calls getInstance.
     */
    private ImageShowHandler uiHandler = new ImageShowHandler();
    /**
     * 异步加载的线程
     */
    private BitmapThread bitmapThread;
    private ImageLoadCache()
    {
    }

    public static synchronized ImageLoadCache getInstance()
    {
        if (imageLoadCache == null)
        {
            imageLoadCache = new ImageLoadCache();
        }
        return imageLoadCache;
    }

    /**
     * Returns the cached or freshly decoded bitmap without touching any view. It returns null when
     * the file cannot be decoded, in which case nothing is cached.
     */
    Bitmap loadBitmap(String imgPath)
    {
        Bitmap bitmap = null;
        WeakReference<Bitmap> weakBitmap = cacheBitmaps.get(imgPath);
        if (weakBitmap != null)
        {
            bitmap = weakBitmap.get();
            // A bitmap recycled by release while still in the map counts as a miss and is decoded
            // again.
            if (bitmap != null && !bitmap.isRecycled())
            {
                return bitmap;
            }
        }
        /**
         * 第一次加的时候，因为没有图片，需要加载，然后保留到集合里面
         */
        bitmap = docedeBitmap(imgPath, 1280, 480);
        if (bitmap != null)
        {
            weakBitmap = new WeakReference<Bitmap>(bitmap);
            cacheBitmaps.put(imgPath, weakBitmap);
        }
        return bitmap;
    }
    /**
     * 异步加载图片
     * 
     * @param imageView
     *            imageView
     * @param imgPath
     *            图片路径
     */
    public void displayImageAsync(ImageView imageView, String imgPath)
    {
        ImageBean imageBean = new ImageBean();
        imageBean.mImagePath = imgPath;
        imageBean.mImageView = imageView;
        displayImage(imageBean);
    }
    
    public void displayImageAsync(ImageView imageView, String imgPath,int destWidth,int destHeight)
    {
        ImageBean imageBean = new ImageBean();
        imageBean.mImagePath = imgPath;
        imageBean.mImageView = imageView;
        imageBean.destWidth = destWidth;
        imageBean.destHeight = destHeight;
        displayImage(imageBean);
    }
    
    /**
     * Synchronized so that only one BitmapThread is ever created. The bean is added before start,
     * so it is already queued when the thread begins running.
     */
    private synchronized void displayImage(ImageBean imageBean)
    {
        BitmapThread thread = getBitmapThread();
        if (thread == null)
        {
            thread = new BitmapThread(this,uiHandler);
            setBitmapThread(thread);
            thread.add(imageBean);
            thread.start();
        }
        else
        {
            // An existing thread is reused as it is; this method never replaces or restarts it.
            thread.add(imageBean);
        }
    }
    /**
     * 同步加载图片
     * 
     * @param imageView
     *            imageView
     * @param imgPath
     *            图片路径
     * @return true,加载成功
     */
    public boolean displayImage(ImageView imageView, String imgPath)
    {
    	// An empty or null path counts as success and leaves the view unchanged.
    	if (TextUtils.isEmpty(imgPath))
        {
            return true;
        }
        Bitmap bitmap = null;
        /**
         * 从本地的弱引用集合里面读取图片
         */
        WeakReference<Bitmap> weakBitmap = cacheBitmaps.get(imgPath);
        if (weakBitmap != null)
        {
            bitmap = weakBitmap.get();
            if (bitmap != null && !bitmap.isRecycled())
            {
                imageView.setImageBitmap(bitmap);
                return true;
            }
        }
        /**
         * 第一次加的时候，因为没有图片，需要加载，然后保留到集合里面
         */
        bitmap = docedeBitmap(imgPath, 1280, 480);
        // When the decode fails, the view keeps its previous image and false is returned.
        if (bitmap != null)
        {
            weakBitmap = new WeakReference<Bitmap>(bitmap);
            cacheBitmaps.put(imgPath, weakBitmap);
            imageView.setImageBitmap(bitmap);
            return true;
        }
        return false;
    }
    /**
     * 回收资源，释放掉
     * 
     * @param imgPath
     *            当前被回收的图片
     */
    public void recyleBitmap(String imgPath)
    {
        // The entry is removed from the map first, so the next request for this path decodes the
        // file again instead of finding a recycled bitmap.
        WeakReference<Bitmap> weakBitmap = cacheBitmaps.remove(imgPath);
        if (weakBitmap != null)
        {
            Bitmap bitmap = weakBitmap.get();
            if (bitmap != null && !bitmap.isRecycled())
            {
                bitmap.recycle();
            }
        }
    }
    /**
     * 释放所有应用到的bitmap
     */
    public void release()
    {
        // Entries stay in the map after recycling; later lookups skip them through the isRecycled
        // check and decode again.
        Collection<WeakReference<Bitmap>> bitmaps = cacheBitmaps.values();
        Iterator<WeakReference<Bitmap>> iterator = bitmaps.iterator();
        WeakReference<Bitmap> weakBitmap = null;
        Bitmap bitmap = null;
        while (iterator.hasNext())
        {
            weakBitmap = iterator.next();
            bitmap = weakBitmap.get();
            if (bitmap != null && !bitmap.isRecycled())
            {
                bitmap.recycle();
            }
        }
    }
    /**
     * docode当前的bitmap
     * 
     * @param strImgPath
     *            bitmap路径
     * @param destWidth
     *            想要显示的宽度
     * @param destHeight
     *            想要显示的高度
     * @return 返回特定显示要求的bitmap,如果为null,则不显示图片
     */
    public Bitmap docedeBitmap(String strImgPath, int destWidth, int destHeight)
    {
        // This is a two-pass decode: the first pass, with inJustDecodeBounds, reads only the image
        // size, and the second decodes the pixels with the chosen sample factor.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(strImgPath, opts);
        int dst_w = 1;
        int dst_h = 1;
        // The thresholds 1280 and 480 are fixed, while the divisors are the parameters. An image
        // within the thresholds is therefore decoded at full size whatever destWidth and
        // destHeight say.
        if (opts.outWidth > 1280)
        {
            dst_w = (int) ((float) opts.outWidth / destWidth);
        }

        if (opts.outHeight > 480)
        {
            dst_h = (int) ((float) opts.outHeight / destHeight);
        }
        // The larger factor wins. For example, a 4000x3000 image with 1280x480 gives 4000/1280 = 3
        // and 3000/480 = 6, so inSampleSize becomes 6; a 1000x400 image keeps 1.
        if (dst_h > dst_w)
        {
            dst_w = dst_h;
        }
        opts.inJustDecodeBounds = false;
        // A destWidth or destHeight of 0 makes the float division Infinity, which casts to
        // Integer.MAX_VALUE. A factor below 1, such as 0 for a 1500-wide image with destWidth
        // 2000, is treated by BitmapFactory as 1.
        opts.inSampleSize = dst_w;
        Bitmap bitmap = BitmapFactory.decodeFile(strImgPath, opts);
        return bitmap;
    }

	/**
	 * @return the bitmapThread
	 */
	public synchronized BitmapThread getBitmapThread() {
		return bitmapThread;
	}

	/**
	 * @param bitmapThread the bitmapThread to set
	 */
	public synchronized void setBitmapThread(BitmapThread bitmapThread) {
		this.bitmapThread = bitmapThread;
	}
}
