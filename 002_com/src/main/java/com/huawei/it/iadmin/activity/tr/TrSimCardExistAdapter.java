/*
 * Adapts a list of SIM service entries. Each row finds its city name by matching the entry's
 * country and city codes against a trip list, then shows whether SIM service exists there. Both
 * lists come from the caller. Each row scans the trip list in order.
 */
package com.huawei.it.iadmin.activity.tr;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.tr.bean.TrSimCardServiceBean;
import com.huawei.it.iadmin.activity.tr.bean.TripInfoList;
import com.huawei.it.iadmin.util.IUtility;

import java.util.ArrayList;

public class TrSimCardExistAdapter extends BaseAdapter {
    private ArrayList<TrSimCardServiceBean> simCardData = new ArrayList<TrSimCardServiceBean>();
    /**
     * Lookup table searched linearly on every getView call. It is not changed here.
     */
    private ArrayList<TripInfoList> tripInfoData = new ArrayList<TripInfoList>();
    private Context cxt;

    public TrSimCardExistAdapter(Context c, ArrayList<TrSimCardServiceBean> data, ArrayList<TripInfoList> tripInfoList) {
        cxt = c;
        simCardData = data;
        tripInfoData = tripInfoList;
    }

    @Override
    public int getCount() {
        return simCardData.size();
    }

    @Override
    public Object getItem(int position) {
        return simCardData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder SimCardExistHolder;
        // Cached in the row's tag so that recycled rows skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(cxt).inflate(R.layout.tr_simcard_exist_list_item, parent, false);
            SimCardExistHolder = new ViewHolder();
            SimCardExistHolder.simCardCityName = (TextView) convertView.findViewById(R.id.simCardCityName);
            SimCardExistHolder.simCardExistDesc = (TextView) convertView.findViewById(R.id.simCardExistDesc);
            convertView.setTag(SimCardExistHolder);
        } else {
            SimCardExistHolder = (ViewHolder) convertView.getTag();
        }
        TrSimCardServiceBean simExistBean = simCardData.get(position);
        // A null entry is not bound, so a recycled view keeps its previous text.
        if (simExistBean != null) {
            // The first trip entry matching both codes, ignoring case, wins. If none matches, the
            // row is left blank.
            SimCardExistHolder.simCardCityName.setText("");
            SimCardExistHolder.simCardExistDesc.setText("");
            for (TripInfoList trTripInfoItem : tripInfoData) {
                if (simExistBean.countryCode.equalsIgnoreCase(trTripInfoItem.destCountryCode) && simExistBean.cityCode.equalsIgnoreCase(trTripInfoItem.destCityCode)) {
                    // In Chinese, the name is destCity, falling back to destCityEN when destCity
                    // is empty. Otherwise the order is reversed.
                    if (IUtility.isChinese()) {
                        SimCardExistHolder.simCardCityName.setText(!TextUtils.isEmpty(trTripInfoItem.destCity) ? trTripInfoItem.destCity : trTripInfoItem.destCityEN);
                    } else {
                        SimCardExistHolder.simCardCityName.setText(!TextUtils.isEmpty(trTripInfoItem.destCityEN) ? trTripInfoItem.destCityEN : trTripInfoItem.destCity);
                    }
                    // A simService of "Y", in any case, shows the exists text. Every other value
                    // shows the not-exists text.
                    SimCardExistHolder.simCardExistDesc.setText(simExistBean.simService.equalsIgnoreCase("Y") ? cxt.getString(R.string.tr_simCardExist) : cxt.getString(R.string.tr_simCardNoExist));
                    break;
                }
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView simCardCityName;
        private TextView simCardExistDesc;
    }
}
