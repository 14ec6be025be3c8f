/*
 * Re-encodes an image file at falling quality until its bytes fit a target length, then writes the
 * result beside the source or into a chosen folder under a name with "_compressed" inserted.
 * Settings live in instance fields set by the constructor or setters, and compress() reads them;
 * compressSync calls it and the listener on the caller's thread, while compressAsync runs it on a
 * new thread and has uiHandler call the listener on the main thread.
 */
package com.huawei.it.iadmin.complainbundle.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileCompressor {
    /**
     * target file length after compression
     */
    private long targetFileLength = 0;

    /**
     * the source file to compress
     */
    private String sourceImagePath;

    /**
     * the compress file saved dir, as default the source file's parent folder.
     */
    private String saveDir;

    /**
     * compress file format, default jpeg
     */
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;



    /**
     * compress callback
     */
    private OnCompressCallbackListener onCompressCallbackListener;

    public static enum CompressMethod {
        Quality, Resize, All
    }

    /**
     * The default compressMethod is quality.
     */
    private CompressMethod compressMethod = CompressMethod.Quality;


    /**
     * Leaves sourceImagePath null, so compress() logs and returns null until a path is set.
     */
    public ImageFileCompressor() {}

    /**
     * Default fit target file length.
     */
    public ImageFileCompressor(String sourceImagePath, long targetFileLength) {
        this.sourceImagePath = sourceImagePath;
        this.targetFileLength = targetFileLength;
    }

    public void setSourceImagePath(String sourceImagePath) {
        this.sourceImagePath = sourceImagePath;
    }

    public void setTargetFileLength(long targetFileLength) {
        this.targetFileLength = targetFileLength;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public void setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
    }

    public void setCompressMethod(CompressMethod compressMethod) {
        this.compressMethod = compressMethod;
    }

    public void setOnCompressCallbackListener(OnCompressCallbackListener onCompressCallbackListener) {
        this.onCompressCallbackListener = onCompressCallbackListener;
    }

    /**
     * Returns at once; the listener field is read when the message is handled on the main thread,
     * not when this method is called.
     */
    public void compressAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;

                try {
                    path = compress();
                } catch (IOException e) {
                    path = null;
                } finally {
                    // This runs in finally, so both an IOException and a null result post ERROR;
                    // the posted exception always says "result path is null", not the
                    // IOException's message.
                    if (path == null) {

                        Message message = uiHandler.obtainMessage();
                        message.what = ERROR;
                        message.obj = new Exception("result path is null");
                        uiHandler.sendMessage(message);
                    } else {

                        Message message = uiHandler.obtainMessage();
                        message.what = CALLBACK;
                        message.obj = path;
                        uiHandler.sendMessage(message);

                    }
                }
            }
        }).start();
    }

    /**
     * Blocks the caller; on IOException the listener gets onCompressError, and since the path then
     * stays null the error is also logged, while a null result without an exception is only
     * logged.
     */
    public void compressSync() {
        String newFilePath = null;
        try {
            newFilePath = compress();
        } catch (IOException e) {
            if (onCompressCallbackListener != null) {
                onCompressCallbackListener.onCompressError(e.getMessage(), e);
            }
        }

        if (newFilePath != null) {
            if (onCompressCallbackListener != null) {
                onCompressCallbackListener.onCompressCallback(newFilePath);
            }
        } else {
            Log.e(ImageFileCompressor.class.getSimpleName(), "compress file error.");
        }
    }

    /**
     * Returns the absolute path of the written file, or null when the source path is null, empty,
     * missing or a directory; a file that decodes to no bitmap throws IOException.
     */
    public String compress() throws IOException {
        String newFilePath = null;
        // A null path becomes "" only so a File can be built; the isEmpty check below rejects it.
        File file = new File(sourceImagePath == null ? "" : sourceImagePath);

        if (!TextUtils.isEmpty(sourceImagePath) && file.exists() && !file.isDirectory()) {
            String fileName = file.getName();


            // The fallback is stored in the field, so later calls on this instance keep writing to
            // the first source's folder unless setSaveDir is called again.
            if (TextUtils.isEmpty(saveDir)) {
                saveDir = file.getParent();
            }

            Bitmap bitmap = BitmapFactory.decodeFile(sourceImagePath);
            if (bitmap == null) {
                throw new IOException("source file cannot be decoded as an image");
            }

            // use ByteArrayOutputStream set quality to compress img
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 100;

            bitmap.compress(compressFormat, quality, baos);
            // Quality steps down by 10 while above 10, then by 5: 100, 90, ..., 20, 10, 5, 0. The
            // loop ends when the output fits or after the pass at 0, so the written bytes can
            // still exceed targetFileLength; with the default length of 0 it always runs down to
            // 0.
            while (baos.toByteArray().length > targetFileLength && quality > 0) {
                // discard the previous output before compressing again
                baos.reset();

                if (quality > 10) {
                    quality -= 10;
                } else {
                    quality -= 5;
                }

                bitmap.compress(compressFormat, quality, baos);
            }

            // check exists ?
            File saveDirFile = new File(saveDir);
            // If the folder still does not exist afterwards, the FileOutputStream below throws
            // FileNotFoundException, which is an IOException.
            if (!saveDirFile.exists()) {
                saveDirFile.mkdirs();
            }

            // get new file full path
            fileName = createNewFileName(fileName);
            // FileOutputStream replaces any existing file with this name.
            File newFile = new File(saveDirFile, fileName);

            FileOutputStream fos = new FileOutputStream(newFile);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }
            baos.close();

            // Frees the bitmap's pixel memory once the bytes are written; the bitmap is not used
            // after this.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            newFilePath = newFile.getAbsolutePath();
        } else {
            Log.e(ImageFileCompressor.class.getSimpleName(), "sourceImagePath is null or file not exists, or it's a folder");
        }

        return newFilePath;
    }

    /**
     * Inserts "_compressed" before the last dot and keeps the source extension whatever the output
     * format: "photo.jpg" gives "photo_compressed.jpg", "a.b.png" gives "a.b_compressed.png", a
     * name with no dot gets the suffix at the end, and an empty name becomes the current time in
     * milliseconds plus ".jpg".
     */
    private String createNewFileName(String name) {
        String newName;
        if (TextUtils.isEmpty(name)) {
            newName = System.currentTimeMillis() + ".jpg";
        } else {
            if (!name.contains(".")) {
                newName = name + COMPRESSED_FILE_ATTACH_NAME;
            } else {
                String preName = name.substring(0, name.lastIndexOf("."));
                String subfix = name.substring(name.lastIndexOf("."));

                newName = preName + COMPRESSED_FILE_ATTACH_NAME + subfix;
            }
        }

        return newName;
    }

    /**
     * Overwrites this instance's source, target and save folder, then returns compress()'s path,
     * logging an IOException and returning null instead of throwing.
     */
    public String compress(String sourceImagePath, long targetFileLength, String saveDir) {
        setSourceImagePath(sourceImagePath);
        setTargetFileLength(targetFileLength);
        setSaveDir(saveDir);

        String path = null;
        try {
            path = compress();
        } catch (IOException e) {
            Log.e(ImageFileCompressor.class.getSimpleName(), "compress file error.");
        }

        return path;
    }

    /**
     * Uses a new instance per call, so JPEG output applies and no saveDir carries over between
     * calls.
     */
    public static String qualityCompress(String sourceImagePath, long targetFileLength, String saveDir) {
        return new ImageFileCompressor().compress(sourceImagePath, targetFileLength, saveDir);
    }



    public interface OnCompressCallbackListener {
        public void onCompressCallback(String path);
        public void onCompressError(String errorDesc, Exception e);
    }

    private static final int ERROR = 0;
    private static final int CALLBACK = 1;

    private static final String COMPRESSED_FILE_ATTACH_NAME = "_compressed";
    /**
     * Bound to the main Looper, so handleMessage and the listener calls run on the main thread
     * whichever thread posts.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR:
                    Exception e = (Exception) msg.obj;
                    if (onCompressCallbackListener != null) {
                        onCompressCallbackListener.onCompressError(e.getMessage(), e);
                    }
                    break;
                case CALLBACK:
                    String path = (String) msg.obj;
                    if (onCompressCallbackListener != null) {
                        onCompressCallbackListener.onCompressCallback(path);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
