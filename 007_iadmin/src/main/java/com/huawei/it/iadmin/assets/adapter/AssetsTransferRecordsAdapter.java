/*
 * Shows one row per asset transfer record with the applicant name, the approval date and the
 * numbers and descriptions of at most its first four assets. Numbers and descriptions are each
 * joined with commas, in step with each other. setData ignores null, so the backing list is never
 * null and getCount is always safe.
 */
package com.huawei.it.iadmin.assets.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.assets.R;
import com.huawei.it.iadmin.assets.bean.AssetsDetailInfo;
import com.huawei.it.iadmin.assets.bean.AssetsTransferRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产移交记录
 */
public class AssetsTransferRecordsAdapter extends BaseAdapter {
    private Context context;
    private List<AssetsTransferRecordInfo> datas = new ArrayList<>();
    private AssetsTransferRecordInfo assetsTransferRecordInfo;

    public AssetsTransferRecordsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AssetsTransferRecordInfo> assetsTransferRecordInfos) {
        // A null argument leaves the current list in place and skips the refresh.
        if (assetsTransferRecordInfos != null){
            datas = assetsTransferRecordInfos;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.assets_transfer_records_item, null);
            holder.redDotIv = convertView.findViewById(R.id.red_dot_iv);
            holder.assetsNumTv = convertView.findViewById(R.id.assets_num_tv);
            holder.ownerInfoTv = convertView.findViewById(R.id.owner_info_tv);
            holder.assetsInfoTv = convertView.findViewById(R.id.assets_info_tv);
            holder.dateTv = convertView.findViewById(R.id.date_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        assetsTransferRecordInfo = datas.get(position);


        // 资产编号和资产描述
        List<AssetsDetailInfo> assetsInfos = assetsTransferRecordInfo.getAssetInfo();
        // Reset on every bind so a recycled view never shows the previous record's assets.
        String assetNumberStr = "";
        String assetDescriptionStr = "";
        if (assetsInfos != null && assetsInfos.size() > 0) {
            // The break at j > 3 keeps indices 0 to 3. A record with six assets A to F shows
            // "A,B,C,D" and the matching four descriptions.
            for (int j = 0; j < assetsInfos.size(); j++) {
                // 最多显示前四个
                if (j > 3)
                    break;


                AssetsDetailInfo assetsDetailInfo = assetsInfos.get(j);

                // The first appended asset replaces the empty strings; later ones are added after
                // a comma, e.g. numbers "N1" then "N2" give "N1,N2".
                if (TextUtils.isEmpty(assetNumberStr)) {
                    assetNumberStr = assetsDetailInfo.assetNumber;
                    assetDescriptionStr = assetsDetailInfo.assetDescription;
                } else {
                    assetNumberStr = assetNumberStr + "," + assetsDetailInfo.assetNumber;
                    assetDescriptionStr = assetDescriptionStr + "," + assetsDetailInfo.assetDescription;
                }
            }
        }


        holder.assetsInfoTv.setText(assetDescriptionStr);
        holder.assetsNumTv.setText(assetNumberStr);

        // 申请人
        holder.ownerInfoTv.setText(assetsTransferRecordInfo.getApplicantName());

        // 审批通过的时间
        holder.dateTv.setText(assetsTransferRecordInfo.getApproveDate());


        return convertView;
    }

    private class ViewHolder {
        View redDotIv;
        TextView ownerInfoTv;
        TextView assetsInfoTv;
        TextView assetsNumTv;
        TextView dateTv;
    }
}
