package com.huawei.it.iadmin.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.upgrade.http.MPUpgradeBPDownload;
import com.huawei.mjet.widget.dialog.IProgressDialog;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Upgrade downloader whose progress dialog gets a cancel button that exits the app, except while
 * IAdminVersionUpdate.Status is 1. Status becomes 0 once the forced-update dialog has been built.
 * The dialog is read from the parent's private field "downloaddialog" by reflection. If that
 * lookup fails, the exception is caught and the dialog keeps the parent's buttons.
 */
public class IAdminMPUpgradeBPDownload extends MPUpgradeBPDownload {
    public IAdminMPUpgradeBPDownload(Context context, Handler handler, HashMap<String, String> urlMap, IHttpErrorHandler httpErrorHandler, boolean isFastDfs) {
        super(context, handler, urlMap, httpErrorHandler, isFastDfs);
    }

    @Override
    protected void initProgressDialog(Context context, int theme) {
        super.initProgressDialog(context, theme);
        // The cancel-exits button is added only after the parent has built and stored its dialog.
        if (IAdminVersionUpdate.Status != 1) {
            try {
                Field field1 = MPUpgradeBPDownload.class.getDeclaredField("downloaddialog");
                field1.setAccessible(true);
                IProgressDialog ipProgressDialog = (IProgressDialog) field1.get(this);

                if (ipProgressDialog != null)
                    ipProgressDialog.setMiddleButton(ContainerApp.getInstance().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ContainerApp.getInstance().exit();
                        }
                    });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
}
