/*
 * Adapts a list of office contacts for a list view that shows only a short preview of them, with
 * dial, map and direction-card links on each row. The constructor drops contacts that are blank in
 * every field it checks. It keeps the rest in contactList and copies the first one or two into
 * tempList, which alone backs getCount, getItem and the rows. getView inflates or reuses a row,
 * and updateView fills it by calling setContactView, initMap and initContact in that order. The
 * order matters because initMap may hide the card link, and initContact then decides that link's
 * final visibility. The "more" button sends the full list, the country code and a language tag to
 * another screen.
 */
package com.huawei.it.iadmin.activity.tr.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.ContactVo;
import com.huawei.it.iadmin.midl.IFindActivityService;
import com.huawei.it.iadmin.util.ContactUtils;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.StatisticsUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 攻略信息-办公地点列表适配器
 */
public class ContactAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private Context context;
    
    /**
     * Caches each row's child views in the row's tag, so a reused row skips the findViewById
     * lookups.
     */
    private static class ViewHolder {
        TextView tr_contact_title_tv;
        TextView tr_contact_person;
        TextView tr_contact_address;
        LinearLayout trContactPhoneTv;
        LinearLayout trContactCardTv;
        LinearLayout trContactMapTv;
        Button  trContactMoreBtn;
        RelativeLayout trContactMoreLayout;
    }
    /**
     * Every contact kept after filtering. The "more" button sends this whole list, not just the
     * preview.
     */
    private List<ContactVo> contactList = new ArrayList<ContactVo>();
    /**
     * The preview subset that is actually drawn. getCount, getItem and therefore every row read
     * only this list.
     */
    private List<ContactVo> tempList = new ArrayList<ContactVo>();
    /**
     * Sentinel meaning no custom layout. No method in this class assigns it, so getView inflates
     * R.layout.contact_item.
     */
    private int layoutId = Integer.MIN_VALUE;
    private String countryCode;
    /**
     * If filtering leaves nothing, tempList stays empty and the adapter shows no rows.
     */
    public ContactAdapter(Context applicationContext, List<ContactVo> newList,String code){
        this.context = applicationContext;
        contactList.addAll(filterContact(newList));
        if(contactList != null && !contactList.isEmpty()){
        	tempList.clear();
        	// show at most the first two contacts
        	int size = 1;
        	// Example: three kept contacts give size 2, so tempList holds contacts 0 and 1; a
        	// single contact gives size 1.
        	if(this.contactList.size()>1){
        		size = 2;
        	}
            for(int i = 0; i < size; i++){
                tempList.add(contactList.get(i));
            }

        }
        countryCode=code;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Removes from the caller's own list each contact whose Chinese, English and local addresses,
     * name and phone are all empty, then returns that same list. After a removal the index steps
     * back, so the element shifted into slot i is checked too. For [blank, blank, valid], i stays
     * at 0 for two rounds, both blanks go, and the valid contact is kept.
     */
    private List<ContactVo> filterContact(List<ContactVo> contacts){
        for(int i =0; i< contacts.size();i++){
            ContactVo contactVo = contacts.get(i);
            boolean flag = TextUtils.isEmpty(contactVo.contactAdressCN)&& TextUtils.isEmpty(contactVo.contactAdressEN)&& TextUtils.isEmpty(contactVo.contactAdressLocal)
                    && TextUtils.isEmpty(contactVo.contactName)&& TextUtils.isEmpty(contactVo.contactPhone);
            if(flag){
                contacts.remove(i);
                i--;
            }
        }
        return contacts;
    }
    /**
     * 更新listview的子项
     * @param newList
     */
    public void updateListView(List<ContactVo> newList) {
        // Replaces the full list without filtering and resets the preview to only the first
        // contact, where the constructor keeps up to two. An empty newList leaves tempList as it
        // was.
        contactList.clear();
        contactList.addAll(newList);
        if(contactList != null && !contactList.isEmpty()){
        	tempList.clear();
        	tempList.add(contactList.get(0));
        }
        notifyDataSetChanged();
    }
    /**
     * Picks fields by app language. Chinese uses officeName, contactName and
     * ContactUtils.whenChinese; any other language uses obligate_2, obligate_3 and
     * ContactUtils.whenEnglish. Before filling the row it switches the context's resource locale
     * to match, so the hint strings read through getString come out in the same language.
     */
    private void setContactView(ViewHolder holder, ContactVo contactVo){
        Configuration config = context.getResources().getConfiguration();
        if(contactVo == null){
            return;
        }
        if(IUtility.isChinese()){
            config.locale = Locale.CHINA;
            context.getResources().updateConfiguration(config,null);
            holder.tr_contact_title_tv.setText(contactVo.officeName);
            // The person line is hidden rather than left alone, so a reused row cannot keep a
            // previous contact's name.
            if(!TextUtils.isEmpty(contactVo.contactName)){
                holder.tr_contact_person.setVisibility(View.VISIBLE);
                holder.tr_contact_person.setText(context.getString(R.string.contact_item_contact_hint,contactVo.contactName));
            }else{
                holder.tr_contact_person.setVisibility(View.GONE);
            }
            holder.tr_contact_address.setText(context.getString(R.string.contact_item_location_hint, ContactUtils.whenChinese(contactVo)));

        }else{
            config.locale = Locale.ENGLISH;
            context.getResources().updateConfiguration(config,null);
            holder.tr_contact_title_tv.setText(contactVo.obligate_2);
            if(!TextUtils.isEmpty(contactVo.obligate_3)){
                holder.tr_contact_person.setVisibility(View.VISIBLE);
                holder.tr_contact_person.setText(context.getString(R.string.contact_item_contact_hint,contactVo.obligate_3));
            }else{
                holder.tr_contact_person.setVisibility(View.GONE);
            }
            holder.tr_contact_address.setText(context.getString(R.string.contact_item_location_hint, ContactUtils.whenEnglish(contactVo)));
        }

    }
    @Override
    public int getCount() {
        // At most two rows are shown, however many contacts contactList holds.
        return tempList.size();
    }

    @Override
    public Object getItem(int position) {
    	// Returns null past the end of the preview. updateView skips a null item and leaves that
    	// row's views untouched.
    	return tempList.size()>position?tempList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null) {
        	 // Inflates without a parent, so the root layout parameters of the row layout are not
        	 // applied.
        	 if(layoutId !=Integer.MIN_VALUE){
        		 convertView = inflater.inflate(layoutId, null);
        	 }else{
        		 convertView = inflater.inflate(R.layout.contact_item, null);
        	 }
            viewHolder = new ViewHolder();
            viewHolder.tr_contact_title_tv = (TextView) convertView.findViewById(R.id.tr_contact_title_tv);
            viewHolder.tr_contact_person = (TextView) convertView.findViewById(R.id.tr_contact_person);
            viewHolder.tr_contact_address = (TextView) convertView.findViewById(R.id.tr_contact_address);
            viewHolder.trContactPhoneTv = (LinearLayout) convertView.findViewById(R.id.tr_contact_phone_ll);
            viewHolder.trContactCardTv = (LinearLayout) convertView.findViewById(R.id.tr_contact_card_ll);
            viewHolder.trContactMapTv = (LinearLayout) convertView.findViewById(R.id.tr_contact_map_ll);
            viewHolder.trContactMoreBtn = (Button) convertView.findViewById(R.id.tr_contact_more_btn);
            viewHolder.trContactMoreLayout = (RelativeLayout) convertView.findViewById(R.id.tr_contact_more_layout);

            // Stores the holder on the row so that a recycled convertView can fetch it in the else
            // branch.
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The button label is set on every bind, not only when the row is first inflated.
        viewHolder.trContactMoreBtn.setText(context.getString(R.string.more_address));
        updateView(viewHolder,position);
        return convertView;
    }
    private void updateView(ViewHolder holder, int position) {
        final ContactVo vo = (ContactVo)getItem(position);
        if(vo!=null){
            setContactView(holder,vo);
            initMap(vo,holder);
            initContact(vo,holder);
            // The listener is replaced on every bind so that a recycled row always acts on the
            // current adapter data. The cast holds because contactList is only ever the ArrayList
            // created by its initializer.
            holder.trContactMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("contacts", (ArrayList<ContactVo>)contactList);
                    intent.putExtra("countryCode", countryCode);
                    // Any language other than exactly "zh_CN" is sent as "en_US".
                    String lang = IChanneLanguageUtils.getLanguage().equals("zh_CN")?"zh_CN":"en_US";
                    intent.putExtra("lang", lang);
                    IFindActivityService.Proxy.asInterface().startOfficeActivityAsync(null,intent);
                }
            });
        }
    }

    /**
     * Wires the phone link and the map link for one contact. The phone link's visibility and its
     * click check are decided separately.
     */
    private void initMap(final ContactVo vo, ViewHolder holder) {
        holder.trContactPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = null;
                // The number comes from contactPhone in Chinese and from obligate_5 otherwise. The
                // click does nothing when the chosen field is empty.
                if(IUtility.isChinese()){
                    phoneNumber = vo.contactPhone;
                }else{
                    phoneNumber = vo.obligate_5;
                }
                if(!TextUtils.isEmpty(phoneNumber)){
                    // The DIAL action opens the dialer with the number filled in and does not
                    // place the call. FLAG_ACTIVITY_NEW_TASK lets the launch work from a
                    // non-Activity context.
                    Intent intent = new Intent("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:"+phoneNumber));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Plugin.startActivity(context, intent);
                }
            }
        });
        if(ContactUtils.isPhoneNoNull(vo)){
            holder.trContactPhoneTv.setVisibility(View.VISIBLE);
        }else{
            holder.trContactPhoneTv.setVisibility(View.GONE);
        }
        // The map link shows when mapChartEdm is set or when both latitude and longitude are set.
        // For example, a latitude with an empty longitude and no mapChartEdm hides it.
        boolean showCard = !TextUtils.isEmpty(vo.mapChartEdm);
        if(showCard || (!TextUtils.isEmpty(vo.officeLat) && !TextUtils.isEmpty(vo.officeLng))){
            holder.trContactMapTv.setVisibility(View.VISIBLE);
            holder.trContactMapTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.onEvent(context,"A_014", "TR新方案-攻略-地图","攻略","","","");
                    Intent intent = new Intent();
                    ContactUtils.setIntentData(intent, vo);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Hands the intent, filled by ContactUtils.setIntentData, to a named service
                    // through MBusAccess instead of starting an activity directly.
                    MBusAccess.getInstance().callService("DiscoveryBundle", "startFindGuideMapActivity", null, intent);
                }
            });
        }else{
            // This also hides the card link, but initContact runs next and sets that link's
            // visibility again.
            holder.trContactCardTv.setVisibility(View.GONE);
            holder.trContactMapTv.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the direction-card link when any one of the three addresses is non-empty. A contact
     * with only a name or phone gets no card link.
     */
    private void initContact(final ContactVo vo,ViewHolder holder){
        if(!TextUtils.isEmpty(vo.contactAdressCN)||!TextUtils.isEmpty(vo.contactAdressEN)
                ||!TextUtils.isEmpty(vo.contactAdressLocal)){
            holder.trContactCardTv.setVisibility(View.VISIBLE);
            holder.trContactCardTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.onEvent(context,"A_013", "TR新方案-攻略-问路卡","攻略","","","");
                    Intent intent = new Intent();
                    ContactUtils.setIntentData(intent, vo);
                    // ContactVo also goes into a Parcelable list above, so this cast selects the
                    // Serializable overload of putExtra.
                    intent.putExtra("contactVo",(Serializable)vo);
                    intent.putExtra("countryCode",countryCode);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MBusAccess.getInstance().callService("DiscoveryBundle", "startAskTheCardActivity", null, intent);
                }
            });
        }else{
            holder.trContactCardTv.setVisibility(View.GONE);
        }
    }
    
}
