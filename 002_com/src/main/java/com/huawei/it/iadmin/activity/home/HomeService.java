/*
 * Drives the download or update of a plugin bundle for a home service item and shows its progress
 * in a dialog. downService and updateService record the kind of job in bundleStatus, start
 * BundleUtil.BundleDownload and open the progress dialog. The download listener posts coded
 * Messages to the Handler given at construction, and onPlugDownMsg decodes them. A message becomes
 * a progress update, a cancel toast, failure cleanup, or, for a fresh download, an install
 * followed by opening the service through the home fragment. The dialog and bundleStatus are
 * shared by every job started on one instance.
 */
package com.huawei.it.iadmin.activity.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.hae.mcloud.rt.bundle.midl.DownloadBundle;
import com.huawei.hae.mcloud.rt.service.MCloudRunTimeBundleServiceImpl;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.base.BaseFragment;
import com.huawei.it.iadmin.bean.ServiceItem;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.BundleUtil;
import com.huawei.it.iadmin.util.IAlertDialog;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.util.interfaces.DownLoadBundleListener;
import com.huawei.it.iadmin.util.interfaces.InstallBundleListener;
import com.huawei.it.iadmin.utils.CheckVersion;
import com.huawei.it.iadmin.widget.UpdateBundleDialog;

import java.io.File;

public class HomeService {
    private DownloadBundle downloadFileService;

    private UpdateBundleDialog updateBundleDialog;
    private Activity activity;
    private static int BUNDLE_UPDATE = 0;// 更新
    private static int BUNDLE_DUWNLOAD = 1;// 下载
    /**
     * Stays -1 until downService or updateService runs. onPlugDownloadSuccess installs only when
     * this equals BUNDLE_DUWNLOAD, so a later call changes the mode used for an earlier job that
     * is still in flight.
     */
    private int bundleStatus = -1;

    private HomeFragmentNewThree homeFragment;

    private Handler UIHandle;

    public HomeService(Activity activity, BaseFragment fragment, Handler handler) {
        super();
        this.UIHandle = handler;
        this.activity = activity;
        // The cast requires the fragment to be a HomeFragmentNewThree, otherwise construction
        // throws ClassCastException; it is used to open the service after install.
        this.homeFragment = (HomeFragmentNewThree) fragment;

    }


    /**
     * 下载业务
     */
    void downService(ServiceItem cityItem) {
        // Set before the download starts so that the success message, which arrives later, sees
        // download mode and installs the apk.
        bundleStatus = BUNDLE_DUWNLOAD;
        download(cityItem);
        // Called after download because the dialog, when first created, captures
        // downloadFileService, which download assigns.
        bundleUpdateDialog(cityItem.serviceName,0);
    }

    /**
     * 更新业务
     */
    void updateService(ServiceItem cityItem) {
        bundleStatus = BUNDLE_UPDATE;
        download(cityItem);
        bundleUpdateDialog(cityItem.serviceName,0);
    }


