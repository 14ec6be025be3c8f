/*
 * Bridges the host app to a bundle reached over MBusAccess under the alias "iAdmin". The interface
 * pairs every operation with a blocking form and an Async form that takes a Callback typed to the
 * blocking form's return type. The nested Proxy implements both by passing the alias, a
 * method-name literal and the caller's arguments to MBusAccess, and callers obtain it through
 * asInterface(). Its only field is the final alias, so calls need no set-up and may come in any
 * order. Blocking forms catch and log every Exception; Async forms have no catch, so anything
 * thrown while submitting reaches the caller.
 */
package com.huawei.it.iadmin.midl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

/**
 * 软件桥接
 *            <p/> <b>功能：</b> 工程/提供给主工程使用的Service
 *            <p/> <b>使用场景：</b> 主工程与bundle工程交互
 */
public interface IContainerBundleService {

    /**
     * 调用联系人模块
     */
    void startContactAcitivity();
    /**
     * Each Async method mirrors the method above it: the Callback comes first, followed by the
     * same arguments, and Proxy sends both forms under the same method-name literal, so they
     * differ only in how the outcome is delivered.
     */
    void startContactAcitivityAsync(Callback<Void> callback);
    
    /**
     * 选择城市模块
     */
    void startSelectCityActivity(android.app.Activity content,Intent intent,int requestCode);
    void startSelectCityActivityAsync(Callback<Void> callback,android.app.Activity content,Intent intent,int requestCode);
    
    /**
     * 更新订单动态
     */
    void updateTrOrderAction();
    void updateTrOrderActionAsync(Callback<Void> callback);
    
    /**
     * 更新用车订单动态
     */
    void updateCarUseOrderAction();
    void updateCarUseOrderActionAsync(Callback<Void> callback);
    
    /**
     * 打开地图页面
     */
    void openMapActivity(Intent intent);
    void openMapActivityAsync(Callback<Void> callback, Intent intent);
    
    /**
     * 打开办公地点列表
     */
    void openOfficeListActivity(Intent intent);
    void openOfficeListActivityAsync(Callback<Void> callback, Intent intent);

    /**
     * 打开图片缩放页面
     */
    void startImageZoomActivity(Intent intent);
    void startImageZoomActivityAsync(Callback<Void> callback, Intent intent);

    /**
     * 查询国家或城市数据
     */
    String searchCountryOrCityData(Intent intent);
    /**
     * The only operation in this interface with a result; its Callback is typed String to match
     * searchCountryOrCityData.
     */
    void searchCountryOrCityDataAsync(Callback<String> callback, Intent intent);
    
    /**
     * 打开WebView页面
     */
    void startActionWebViewActivity(Intent intent);
    void startActionWebViewActivityAsync(Callback<Void> callback, Intent intent);
    
    /**
     * 打开停车页面
     */
    void startNewParkingActivity(Context content);
    void startNewParkingActivityAsync(Callback<Void> callback, Context content);
    
    /**
     * 打开酒店预订页面
     */
    void openBookingHotelActivity(Activity context, Intent intent);
    void openBookingHotelActivityAsync(Callback<Void> callback, Activity context, Intent intent);

    /**
     * Alias used for every request Proxy sends; as an interface field it is implicitly static and
     * final, and changing it redirects all operations of this interface together.
     */
    public static final String SERVICES_ALISA = "iAdmin";

    /**
     * Each method names its target with a string literal equal to the Java method name, so
     * renaming a method does not change what is requested unless the literal is edited to match.
     */
    public class Proxy implements IContainerBundleService {
        /**
         * Built eagerly when Proxy is initialised, so asInterface() never returns null and all
         * callers share this one instance.
         */
        private static final Proxy sProxy = new Proxy();
        private final String mServicesAlias;

        /**
         * Private, leaving asInterface() as the only way to obtain a Proxy.
         */
        private Proxy() {
            mServicesAlias = SERVICES_ALISA;
        }

        /**
         * 获取接口实例。
         *
         * @return 接口实例
         */
        public static Proxy asInterface() {
            // Returns the same object on every call; its only field is final, so sharing it across
            // threads exposes no mutable state of its own.
            return sProxy;
        }

