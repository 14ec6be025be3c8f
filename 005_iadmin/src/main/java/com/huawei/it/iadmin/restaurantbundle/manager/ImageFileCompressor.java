/*
 * Shrinks an image file toward a byte length by re-encoding it at falling quality. It writes the
 * result into saveDir, or the source's directory, under a name with a "_compressed" suffix.
 * compress() works from the instance fields. compress(path, length, dir) and the static
 * qualityCompress set those fields first and turn an IOException into null. compressSync reports
 * through the listener on the calling thread. compressAsync runs compress on a new thread and
 * posts the outcome to uiHandler on the main looper. compress writes an empty saveDir field with
 * the source's parent, so later calls on the same instance keep that directory.
 */
package com.huawei.it.iadmin.restaurantbundle.manager;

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

/**
 * ImageFileCompressor
 * 通过质量压缩, 压缩图片文件到指定大小
 */
public class ImageFileCompressor {
    /**
     * Inserted before the last extension of the source name by createNewFileName.
     */
    private static final String COMPRESSED_FILE_ATTACH_NAME = "_compressed";

    public enum CompressMethod {

        /**
         * 质量压缩
         */
        Quality,
        /**
         * 尺寸压缩
         */
        Resize,
        /**
         * 质量和尺寸压缩
         */
        All
    }

    private String sourceImagePath;

