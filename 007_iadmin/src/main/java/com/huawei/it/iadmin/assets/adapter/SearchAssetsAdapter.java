/*
 * Shows asset search results, each row offering either a remove button (batch mode, the default)
 * or a check icon. An asset counts as selected when its check flag is set or its asset number is
 * in a separate selection list. Tapping the icon toggles both and then calls onItemClick. Assets
 * whose transfer flag equals "02" get a grey remove button, a visible status and a disabled icon,
 * and ignore check taps. The remove and check handlers call the listener without a null check, so
 * setOnClickItemListeners must run before any tap.
 */
package com.huawei.it.iadmin.assets.adapter;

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

public class SearchAssetsAdapter extends BaseAdapter {
    /**
     * The selection list; setSearchSelectContact replaces it by reference, so the caller and this
     * adapter share one list.
     */
    private List<AssetsSearch> assetsSelectDataList;
    private List<AssetsSearch> assetsDataList;
    private LayoutInflater mInflater;
    private OnItemClickListener onItemClickListener;
    private boolean isShowBatch;

    public Context context;


    public SearchAssetsAdapter(Context context, List<AssetsSearch> assetsDataList) {
        assetsSelectDataList = new ArrayList<>();
        this.assetsDataList = new ArrayList<>();
        // Batch mode starts on, so rows show the remove button until setShowBatch(false) switches
        // them to check icons.
        isShowBatch = true;
        this.context = context;
        this.assetsDataList = assetsDataList;
        mInflater = LayoutInflater.from(context);
    }

    public List<AssetsSearch> getAssetsSelectDataList() {
        return assetsSelectDataList;
    }

    public void setSearchSelectContact(List<AssetsSearch> assetsSelectDataList) {
        this.assetsSelectDataList = assetsSelectDataList;
    }

    @Override
    public int getCount() {
        return assetsDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return assetsDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.assets_search_list, null);

            viewHolder = new ViewHolder();
            viewHolder.searchItemAssetsNo = convertView.findViewById(R.id.search_item_assets_no);
            viewHolder.searchItemAssetsDetailInfo = convertView.findViewById(R.id.search_item_assets_detail_info);
            viewHolder.searchItemAssetsRemoveBtn = convertView.findViewById(R.id.search_item_assets_remove_btn);
            viewHolder.assetsStatusTv = convertView.findViewById(R.id.assets_status_tv);

            viewHolder.itemAssetsCheck = convertView.findViewById(R.id.item_assets_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        initSearchAssetsData(viewHolder, position);
        return convertView;
    }

    public void setShowBatch(boolean showBatch) {
        isShowBatch = showBatch;
    }

    public boolean isShowBatch() {
        return isShowBatch;
    }

    private void initSearchAssetsData(final ViewHolder viewHolder, final int position) {
        // INVISIBLE rather than GONE keeps the hidden control's space, so the row layout does not
        // shift between modes.
        if (isShowBatch()) {
            viewHolder.searchItemAssetsRemoveBtn.setVisibility(View.VISIBLE);
            viewHolder.itemAssetsCheck.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.searchItemAssetsRemoveBtn.setVisibility(View.INVISIBLE);
            viewHolder.itemAssetsCheck.setVisibility(View.VISIBLE);
        }

        final AssetsSearch assetsSearch = assetsDataList.get(position);
        viewHolder.searchItemAssetsNo.setText(AssetNumberFormatter.format(assetsSearch.assetNumber));
        viewHolder.searchItemAssetsDetailInfo.setText(assetsSearch.assetDescription);
        viewHolder.assetsStatusTv.setText(assetsSearch.assetStatus);


        if ("02".equals(assetsSearch.transferFlag)) {
            // 移除颜色变灰
            viewHolder.searchItemAssetsRemoveBtn.setTextColor(context.getResources().getColor(R.color.font_color_2_press));

            // 资产状态显示
            viewHolder.assetsStatusTv.setVisibility(View.VISIBLE);
        } else {
            // 移除颜色变绿
            viewHolder.searchItemAssetsRemoveBtn.setTextColor(context.getResources().getColor(R.color.color_1ACA54));

            // 资产状态不显示
            viewHolder.assetsStatusTv.setVisibility(View.GONE);
        }


        // A transfer flag of "02" takes the disabled icon first; otherwise the check flag picks
        // checked or unchecked.
        if ("02".equals(assetsSearch.transferFlag)) {
            viewHolder.itemAssetsCheck.setImageResource(R.mipmap.search_contact_disable);
        } else if (assetsDataList.get(position).isCheck) {
            viewHolder.itemAssetsCheck.setImageResource(R.mipmap.search_contact_check);
        } else {
            viewHolder.itemAssetsCheck.setImageResource(R.mipmap.search_contact_uncheck);
        }

        // Runs after the icon choice above, so an asset number found in the selection list forces
        // the checked icon. This happens even when the check flag is false or the flag is "02".
        for (int i = 0; i < assetsSelectDataList.size(); i++) {
            if (assetsSelectDataList.get(i).assetNumber.equals(assetsDataList.get(position).assetNumber)) {
                viewHolder.itemAssetsCheck.setImageResource(R.mipmap.search_contact_check);
            }
        }


        viewHolder.searchItemAssetsRemoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the asset at the bound position each time, so the listener receives
                // whatever sits there when the tap happens.
                onItemClickListener.onRemoveBtn(assetsDataList.get(position));
            }
        });
        // 控制资产被移交的时候不可勾选
        viewHolder.itemAssetsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if ("02".equals(assetsSearch.transferFlag)) {
                    return;
                }
                boolean isSelectItem = false;
                // Same test as the icon loop: the row counts as selected if any entry in the
                // selection list has its asset number.
                for (int i = 0; i < assetsSelectDataList.size(); i++) {
                    if (assetsSelectDataList.get(i).assetNumber.equals(assetsDataList.get(position).assetNumber)) {
                        isSelectItem = true;
                    }
                }


                // Unselecting clears the flag and removes only the first entry with that number. A
                // selection of A1 and B2 becomes just B2 after tapping A1.
                if (assetsDataList.get(position).isCheck || isSelectItem) {
                    viewHolder.itemAssetsCheck.setImageResource(R.mipmap.search_contact_uncheck);
                    assetsDataList.get(position).isCheck = false;
                    for (int i = 0; i < assetsSelectDataList.size(); i++) {
                        if (assetsSelectDataList.get(i).assetNumber.equals(assetsDataList.get(position).assetNumber)) {
                            assetsSelectDataList.remove(i);
                            break;
                        }
                    }
                } else {
                    // The result object itself is added, not a copy, so later flag changes made
                    // through either list affect the same asset.
                    assetsDataList.get(position).isCheck = true;
                    assetsSelectDataList.add(assetsDataList.get(position));
                    // The icon is set directly instead of refreshing the whole list; the listener
                    // is told afterwards.
                    viewHolder.itemAssetsCheck.setImageResource(R.mipmap.search_contact_check);
                }

                onItemClickListener.onItemClick();
            }
        });


    }

    /**
     * Must be called before any row is tapped, since both click handlers use the listener without
     * a null check.
     */
    public void setOnClickItemListeners(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Static holder cached in each row view's tag, so lookups happen only when a view is first
     * inflated.
     */
    static class ViewHolder {
        TextView searchItemAssetsDetailInfo;
        TextView searchItemAssetsNo;
        TextView searchItemAssetsRemoveBtn;
        TextView assetsStatusTv;
        ImageView itemAssetsCheck;
    }
}
