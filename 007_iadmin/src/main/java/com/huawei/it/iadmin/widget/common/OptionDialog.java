/*
 * A modal list picker that shows a title and one row per item. The constructors copy the given
 * items into the dialog's own list, and onCreate inflates the layout and binds an inner adapter
 * over that list. Tapping a row reports the tag id, the position and the item to the registered
 * listener, then dismisses the dialog. The title can be set before or after the dialog is created:
 * it is kept in a field and pushed to the view once the view exists.
 */
package com.huawei.it.iadmin.widget.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.iadmin.util.R;

import java.util.ArrayList;
import java.util.List;

public class OptionDialog extends Dialog {
    /**
     * Copies the items into a fresh list, so later changes to the caller's list do not reach the
     * dialog; a null list makes addAll throw NullPointerException.
     */
    public OptionDialog(Context context, int themeResId, List<DataItem> datas) {
        super(context, themeResId);
        this.datas = new ArrayList<>();
        this.datas.addAll(datas);
    }

    public OptionDialog(Context context, List<DataItem> datas) {
        super(context);
        this.datas = new ArrayList<>();
        this.datas.addAll(datas);
    }

    /**
     * 标题
     */
    private String title;
    /**
     * 标识ID
     */
    private String tagId;
    /**
     * 标识object
     */
    private Object tagObj;
    private TextView titleView;
    private ListView optionsListView;
    private List<DataItem> datas = null;
    private OptionAdapter adapter = null;
    private OnItemSelectListener onItemSelectListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_option);
        titleView = findViewById(R.id.title_txt);
        // Applies whatever title setTitleText stored before the dialog was first created, because
        // titleView did not exist then.
        titleView.setText(title);
        optionsListView = findViewById(R.id.option_list);
        adapter = new OptionAdapter(getContext());
        optionsListView.setAdapter(adapter);
        optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional, and the dialog dismisses either way. The position
                // indexes datas directly, which holds because the adapter builds its rows from the
                // same list in the same order.
                if (onItemSelectListener != null) {
                    DataItem dataItem = datas.get(position);
                    onItemSelectListener.onItemSelected(tagId, position, dataItem);
                }
                OptionDialog.this.dismiss();
            }
        });
    }

    public void setTitleText(String text) {
        this.title = text;
        // titleView is null until onCreate runs, so only the field is updated and onCreate applies
        // it later.
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /**
     * Resolves the string resource right away, so the stored title is already plain text.
     */
    public void setTitleText(int resId) {
        this.title = getContext().getString(resId);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Returned unchanged as the first argument of onItemSelected, so one listener can tell which
     * dialog fired.
     */
    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public Object getTagObj() {
        return tagObj;
    }

    public void setTagObj(Object tagObj) {
        this.tagObj = tagObj;
    }

    public OnItemSelectListener getOnItemSelectListener() {
        return onItemSelectListener;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    private static class ViewHolder {
        public TextView nameTv;
        public ImageView selectIcon;
    }

    private class OptionAdapter extends BaseAdapter {
        private LayoutInflater inflaterView;

        public OptionAdapter(Context context) {
            this.inflaterView = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Row count comes from the same list that getView and the click handler read, keeping
            // rows and positions aligned.
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered; the ViewHolder kept in its
            // tag spares repeated findViewById lookups.
            if (convertView == null) {
                convertView = inflaterView.inflate(R.layout.option_list_item, null);
                holder = new ViewHolder();
                holder.nameTv = convertView.findViewById(R.id.name);
                holder.selectIcon =  convertView.findViewById(R.id.select_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            DataItem data = datas.get(position);
            // Only the name is displayed; the item's id reaches the listener through the DataItem.
            holder.nameTv.setText(data.name);

            return convertView;
        }
    }

    /**
     * 选择事件监听
     */
    public static interface OnItemSelectListener {
        void onItemSelected(String tag, int position, DataItem data);
    }

    /**
     * A plain name and id pair: the name is shown in the row, and the id is left for the listener
     * to use.
     */
    public static class DataItem {
        public String name;
        public String id;

        public DataItem() {
        }

        public DataItem(String name, String id) {
            this.name = name;
            this.id = id;
        }
    }
}