    // 目标大小
    private long targetFileLength;
    // 保存目录
    private String saveDir;
    // 压缩方式
    private CompressMethod compressMethod = CompressMethod.Quality;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private OnCompressCallbackListener onCompressCallbackListener;
    /**
     * Bound to the main looper, so callbacks from compressAsync run on the main thread. what 0
     * carries an Exception in obj, and what 1 carries the result path.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Exception e = (Exception) msg.obj;
                    if (null != onCompressCallbackListener) {
                        ImageFileCompressor.this.onCompressCallbackListener.onCompressError(
                                e.getMessage(), e);
                    }
                    break;
                case 1:
                    String path = (String) msg.obj;
                    if (null != onCompressCallbackListener) {
                        ImageFileCompressor.this.onCompressCallbackListener
                                .onCompressCallback(path);
                    }
                    break;
                default:

                    break;
            }

        }
    };

    public ImageFileCompressor() {
        targetFileLength = 0L;
    }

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

    public void setOnCompressCallbackListener(
            OnCompressCallbackListener onCompressCallbackListener) {
        this.onCompressCallbackListener = onCompressCallbackListener;
    }

    /**
     * 异步图片压缩
     */
    public void compressAsync() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                boolean state = false; // 压缩是否正常结束
                String compressPath = null;
                try {
                    compressPath = compress();

                    state = true;
                } catch (IOException e) {
                    // An IOException is folded into the null-path case below, so the listener sees
                    // the generic message, not the IOException's own.
                    compressPath = null;
                    state = true;
                } finally {
                    // state is false only when compress threw an unchecked exception. The error is
                    // posted here, then that exception ends the thread, so the code below does not
                    // run.
                    if (!state) { // 压缩时出现未预期的异常
                        Message errorMsg = uiHandler.obtainMessage();
                        errorMsg.what = 0;
                        errorMsg.obj = new Exception("result path is null");
                        uiHandler.sendMessage(errorMsg);
                    }
                }
                if (null == compressPath) {
                    Message errorMsg = uiHandler.obtainMessage();
                    errorMsg.what = 0;
                    errorMsg.obj = new Exception("result path is null");
                    uiHandler.sendMessage(errorMsg);
                } else {
                    Message successMsg = uiHandler.obtainMessage();
                    successMsg.what = 1;
                    successMsg.obj = compressPath;
                    uiHandler.sendMessage(successMsg);
                }
            }
        }).start();
    }

    /**
     * 同步图片压缩
     */
    public void compressSync() {
        // Runs on the caller's thread. An IOException goes to onCompressError, while a null path
        // without an exception (a missing or folder source) is only logged, and the listener hears
        // nothing.
        String newFilePath = null;

        try {
            newFilePath = compress();
        } catch (IOException e) {
            if (null != onCompressCallbackListener) {
                onCompressCallbackListener.onCompressError(e.getMessage(), e);
            }
        }

        if (null != newFilePath) {
            if (null != onCompressCallbackListener) {
                onCompressCallbackListener.onCompressCallback(newFilePath);
            }
        } else {
            Log.e("ImageFileCompressor", "compress file error.");
        }

    }

    /**
     * 图片压缩
     * @return 压缩后的图片路径
     * @throws IOException 写入压缩文件失败
     */
    public String compress() throws IOException {
        String newFilePath = null;
        // A null path becomes "" so a File can be built. The check below then rejects it, and the
        // method returns null without throwing.
        File sourceFile = new File(sourceImagePath == null ? "" : sourceImagePath);
        if (TextUtils.isEmpty(sourceImagePath) || !sourceFile.exists() || sourceFile.isDirectory()) {
            Log.e("ImageFileCompressor", "sourceImagePath is null or file not exists, or it's a folder");
        } else {
            String fileName = sourceFile.getName();
            // 如果没有填写目录, 默认放到原文件所在目录
            if (TextUtils.isEmpty(this.saveDir)) {
                this.saveDir = sourceFile.getParent();
            }

            // decodeFile returns null for data it cannot decode, which turns into an IOException
            // here.
            Bitmap image = BitmapFactory.decodeFile(sourceImagePath);
            if (image == null) {
                throw new IOException("source file cannot be decoded as an image");
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 初始压缩质量
            int options = 100;

            // The first encode is at quality 100. If that already fits the target, it is written
            // without further passes.
            image.compress(this.compressFormat, options, baos);

            // Quality drops by 10 down to 10, then by 5, giving 100, 90, …, 10, 5, 0. The loop
            // ends at the first encoding not over targetFileLength or after quality 0, so the
            // written file can still exceed the target. With the default target of 0, every step
            // down to 0 is tried.
            while (baos.toByteArray().length > this.targetFileLength && options > 0) {
                baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
                if (options > 10) {
                    options -= 10;
                } else {
                    options -= 5; // 小到一定程度缩小减少的步伐
                }

                image.compress(this.compressFormat, options, baos);// 这里压缩options%，把压缩后的数据存放到baos
            }

            // 创建保存目标文件目录
            File rootFile = new File(saveDir);
            // The result of mkdirs is not checked. A directory that cannot be made surfaces as
            // FileNotFoundException, an IOException, when the stream opens.
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }

            // 生成压缩后的文件名
            String newFileName = createNewFileName(fileName);

            File fileImage = new File(rootFile, newFileName);
            // An existing file with the same name is overwritten. close runs in finally even if
            // write fails.
            FileOutputStream fos = new FileOutputStream(fileImage);
            try {
                fos.write(baos.toByteArray());

                fos.flush();
            } finally {
                fos.close();
            }

            // 关闭baos资源
            baos.close();

            // The bitmap is local to this call and is recycled to free its pixels before the path
            // is returned.
            if (!image.isRecycled()) {
                image.recycle();
            }

            newFilePath = fileImage.getAbsolutePath();
        }

        return newFilePath;
    }

    /**
     * 同步压缩图片文件, 返回压缩后的图片文件路径
     * @param sourceImagePath 要压缩的图片文件路径
     * @param targetFileLength 压缩后的大小
     * @param saveDir 压缩后的保存文件目录, 若目录参数为空则保持在源文件所在目录
     * @return 压缩后的文件路径, 失败时为null
     */
    public String compress(String sourceImagePath, long targetFileLength, String saveDir) {
        // Overwrites the instance's source, target and save dir, so a null or empty saveDir here
        // means the source's parent.
        this.setSourceImagePath(sourceImagePath);
        this.setTargetFileLength(targetFileLength);
        this.setSaveDir(saveDir);

        String fileName = null;
        try {
            fileName = this.compress();
        } catch (IOException e) {
            // The IOException is logged and null is returned. Null also comes back, without an
            // exception, when the source is missing or is a folder.
            Log.e("ImageFileCompressor", "compress file error.");
        }
        return fileName;
    }

    /**
     * 图片压缩(质量压缩)
     * @param sourceImagePath 要压缩的图片文件路径
     * @param targetFileLength 压缩后的大小
     * @param saveDir 压缩后的保存文件目录, 若目录参数为空则保持在源文件所在目录
     * @return 压缩后的图片路径
     */
    public static String qualityCompress(String sourceImagePath, long targetFileLength,
                                         String saveDir) {
        // A fresh instance per call, so no saveDir or other state carries over between static
        // calls.
        ImageFileCompressor fileCompressor = new ImageFileCompressor();
        String fileName = fileCompressor.compress(sourceImagePath, targetFileLength, saveDir);
        return fileName;
    }

    /**
     * 根据原文件名生成新文件名, 如: abc.jpg => abc_compressed.jpg
     * @param fileName 原文件名
     * @return 新文件名
     */
    private String createNewFileName(String fileName) {
        // Splits at the last dot: "photo.v2.png" becomes "photo.v2_compressed.png", "README"
        // becomes "README_compressed", and ".hidden" becomes "_compressed.hidden". An empty name
        // gets the current time in milliseconds plus ".jpg".
        if (TextUtils.isEmpty(fileName)) {
            return System.currentTimeMillis() + ".jpg";
        } else {

            if (fileName.contains(".")) {
                // 去掉文件扩展名
                String fileName2 = fileName.substring(0, fileName.lastIndexOf("."));
                return fileName2 + ImageFileCompressor.COMPRESSED_FILE_ATTACH_NAME +
                        fileName.substring(fileName.lastIndexOf("."));
            } else {
                return fileName + ImageFileCompressor.COMPRESSED_FILE_ATTACH_NAME;
            }
        }
    }

    /**
     * compressAsync calls these on the main thread. compressSync calls them on the caller's
     * thread, only for an IOException or a non-null path.
     */
    public interface OnCompressCallbackListener {

        /**
         * 压缩异常
         * @param message 异常信息
         * @param cause 异常
         */
        void onCompressError(String message, Exception cause);

        /**
         * 压缩后返回文件
         * @param path 压缩后的文件路径
         */
        void onCompressCallback(String path);
    }
}
