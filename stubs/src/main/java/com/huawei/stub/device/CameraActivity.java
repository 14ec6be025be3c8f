// Stand-in for the device camera (the system activity behind MediaStore.ACTION_IMAGE_CAPTURE). There is
// no camera here: "take" writes a plain grey picture as a JPEG to the EXTRA_OUTPUT uri the caller gave
// (or returns it as the "data" thumbnail when none was given) and answers RESULT_OK.
package com.huawei.stub.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.huawei.it.iadmin.R;

import java.io.OutputStream;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_camera);
        findViewById(R.id.stub_camera_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
                picture.eraseColor(Color.GRAY);
                Uri out = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                Intent data = new Intent();
                if (out == null) {
                    data.putExtra("data", picture);
                } else {
                    // a file: uri is written directly (the resolver's file descriptors fail to close on this JVM)
                    try (OutputStream os = "file".equals(out.getScheme()) ? new java.io.FileOutputStream(out.getPath())
                            : getContentResolver().openOutputStream(out)) {
                        picture.compress(Bitmap.CompressFormat.JPEG, 80, os);
                    } catch (Exception e) {
                        setResult(RESULT_CANCELED);
                        finish();
                        return;
                    }
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
