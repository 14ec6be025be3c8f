/*
 * Lets the user tick image files up to a quota, or take one photo, and hands the chosen paths back
 * to the caller. onCreate reads the limit and the count already chosen from the launch intent. It
 * fills items from a passed list or from a newest-first media-store query, then builds the title
 * bar and grid. The adapter puts a camera cell at position 0 and image i-1 at position i. Check
 * buttons toggle paths in selectedPicture, which the title-bar button returns with code 200, while
 * a finished capture adds cameraPath and returns with code 188.
 */
package com.huawei.it.iadmin.activity.me.img;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.me.FeedBackActivity;
import com.huawei.it.iadmin.log.LogTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Grid picker over every image in the external media store, or over the images of the folder
 * chosen in ListActivity. Cell 0 opens the camera, and the chosen file paths go back to the
 * caller as a result.
 */
public class SelectPictureActivity extends Activity {

    /**
     * Extra key for the overall limit; onCreate reads it into MAX_NUM, falling back to 5.
     */
    public static final String INTENT_MAX_NUM = "max_num";

    private GridView gridview;
    private List<ImageItem> items = new ArrayList<ImageItem>();
    private PictureAdapter adapter;
    private static final int TAKE_PICTURE = 0x02;
    /**
     * Static, so the value set by the latest onCreate is seen by every instance; the quota left
     * here is MAX_NUM - selectNum, e.g. 5 - 2 = 3 more pictures.
     */
    private static int MAX_NUM = 5;
    public static final String INTENT_SELECTED_PICTURE = "intent_selected_picture";
    /**
     * Paths ticked or shot in this screen, in click order; both result intents carry this list
     * under INTENT_SELECTED_PICTURE.
     */
    private ArrayList<String> selectedPicture = new ArrayList<String>();
    private Context context;
    private LinearLayout backll;
    private TextView titleTv;
    private LinearLayout rightll;
    private TextView rightTv;
    /**
     * Pictures the caller already holds, from the "select_num" extra (default 0); it shrinks the
     * quota.
     */
    private int selectNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_picture);
        MAX_NUM = getIntent().getIntExtra(INTENT_MAX_NUM, 5);
        selectNum = getIntent().getIntExtra("select_num", 0);
        context = this;
        // A folder chosen in ListActivity hands over its own images; otherwise every image is
        // listed.
        if (getIntent().hasExtra("list")) {
            // The extra must be a serialized List of ImageItem; the cast is unchecked, so another
            // type fails only when an element is used.
            items = (List<ImageItem>) getIntent().getSerializableExtra("list");
        } else {
            getThumbnail();
        }
        initView();
    }

    private void setTitle() {
        backll = (LinearLayout) findViewById(R.id.me_topar_back_ll);
        titleTv = (TextView) findViewById(R.id.me_topar_title_tv);
        titleTv.setText(getIntent().getStringExtra("name"));
        backll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's caller on to ListActivity,
                // so a result set there reaches the original caller after this screen finishes.
                Intent intents = new Intent(SelectPictureActivity.this, ListActivity.class);
                intents.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intents);
                finish();
            }
        });

        rightll = (LinearLayout) findViewById(R.id.me_topar_right_ll);
        rightTv = (TextView) findViewById(R.id.me_topar_right_tv);
        rightll.setVisibility(View.VISIBLE);
        rightTv.setTextColor(getResources().getColor(R.color.white));
        // The counter reads chosen/quota and starts at 0; with a limit of 5 and 2 already held it
        // shows "0/3".
        rightTv.setText(getResources().getString(R.string.me_remember_check_photo_finish_hint) + "0/" + (MAX_NUM - selectNum));
        rightll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent broadcastIntentPic = new Intent(SelectPictureActivity.this, FeedBackActivity.class);
                broadcastIntentPic.putExtra(INTENT_SELECTED_PICTURE, selectedPicture);
                // Code 200 marks a grid selection and 188 marks a camera shot, so the caller can
                // tell the two apart; an empty list is returned too.
                setResult(200, broadcastIntentPic);
                finish();
            }
        });
    }

    private void initView() {
        setTitle();
        gridview = (GridView) findViewById(R.id.gridview);
        adapter = new PictureAdapter();
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the camera cell reacts to a grid click; image cells change selection
                // through their own check button.
                if (position == 0) {
                    goCamare();
                }
            }
        });
    }

    private String cameraPath = null;

    /**
     * goto camera to take a shoot
     */
    protected void goCamare() {
        // Blocks the camera when one more picture would pass the quota, e.g. quota 3 with 3 ticked
        // gives 4 > 3.
        if (selectedPicture.size() + 1 > MAX_NUM - selectNum) {
            Toast.makeText(context,getResources().getString(R.string.me_remember_check_max_hint)+(MAX_NUM -selectNum)+getResources().getString(R.string.me_remember_check_size_hint),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Calling this also stores cameraPath, which onActivityResult reads once the camera
        // returns.
        Uri imageUri = getOutputMediaFileUri();
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /** Create a file Uri for saving an image or video */
    protected Uri getOutputMediaFileUri() {
        /** Create a media file name */
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Night");
        File mediaFile = null;
        // Creates the "Night" folder under the public Pictures directory on first use; if that
        // fails it returns null and cameraPath keeps its earlier value.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                LogTool.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Names are only second-precise (IMG_yyyyMMdd_HHmmss.jpg), so two shots in the same second
        // get the same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        cameraPath = mediaFile.getAbsolutePath();
        return Uri.fromFile(mediaFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked: any OK result with cameraPath set adds that path and
        // closes the screen. The quota was already checked before the camera opened.
        if (resultCode == RESULT_OK && cameraPath != null) {
            selectedPicture.add(cameraPath);
            Intent broadcastIntentPic = new Intent(this, FeedBackActivity.class);
            broadcastIntentPic.putExtra(INTENT_SELECTED_PICTURE, selectedPicture);
            setResult(188, broadcastIntentPic);
            finish();
        }
    }

    /**
     * Queries every external image with its bucket name, newest first, and appends an
     * ImageItem(path, bucket) per row to items in that order. It also groups rows into folder
     * records keyed by parent directory, each recording the first and so newest image seen.
     */
    private void getThumbnail() {
        HashMap<String, Integer> tmpDir = new HashMap<String, Integer>();
        ArrayList<ImageFloder> mDirPaths = new ArrayList<ImageFloder>();
        ContentResolver mContentResolver = this.getContentResolver();
        String[] STORE_IMAGES = new String[] {
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };
        // An empty selection with no arguments matches all rows; DATE_ADDED DESC gives the
        // newest-first order.
        Cursor mCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES, "",
                null, MediaStore.Images.Media.DATE_ADDED + " DESC");

        if (mCursor.moveToFirst()) {
            int _date = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int _bucketDisplayNameIndex = mCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            do {
                String path = mCursor.getString(_date);
                String imagName = mCursor.getString(_bucketDisplayNameIndex);
                File parentFile = new File(path);

                File dirPath = parentFile.getParentFile();
                if (dirPath == null) {
                    // In a do-while, continue still runs moveToNext, so a path with no parent is
                    // skipped without stalling the loop.
                    continue;
                }
                String dirPathStr = dirPath.getAbsolutePath();
                ImageFloder imageFloder = null;
                if (!tmpDir.containsKey(dirPathStr)) {
                    imageFloder = new ImageFloder();
                    imageFloder.setDir(dirPathStr);
                    imageFloder.setFirstImagePath(path);
                    mDirPaths.add(imageFloder);
                    // Storing the list index lets later images from the same directory find their
                    // record through the map instead of searching the list.
                    tmpDir.put(dirPathStr, mDirPaths.indexOf(imageFloder));
                } else {
                    imageFloder = mDirPaths.get(tmpDir.get(dirPathStr));
                }
                items.add(new ImageItem(path, imagName));

            } while (mCursor.moveToNext());
        }
        mCursor.close();
    }

    class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell for the camera, so even with no images the grid shows one cell.
            return items.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.grid_item_picture, null);
                holder = new ViewHolder();
                holder.iv = (ImageView) convertView.findViewById(R.id.iv);
                holder.checkBox = (Button) convertView.findViewById(R.id.check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position == 0) {
                holder.iv.setImageResource(R.drawable.me_to_camera_normal);
                holder.checkBox.setVisibility(View.INVISIBLE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                // Shifted by one because cell 0 is the camera.
                final ImageItem item = items.get(position - 1);
                ImageLoader.getInstance().displayImage("file://" + item.path, holder.iv);
                boolean isSelected = selectedPicture.contains(item.path);
                // A fresh listener is set on every bind, because recycled cells must capture the
                // item now shown rather than the one they first held.
                holder.checkBox.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // v.isSelected() means the picture is already ticked, so unticking always
                        // works while ticking is refused once the quota is full.
                        if (!v.isSelected() && selectedPicture.size() + 1 > MAX_NUM - selectNum) {
                            Toast.makeText(context, getResources().getString(R.string.me_remember_check_max_hint) + (MAX_NUM - selectNum)
                                    + getResources().getString(R.string.me_remember_check_size_hint), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (selectedPicture.contains(item.path)) {
                            selectedPicture.remove(item.path);
                        } else {
                            selectedPicture.add(item.path);
                        }
                        // The finish text is enabled only while at least one picture is ticked.
                        rightTv.setEnabled(selectedPicture.size() > 0 ? true : false);
                        rightTv.setText(getResources().getString(R.string.me_remember_check_photo_finish_hint) + selectedPicture.size() + "/"
                                + (MAX_NUM - selectNum));
                        // The button's selected state follows the list, so the next click takes
                        // the correct untick or tick branch.
                        v.setSelected(selectedPicture.contains(item.path));
                    }
                });
                // Resets a recycled cell's state to this item's membership in selectedPicture.
                holder.checkBox.setSelected(isSelected);
            }

            return convertView;
        }
    }

    class ViewHolder {
        ImageView iv;
        Button checkBox;
    }

}
