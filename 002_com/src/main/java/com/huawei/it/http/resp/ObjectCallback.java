package com.huawei.it.http.resp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A callback whose result arrives as an object of type T, parsed from the response JSON with Gson;
 * subclasses implement onResponse. The class to parse into is taken from the subclass's type
 * argument (new ObjectCallback&lt;Foo&gt;() { ... }).
 */
public abstract class ObjectCallback<T> implements Callback<T> {

    public Class<T> clazz;

    @SuppressWarnings("unchecked")
    public ObjectCallback() {
        Type type = getClass().getGenericSuperclass();
        while (type instanceof Class && type != ObjectCallback.class) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof ParameterizedType) {
                arg = ((ParameterizedType) arg).getRawType();
            }
            if (arg instanceof Class) {
                clazz = (Class<T>) arg;
            }
        }
    }

    public abstract void onResponse(int errorCode, String errorMessage, T result);
}
