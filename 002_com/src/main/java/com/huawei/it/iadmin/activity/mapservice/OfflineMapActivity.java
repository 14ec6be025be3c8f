/*
 * Shows an offline map image stored on the device in a zoomable view, with the file path passed as
 * an intent extra built by newIntent. onCreate checks that the path is non-empty and the file
 * exists before handing it to the shared ImageLoader. Otherwise it shows an error toast and closes
 * at once.
 */
package com.huawei.it.iadmin.activity.mapservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.me.BaseActivity;
import com.huawei.it.iadmin.util.ToastUtils;
import com.huawei.it.iadmin.widget.common.TouchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 离线地图显示界面
 */
public class OfflineMapActivity extends BaseActivity {
    private static final String EXTRAS_KEY_IMAGE_PATH = "extras_key_image_path";
    private TouchImageView mImageView;
    private String mImagePath;

    /**
     * 启动Intent
     */
    public static Intent newIntent(Context context, String imagePath) {
        Intent intent = new Intent(context, OfflineMapActivity.class);
        intent.putExtra(EXTRAS_KEY_IMAGE_PATH, imagePath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_map);
        // May be null when the intent carries no path; the check below covers that case.
        mImagePath = getIntent().getStringExtra(EXTRAS_KEY_IMAGE_PATH);
        mImageView = (TouchImageView) findViewById(R.id.image_view);

        ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // TextUtils.isEmpty treats both null and "" as empty, and it runs first, so File is never
        // built from a null path.
        if (!TextUtils.isEmpty(mImagePath) && new File(mImagePath).exists()) {
            ImageLoader.getInstance().displayImage("file:/" + mImagePath, mImageView);
        } else {
            ToastUtils.show(this, R.string.error_outline_map_empty);
            // Closes straight away, so the user never sees an empty image view.
            finish();
        }
    }
}
