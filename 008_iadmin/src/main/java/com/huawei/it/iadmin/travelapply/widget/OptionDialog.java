/*
 * Shows a titled list of DataItem names in a dialog and reports the row the user taps. The
 * constructors copy the given items into the dialog's own list, and onCreate builds the views and
 * an adapter over that list. A tap passes tagId, the position and the matching item to the
 * optional OnItemSelectListener, then dismisses the dialog. The title can be set before or after
 * the dialog is shown; tagObj is only stored for the caller.
 */
package com.huawei.it.iadmin.travelapply.widget;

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

import com.huawei.it.iadmin.travelapply.R;

import java.util.ArrayList;
import java.util.List;

public class OptionDialog extends Dialog {
    private TextView titleView;
    private ListView optionsListView;

    /**
     * The constructors copy the caller's list, so later changes to that list do not change the
     * rows. Passing a null list makes addAll throw NullPointerException.
     */
    private List<DataItem> datas = null;
    private OptionAdapter adapter = null;

    private OnItemSelectListener onItemSelectListener ;
    /**
     * The title is kept here until onCreate can apply it to titleView.
     */
    private String title ;
    /**
     * Passed back unchanged in onItemSelected, so one listener can tell dialogs apart.
     */
    private String tagId ;
    private Object tagObj ;


    public OptionDialog(Context context, int theme, List<DataItem> dataItems) {
        super(context, theme);
        this.datas = new ArrayList<OptionDialog.DataItem>();
        this.datas.addAll(dataItems);
    }

    public OptionDialog(Context context, List<DataItem> dataItems) {
        super(context);
        this.datas = new ArrayList<OptionDialog.DataItem>();
        this.datas.addAll(dataItems);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_option);
        this.titleView = (TextView)this.findViewById(R.id.title_txt) ;
        this.titleView.setText(this.title);
        // The layout is shared with the other parts' option dialog: its title is title_txt, not title_tv.
        this.titleView.setVisibility(View.VISIBLE);
        this.findViewById(R.id.title_tv).setVisibility(View.GONE);

        this.optionsListView = (ListView)this.findViewById(R.id.option_list);
        this.adapter = new OptionAdapter(getContext());
        this.optionsListView.setAdapter(this.adapter);
        this.optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up in datas at the tapped position, the same list the adapter
                // draws from. The dialog is dismissed even when no listener is set.
                if(onItemSelectListener!=null) {
                    DataItem dataItem = datas.get(position);
                    onItemSelectListener.onItemSelected(tagId, position, dataItem);
                }
                OptionDialog.this.dismiss();
            }
        });
    }

    public void setTitleText(String title) {
        this.title = title;
        if(this.titleView !=null) {
            this.titleView.setText(title);
        }
    }

    public void setTitleText(int titleRes) {
        // The resource is resolved right away; the view is updated only if onCreate has already
        // run.
        this.title = getContext().getString(titleRes);
        if(this.titleView!=null) {
            this.titleView.setText(this.title);
        }
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public Object getTagObj() {
        return tagObj;
    }

    /**
     * An arbitrary object held for the caller and returned by getTagObj.
     */
    public void setTagObj(Object tagObj) {
        this.tagObj = tagObj;
    }

    public OnItemSelectListener getOnItemSelectListener() {
        return onItemSelectListener;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * Only name appears in a row; id reaches the caller through the DataItem passed to
     * onItemSelected.
     */
    public static class DataItem {
        public String id ;
        public String name ;
    }

    private static class ViewHolder {
        public TextView nameTv ;
        public ImageView selectIcon ;
    }

    /**
     * An inner class that reads the outer datas list directly, so its row count always equals the
     * number of copied items.
     */
    private class OptionAdapter extends BaseAdapter {
        private LayoutInflater inflaterView;
        public OptionAdapter(Context context) {
            this.inflaterView = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return datas.size() ;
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
            ViewHolder holder ;
            // New row views are inflated only when there is no convertView to reuse. The
            // ViewHolder kept in the view's tag saves repeated findViewById calls on reused rows.
            if(convertView ==null) {
                convertView = this.inflaterView.inflate(R.layout.option_list_item, null);
                holder = new ViewHolder();
                holder.nameTv = (TextView) convertView.findViewById(R.id.name);
                holder.selectIcon = (ImageView)convertView.findViewById(R.id.select_icon);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            DataItem item = datas.get(position);
            holder.nameTv.setText(item.name);
            return convertView;
        }
    }

    public interface OnItemSelectListener {
        /**
         * index is the row position, which is also the item's position in datas.
         */
        void onItemSelected(String tagId, int index, DataItem dataItem);
    }

}
