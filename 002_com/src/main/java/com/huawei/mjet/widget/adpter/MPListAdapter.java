/*
 * A list adapter that either forwards every call to a wrapped BaseAdapter or serves items from its
 * own list. When a wrapped adapter is present it wins in every method. Without one, the count and
 * items come from the list and the item id is the position itself.
 */
package com.huawei.mjet.widget.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MPListAdapter<T> extends BaseAdapter {

    protected final String LOG_TAG = this.getClass().getSimpleName();

    private List<T> items = null;

    private BaseAdapter adapter = null;

    private Context context;

    public MPListAdapter(Context context, BaseAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    /**
     * Keeps the application context instead of the one passed in, and swaps a null list for an
     * empty one so getCount starts at 0.
     */
    public MPListAdapter(Context context, List<T> items) {
        this.context = context.getApplicationContext();
        this.items = items;

        if (items == null) {
            this.items = new ArrayList<T>();
        }
    }

    @Override
    public int getCount() {
        if (adapter != null) {
            return adapter.getCount();
        } else {
            if (items != null) {
                return items.size();
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (adapter != null) {
            return adapter.getItem(position);
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (adapter != null) {
            return adapter.getItemId(position);
        }
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (adapter != null) {
            return adapter.getView(position, convertView, parent);
        }
        return null;
    }

    /**
     * A null list is ignored. A non-null list replaces the held reference and the adapter notifies
     * its observers.
     */
    public void updateListData(List<T> data) {
        if (data != null) {
            items = data;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Unlike updateListData, this replaces the list without notifying observers.
     */
    protected void setItems(List<T> items) {
        this.items = items;
    }

    public List<T> getListItems() {
        return items;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }
}
