package com.huawei.it.iadmin.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Constructor;

/**
 * Lets layouts name the app's own widgets by their simple name (e.g. &lt;CircleImageView&gt;): such a
 * tag is looked up in the widget packages; every other tag is left to the inflater (null).
 */
public class WidgetLayoutInflaterFactory implements LayoutInflater.Factory2 {

    private static final String[] WIDGET_PACKAGES = {
            "com.huawei.it.iadmin.widget.", "com.huawei.it.iadmin.widget.common."};

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (name.indexOf('.') >= 0) {
            return null;
        }
        for (String pkg : WIDGET_PACKAGES) {
            Class<?> cls;
            try {
                cls = Class.forName(pkg + name, false, WidgetLayoutInflaterFactory.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (!View.class.isAssignableFrom(cls)) {
                continue;
            }
            try {
                Constructor<?> ctor = cls.getConstructor(Context.class, AttributeSet.class);
                return (View) ctor.newInstance(context, attrs);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot inflate " + pkg + name, e);
            }
        }
        return null;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }
}
