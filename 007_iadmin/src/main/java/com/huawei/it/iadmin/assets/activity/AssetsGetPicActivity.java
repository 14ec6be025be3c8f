/*
 * Gets one picture, either an asset photo or an asset-label image, from the camera or from a
 * picture picker, and returns its path to the caller. The ASSETS_PIC_TYPE extra chooses the title,
 * hint and sample image. Both click handlers check a runtime permission; when it is missing they
 * broadcast a permission request instead of going on. takePhoto records the target file in path,
 * which is saved across recreation. onActivityResult turns either result into selectedPicture,
 * then returns the first path with code 200 or RESULT_CANCELED and finishes.
 */
package com.huawei.it.iadmin.assets.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.iadmin.assets.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 获取资产照片或资产标签图片
 */
public class AssetsGetPicActivity extends BaseActivity {
    /**
     * Request codes that tell onActivityResult whether a result came from the camera or from the
     * picker.
     */
    private static final int TAKE_PICTURE = 0x000001;
    private static final int REQUEST_PICK = 0x000002;
    /**
     * Both result branches clear this list before adding, so it only ever holds the latest choice,
     * and element 0 is what gets returned.
     */
    private ArrayList<String> selectedPicture = new ArrayList<>();
    private static final String SELECTED_PICTURE = "selected_picture";

    private ImageView sampleIv; // 示例图片
    private TextView hintTv; // 说明文字
    /**
     * 1, the default when the extra is absent, means asset photo; any other value means label
     * image, and the value is passed back to the caller unchanged.
     */
    private int picType; // 是图片还是二维码
    private String path; // 照片路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_check_upload_pic_activity);

        initView();
        initData();
        // Without this restore, a recreation while the camera is open would leave path null, and
        // the camera result would then be ignored.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString("photo_path");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo_path", path);
    }

    private void initView() {
        sampleIv = (ImageView) findViewById(R.id.sample_iv);
        hintTv = (TextView) findViewById(R.id.hint_tv);
    }

    private void initData() {
        picType = getIntent().getIntExtra("ASSETS_PIC_TYPE", 1);
        if (picType == 1) {
            setTitle(getResources().getString(R.string.assets_check_pic_title));
            hintTv.setText(getResources().getString(R.string.assets_check_pic_hint1));
            sampleIv.setBackgroundResource(R.mipmap.asset_photo_sample);
        } else {
            setTitle(getResources().getString(R.string.assets_check_qrcode_title));
            hintTv.setText(getResources().getString(R.string.assets_check_pic_hint2));
            sampleIv.setBackgroundResource(R.mipmap.asset_lable_sample);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PICTURE) {
            // A camera result is kept only with RESULT_OK and a remembered path, and the new photo
            // replaces any earlier selection.
            if (selectedPicture.size() < 5 && resultCode == Activity.RESULT_OK &&
                    !TextUtils.isEmpty(path)) {
                selectedPicture.clear();
                selectedPicture.add(path);
            }
        } else if (requestCode == REQUEST_PICK && data != null) {
            ArrayList<String> currentSelected = (ArrayList<String>) data
                    .getSerializableExtra(SELECTED_PICTURE);
            // An empty or missing picker list returns early, without setting a result or
            // finishing. A pick that returns a null Intent falls through instead, and with nothing
            // selected it ends with RESULT_CANCELED.
            if (currentSelected == null || currentSelected.size() <= 0) {
                return;
            }
            selectedPicture.clear();
            selectedPicture.addAll(currentSelected);
        }
        if (selectedPicture == null || selectedPicture.size() <= 0) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra("intent_photo_path_key", selectedPicture.get(0));
            intent.putExtra("ASSETS_PIC_TYPE", picType);
            setResult(200, intent);
        }
        finish();
    }

    // 选择相册点击事件
    public void getPhotoClick(View v) {
        // On API 23 and later, a missing permission only sends the request broadcast and does not
        // open the picker, so another tap is needed once the permission is held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // 此处判断为实现6.0以上版本动态权限申请
                Intent intent = new Intent("com.huawei.it.iadmin.applyPermission");
                intent.putExtra("permissions", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
                sendBroadcast(intent);
            } else {
                takePicture(); // 选一张照片
            }
        } else {
            takePicture();
        }
    }

    public void takePhotoClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.CAMERA)) {
                // 此处判断为实现6.0以上版本动态权限申请
                Intent intent = new Intent("com.huawei.it.iadmin.applyPermission");
                intent.putExtra("permissions", new String[]{Manifest.permission.CAMERA});
                sendBroadcast(intent);
            } else {
                takePhoto();   // 调用系统相机
            }
        } else {
            takePhoto();
        }
    }

    // 打开图片选择页面
    private void takePicture() {
        Intent intent = new Intent("com.huawei.it.iadmin.image.SELECT_PICTURE");
        // Limits the picker to one image and passes the current selection so the picker can show
        // it.
        intent.putExtra("MAX_NUM", 1);
        intent.putExtra(SELECTED_PICTURE, selectedPicture);
        startActivityForResult(intent, REQUEST_PICK);
    }

    private void takePhoto() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current time in milliseconds. A new file gets its parent folder
        // created, and an existing one is deleted so that the camera writes a fresh file. path is
        // set before launch so that onActivityResult can read it.
        File vFile = new File(getAlbumDir(), String.valueOf(System.currentTimeMillis()) + ".jpg");
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        path = vFile.getPath();
        Uri cameraUri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * Uses the external storage root, and creates the album folder if it is missing.
     */
    private File getAlbumDir() {
        File sdDir = Environment.getExternalStorageDirectory();
        File dir = new File(sdDir + File.separator + "huaweichannel/meIMG");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
