// Stand-in for the maker's APK plug-in loader class com.huawei.hae.mcloud.rt.pluginloader.PluginContainerContentProvider (not served): a provider slot that forwards to a bundle's provider.
package com.huawei.hae.mcloud.rt.pluginloader;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/** Provider slot: forwards every call to the attached bundle provider (none: empty answers). */
public class PluginContainerContentProvider extends ContentProvider {
    private ContentProvider target;

    public void attachTargetProvider(ContentProvider provider) {
        this.target = provider;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return target == null ? null : target.query(uri, projection, selection, args, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return target == null ? null : target.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return target == null ? null : target.insert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return target == null ? 0 : target.delete(uri, selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return target == null ? 0 : target.update(uri, values, selection, args);
    }
}
