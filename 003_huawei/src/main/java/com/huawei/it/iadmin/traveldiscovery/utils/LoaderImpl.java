/*
 * Fetches a bitmap by URL and can store it in the caller's shared map of soft references, whose
 * entries the runtime may clear when memory runs low. getBitmapFromUrl checks the file cache only
 * when the file flag is set. Otherwise it decodes from the network and writes the result back as a
 * PNG. The flag and the folder are set separately through their setters before loading.
 */
package com.huawei.it.iadmin.traveldiscovery.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Map;

/**
 * Loads images for AsyncImagLoader: from its memory cache, then from the cache folder when caching
 * to files is on, then from the URL.
 */
public class LoaderImpl {

    /**
     * Owned by the caller and written here, keyed by the full URL string.
     */
    private final Map<String, SoftReference<Bitmap>> imageCache;
    private boolean cache2File;
    private String cacheDir;

    public LoaderImpl(Map<String, SoftReference<Bitmap>> imageCache) {
        this.imageCache = imageCache;
    }

    public void setCache2FileFlag(boolean flag) {
        cache2File = flag;
    }

    public void setCacheDir(String dir) {
        cacheDir = dir;
    }

    public Bitmap getBitmapFromMemory(String url) {
        SoftReference<Bitmap> ref = imageCache.get(url);
        return ref == null ? null : ref.get();
    }

    public Bitmap getBitmapFromUrl(String url, boolean cache2Memory) {
        // The file name is the URL's hashCode in decimal; for example, a URL whose hash is -12345
        // maps to a file named -12345 in cacheDir.
        File file = new File(cacheDir, String.valueOf(url.hashCode()));
        Bitmap bitmap = null;
        try {
            if (cache2File && file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            } else {
                // The stream is closed in finally, even when decoding throws.
                InputStream in = new URL(url).openStream();
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                // Only a bitmap that decoded is written, as PNG at quality 100; the platform
                // ignores the quality value for PNG.
                if (cache2File && bitmap != null) {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } finally {
                        out.close();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, whether in the network, the decoding or the file write, returns null
            // and skips the memory cache, even if a bitmap had already decoded.
            return null;
        }
        // Bitmaps read from the cache folder also enter the memory cache when the caller asks.
        if (cache2Memory && bitmap != null) {
            imageCache.put(url, new SoftReference<Bitmap>(bitmap));
        }
        return bitmap;
    }
}
