// Stand-in for the device's picture crop tool (the system activity behind "com.android.camera.action.CROP"):
// shows the picture it was given; "Crop" cuts its centre to the asked aspectX:aspectY, scales it to
// outputX x outputY and answers RESULT_OK with it as the "data" bitmap (the "return-data" form the callers read
// back). Back answers RESULT_CANCELED.
package com.huawei.stub.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.huawei.it.iadmin.R;

import java.io.InputStream;

public class CropActivity extends Activity {

    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_crop);
        Uri in = getIntent().getData();
        try (InputStream is = getContentResolver().openInputStream(in)) {
            picture = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            picture = null;
        }
        ((ImageView) findViewById(R.id.stub_crop_picture)).setImageBitmap(picture);
        findViewById(R.id.stub_crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picture != null) {
                    setResult(RESULT_OK, new Intent().putExtra("data", crop()));
                }
                finish();
            }
        });
    }

    private Bitmap crop() {
        Intent asked = getIntent();
        int w = picture.getWidth();
        int h = picture.getHeight();
        int ax = asked.getIntExtra("aspectX", 0);
        int ay = asked.getIntExtra("aspectY", 0);
        if (ax > 0 && ay > 0) { // the largest centred part with that aspect
            int cw = Math.min(w, h * ax / ay);
            int ch = Math.min(h, w * ay / ax);
            picture = Bitmap.createBitmap(picture, (w - cw) / 2, (h - ch) / 2, cw, ch);
        }
        int ox = asked.getIntExtra("outputX", 0);
        int oy = asked.getIntExtra("outputY", 0);
        return ox > 0 && oy > 0 ? Bitmap.createScaledBitmap(picture, ox, oy, true) : picture;
    }
}
