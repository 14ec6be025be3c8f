// Stand-in for the device's picture store (the media provider behind MediaStore.Images.Media, authority
// "media"): a query lists the pictures on the device's storage, as the media scanner finds them (JPEG, PNG
// and GIF files, e.g. those the camera stand-in wrote; the apps' own folders under Android/ are not scanned),
// with the columns asked for (_id, _data, bucket_display_name, date_added), in date_added order (DESC: newest
// first); a picture's _id is its place in date_added order, and its uri (.../images/media/<_id>) opens the file
// for reading. Nothing is inserted, changed or deleted.
package com.huawei.stub.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PictureStoreProvider extends ContentProvider {

    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<File> pictures = pictures();
        String[] cols = projection != null ? projection : COLUMNS;
        MatrixCursor c = new MatrixCursor(cols);
        boolean desc = sortOrder != null && sortOrder.trim().toUpperCase().endsWith("DESC");
        for (int n = 0; n < pictures.size(); n++) {
            int id = desc ? pictures.size() - 1 - n : n;
            Object[] row = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                row[i] = MediaStore.Images.Media._ID.equals(cols[i]) ? id : column(cols[i], pictures.get(id));
            }
            c.addRow(row);
        }
        return c;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<File> pictures = pictures();
        int id = Integer.parseInt(uri.getLastPathSegment());
        if (id >= pictures.size()) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(pictures.get(id), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** The pictures on the storage, in date_added order. */
    private static List<File> pictures() {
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
        pictures.sort(Comparator.comparingLong(File::lastModified));
        return pictures;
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
