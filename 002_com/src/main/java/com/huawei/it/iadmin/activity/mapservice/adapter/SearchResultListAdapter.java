/*
 * Shows MapPoi search results as rows with a title, an address and a source label. The label
 * appears only for source codes 1 and 2, which pick the search_from_amap and search_from_gmap
 * strings, and stays invisible for any other code. Rows use the same item_map_poi layout as
 * OfficeListAdapter. A null list is treated as empty.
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
import com.huawei.it.iadmin.bean.MapPoi;

import java.util.List;

public class SearchResultListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MapPoi> data;

    public SearchResultListAdapter(Context context, List<MapPoi> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem is never reached with it.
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_map_poi, null);
        }

        MapPoi mapPoi = (MapPoi) getItem(position);
        TextView poiNameView = (TextView) convertView.findViewById(R.id.poi_name_view);
        TextView poiAddressView = (TextView) convertView.findViewById(R.id.poi_address_view);
        TextView poiFromView = (TextView) convertView.findViewById(R.id.from_view);
        // The label is hidden first so a recycled row never keeps one from an earlier result. The
        // branches below show it again only for codes 1 and 2.
        poiFromView.setVisibility(View.INVISIBLE);
        if(mapPoi != null){
            // A null or empty title or address is replaced with "", which overwrites the text left
            // in a recycled row.
            poiNameView.setText(TextUtils.isEmpty(mapPoi.getTitle())? "": mapPoi.getTitle());
            poiAddressView.setText(TextUtils.isEmpty(mapPoi.getAddress())? "": mapPoi.getAddress());
            // For example, getFrom() == 2 shows the search_from_gmap text, while 0 or any other
            // value goes to the last branch and hides the label.
            if (mapPoi.getFrom() == 1) {
                poiFromView.setVisibility(View.VISIBLE);
                poiFromView.setText(R.string.search_from_amap);
            } else if (mapPoi.getFrom() == 2) {
                poiFromView.setVisibility(View.VISIBLE);
                poiFromView.setText(R.string.search_from_gmap);
            } else {
                poiFromView.setVisibility(View.INVISIBLE);
            }
        }else{
            // For a null entry both texts are cleared, and the label stays hidden because of the
            // reset above.
            poiNameView.setText("");
            poiAddressView.setText("");
        }

        return convertView;
    }
}
