/*
 * Shows OfficeInfo records as rows with a name and an address, picking Chinese or English text
 * through IUtility.isChinese(). While it binds a row, it also starts downloading up to two files
 * per office, named by the ids from getChartEdm and getMapChartEdm, into a folder under the
 * external cache directory. Each id gets its own new EdmDownloadManager. Because this runs in
 * getView, binding the same row again, for example while scrolling, starts the downloads again.
 */
package com.huawei.it.iadmin.activity.mapservice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.OfficeInfo;
import com.huawei.it.iadmin.mgr.EdmDownloadManager;
import com.huawei.it.iadmin.util.IUtility;

import java.util.List;

public class OfficeListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<OfficeInfo> data;

    public OfficeListAdapter(Context context, List<OfficeInfo> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never called for it.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused, but without a holder both TextViews are looked up again on
        // every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_map_poi, null);
        }

        TextView officeNameView = (TextView) convertView.findViewById(R.id.poi_name_view);
        TextView officeAddress = (TextView) convertView.findViewById(R.id.poi_address_view);

        OfficeInfo oneOffice = (OfficeInfo) getItem(position);
        if (oneOffice != null) {
            String officeName = oneOffice.getOfficeName();
            String offName;

            //中文版
            if (IUtility.isChinese()) {
                offName = oneOffice.getOfficeNameCN();
                //英文版
            } else {
                offName = oneOffice.getOfficeNameEN();
            }
            // Falls back to the generic name when the language-specific one is null or empty. For
            // example, with a Chinese UI and an empty getOfficeNameCN, the row shows
            // getOfficeName.
            officeNameView.setText(TextUtils.isEmpty(offName) ? officeName : offName);


            String addrCN = oneOffice.getAddrCN();
            String addrEn = oneOffice.getAddrEN();
            // The address has no fallback, so an empty address in the current language leaves the
            // field blank.
            officeAddress.setText(IUtility.isChinese() ? addrCN : addrEn);

            //群组图
            String groupMapImgDocId = oneOffice.getChartEdm();
            // A download starts only for a non-empty id. No result is read back here; the file
            // only lands in the cache folder.
            if (!TextUtils.isEmpty(groupMapImgDocId)) {
                EdmDownloadManager mgr = new EdmDownloadManager(context, null);
                mgr.setSaveDir(context.getExternalCacheDir().getAbsolutePath() +
                        "/com.huawei.common.traveldiscovery/discoeryEdm");
                mgr.startDownload(groupMapImgDocId);
            }

            //轮廓图
            String outlineMapDocId = oneOffice.getMapChartEdm();
            // Repeats the steps above for the second id, with a separate manager instance and the
            // same folder.
            if (!TextUtils.isEmpty(outlineMapDocId)) {
                EdmDownloadManager mgr = new EdmDownloadManager(context, null);
                mgr.setSaveDir(context.getExternalCacheDir().getAbsolutePath() +
                        "/com.huawei.common.traveldiscovery/discoeryEdm");
                mgr.startDownload(outlineMapDocId);
            }

        } else {
            // Clears any text a recycled view still shows from an earlier office.
            officeNameView.setText("");
            officeAddress.setText("");
        }

        return convertView;
    }
}
