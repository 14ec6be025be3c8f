// Stand-in for the maker's mjet framework (com.huawei.mjet): keeps the state of downloads in the object database
// (mjet_download.db): the parts of a file are found by its url.
package com.huawei.mjet.request.download.database;

import android.content.Context;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.sqlite.WhereBuilder;
import com.huawei.mjet.request.download.model.DownloadInfo;
import com.huawei.mjet.request.download.model.LoadInfo;

import java.util.List;
import java.util.Map;

public class DownloadDao {
    private static DownloadDao instance;
    private final MPDbManager db;

    private DownloadDao(Context context) {
        db = MPDbManager.create(context, "", "mjet_download.db");
    }

    public static synchronized DownloadDao getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDao(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void updateDownloadInfo(DownloadInfo info, long completeSize, int state, int errorCode)
            throws DbException {
        info.setCompleteSize(completeSize);
        info.setDownloadStatus(state);
        info.setErrorCode(errorCode);
        db.saveOrUpdate(info);
    }

    public synchronized List<DownloadInfo> getInfos(String url, Map<String, String> params) throws DbException {
        return db.findAll(DownloadInfo.class, WhereBuilder.b("url", "=", url));
    }

    public synchronized void updateLoadInfo(LoadInfo loadInfo) throws DbException {
        db.saveOrUpdate(loadInfo);
    }
}
