/*
 * Backs a list of office contacts: the constructor drops contacts that have no address, name or
 * phone, then shows the first one or two, and showAll widens the display to the full list. getView
 * binds each row through updateView, which fills the texts in setContactView and wires the phone,
 * map and site-card actions in initMap and initContact. Each bind and each click picks Chinese or
 * English fields through IUtility.isChinese. contactVoList holds every contact and dContacData
 * holds the displayed subset. Clicks open the dialer, map, site-card or full-list screens, mostly
 * through Plugin.startActivity.
 */
package com.huawei.it.iadmin.traveldiscovery.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.iadmin.analysis.AnalyseEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.bean.ContactVo;
import com.huawei.it.iadmin.bean.MapPoi;
import com.huawei.it.iadmin.bean.OfficeInfo;
import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.activity.ContactListActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.OutlineMapActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.askcard.AskTheWayCardActivity;
import com.huawei.it.iadmin.util.ContactUtils;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactAdapter extends BaseAdapter {

    private Context context;

    /**
     * Full filtered contact list. The "more" button sends all of it to ContactListActivity, and
     * its size decides whether that button appears.
     */
    private List<ContactVo> contactVoList = new ArrayList<ContactVo>();

    /**
     * Passed as the countryCode extra to the contact-list and site-card screens.
     */
    private String countryCode;

    // items currently displayed (the first two until showAll is called)
    private List<ContactVo> dContacData = new ArrayList<ContactVo>();

    private LayoutInflater inflater;

    /**
     * Set by both showAll overloads. Once it is true, the "more" row is hidden on every item.
     */
    private boolean isShowAll = false;

    /**
     * Integer.MIN_VALUE means no custom layout was set, so getView inflates R.layout.contact_item
     * instead.
     */
    private int layoutId = Integer.MIN_VALUE;

    /**
     * Shows the first two filtered contacts, or one if only one remains. For example, 5 usable
     * contacts give getCount 2, 1 gives 1, and 0 gives an empty list. data must be non-null and
     * mutable, because filterContact removes entries from it in place.
     */
    public ContactAdapter(Context context, List<ContactVo> data, String countryCode) {
        this.context = context;

        contactVoList.addAll(filterContact(data));
        if (contactVoList != null && contactVoList.size() > 0) {
            dContacData.clear();
            int size = (contactVoList.size() > 1) ? 2 : 1;
            for (int i = 0; i < size; i++) {
                dContacData.add(contactVoList.get(i));
            }
        }

        this.countryCode = countryCode;
        inflater = LayoutInflater.from(context);
    }

    /**
     * set childItem viewlayout
     *
     * @param layoutId
     */
    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * 过滤数据
     *
     * @param sourceDatas
     * @return
     */
    private List<ContactVo> filterContact(List<ContactVo> sourceDatas) {
        // Removes from the passed list itself every contact whose three address fields, name and
        // phone are all empty, and returns that same list object.
        for (int i = 0; i < sourceDatas.size(); i++) {
            final ContactVo contactVo = sourceDatas.get(i);
            final boolean isEmpty = TextUtils.isEmpty(contactVo.contactAdressCN)
                    && TextUtils.isEmpty(contactVo.contactAdressEN)
                    && TextUtils.isEmpty(contactVo.contactAdressLocal)
                    && TextUtils.isEmpty(contactVo.contactName)
                    && TextUtils.isEmpty(contactVo.contactPhone);
            if (isEmpty) {
                sourceDatas.remove(i);
                // Stepping the index back after a removal makes the element that shifted into slot
                // i get checked too. For example, [empty, empty, A] loses both empties and keeps
                // A.
                i--;
            }
        }
        return sourceDatas;
    }

    /**
     * Sets the displayed items to the whole filtered list. It does not call notifyDataSetChanged,
     * so the caller must refresh the list view.
     */
    public void showAll() {
        isShowAll = true;
        dContacData.clear();
        dContacData.addAll(contactVoList);
    }

    /**
     * refresh the data of station periphery
     *
     * @param contactByCountryCodeVos
     */
    public void showAll(List<ContactVo> contactByCountryCodeVos) {
        // A null list is ignored. Otherwise both lists take the new contacts without filtering,
        // the "more" row is hidden and the list redraws.
        if (contactByCountryCodeVos != null) {
            isShowAll = true;
            dContacData.clear();
            dContacData.addAll(contactByCountryCodeVos);
            contactVoList.clear();
            contactVoList.addAll(contactByCountryCodeVos);
            notifyDataSetChanged();
        }
    }

    /**
     * whenChinese,setValue
     *
     * @param holder
     * @param contactVo
     */
    private void setContactView(ViewHolder holder, ContactVo contactVo) {
        // Besides filling the holder, this rewrites the locale of this context's resource
        // configuration to Locale.CHINA or Locale.ENGLISH. Later getString calls on these
        // resources then read that language.
        final Configuration config = context.getResources().getConfiguration();
        if (contactVo != null) {
            if (IUtility.isChinese()) {
                config.locale = Locale.CHINA;
                context.getResources().updateConfiguration(config, null);
                if (!TextUtils.isEmpty(contactVo.officeName)) {
                    holder.areaTv.setText(contactVo.officeName);
                } else {
                    holder.areaTv.setText("");
                }
                // The phone row shows only a fixed label. initMap reads the actual number at click
                // time.
                if (!TextUtils.isEmpty(contactVo.contactPhone)) {
                    String phone = context.getResources().getString(R.string.contact_phone);

                    holder.phoneTv.setText(phone);
                }

                if (!TextUtils.isEmpty(contactVo.contactName)) {
                    holder.contactNameTv.setVisibility(View.VISIBLE);
                    holder.contactNameTv.setText(context.getString(R.string.contact_item_contact_hint,
                            contactVo.contactName));
                } else {
                    holder.contactNameTv.setVisibility(View.GONE);
                }
                String displayAddress = ContactUtils.whenChinese(contactVo);
                // When the chosen address is empty, both the address text and its label are
                // blanked.
                if (!TextUtils.isEmpty(displayAddress)) {
                    holder.locationTv.setText(context.getString(R.string.contact_item_location_hint_new));
                    holder.locationLabeTv.setText(displayAddress);
                } else {
                    holder.locationTv.setText("");
                    holder.locationLabeTv.setText("");
                }
            } else {
                config.locale = Locale.ENGLISH;
                context.getResources().updateConfiguration(config, null);

                // The English branch takes the title from obligate_2, the contact name from
                // obligate_3 and the phone from obligate_5, instead of officeName, contactName and
                // contactPhone.
                if (!TextUtils.isEmpty(contactVo.obligate_2)) {
                    holder.areaTv.setText(contactVo.obligate_2);
                } else {
                    holder.areaTv.setText("");
                }
                if (!TextUtils.isEmpty(contactVo.obligate_3)) {
                    holder.contactNameTv.setVisibility(View.VISIBLE);
                    holder.contactNameTv.setText(context.getString(R.string.contact_item_contact_hint,
                            contactVo.obligate_3));
                } else {
                    holder.contactNameTv.setVisibility(View.GONE);
                }
                String displayAddress = ContactUtils.whenEnglish(contactVo);
                if (!TextUtils.isEmpty(displayAddress)) {
                    holder.locationTv.setText(context.getString(R.string.contact_item_location_hint_new));
                    holder.locationLabeTv.setText(displayAddress);
                } else {
                    holder.locationTv.setText("");
                    holder.locationLabeTv.setText("");
                }
                if (!TextUtils.isEmpty(contactVo.obligate_5)) {
                    String phone = context.getString(R.string.contact_phone);
                    holder.phoneTv.setText(phone);
                }
            }

            holder.askWayTv.setText(context.getString(R.string.discovery_site_card_details));
            holder.mapTv.setText(context.getString(R.string.discovery_office_map));
        }

    }

    @Override
    public int getCount() {
        return dContacData.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null, and updateView then binds nothing.
        return (dContacData.size() > position) ? dContacData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View cView, ViewGroup viewGroup) {
        ViewHolder dContacHolder;
        // Rows are recycled. A new row inflates the layout and caches its children in a ViewHolder
        // stored as the view's tag, and a reused row gets that holder back. Every binding and
        // listener below is therefore reapplied on each call.
        if (cView == null) {
            if (layoutId != Integer.MIN_VALUE) {
                cView = inflater.inflate(layoutId, null);
            } else {
                cView = inflater.inflate(R.layout.contact_item, null);
            }
            dContacHolder = new ViewHolder();

            dContacHolder.areaTv = (TextView) cView.findViewById(R.id.tv_office_name);
            dContacHolder.phoneTv = (TextView) cView.findViewById(R.id.contect_item_phone_tv);
            dContacHolder.contactNameTv = (TextView) cView.findViewById(R.id.contact_item_contact_tv);
            dContacHolder.locationTv = (TextView) cView.findViewById(R.id.contact_item_location_tv);
            dContacHolder.locationLabeTv = (TextView) cView.findViewById(R.id.contact_item_location_labe_tv);
            dContacHolder.askWayTv = (TextView) cView.findViewById(R.id.tv_site_card_details);
            dContacHolder.mapTv = (TextView) cView.findViewById(R.id.tv_map);
            // onclick listener view
            dContacHolder.contactItemPhoneView = cView.findViewById(R.id.contact_item_phone_ll);
            dContacHolder.siteCardDetailsView = cView.findViewById(R.id.ll_site_card_details);
            dContacHolder.mapView = cView.findViewById(R.id.ll_map);

            dContacHolder.viewAllTv = (Button) cView.findViewById(R.id.tv_office_name_more);
            dContacHolder.moreOfficeRelativeLayout = cView.findViewById(R.id.office_name_more_linearLayout);
            dContacHolder.dynamicOfficeContactLinearLayout = (LinearLayout) cView
                    .findViewById(R.id.dynamic_contact_office_ll);
            // Uses the same view id as contactItemPhoneView: one reference gets the click listener
            // and the other the visibility toggle.
            dContacHolder.telephoneLayout = (ViewGroup) cView.findViewById(R.id.contact_item_phone_ll);
            cView.setTag(dContacHolder);
        } else {
            dContacHolder = (ViewHolder) cView.getTag();
        }
        dContacHolder.viewAllTv.setText(context.getString(R.string.more_address));
        updateView(dContacHolder, position);
        return cView;
    }

    private void updateView(ViewHolder dContacHolder, int position) {
        final ContactVo contactVo = (ContactVo) getItem(position);
        if (contactVo != null) {
            if (isShowAll) {
                dContacHolder.moreOfficeRelativeLayout.setVisibility(View.GONE);
            } else {
                // In the short view only the second row carries the "more" button, and only when
                // there are more than two contacts. For example, 3 contacts show rows 0 and 1 with
                // the button on row 1, while exactly 2 contacts show no button.
                if (contactVoList.size() > 2 && position == 1) {
                    dContacHolder.moreOfficeRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    dContacHolder.moreOfficeRelativeLayout.setVisibility(View.GONE);
                }
            }

            setContactView(dContacHolder, contactVo);
            // initContact runs after initMap, so it sets the site-card view's final visibility and
            // overrides the hide that initMap applies when no map is shown.
            initMap(contactVo, dContacHolder);
            initContact(contactVo, dContacHolder);

            dContacHolder.viewAllTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(context, ContactListActivity.class);
                    // The cast holds because contactVoList is created as an ArrayList and never
                    // reassigned. The whole list is sent, not only the displayed rows.
                    intent.putParcelableArrayListExtra("contacts", (ArrayList<ContactVo>) contactVoList);
                    intent.putExtra("countryCode", countryCode);
                    Plugin.startActivity(context, intent);
                }
            });
        }
    }

    private void initMap(final ContactVo vo, ViewHolder dContacHolder) {
        dContacHolder.contactItemPhoneView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String contactPhone;
                // The number is chosen at click time by the same language test as the label:
                // contactPhone in Chinese, obligate_5 otherwise. An empty number makes the click
                // do nothing.
                if (IUtility.isChinese()) {
                    contactPhone = vo.contactPhone;
                } else {
                    contactPhone = vo.obligate_5;
                }
                if (!TextUtils.isEmpty(contactPhone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + contactPhone));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Plugin.startActivity(context, intent);
                }

            }
        });

        if (ContactUtils.isPhoneNoNull(vo)) {
            dContacHolder.telephoneLayout.setVisibility(View.VISIBLE);
        } else {
            dContacHolder.telephoneLayout.setVisibility(View.GONE);
        }

        // The map entry shows when a map chart id exists or both coordinates are present. For
        // example, an empty mapChartEdm with officeLat "22.5" and an empty officeLng hides it.
        final boolean isShowMap =
                !(TextUtils.isEmpty(vo.mapChartEdm) && (TextUtils.isEmpty(vo.officeLat) || TextUtils
                        .isEmpty(vo.officeLng)));

        if (isShowMap) {
            dContacHolder.mapView.setVisibility(View.VISIBLE);
            dContacHolder.mapView.setOnClickListener(new MapClickListener(vo));
        } else {
            dContacHolder.siteCardDetailsView.setVisibility(View.GONE);
            dContacHolder.mapView.setVisibility(View.GONE);
        }
    }

    private void initContact(final ContactVo vo, ViewHolder dContacHolder) {
        // The site card is offered only when at least one of the Chinese, English or local
        // addresses is set. Its click logs an analytics event and passes the contact and
        // countryCode to AskTheWayCardActivity.
        if (TextUtils.isEmpty(vo.contactAdressCN) && TextUtils.isEmpty(vo.contactAdressEN)
                && TextUtils.isEmpty(vo.contactAdressLocal)) {
            dContacHolder.siteCardDetailsView.setVisibility(View.GONE);
        } else {
            dContacHolder.siteCardDetailsView.setVisibility(View.VISIBLE);
            dContacHolder.siteCardDetailsView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatServiceProxy.onEvent(Plugin.getApplication(context),
                            AnalyseEvent.DISCOVERY_ASK_THE_WAY_CARD);
                    final Intent intent = new Intent(context, AskTheWayCardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("contactVo", (Serializable) vo);
                    intent.putExtra("countryCode", countryCode);
                    Plugin.startActivity(context, intent);
                }
            });
        }
    }

    private static class ViewHolder {
        TextView areaTv;
        View contactItemPhoneView;
        TextView contactNameTv;
        LinearLayout dynamicOfficeContactLinearLayout;
        TextView locationLabeTv;
        TextView locationTv;
        TextView mapTv;
        TextView phoneTv;
        TextView askWayTv;
        View mapView;
        View siteCardDetailsView;
        View moreOfficeRelativeLayout;
        Button viewAllTv;

        ViewGroup telephoneLayout;
    }

    /**
     * Converts a numeric string to a double. On any failure, including null or empty input, it
     * prints the stack trace and returns 0, so a missing chart bound becomes 0.
     */
    private double parseDouble(String source) {
        double result;
        try {
            result = Double.parseDouble(source);
        } catch (Exception e) {
            result = 0;
            e.printStackTrace();
        }
        return result;
    }

    private class MapClickListener implements OnClickListener {
        private ContactVo vo;

        /**
         * Constructor
         *
         * @param vo
         */
        public MapClickListener(ContactVo vo) {
            super();
            this.vo = vo;
        }

        @Override
        public void onClick(View v) {
            if (vo != null) {
                List<MapPoi> mapPoiList = new ArrayList<MapPoi>();
                MapPoi mapPoi = new MapPoi();

                // DISCOVERY_MAP
                StatServiceProxy.onEvent(Plugin.getApplication(context), AnalyseEvent.DISCOVERY_MAP);

                boolean isNetworkAvailable = IUtility.isNetworkAvailable(context);

                // The online map needs a network and both coordinates. Otherwise the code falls
                // back to the offline chart from mapChartEdm, or shows a toast if there is no
                // chart id. For example, coordinates with no network and no chart id show the
                // toast even though the map entry was visible.
                if (isNetworkAvailable && !TextUtils.isEmpty(vo.officeLat) && !TextUtils.isEmpty(vo.officeLng)) {// 在线地图
                    OfficeInfo office = new OfficeInfo();
                    office.setAddrCN(vo.contactAdressCN);
                    office.setAddrEN(vo.contactAdressEN);
                    office.setChartEdm(vo.chartEdm);
                    office.setMapChartEdm(vo.mapChartEdm);
                    office.setOfficeName(vo.officeName);

                    try {
                        office.setChartLatLR(parseDouble(vo.chartLatLR));
                        office.setChartLngLR(parseDouble(vo.chartLngLR));
                        office.setChartLatUL(parseDouble(vo.chartLatUL));
                        office.setChartLngUL(parseDouble(vo.chartLngUL));
                        office.setLat(parseDouble(vo.officeLat));
                        office.setLng(parseDouble(vo.officeLng));

                        mapPoi.setLatitude(parseDouble(vo.officeLat));
                        mapPoi.setLongitude(parseDouble(vo.officeLng));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (IUtility.isChinese()) {
                        mapPoi.setTitle(vo.officeName);
                        mapPoi.setAddress(ContactUtils.whenChinese(vo));
                    } else {
                        mapPoi.setTitle(vo.obligate_2);
                        mapPoi.setAddress(ContactUtils.whenEnglish(vo));
                    }

                    mapPoi.setOffice(office);

                    mapPoiList.add(mapPoi);

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The cast holds because mapPoiList is built as an ArrayList. The single POI,
                    // the page title and the flags go to the container's map screen through
                    // IContainerBundleService.
                    bundle.putSerializable("extras_map_poi_list", (ArrayList<MapPoi>) mapPoiList);
                    if (IUtility.isChinese()) {
                        bundle.putString("extras_map_page_title", vo.officeName);
                    } else {
                        bundle.putString("extras_map_page_title", vo.obligate_2);
                    }
                    bundle.putBoolean("extras_map_is_office_poi", false);
                    bundle.putSerializable("extras_all_offices", null);
                    bundle.putBoolean("extras_map_show_search_bar", false);
                    intent.putExtras(bundle);

                    IContainerBundleService.Proxy.asInterface().openMapActivityAsync(null, intent);
                } else {// 离线地图
                    if (TextUtils.isEmpty(vo.mapChartEdm)) {// no available map
                                                            // chart ID
                        ToastUtils.show(context, R.string.outline_map_not_exist);
                    } else {
                        Intent outlineMapIntent = new Intent(context, OutlineMapActivity.class);
                        outlineMapIntent.putExtra("mapDocId", vo.mapChartEdm);
                        outlineMapIntent.putExtra("title", vo.officeName);
                        // Unlike the other screens, this one is started with context.startActivity
                        // directly.
                        context.startActivity(outlineMapIntent);
                    }
                }
            }
        }
    }
}
