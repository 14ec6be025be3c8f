/*
 * Turns a string into a square QR code bitmap. ZXing encodes the string as a matrix of modules.
 * That matrix is copied pixel by pixel into an ARGB bitmap, black for set modules and white for
 * the rest.
 */
package com.huawei.it.iadmin.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a QR code with ZXing.
 */
public class ZxingEncodeUtils {

    /** A size x size QR code of contents, black on white. */
    public static Bitmap encodeAsBitmap(String contents, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of one module surrounds the code. UTF-8 lets non-ASCII text encode.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, size, size, hints);
        // The bitmap takes the matrix's own width and height.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row: in a matrix 200 wide, x 3 of row 2 is pixel
                // 2*200+3 = 403.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
