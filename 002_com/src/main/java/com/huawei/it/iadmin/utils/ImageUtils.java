/*
 * Decodes an image file into a bitmap of exactly the requested size without distortion, and builds
 * cache paths for downloaded images. decodeBitmapFitHeightWidth reads the bounds and picks a
 * sample size via getRatio and getSimpleSize. It then decodes under a shared lock, scales so both
 * sides cover the target, crops the center, and converts a config-less result to ARGB_8888. The
 * scale and crop helpers may recycle their input, so callers must keep only the returned bitmap.
 */
package com.huawei.it.iadmin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;

import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.activity.tr.utils.FileCacheUtils;

import java.io.File;

public class ImageUtils {

    /**
     * Public, non-final path ending in a separator, so a file name can be appended directly.
     */
    public static String GuideDetailPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "GuideDetailFile" + File.separator;

    /**
     * Held around each full decode, so only one runs at a time across threads.
     */
    private static Object syncObject = new Object();

    private ImageUtils() {
    }

    /**
     * On OutOfMemoryError, doubles inSampleSize on the shared options object and retries, halving
     * each side per retry.
     */
    private static Bitmap decodeBitmap(String filePath, BitmapFactory.Options opt) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(filePath, opt);
        } catch (OutOfMemoryError e) {
            opt.inSampleSize *= 2;
            bitmap = decodeBitmap(filePath, opt);
        }
        return bitmap;
    }

    /**
     * 缩放并裁剪图片使图片符合指定的宽高，而不产生变形
     * 
     * @param filePath
     *            图片全路径
     * @param reqWidth
     *            需要的宽度
     * @param reqHeight
     *            需要的高度
     * @return 符合条件的图片bitmap对象
     */
    public static Bitmap decodeBitmapFitHeightWidth(String filePath, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        // Non-positive requested sizes, or a failed decode, return null.
        if (reqWidth > 0 && reqHeight > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            options.inJustDecodeBounds = false;
            int resBitmapWidth = options.outWidth;
            int resBitmapHeight = options.outHeight;
            // Trace: a 600x400 file at 100x100 gives ratio 4 and sample size 4, then a 150x100
            // decode, scale 1.0, and a center crop to 100x100.
            int ratio = getRatio(reqWidth, reqHeight, resBitmapWidth, resBitmapHeight);
            options.inSampleSize = getSimpleSize(ratio);
            Bitmap preCropBitmap;
            synchronized (syncObject) {
                preCropBitmap = decodeBitmap(filePath, options);
            }
            if (preCropBitmap != null) {
                resBitmapWidth = preCropBitmap.getWidth();
                resBitmapHeight = preCropBitmap.getHeight();
                float scaleSize = getScaleRatio(reqWidth, reqHeight, resBitmapWidth, resBitmapHeight);
                // Both steps recycle their input, releasing the intermediate bitmaps.
                Bitmap scaleBit = resizeBitmapByScale(preCropBitmap, scaleSize, true);
                Bitmap cropBitmap = cropCenter(scaleBit, reqWidth, reqHeight, true);
                return ensureGLCompatibleBitmap(cropBitmap);
            }
        }
        return bitmap;
    }

    /**
     * 按照比例缩放图片
     * 
     * @param bitmap
     *            原图bitmap
     * @param scale
     *            缩放比例
     * @param recycle
     *            true, 回收原图，否则不回收
     * @return 返回缩放后的图片
     */
    public static Bitmap resizeBitmapByScale(Bitmap bitmap, float scale, boolean recycle) {
        int newWidth = Math.round(bitmap.getWidth() * scale);
        int newHeight = Math.round(bitmap.getHeight() * scale);
        // If rounding leaves both sides unchanged, the input is returned and not recycled, even
        // when recycle is true.
        if (newWidth != bitmap.getWidth() || newHeight != bitmap.getHeight()) {
            Bitmap target = Bitmap.createBitmap(newWidth, newHeight, getConfig(bitmap));
            Canvas canvas = new Canvas(target);
            // Scaling the canvas lets one draw at the origin fill the target; the filter and
            // dither flags smooth the resampled pixels.
            canvas.scale(scale, scale);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            if (recycle) {
                bitmap.recycle();
            }
            return target;
        } else {
            return bitmap;
        }
    }

    /**
     * 根据比例获取采样倍数：比例不超过8时取比例中最高的2的幂，否则取不大于比例的8的倍数
     * 
     * @param ratio
     *            图片的缩放比例
     * @return 相应的缩放比例
     */
    private static int getSimpleSize(int ratio) {
        // Trace: ratio 0 gives 1; ratio 6 misses the 8 bit and returns 4; ratio 19 gives 16.
        int simpleSize = 0;
        if (ratio < 1) {
            simpleSize = 1;
        } else if (ratio <= 8) {
            simpleSize = 8;
            while (simpleSize > 0) {
                if ((ratio & simpleSize) > 0) {
                    return simpleSize; // 如果比例中存在该位，那么就返回该缩放比例
                }
                simpleSize /= 2; // 否则，将检测位右移一位
            }
            simpleSize = 1;
        } else {
            simpleSize = (ratio / 8) * 8;
        }
        return simpleSize;
    }

    /**
     * 获取图片的缩放倍数
     * 
     * @param reqHeight
     *            居中需要的高度
     * @param resBitmapHeight
     *            原图片的高度
     * @return 返回相应的比例
     */
    private static int getRatioByHeight(int reqHeight, int resBitmapHeight) {
        // For example, 250 over 100 is 2.5 and rounds to 3; negative results clamp to 0.
        int ratio = Math.round((float) resBitmapHeight / reqHeight);
        if (ratio < 0) {
            ratio = 0;
        }
        return ratio;
    }

    /**
     * 获取图片的缩放倍数
     * 
     * @param reqWidth
     *            垂直居中放置所需的宽度
     * @param reqHeight
     *            垂直居中放置所需的高度
     * @param resBitmapWidth
     *            原图片的宽度
     * @param resBitmapHeight
     *            原图片的高度
     * @return 返回相应的比例
     */
    private static int getRatio(int reqWidth, int reqHeight, int resBitmapWidth, int resBitmapHeight) {
        // Uses the height ratio unless that ratio times the requested width exceeds the source
        // width, in which case it uses the width ratio: 300x400 to 100x100 gives 4, and 400 > 300,
        // so 3.
        int ratio = Math.round((float) resBitmapHeight / reqHeight);
        int ratioWidth = ratio * reqWidth;
        if (ratioWidth > resBitmapWidth) {
            ratio = Math.round((float) resBitmapWidth / reqWidth);
        }
        if (ratio < 0) {
            ratio = 0;
        }
        return ratio;
    }

    /**
     * 获取图片的缩放比例 保证图片缩小后还大于指定的长宽
     * 
     * @param reqWidth
     *            居中需要的宽度
     * @param reqHeight
     *            居中需要的高度
     * @param resBitmapWidth
     *            原图片的宽度
     * @param resBitmapHeight
     *            原图片的高度
     * @return 返回相应的比例
     */
    private static float getScaleRatio(int reqWidth, int reqHeight, int resBitmapWidth, int resBitmapHeight) {
        // Starts with the height-based factor and switches to the width-based one when the scaled
        // width falls short, so both sides cover the target: 150x300 to 100x100 gives 0.333, width
        // 50 is short, so 0.667.
        float ratio = (float) reqHeight / resBitmapHeight;
        int ratioWidth = (int) (resBitmapWidth * ratio);
        if (ratioWidth < reqWidth) {
            ratio = (float) reqWidth / resBitmapWidth;
        }
        return ratio;
    }

    /**
     * 裁剪图片使之符合指定的宽高，居中显示
     * 
     * @param source
     *            要裁剪的图片Bitmap对象
     * @param width
     *            居中需要的宽度
     * @param height
     *            居中需要的高度
     * @param recycle
     *            true, 回收原图，否则不回收
     * @return 居中后的Bitmap对象
     */
    public static Bitmap cropCenter(Bitmap source, int width, int height, boolean recycle) {
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        // An exact size match returns the source itself, which is not recycled.
        if (srcWidth != width || srcHeight != height) {
            Bitmap target = Bitmap.createBitmap(width, height, getConfig(source));
            Canvas canvas = new Canvas(target);
            // Shifting by half the size difference centers the source; 150 wide into 100 shifts
            // left by 25, cutting equal margins. A smaller source leaves the uncovered margin at
            // the new bitmap's initial pixels.
            canvas.translate((width - srcWidth) / 2f, (height - srcHeight) / 2f);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(source, 0, 0, paint);
            if (recycle) {
                source.recycle();
            }
            return target;
        } else {
            return source;
        }
    }

    /**
     * @param bitmap
     *            传入的bitmap
     * @return 对应的参数
     */
    private static Bitmap.Config getConfig(Bitmap bitmap) {
        // A null config, which getConfig can return, falls back to ARGB_8888, so createBitmap gets
        // a valid one.
        Bitmap.Config config = bitmap.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        return config;
    }

    /**
     * 检测传入的bitmap是否合格
     * 
     * @param bitmap
     *            传入的bitmap
     * @return 符合要求的bitmap
     */
    public static Bitmap ensureGLCompatibleBitmap(Bitmap bitmap) {
        // Only a null-config bitmap is converted: it is copied to an immutable ARGB_8888 bitmap
        // and the original is recycled.
        if (bitmap == null || bitmap.getConfig() != null) {
            return bitmap;
        }
        Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        bitmap.recycle();
        return newBitmap;
    }

    /**
     * 创建指南下载-下载的图片存放的目录。
     * 
     * @param url
     *            图片的url
     * @return 返回存放的目录
     */
    public static String getGuideImageSavePath(String url) {
        return getImgSavePath(url, true);
    }

    /**
     * Directory under the disk cache, ending in a separator.
     */
    public static String getGuideEdmSavePath() {
        return FileCacheUtils.getDiskCacheDir(ContainerApp.getInstance(), "discoeryEdm") + File.separator;
    }

    /**
     * flag picks the cache subdirectory. The file name is the decimal hash code, possibly with a
     * minus sign, plus the URL's last four characters when the URL is longer than four, so a URL
     * ending in .png keeps that extension.
     */
    private static String getImgSavePath(String url, boolean flag) {
        String path;
        if (flag) {
            path = FileCacheUtils.getDiskCacheDir(ContainerApp.getInstance(), "discoeryDetailI") + File.separator
                    + getUrlHashCode(url);
        } else {
            path = FileCacheUtils.getDiskCacheDir(ContainerApp.getInstance(), "imagedownload") + File.separator
                    + getUrlHashCode(url);
        }
        if (url.length() > 4) {
            String tail = url.substring(url.length() - 4);
            return path + tail;
        } else {
            return path;
        }
    }

    public static String getCacheImageSavePath(String url) {
        return getImgSavePath(url, false);
    }

    private static String getUrlHashCode(String url) {
        return String.valueOf(url.hashCode());
    }
}
