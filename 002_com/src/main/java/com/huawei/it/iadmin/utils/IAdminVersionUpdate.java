/*
 * Upgrade manager that gives the forced-update dialog an exit button and an update-now button. It
 * keeps the context passed to upgradeClient for later downloads and sends every download path
 * through IAdminMPUpgradeBPDownload. The static Status is shared with that class: it starts at 1
 * and becomes 0 once the forced-update dialog is created. From then on, download dialogs offer a
 * cancel button that exits. upgradeClient must run before update-now is clicked, otherwise
 * mContext is still null when the download starts.
 */
package com.huawei.it.iadmin.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.upgrade.manager.MPUpgradeManager;
import com.huawei.mjet.utility.NetworkUtils;
import com.huawei.mjet.widget.dialog.IDialog;

import java.lang.reflect.Field;
import java.util.HashMap;

public class IAdminVersionUpdate extends MPUpgradeManager {

    /**
     * 1 until createFroceUpdateClientDialog runs, then 0. IAdminMPUpgradeBPDownload reads it.
     */
    public static byte         Status               = 1;

    private Context            mContext             = null;

    /**
     * 重写软件提示对话框
     */
    @Override
    public IDialog createFroceUpdateClientDialog(final HashMap<String, String> resultMap) {
        Status = 0;
        IDialog myAlertDialog = super.createFroceUpdateClientDialog(resultMap);
        myAlertDialog.setLeftButton(ContainerApp.getInstance().getString(R.string.iadmin_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ContainerApp.getInstance().exit();
            }

        });
        // Gets the parent's private upgrade handler from the singleton by reflection. If the field
        // is missing, the exception is caught and nothing is downloaded.
        myAlertDialog.setRightButton(ContainerApp.getInstance().getString(R.string.update_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Field field = MPUpgradeManager.class.getDeclaredField("defaultUpgradeHandler");
                    field.setAccessible(true);
                    Handler handler = (Handler) field.get(MPUpgradeManager.getInstance());
                    // 是不是有网络
                    if (NetworkUtils.getAlertOfNetWork(ContainerApp.getInstance())) {
                        downloadNewClient(mContext, handler, resultMap);
                        // The message is sent only when resultMap has "isBackgroudDownload" equal
                        // to "true" (Boolean.valueOf ignores case). A missing key skips it.
                        if (handler != null && resultMap.get("isBackgroudDownload") != null && Boolean.valueOf(resultMap.get("isBackgroudDownload"))) {
                            handler.sendEmptyMessage(1048582);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return myAlertDialog;
    }

    @Override
    public void upgradeClient(Context context, IHttpErrorHandler httpErrorHandler, Handler upgradeHandler, boolean showprogress) {
        mContext = context;
        // Forwards to the parent's five-argument overload with false as the added last argument.
        super.upgradeClient(context, httpErrorHandler, upgradeHandler, showprogress, false);

    }

    @Override
    public void upgradeClient(Context context, IHttpErrorHandler httpErrorHandler, Handler upgradeHandler) {
        mContext = context;
        // The three-argument form always shows progress.
        super.upgradeClient(context, httpErrorHandler, upgradeHandler, true);
    }

    /**
     *  提供给用户选择是否升级，（带提示进度的）
     */
    @Override
    public void downloadNewClient(Context mContext, Handler upgradeHandler, HashMap<String, String> resultMap, IHttpErrorHandler httpErrorHandler, boolean isFastdfs) {
        // The instance is not stored, so only its constructor runs here.
        new IAdminMPUpgradeBPDownload(mContext, upgradeHandler, resultMap, httpErrorHandler, isFastdfs);
    }

    @Override
    public void silentdownloadNewClient(Context mContext, Handler upgradeHandler, HashMap<String, String> resultMap, IHttpErrorHandler httpErrorHandler) {
        // Writes into the caller's map and marks the download as silent. This path always passes
        // false for isFastDfs.
        resultMap.put("isSilentUpgrade", String.valueOf(true));
        new IAdminMPUpgradeBPDownload(mContext, upgradeHandler, resultMap, httpErrorHandler, false);
    }

    // 版本更新
    @Override
    public void downloadClientWithNotify(Context mContext, Handler upgradeHandler, HashMap<String, String> urlMap, IHttpErrorHandler httpErrorHandler) {
        // Marks the download as not silent, the opposite of silentdownloadNewClient.
        urlMap.put("isSilentUpgrade", String.valueOf(false));
        new IAdminMPUpgradeBPDownload(mContext, upgradeHandler, urlMap, httpErrorHandler, false);
    }

}
