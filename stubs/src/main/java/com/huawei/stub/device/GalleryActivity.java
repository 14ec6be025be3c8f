// Stand-in for the device's gallery (the system activity behind ACTION_PICK of MediaStore.Images.Media's
// pictures): a plain screen listing the pictures of the device's picture store (PictureStoreProvider), newest
// first; a tap on one answers RESULT_OK with its content uri (.../images/media/<_id>) as the result's data, as a
// phone's gallery does. Back answers RESULT_CANCELED.
package com.huawei.stub.device;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.iadmin.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_gallery);
        ((TextView) findViewById(R.id.stub_gallery_name)).setText(getTitle());
        final List<Uri> uris = new ArrayList<Uri>();
        final List<String> names = new ArrayList<String>();
        final List<String> paths = new ArrayList<String>();
        Uri store = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The list always comes from MediaStore.Images.Media.EXTERNAL_CONTENT_URI and the caller's
        // intent data is never read, unlike a real ACTION_PICK handler, which picks from the
        // directory uri given as the intent's data.
        try (Cursor c = getContentResolver().query(store, new String[] {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c.moveToNext()) {
                uris.add(ContentUris.withAppendedId(store, c.getLong(0)));
                paths.add(c.getString(1));
                names.add(c.getString(2) + "/" + new File(c.getString(1)).getName());
            }
        }
        ListView list = (ListView) findViewById(R.id.stub_gallery_list);
        list.setEmptyView(findViewById(R.id.stub_gallery_empty));
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                BitmapDrawable thumb = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(paths.get(position)));
                thumb.setBounds(0, 0, 120, 90);
                row.setCompoundDrawables(thumb, null, null, null);
                row.setCompoundDrawablePadding(16);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().setData(uris.get(position)));
                finish();
            }
        });
    }
}
