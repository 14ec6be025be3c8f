// Stand-in for the maker's mjet framework (com.huawei.mjet): the app upgrade. The check asks the server
// (GET <proxy>/mcloud/mag/ProxyForText/mjet/checkUpgrade?appName=&versionCode=&versionName=) whether a newer
// version exists; only an answer with "isUpgrade":"true" (plus downloadUrl, updateInfo, isForce) is an
// upgrade; to its fields the check adds "isBackgroudDownload" (whether the download runs in the background).
// Handler messages: 1048578 upgrade found (obj = the answer as a HashMap), 1048577 no upgrade, 1048581 the
// user put the upgrade off.
package com.huawei.mjet.upgrade.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.request2.MPHttpRequest;
import com.huawei.mjet.upgrade.http.MPUpgradeBPDownload;
import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.ServiceUrl;
import com.huawei.mjet.widget.dialog.IDialog;
import com.huawei.mjet.widget.dialog.IDialogContext;
import com.huawei.mjet.widget.dialog.MPDialogFactory;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class MPUpgradeManager {
    public static final int MSG_NO_UPGRADE = 1048577;
    public static final int MSG_HAS_UPGRADE = 1048578;
    public static final int MSG_UPGRADE_LATER = 1048581;
    private static MPUpgradeManager instance;
    private Context context;
    private Handler defaultUpgradeHandler;
    private DialogInterface.OnClickListener onIgnoreListener;

    public static synchronized MPUpgradeManager getInstance() {
        if (instance == null) {
            instance = new MPUpgradeManager();
        }
        return instance;
    }

    /** Asks the server in the background; the outcome goes to upgradeHandler. */
    public void checkUpgrade(final Context context, final IHttpErrorHandler httpErrorHandler,
            final Handler upgradeHandler, final boolean isBackground) {
        this.context = context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> resultMap = requestUpgradeInfo(context, httpErrorHandler, isBackground);
                if (upgradeHandler != null) {
                    upgradeHandler.sendMessage(upgradeHandler.obtainMessage(
                            resultMap != null ? MSG_HAS_UPGRADE : MSG_NO_UPGRADE, resultMap));
                }
            }
        }).start();
    }

    private HashMap<String, String> requestUpgradeInfo(Context context, IHttpErrorHandler httpErrorHandler, boolean isBackground) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appName", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("versionCode", String.valueOf(info.versionCode));
            params.put("versionName", String.valueOf(info.versionName));
        } catch (Exception e) {
            LogTools.e("MPUpgradeManager", e);
        }
        MPHttpResult httpResult = MPHttpRequest.requestGet(context,
                ServiceUrl.getProxy(context) + "/mcloud/mag/ProxyForText/mjet/checkUpgrade", params, httpErrorHandler);
        JSONObject json = httpResult != null ? httpResult.getJSONResult() : null;
        if (json == null || !"true".equalsIgnoreCase(json.optString("isUpgrade"))) {
            return null;
        }
        HashMap<String, String> resultMap = new HashMap<String, String>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            resultMap.put(key, json.optString(key));
        }
        resultMap.put("isBackgroudDownload", String.valueOf(isBackground));
        return resultMap;
    }

    public void upgradeClient(Context context, IHttpErrorHandler httpErrorHandler, Handler upgradeHandler) {
        upgradeClient(context, httpErrorHandler, upgradeHandler, true);
    }

    public void upgradeClient(Context context, IHttpErrorHandler httpErrorHandler, Handler upgradeHandler,
            boolean showProgress) {
        upgradeClient(context, httpErrorHandler, upgradeHandler, showProgress, false);
    }

    /** Checks, then offers the upgrade in a dialog (forced upgrades can't be put off). */
    public void upgradeClient(final Context context, final IHttpErrorHandler httpErrorHandler,
            final Handler upgradeHandler, boolean showProgress, final boolean isBackground) {
        this.context = context;
        this.defaultUpgradeHandler = upgradeHandler;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, String> resultMap = requestUpgradeInfo(context, httpErrorHandler, isBackground);
                if (resultMap == null) {
                    if (upgradeHandler != null) {
                        upgradeHandler.sendEmptyMessage(MSG_NO_UPGRADE);
                    }
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        showUpgradeDialog(context, upgradeHandler, resultMap, httpErrorHandler, onIgnoreListener);
                    }
                });
            }
        }).start();
    }

    /** As above; onIgnoreListener is told when the user puts a (not forced) upgrade off. */
    public void upgradeClient(Context context, IHttpErrorHandler httpErrorHandler,
            final DialogInterface.OnClickListener onIgnoreListener, boolean showOkDialog) {
        this.onIgnoreListener = onIgnoreListener;
        upgradeClient(context, httpErrorHandler, (Handler) null, showOkDialog);
    }

    private void showUpgradeDialog(final Context context, final Handler upgradeHandler,
            final HashMap<String, String> resultMap, final IHttpErrorHandler httpErrorHandler,
            final DialogInterface.OnClickListener onIgnoreListener) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        IDialog dialog;
        if ("true".equalsIgnoreCase(resultMap.get("isForce"))) {
            dialog = createFroceUpdateClientDialog(resultMap);
        } else {
            dialog = createDialog(context, resultMap);
            dialog.setLeftButton(context.getString(CR.getStringsId(context, "mjet_alert_update_later")),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            d.dismiss();
                            if (onIgnoreListener != null) {
                                onIgnoreListener.onClick(d, which);
                            }
                            if (upgradeHandler != null) {
                                upgradeHandler.sendEmptyMessage(MSG_UPGRADE_LATER);
                            }
                        }
                    });
            dialog.setRightButton(context.getString(CR.getStringsId(context, "mjet_alert_update_ok")),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            d.dismiss();
                            downloadNewClient(context, upgradeHandler, resultMap, httpErrorHandler, false);
                        }
                    });
        }
        dialog.show();
    }

    private IDialog createDialog(Context context, HashMap<String, String> resultMap) {
        MPDialogFactory factory = context instanceof IDialogContext
                ? ((IDialogContext) context).getDialogFactory() : new MPDialogFactory();
        IDialog dialog = factory.createMJetDialog(context);
        dialog.setTitleText(context.getString(CR.getStringsId(context, "mjet_version_alert_title")));
        String info = resultMap != null ? resultMap.get("updateInfo") : null;
        dialog.setBodyText(info == null || info.length() == 0
                ? context.getString(CR.getStringsId(context, "mjet_version_alert_dialog")) : info);
        dialog.setCancelable(false);
        return dialog;
    }

    /** The dialog of a forced upgrade: update now or leave. */
    public IDialog createFroceUpdateClientDialog(final HashMap<String, String> resultMap) {
        final Context ctx = context;
        IDialog dialog = createDialog(ctx, resultMap);
        dialog.setBodyText(resultMap != null && resultMap.get("updateInfo") != null
                && resultMap.get("updateInfo").length() > 0 ? resultMap.get("updateInfo")
                : ctx.getString(CR.getStringsId(ctx, "mjet_version_force_dialog")));
        dialog.setRightButton(ctx.getString(CR.getStringsId(ctx, "mjet_alert_update_ok")),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        downloadNewClient(ctx, defaultUpgradeHandler, resultMap);
                    }
                });
        return dialog;
    }

    public void downloadNewClient(Context context, Handler upgradeHandler, HashMap<String, String> resultMap) {
        downloadNewClient(context, upgradeHandler, resultMap != null ? resultMap : new HashMap<String, String>(),
                null, false);
    }

    public void downloadNewClient(Context context, Handler upgradeHandler, HashMap<String, String> resultMap,
            IHttpErrorHandler httpErrorHandler, boolean isFastdfs) {
        new MPUpgradeBPDownload(context, upgradeHandler, resultMap, httpErrorHandler, isFastdfs);
    }

    public void silentdownloadNewClient(Context context, Handler upgradeHandler, HashMap<String, String> resultMap,
            IHttpErrorHandler httpErrorHandler) {
        resultMap.put("isSilentUpgrade", "true");
        new MPUpgradeBPDownload(context, upgradeHandler, resultMap, httpErrorHandler, false);
    }

    public void downloadClientWithNotify(Context context, Handler upgradeHandler, HashMap<String, String> urlMap,
            IHttpErrorHandler httpErrorHandler) {
        new MPUpgradeBPDownload(context, upgradeHandler, urlMap, httpErrorHandler, false);
    }
}