    /**
     * Bundle 下载和更新
     */
    void download(final ServiceItem serviceItem) {
        // Kept in a field so the progress dialog created afterwards gets the same download service
        // that is passed on to BundleUtil.
        downloadFileService = DownloadBundle.Proxy.asInterface();
        BundleUtil.BundleDownload(ContainerApp.getInstance(), serviceItem.alias, new DownLoadBundleListener() {
            @Override
            public void downloadProgress(long length, long fileLength) {
                // Progress goes through the Handler as code 70, carrying the service name and the
                // fileLength argument under the "progress" key of the data Bundle.
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putLong("progress", fileLength);
                bundle.putString("serviceName", serviceItem.serviceName);
                msg.what = 70;
                msg.setData(bundle);
                UIHandle.sendMessage(msg);

                try {
                    // The 20 ms pause on each callback slows the stream of progress messages; an
                    // interrupt is only printed and the callback returns.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void downloadFailed() {
                // Failure (52), success (54) and cancel (53) each carry the ServiceItem in obj so
                // onPlugDownMsg can find its alias and name again.
                sendToHandler(52, serviceItem);
            }

            @Override
            public void downloadSuccess() {
                sendToHandler(54, serviceItem);
            }

            @Override
            public void cancelDownload() {
                sendToHandler(53, serviceItem);
            }
        }, downloadFileService);
    }

    private void sendToHandler(int msgType, Object obj) {
        // Uses a pooled Message instead of allocating a new one for every event.
        Message msg = Message.obtain();
        msg.what = msgType;
        msg.obj = obj;
        UIHandle.sendMessage(msg);
    }


    /**
     * 更新加载dialog
     */
    void bundleUpdateDialog(String bundleAlias, long progressValue) {
        // Created once and reused for later jobs, so it keeps the downloadFileService that was
        // current when it was first built.
        if (updateBundleDialog == null) {
            updateBundleDialog = new UpdateBundleDialog(activity, R.style.CustomDialog,
                    downloadFileService);
        }
        // Not shown again while visible or after isClickDismiss is set;
        // prohibitDismissUpdateDialog clears that flag so the next progress update shows it again.
        // The message text is updated either way.
        if (!updateBundleDialog.isShowing() && !updateBundleDialog.isClickDismiss) {
            updateBundleDialog.show();
        }
        updateBundleDialog.setDialogMessage(bundleAlias, progressValue);
    }


    /**
     * bundle下载失败
     */
    private void onPlugDownloadFail(ServiceItem serviceItemFail) {
        // A null item does nothing at all, leaving the dialog open.
        if (serviceItemFail != null) {
            ToastUtil.show(activity, R.string.bundle_download_fail);
            String apkPathFail = BundleUtil.getPluginApkPath(activity);
            // Removes the partial file at the plugin directory plus "/" + alias + ".apk", e.g.
            // .../TravelApplyBundle.apk, so a retry starts from nothing.
            File fileFail = new File(apkPathFail + "/" + serviceItemFail.alias + ".apk");
            if (fileFail.exists()) {
                fileFail.delete();
            }
            if (updateBundleDialog != null) {
                updateBundleDialog.dismiss();
            }
        }
    }


    /**
     * 不要消失
     */
    void prohibitDismissUpdateDialog() {
        if (updateBundleDialog != null) {
            updateBundleDialog.isClickDismiss = false;
        }
    }


    /**
     * 通知bundle下载后安装
     */
    private void onPlugDownloadSuccess(final ServiceItem serviceItem) {
        // For an update job the apk is not installed here and only the dialog is closed; install
        // and launch happen only in download mode.
        if (bundleStatus == BUNDLE_DUWNLOAD) {
        } else {
            if (updateBundleDialog != null) {
                updateBundleDialog.dismiss();
            }
            return;
        }
        MCloudRunTime mMCloudRunTime = ((MCloudRunTime) Plugin.getApplication(activity));
        MCloudRunTimeBundleServiceImpl service = new MCloudRunTimeBundleServiceImpl(mMCloudRunTime);
        final String apkPath = BundleUtil.getPluginApkPath(activity);
        final File file = new File(apkPath + "/" + serviceItem.alias + ".apk");
        BundleUtil.installPluginApk(apkPath + file.getName(), service, new InstallBundleListener() {
            @Override
            public void installSuccess() {
                // The key is the file name before its first dot plus "getCurVersion", e.g.
                // TravelApplyBundle.apk gives TravelApplyBundlegetCurVersion; the version is read
                // before the file is deleted.
                String[] versionName = file.getName().split("\\.");
                SharedPreferencesUtil.save(versionName[0] + "getCurVersion",
                        CheckVersion.getPluginVersionName(activity, apkPath + file.getName()));
                file.delete();
                if (updateBundleDialog != null) {
                    updateBundleDialog.dismiss();
                }
                String serviceId = serviceItem.serviceId;
                // These service IDs open through startMrcarBundle with a style from getStyle;
                // every other ID opens through startBundleView with the alias.
                if ("3".equals(serviceId) || "4".equals(serviceId) || "5".equals(serviceId)
                        || "13".equals(serviceId) || "21".equals(serviceId) || "100000".equals(serviceId)) {
                    homeFragment.startMrcarBundle(serviceItem, homeFragment.getStyle(serviceId), serviceItem.method);
                } else {
                    homeFragment.startBundleView(serviceItem, serviceItem.alias, serviceItem.method, null);
                }

                LogTool.i("upBundleVersion--->aliasName == " + serviceItem.alias);

                CheckVersion.upBundleVersion(ContainerApp.getInstance(), CheckVersion.getCurrentAliasCode(serviceItem.alias, ContainerApp.getInstance()), CheckVersion.getServicesId(serviceItem.alias));
            }

            @Override
            public void installFailed() {
                // On failure the apk is removed and the dialog closed without any message to the
                // user.
                if (file.exists()) {
                    file.delete();
                }
                if (updateBundleDialog != null) {
                    updateBundleDialog.dismiss();
                }
            }
        });
    }

    /**
     * @Description: bundle下载完成
     */
    void bundleDownSuccess() {
        // The negative button only closes this dialog; the positive button also exits the whole
        // app through ContainerApp.
        IAlertDialog.Builder dialogBuilder = new IAlertDialog.Builder(activity);
        dialogBuilder.setTitle(activity.getResources().getString(R.string.bundle_download_success));
        dialogBuilder.setMessage(activity.getResources().getString(R.string.bundle_download_success_msg));
        dialogBuilder.setNegativeButton(activity.getResources().getString(R.string.bundle_download_success_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.setPositiveButton(activity.getResources().getString(R.string.bundle_download_success_close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ContainerApp.getInstance().exit();
            }
        });
        dialogBuilder.show();
    }


    /**
     * @param bundle 正在下载
     */
    private void onPlugDownloading(Bundle bundle) {
        // Reads the same keys that the progress callback in download wrote, then refreshes the
        // shared dialog, which may show it again.
        String bundleServiceName = bundle.getString("serviceName");
        long progress = bundle.getLong("progress");
        bundleUpdateDialog(bundleServiceName,progress);
    }


    /**
     * 根据不同消息进行处理
     *
     * @param msg
     */
    void onPlugDownMsg(Message msg) {
        // Codes not listed are ignored. Only 54 leads on to an install; 53 only shows a toast and
        // leaves the dialog as it is.
        switch (msg.what) {
            case 70:// bundle下载中
                Bundle bundle = msg.getData();
                onPlugDownloading(bundle);
                break;

            case 54:// bundle下载成功
                ServiceItem serviceItem = (ServiceItem) msg.obj;
                onPlugDownloadSuccess(serviceItem);

                break;

            case 53:// bundle下载取消
                ToastUtil.show(activity, R.string.bundle_download_cancel);
                break;

            case 52:// bundle下载失败
                onPlugDownloadFail((ServiceItem) msg.obj);
                break;
        }
    }

}