        public void startContactAcitivity() {
            try {
                // Blocking call whose return value is discarded; the catch below covers every
                // Exception, so the caller cannot tell success from failure.
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "startContactAcitivity");
            } catch (Exception e) {
                // Logs under the tag "Proxy", the simple name of this nested class, with the
                // message and stack trace, then returns normally.
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        public void updateTrOrderAction() {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "updateTrOrderAction");
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        public void startSelectCityActivity(android.app.Activity context, Intent intent, int requestCode) {
            try {
                // Passes context, intent and requestCode after the method name in the declared
                // order; the Async form below keeps the same order after the callback.
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "startSelectCityActivity", context, intent, requestCode);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        public void startContactAcitivityAsync(Callback<Void> callback) {
            // No try/catch: an exception thrown while submitting propagates to the caller, and
            // completion is left to callback.
            MBusAccess.getInstance().callService(mServicesAlias, "startContactAcitivity", callback);
        }

        public void startSelectCityActivityAsync(Callback<Void> callback, android.app.Activity context, Intent intent, int requestCode) {
            MBusAccess.getInstance().callService(mServicesAlias, "startSelectCityActivity", callback, context, intent, requestCode);
        }

        public void updateTrOrderActionAsync(Callback<Void> callback) {
            MBusAccess.getInstance().callService(mServicesAlias, "updateTrOrderAction", callback);
        }

        @Override
        public void updateCarUseOrderAction() {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "updateCarUseOrderAction");
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void updateCarUseOrderActionAsync(Callback<Void> callback) {
            MBusAccess.getInstance().callService(mServicesAlias, "updateCarUseOrderAction", callback);
        }

        @Override
        public void openMapActivity(Intent intent) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "openMapActivity", intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void openMapActivityAsync(Callback<Void> callback, Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias, "openMapActivity", callback, intent);
        }

        @Override
        public void openOfficeListActivity(Intent intent) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "openOfficeListActivity", intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void openOfficeListActivityAsync(Callback<Void> callback, Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias, "openOfficeListActivity", callback, intent);
        }

        @Override
        public void startImageZoomActivity(Intent intent) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "startImageZoomActivity", intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void startImageZoomActivityAsync(Callback<Void> callback, Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias, "startImageZoomActivity", callback, intent);
        }

        @Override
        public String searchCountryOrCityData(Intent intent) {
            
            // Stays null if the call throws, so a null return means either no data or a logged
            // failure.
            String result = null;
            try {
                // Casting null yields null; a non-String result throws ClassCastException, which
                // the catch below logs, leaving result null.
                result = (String)MBusAccess.getInstance().callServiceSync(mServicesAlias, "searchCountryOrCityData",intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void searchCountryOrCityDataAsync(Callback<String> callback, Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias, "searchCountryOrCityData",callback, intent);
        }

        public void startActionWebViewActivity(Intent intent) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "startActionWebViewActivity",intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            
        }

        @Override
        public void startActionWebViewActivityAsync(Callback<Void> callback, Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias, "startActionWebViewActivity",callback, intent);
        }

        @Override
        public void startNewParkingActivity(Context content) {
            try {
                // The Context is forwarded as is; this is the only operation in this interface
                // that passes a Context without an Intent.
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "startNewParkingActivity",content);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            
        }

        @Override
        public void startNewParkingActivityAsync(Callback<Void> callback, Context content) {
            MBusAccess.getInstance().callService(mServicesAlias, "startNewParkingActivity",callback, content);
            
        }
        
        @Override
        public void openBookingHotelActivity(Activity activity, Intent intent) {
            try {
                // Forwards the activity before the intent; the Async form below places the
                // callback first and then keeps this order.
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "openBookingHotelActivity", activity, intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void openBookingHotelActivityAsync(Callback<Void> callback, Activity activity, Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias, "openBookingHotelActivity", callback, activity, intent);
        }
    }
    /**
     * The result arrives as Object, so an implementation must cast it to the type the service
     * identified by serviceKey returns.
     */
    public interface ResultCallback {
        /**
         * 获取某个服务的结果后会回调至该方法。
         *
         * @param serviceKey
         *            服务的key
         * @param isTimeout
         *            获取服务是否超时
         * @param result
         *            服务的结果
         */
        public void callResult(String serviceKey, boolean isTimeout, Object result);
    }
}
