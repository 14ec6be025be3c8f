// Stand-in for the container's QR-code scanner screen (the camera activity that answers the implicit
// action "<container package>.Zxing.Capture" with the decoded text in the "SCAN_RESULT" extra). There is
// no camera here: the field takes either the path of a picture (e.g. a "shot" of a screen showing a QR
// code), which is decoded with ZXing, or the text of the code itself.
package com.huawei.stub.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.huawei.it.iadmin.R;

import java.io.File;
import java.nio.file.Files;

public class ScanCaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_scan_capture);
        findViewById(R.id.stub_scan_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = ((EditText) findViewById(R.id.stub_scan_text)).getText().toString().trim();
                String code = new File(input).isFile() ? decode(input) : input;
                if (code == null || code.isEmpty()) {
                    Toast.makeText(ScanCaptureActivity.this, "no QR code found", Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
                finish();
            }
        });
    }

    /** The text of the QR code in the picture at path, or null. */
    static String decode(String path) {
        Bitmap bm;
        try {
            byte[] bytes = Files.readAllBytes(new File(path).toPath());
            bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            bm = null;
        }
        if (bm == null) {
            return null;
        }
        int[] pixels = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(pixels, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        try {
            Result r = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), pixels))));
            return r.getText();
        } catch (Exception e) {
            return null;
        }
    }
}
