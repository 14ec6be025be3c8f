/*
 * Declares the calls that a bundle exposes under the alias "AssetsBundle", plus a proxy that
 * forwards each call by method name through the MBus service bus. Every operation has two forms.
 * The synchronous form catches and logs any exception. The asynchronous form passes a callback to
 * the bus and does not catch anything. The method-name strings must match the remote service's
 * method names.
 */
package com.huawei.it.iadmin.midl;

import android.content.Intent;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

public interface AssetsBundleService
{
    public static final String SERVICES_ALISA = "AssetsBundle";

    /**
     * 调用AssetsBundle的服务
     */
    public abstract void toAssetsMainUI();

    public abstract void toAssetsMainUIAsync(Callback<Void> callback);

    public abstract void searchAssets();

    public abstract void searchAssetsAsync(Callback<Void> callback);

    public abstract void toAssetsMain(Intent intent);

    public abstract void toAssetsMainAsync(Callback<Void> callback,
            Intent intent);

    /**
     * 代理对象
     */
    public static class Proxy implements AssetsBundleService
    {
        /**
         * Single eagerly created instance; the private constructor makes asInterface the only way
         * to obtain a proxy.
         */
        private static final Proxy sProxy = new Proxy();

        private final String mServicesAlias = SERVICES_ALISA;

        private Proxy()
        {

        }

        public static Proxy asInterface()
        {
            return sProxy;
        }

        @Override
        public void toAssetsMainUI()
        {
            try
            {
                // Any exception from the bus call is logged under the class name and not reported
                // to the caller.
                MBusAccess.getInstance().callServiceSync(mServicesAlias,
                        "toAssetsMainUI");
            }
            catch (Exception e)
            {
                LogTools.getInstance().e(getClass().getSimpleName(),
                        e.getMessage(), e);
            }
        }

        @Override
        public void toAssetsMainUIAsync(Callback<Void> callback)
        {
            // Uses the same remote method name as the synchronous call; only how the result is
            // delivered differs.
            MBusAccess.getInstance().callService(mServicesAlias,
                    "toAssetsMainUI", callback);
        }

        @Override
        public void searchAssets()
        {
            try
            {
                MBusAccess.getInstance().callServiceSync(mServicesAlias,
                        "searchAssets");
            }
            catch (Exception e)
            {
                LogTools.getInstance().e(getClass().getSimpleName(),
                        e.getMessage(), e);
            }
        }

        @Override
        public void searchAssetsAsync(Callback<Void> callback)
        {
            MBusAccess.getInstance().callService(mServicesAlias,
                    "searchAssets", callback);
        }

        @Override
        public void toAssetsMain(Intent intent)
        {
            try
            {
                // The intent is passed as the only argument after the method name.
                MBusAccess.getInstance().callServiceSync(mServicesAlias,
                        "toAssetsMain", intent);
            }
            catch (Exception e)
            {
                LogTools.getInstance().e(getClass().getSimpleName(),
                        e.getMessage(), e);
            }
        }

        @Override
        public void toAssetsMainAsync(Callback<Void> callback, Intent intent)
        {
            MBusAccess.getInstance().callService(mServicesAlias,
                    "toAssetsMain", callback, intent);
        }
    }

    /**
     * Describes an outcome report carrying the method name, a success flag and a result or error;
     * the proxy methods here do not use it.
     */
    public interface ResultCallback
    {
        /**
         * 回调该方法返回结果
         * 
         * @param methodName 要服务的方法名称
         * @param isOk 是否成功
         * @param result 返回的结果，如果isOk=true，这里返回正确的结果，如果isOk=false，这里返回错误信息
         */
        public void callResult(String methodName, boolean isOk, Object result);
    }
}
