// Stand-in for the device's picture store (the media provider behind MediaStore.Images.Media, authority
// "media"): a query lists the pictures on the device's storage, as the media scanner finds them (JPEG, PNG
// and GIF files, e.g. those the camera stand-in wrote; the apps' own folders under Android/ are not scanned),
// with the columns asked for (_data, bucket_display_name, date_added), in date_added order (DESC: newest
// first). Nothing is inserted, changed or deleted.
package com.huawei.stub.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PictureStoreProvider extends ContentProvider {

    private static final String[] COLUMNS = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<File> pictures = new ArrayList<File>();
        // the storage, and the public folders (DCIM, Pictures ...), which the host keeps apart from it
        Set<File> storage = new LinkedHashSet<File>(Arrays.asList(Environment.getExternalStorageDirectory(),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile()));
        for (File root : storage) {
            File[] top = root.listFiles();
            for (File f : top != null ? top : new File[0]) {
                if (!f.getName().equals("Android")) {
                    scan(f, pictures);
                }
            }
        }
        Comparator<File> added = Comparator.comparingLong(File::lastModified);
        pictures.sort(sortOrder != null && sortOrder.trim().toUpperCase().endsWith("DESC") ? added.reversed() : added);
        String[] cols = projection != null ? projection : COLUMNS;
        MatrixCursor c = new MatrixCursor(cols);
        for (File f : pictures) {
            Object[] row = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                row[i] = column(cols[i], f);
            }
            c.addRow(row);
        }
        return c;
    }

    private static void scan(File f, List<File> pictures) {
        File[] in = f.listFiles();
        if (in != null) {
            for (File g : in) {
                scan(g, pictures);
            }
        } else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif)")) {
            pictures.add(f);
        }
    }

    private static Object column(String name, File f) {
        switch (name) {
            case MediaStore.Images.Media.DATA:
                return f.getAbsolutePath();
            case MediaStore.Images.Media.BUCKET_DISPLAY_NAME:
                return f.getParentFile().getName();
            case MediaStore.Images.Media.DATE_ADDED:
                return f.lastModified() / 1000;
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
