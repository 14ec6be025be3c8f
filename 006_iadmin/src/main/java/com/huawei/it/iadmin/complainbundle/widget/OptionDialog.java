/*
 * Shows a titled list of text options in a dialog and reports which one is tapped. The
 * constructors copy the supplied items into the dialog's own list, so later changes to the
 * caller's list do not reach the dialog. onCreate inflates the layout, applies any title set
 * earlier, and binds an adapter that reads that copy. A tap passes the caller's tagId, the
 * position and the matching item to the registered listener, then dismisses the dialog. The title
 * setters work both before and after onCreate.
 */
package com.huawei.it.iadmin.complainbundle.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.iadmin.complainbundle.R;

import java.util.ArrayList;
import java.util.List;

public class OptionDialog extends Dialog
{
    
    /**
     * Private copy of the options. The adapter's count, its rows and the click handler all index
     * into this same list, so a list-view position maps directly to an item here.
     */
    private List<DataItem> datas = null;
    
    /**
     * Kept so that a title set before onCreate can be applied once the title view exists.
     */
    private String title;
    
    /**
     * Caller value handed back unchanged in onItemSelected, so one listener can tell several
     * dialogs apart.
     */
    private String tagId;
    
    /**
     * Object stored for the caller; the dialog itself never reads it.
     */
    private Object tagObj;
    
    private ListView optionsListView;
    
    private OptionAdapter adapter = null;
    
    private TextView titleView;
    
    private OnItemSelectListener onItemSelectListener;
    
    public OptionDialog(Context context, int theme, List<DataItem> dataItems)
    {
        super(context, theme);
        datas = new ArrayList<DataItem>();
        datas.addAll(dataItems);
    }
    
    public OptionDialog(Context context, List<DataItem> dataItems)
    {
        super(context);
        datas = new ArrayList<DataItem>();
        datas.addAll(dataItems);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_option);
        titleView = (TextView)findViewById(R.id.title_tv);
        // Applies whatever title setTitleText stored before the view was created.
        titleView.setText(title);
        optionsListView = (ListView)findViewById(R.id.option_list_lv);
        adapter = new OptionAdapter(this.getContext());
        optionsListView.setAdapter(adapter);
        optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The listener is optional; without one, a tap only closes the dialog.
                if (onItemSelectListener != null)
                {
                    OptionDialog.DataItem item = datas.get(position);
                    onItemSelectListener.onItemSelected(tagId, position, item);
                }
                // Runs after every tap, so each showing of the dialog yields at most one
                // selection.
                dismiss();
            }
        });
    }
    
    /**
     * 设置标题
     * 
     * @param title
     */
    public void setTitleText(String title)
    {
        this.title = title;
        // Before onCreate titleView is still null, so only the field is stored and onCreate
        // applies it later.
        if (titleView != null)
        {
            titleView.setText(title);
        }
    }
    
    /**
     * 通过资源ID设置标题
     * 
     * @param titleId
     */
    public void setTitleText(int titleId)
    {
        // Resolves the resource string immediately through the dialog's context, so the stored
        // title is plain text, as with the String overload.
        this.title = this.getContext().getResources().getString(titleId);
        if (titleView != null)
        {
            titleView.setText(title);
        }
    }
    
    public void setTagId(String tagId)
    {
        this.tagId = tagId;
    }
    
    public Object getTagObj()
    {
        return tagObj;
    }
    
    public void setTagObj(Object tagObj)
    {
        this.tagObj = tagObj;
    }
    
    /**
     * Reads rows straight from datas; each row shows only the item's name.
     */
    private class OptionAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;
        
        public OptionAdapter(Context context)
        {
            this.inflater = LayoutInflater.from(context);
        }
        
        @Override
        public int getCount()
        {
            return datas.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return null;
        }
        
        @Override
        public long getItemId(int position)
        {
            return 0;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            // Recycles row views. A new row is inflated once and its TextView is cached in a
            // ViewHolder tag, so later rebinds skip findViewById.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.item_dialog_option_list, null);
                holder = new ViewHolder();
                holder.nameText = (TextView)convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            OptionDialog.DataItem item = datas.get(position);
            holder.nameText.setText(item.name);
            return convertView;
        }
    }
    
    /**
     * Caches the name TextView of one row.
     */
    private static class ViewHolder
    {
        public TextView nameText;
    }
    
    public OnItemSelectListener getOnItemSelectListener()
    {
        return onItemSelectListener;
    }
    
    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener)
    {
        this.onItemSelectListener = onItemSelectListener;
    }
    
    public interface OnItemSelectListener
    {
        /**
         * tagId is whatever setTagId stored, or null if it was never set.
         */
        void onItemSelected(String tagId, int position, DataItem item);
    }
    
    /**
     * One option. name is the displayed text; id is not read by the dialog and is carried along
     * for the listener.
     */
    public static class DataItem
    {
        public String name;
        
        public String id;
        
        public DataItem(String name, String id)
        {
            super();
            this.name = name;
            this.id = id;
        }
        
    }
}
