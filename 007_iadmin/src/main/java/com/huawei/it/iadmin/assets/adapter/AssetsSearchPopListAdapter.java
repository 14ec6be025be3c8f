/*
 * Lists the assets the user has selected from a search inside a dialog, one row per selection with
 * its formatted asset number and a delete icon. The adapter keeps references to the caller's
 * selection list and full result list, so its edits show up in both. Deleting a row clears the
 * check flag on every result with the same asset number and on the removed entry. It then removes
 * the entry and refreshes the list. When nothing is left it dismisses the dialog; otherwise it
 * rewrites the count label.
 */
package com.huawei.it.iadmin.assets.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.iadmin.assets.R;
import com.huawei.it.iadmin.assets.bean.AssetsSearch;
import com.huawei.it.iadmin.assets.util.AssetNumberFormatter;

import java.util.ArrayList;
import java.util.List;

public class AssetsSearchPopListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private Dialog dialogAssets;
    private TextView dialogAssetsSelectNum;
    private List<AssetsSearch> searchAssetsSelect = new ArrayList<>();
    private List<AssetsSearch> searchAssetsAllData = new ArrayList<>();

    public AssetsSearchPopListAdapter(Context context, List<AssetsSearch> searchAssetsSelect, Dialog dialogAssets, TextView dialogAssetsSelectNum,
                                      List<AssetsSearch> searchAssetsAllData) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        // Stored by reference, so removals made by the delete handler also change the list the
        // caller passed in.
        this.searchAssetsSelect = searchAssetsSelect;
        this.dialogAssets = dialogAssets;
        this.dialogAssetsSelectNum = dialogAssetsSelectNum;
        this.searchAssetsAllData = searchAssetsAllData;
    }

    @Override
    public int getCount() {
        // Rows come from the selection list only; the full result list is used just to clear check
        // flags on delete.
        return searchAssetsSelect.size();
    }

    @Override
    public Object getItem(int position) {
        return searchAssetsSelect.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<AssetsSearch> getSelectSearchAssets() {
        return searchAssetsSelect;
    }

    public List<AssetsSearch> getSelectSearchAssetsAll() {
        return searchAssetsAllData;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.assets_pop_list_item, null);

            holder = new ViewHolder();
            holder.assetsPopDelete = (ImageView) convertView.findViewById(R.id.asssets_pop_delete);
            holder.assetsPopSelectContact = (TextView) convertView.findViewById(R.id.assets_pop_select_search);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.assetsPopSelectContact.setText(AssetNumberFormatter.format(searchAssetsSelect.get(position).assetNumber));
        // The listener is set again on every bind because views are recycled. It captures this
        // bind's position, which stays correct only because each delete triggers a refresh that
        // rebinds every row.
        holder.assetsPopDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 将全部资产列表中被删除资产的isCheck状态置为false
                for (int j = 0; j < searchAssetsAllData.size(); j++) {
                    // Matching is by asset number with no break, so every result sharing the
                    // number is unchecked. The selected entry's asset number must be non-null for
                    // equals to work.
                    if (searchAssetsSelect.get(position).assetNumber.equals(searchAssetsAllData.get(j).assetNumber))
                        searchAssetsAllData.get(j).isCheck = false;
                }


                // The flag is cleared before the remove because afterwards the same index points
                // at the next entry.
                searchAssetsSelect.get(position).isCheck = false;
                searchAssetsSelect.remove(position);
                AssetsSearchPopListAdapter.this.notifyDataSetChanged();

                // Example: with three selected, deleting one leaves two, so the label is filled
                // with "2"; deleting the last one closes the dialog instead.
                if (searchAssetsSelect.size() == 0) {
                    if (null != dialogAssets)
                        dialogAssets.dismiss();
                } else {
                    dialogAssetsSelectNum.setText(String.format(mContext.getResources().getString(R.string.assets_search_select),
                            searchAssetsSelect.size() + ""));
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView assetsPopDelete;
        TextView assetsPopSelectContact;
    }
}
