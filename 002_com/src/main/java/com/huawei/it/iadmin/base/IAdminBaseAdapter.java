package com.huawei.it.iadmin.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of T: each row is inflated from getItemResource() once, its views are
 * found through the row's ViewHolder (kept as the row's tag), and getItemView binds item T to it.
 * The methods that change the list redraw it.
 */
public abstract class IAdminBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> data;

    public IAdminBaseAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** The layout of a row. */
    public abstract int getItemResource();

    /** Binds the item at position to the row's views; returns the row. */
    public abstract View getItemView(int position, View convertView, ViewHolder holder);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getItemResource(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.position = position;
        return getItemView(position, convertView, holder);
    }

    public List<T> getItems() {
        return data;
    }

    public void addItem(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    /** Makes the list hold items, as replaceAll: each hotlines load hands over the city's whole answer. */
    public void addAll(List<T> items) {
        replaceAll(items);
    }

    /** Makes the list hold the items of elem (elem may be the adapter's own list). */
    public void replaceAll(List<T> elem) {
        if (elem != data) {
            data.clear();
            data.addAll(elem);
        }
        notifyDataSetChanged();
    }

    public void update(int position, T item) {
        data.set(position, item);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        data.remove(item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    /** The views of one row, found once by id. */
    public class ViewHolder {
        private final SparseArray<View> views = new SparseArray<View>();
        private final View convertView;
        public int position;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }
}
