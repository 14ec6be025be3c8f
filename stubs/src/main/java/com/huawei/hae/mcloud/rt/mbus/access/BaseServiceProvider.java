// Stand-in for the maker's runtime (MCloud bus) class com.huawei.hae.mcloud.rt.mbus.access.BaseServiceProvider (not served).
package com.huawei.hae.mcloud.rt.mbus.access;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Base of every bundle's service provider: the bus calls the provider's public method whose name
 * is the called method name and whose parameters take the call's arguments.
 */
public abstract class BaseServiceProvider {

    /** Runs method on this provider; NoSuchMethodException when no public method takes these arguments. */
    public Object invoke(String method, Object[] args) throws Exception {
        Method target = findMethod(method, args);
        if (target == null) {
            throw new NoSuchMethodException(getClass().getName() + "." + method + " with " + args.length + " argument(s)");
        }
        target.setAccessible(true);
        try {
            return target.invoke(this, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof Exception ? (Exception) cause : new RuntimeException(cause);
        }
    }

    private Method findMethod(String name, Object[] args) {
        Method best = null;
        int bestExact = -1;
        for (Method m : getClass().getMethods()) {
            if (!m.getName().equals(name) || Modifier.isStatic(m.getModifiers())
                    || m.getParameterTypes().length != args.length) {
                continue;
            }
            int exact = 0;
            boolean fits = true;
            Class<?>[] types = m.getParameterTypes();
            for (int i = 0; i < types.length && fits; i++) {
                Class<?> t = wrap(types[i]);
                if (args[i] == null) {
                    fits = !types[i].isPrimitive();
                } else if (t.isInstance(args[i])) {
                    if (t == args[i].getClass()) {
                        exact++;
                    }
                } else {
                    fits = false;
                }
            }
            if (fits && exact > bestExact) {
                best = m;
                bestExact = exact;
            }
        }
        return best;
    }

    private static Class<?> wrap(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        return Void.class;
    }
}
