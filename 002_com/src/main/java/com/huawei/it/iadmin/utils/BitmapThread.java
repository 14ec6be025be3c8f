/*
 * Background worker that drains a synchronized FIFO queue of ImageBean requests, decodes each
 * bitmap and posts it to the UI handler as message 1 with the bean as payload. Callers enqueue
 * through add(); run() loops until the queue is empty. It then reports null to the cache's
 * setBitmapThread.
 */
package com.huawei.it.iadmin.utils;

import android.graphics.Bitmap;
import android.os.Message;

import java.util.LinkedList;
import java.util.Queue;

/**
 * <p>
 * 异步加载图片线程
 * </p>
 */
class BitmapThread extends Thread {

    private Queue<ImageBean> imageBeans;

    private ImageShowHandler uiHandler;

    private ImageLoadCache imageLoadCache;

    BitmapThread(ImageLoadCache imageLoad, ImageShowHandler uiHandler) {
        imageBeans = new LinkedList<ImageBean>();
        this.uiHandler = uiHandler;
        this.imageLoadCache = imageLoad;
    }

    @Override
    public void run() {
        // Each hasNext()/get() pair holds the lock only per call, so beans added by add() while
        // the loop runs are picked up in the same pass.
        while (hasNext()) {
            ImageBean imageBean = get();
            Bitmap bitmap;
            // Only a positive width and height select the sized decode; zero or negative on either
            // side falls back to the cache's own loadBitmap.
            if (imageBean.destWidth > 0 && imageBean.destHeight > 0) {
                bitmap = ImageUtils.decodeBitmapFitHeightWidth(imageBean.mImagePath, imageBean.destWidth,
                        imageBean.destHeight);
            } else {
                bitmap = imageLoadCache.loadBitmap(imageBean.mImagePath);
            }
            // A failed decode (null) sends no message, so the UI is never told about that bean.
            if (bitmap != null) {
                imageBean.mBitmap = bitmap;// 设置bitmap
                Message msg = uiHandler.obtainMessage();
                msg.what = 1;
                msg.obj = imageBean;
                uiHandler.sendMessage(msg);
            }
        }
        imageLoadCache.setBitmapThread(null);
    }

    /**
     * 判断是否有下一个数据
     *
     * @return true 有 false 无
     */
    private synchronized boolean hasNext() {
        return !imageBeans.isEmpty();
    }

    /**
     * 加入一个 ImageBean 到加载bitmap 集合
     */
    synchronized void add(ImageBean imageBean) {
        imageBeans.offer(imageBean);
    }

    /**
     * 获取一个加载bitmap 集合的第一个值
     */
    synchronized ImageBean get() {
        return imageBeans.poll();
    }
}
