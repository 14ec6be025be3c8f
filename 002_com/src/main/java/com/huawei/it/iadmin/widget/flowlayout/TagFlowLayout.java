package com.huawei.it.iadmin.widget.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.huawei.it.iadmin.util.R;

/**
 * A FlowLayout whose tags come from a TagAdapter and are rebuilt whenever the adapter's items change.
 * The tags handle their own taps; max_select (or setMaxSelectCount) is how many a screen lets
 * the user choose, -1 for no limit.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter<?> tagAdapter;
    private int maxSelectCount;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        maxSelectCount = a.getInt(R.styleable.TagFlowLayout_max_select, -1);
        a.recycle();
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        tagAdapter = adapter;
        adapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    public TagAdapter<?> getAdapter() {
        return tagAdapter;
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    private void changeAdapter() {
        removeAllViews();
        addTags(tagAdapter);
    }

    private <T> void addTags(TagAdapter<T> adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}
