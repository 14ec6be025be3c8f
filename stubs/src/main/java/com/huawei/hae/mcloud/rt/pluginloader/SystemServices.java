// Stand-in for the maker's APK plug-in loader class com.huawei.hae.mcloud.rt.pluginloader.* (not served): reads the system service objects that the loader's proxies would wrap.
package com.huawei.hae.mcloud.rt.pluginloader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflection helpers of the proxy stand-ins: they hand back the current service, so a swap changes nothing. */
final class SystemServices {
    private SystemServices() {
    }

    static Object call(String className, String method) {
        try {
            Method m = Class.forName(className).getDeclaredMethod(method);
            m.setAccessible(true);
            return m.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    static Object field(Class<?> type, Object target, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (Exception e) {
            return null;
        }
    }
}
