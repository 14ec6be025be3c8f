// Stand-in for the maker's mjet framework (com.huawei.mjet): downloads the new app from the answer's downloadUrl
// over HttpURLConnection into the app's cache, with a progress dialog unless "isSilentUpgrade" is "true",
// then asks the system to install it. Handler messages: 1048583 done (obj = the file), 1048584 failed.
// A subclass may show a dialog of its own (initProgressDialog without super), which the download then moves
// and closes through setDialogProgress and dissmissProgressDialog.
package com.huawei.mjet.upgrade.http;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.widget.dialog.AndroidProgressDialog;
import com.huawei.mjet.widget.dialog.IProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class MPUpgradeBPDownload {
    public static final int MSG_DOWNLOAD_DONE = 1048583;
    public static final int MSG_DOWNLOAD_FAILED = 1048584;
    protected final String LOG_TAG = getClass().getSimpleName();
    private final Context context;
    private final Handler handler;
    private final HashMap<String, String> urlMap;
    private final Handler main = new Handler(Looper.getMainLooper());
    private IProgressDialog downloaddialog;
    private volatile boolean paused;

    public MPUpgradeBPDownload(Context context, Handler handler, HashMap<String, String> urlMap,
            IHttpErrorHandler httpErrorHandler, boolean isFastDfs) {
        this.context = context;
        this.handler = handler;
        this.urlMap = urlMap != null ? urlMap : new HashMap<String, String>();
        if (!"true".equals(this.urlMap.get("isSilentUpgrade")) && context instanceof Activity) {
            initProgressDialog(context, 0);
            if (downloaddialog != null) {
                downloaddialog.show(); // shown once subclasses have set their buttons
            }
        }
        start();
    }

    protected void initProgressDialog(Context context, int theme) {
        downloaddialog = new AndroidProgressDialog(context);
        downloaddialog.setTitleText(context.getString(CR.getStringsId(context, "mjet_version_download")));
        downloaddialog.setMax(100);
        downloaddialog.setCancelable(false);
        downloaddialog.setMiddleButton(context.getString(CR.getStringsId(context, "mjet_alert_dialog_cancel")),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        paused = true;
                        dialog.dismiss();
                    }
                });
    }

    protected void setDialogProgress(int progress) {
        if (downloaddialog != null) {
            downloaddialog.setProgress(progress);
        }
    }

    protected void dissmissProgressDialog() {
        if (downloaddialog != null) {
            downloaddialog.dismiss();
        }
    }

    /** Stops the download; what was fetched so far is dropped. */
    public void pauseDownload() {
        paused = true;
    }

    private void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = urlMap.get("downloadUrl");
                File file = new File(context.getCacheDir(), "upgrade.apk");
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    long total = c.getContentLength();
                    InputStream in = c.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int n;
                        while (!paused && (n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                progress((int) (done * 100 / total));
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                        c.disconnect();
                    }
                    if (!paused) {
                        finished(file);
                    }
                } catch (Exception e) {
                    LogTools.e(LOG_TAG, "download of " + url + " failed", e);
                    failed(context.getString(CR.getStringsId(context, "mjet_client_download_failed")));
                }
            }
        }).start();
    }

    private void progress(final int percent) {
        main.post(new Runnable() {
            @Override
            public void run() {
                setDialogProgress(percent);
            }
        });
    }

    private void finished(final File file) {
        main.post(new Runnable() {
            @Override
            public void run() {
                dissmissProgressDialog();
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(MSG_DOWNLOAD_DONE, file));
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    LogTools.e(LOG_TAG, e);
                }
            }
        });
    }

    private void failed(final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                dissmissProgressDialog();
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
                }
                showErrorDialog(message);
            }
        });
    }

    protected void showErrorDialog(String errorMsg) {
        Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
    }
}
