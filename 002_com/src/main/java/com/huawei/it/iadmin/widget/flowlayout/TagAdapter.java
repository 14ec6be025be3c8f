/*
 * Holds a list of items and, after each change made through its setters, tells one package-level
 * listener, so that the flow layout can rebuild its tag views.
 */
package com.huawei.it.iadmin.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a TagFlowLayout: one view per item; a change of the items redraws the layout.
 */
public abstract class TagAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    private List<T> tagDatas;
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        tagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        onDataChangedListener = listener;
    }

    public int getCount() {
        return tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setData(List<T> datas) {
        tagDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataChanged();
    }

    public void addItem(T item) {
        // Changes the caller's list in place, since the adapter keeps the list it was given.
        tagDatas.add(item);
        notifyDataChanged();
    }

    public void removeItem(T item) {
        // Removes only the first equal item, and still sends a change notice when the item was not
        // present.
        tagDatas.remove(item);
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }
}
