/*
 * Loads the online travel guide for one city and keeps the results for the screen that owns it.
 * getEntryList POSTs the city and country codes and Chinese names. On success it stores the
 * contact, entry and resource lists and the two type strings in fields. It stamps city or country
 * names onto each contact and entry, then calls the listener's onSuccess. Callers should read the
 * getters and has* checks only after onSuccess, because every field stays null until the first
 * successful response.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.bean.AskTheWayCardVo;
import com.huawei.it.iadmin.bean.ContactVo;
import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.bean.ResourceVo;
import com.huawei.it.iadmin.traveldiscovery.bean.City;
import com.huawei.it.iadmin.traveldiscovery.protocol.GuideList;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.traveldiscovery.vo.GuideEntity;
import com.huawei.it.iadmin.util.IUtility;

import java.util.List;

public class OnlineGuideService {

    public interface GuideListener {
        void onSuccess();

        void onFail();
    }

    /**
     * These fields are filled only by a successful response or by the setters, and are read back
     * through the getters.
     */
    private List<ContactVo> contactVos;
    private String contactType;
    private List<EntryVo> entryVos;
    private List<ResourceVo> resourceVos;
    private String guideType;
    private Context mContext;
    private City city;
    private GuideListener guideListener;

    public OnlineGuideService(Context context, City city, GuideListener guideListener) {
        this.mContext = context;
        this.city = city;
        this.guideListener = guideListener;
    }

    /**
     * The result depends on guideType, so before a response it is null and the "City(Country)"
     * form is used. Example: cityNameEn "Paris", countryNameEn "France", guideType "2" gives
     * "Paris(France)". guideType "1" gives "Paris". An empty city name gives just "France".
     */
    public String getGuideName() {
        if (IUtility.isChinese()) {
            return TextUtils.isEmpty(city.cityNameCn) ? city.countryNameCn : ("1".equals(guideType) ? city.cityNameCn : (city.cityNameCn + "(" + city.countryNameCn + ")"));
        } else {
            return TextUtils.isEmpty(city.cityNameEn) ? city.countryNameEn : ("1".equals(guideType) ? city.cityNameEn: (city.cityNameEn + "(" + city.countryNameEn + ")"));
        }
    }

    /**
     * The request always sends the Chinese city and country names, whatever the device language,
     * along with the codes.
     */
    public void getEntryList() {
        RequestParams params = new RequestParams();
        params.add("countryCode", city.countryCode);
        params.add("cityCode", city.cityCode);
        params.add("cityName", city.cityNameCn);
        params.add("countryName", city.countryNameCn);
        HttpUtils.create(mContext).setUrl(IUrlUtil.DISCOVERY_LIST).setParams(params).setMethod(HttpRequest.Method.POST)
                .setCallback(new ObjectCallback<GuideList>() {
                    @Override
                    public void onResponse(int statusCode, String resultJson, GuideList guide) {
                        // On failure the fields keep whatever they held before, so an earlier
                        // successful result stays readable.
                        if (IUrlUtil.isResponseSuccess(guide, "100")) {
                            contactVos = guide.contactList;
                            guideType = guide.entryListType;
                            // parseContactList runs after guideType is set but before the entry
                            // fields are assigned. It changes the ContactVo objects in place, so
                            // getContactVos later returns the stamped objects.
                            parseContactList(contactVos);
                            resourceVos = guide.resuoreList;
                            entryVos = guide.entryList;
                            contactType = guide.contactListType;
                            // All stored fields are assigned before the listener fires, so
                            // onSuccess can read them through the getters.
                            saveEntry(entryVos, guideType, contactType);
                            if (guideListener != null) {
                                guideListener.onSuccess();
                            }
                        } else {
                            if (guideListener != null) {
                                guideListener.onFail();
                            }
                        }
                    }
                })
                .execute();
    }

    /**
     * Changes each EntryVo in place. When entryType is "1", className and the city fields come
     * from the city. Otherwise className is the Chinese country name. Country code and names are
     * set in every case. A null or empty list is skipped.
     */
    private void saveEntry(List<EntryVo> entryVos, String entryType, String contactType) {
        //save guide entry
        if (entryVos != null && !entryVos.isEmpty()) {
            for (EntryVo entry : entryVos) {
                if ("1".equals(entryType)) {
                    entry.className = city.cityNameCn;
                    entry.cityCode = city.cityCode;
                    entry.cityNameCN = city.cityNameCn;
                    entry.cityNameEN = city.cityNameEn;
                } else {
                    entry.className = city.countryNameCn;
                }
                entry.countryCode = city.countryCode;
                entry.countryNameCN = city.countryNameCn;
                entry.countryNameEN = city.countryNameEn;
            }
            GuideEntity guideEntity = new GuideEntity();
            guideEntity.guideClassNameCn = TextUtils.isEmpty(city.cityNameCn) ? city.countryNameCn : city.cityNameCn;
            guideEntity.guideClassNameEn = TextUtils.isEmpty(city.cityNameEn) ? city.countryNameEn : city.cityNameEn;
            guideEntity.detailClassName = "1".equals(entryType) ? city.cityNameCn : city.countryNameCn;
            guideEntity.contactClassName = "1".equals(contactType) ? city.cityNameCn : city.countryNameCn;
        }
    }

    /**
     * Language decides which fields are stamped. In Chinese, className gets the city name, or the
     * country name when the city name is empty. In English, obligate_1 gets the English name, and
     * non-empty office and contact names are copied into obligate_2 and obligate_3.
     */
    private void parseContactList(List<ContactVo> contactList) {
        // Any exception is only printed. Contacts handled before the failure keep their changes,
        // and the rest stay untouched.
        try {
            //save guide contact
            if (contactList != null && !contactList.isEmpty()) {
                for (ContactVo contactVo : contactList) {
                    if (IUtility.isChinese()) {
                        contactVo.className = TextUtils.isEmpty(city.cityNameCn) ? city.countryNameCn : city.cityNameCn;
                        if (contactVo.askTheWayCard != null) {
                            AskTheWayCardVo.bindVoValue(contactVo, contactVo.askTheWayCard);
                        }
                    } else {
                        //store the English name in obligate_1
                        contactVo.obligate_1 = TextUtils.isEmpty(city.cityNameEn) ? city.countryNameEn : city.cityNameEn;
                        if (!TextUtils.isEmpty(contactVo.officeName)) {
                            contactVo.obligate_2 = contactVo.officeName;
                        }
                        if (!TextUtils.isEmpty(contactVo.contactName)) {
                            contactVo.obligate_3 = contactVo.contactName;
                        }
                        if (contactVo.askTheWayCard != null) {
                            AskTheWayCardVo.bindVoValue(contactVo, contactVo.askTheWayCard);
                            // The phone goes into obligate_5 only for contacts that have an
                            // ask-the-way card, and only after bindVoValue has run for that card.
                            if (!TextUtils.isEmpty(contactVo.contactPhone)) {
                                contactVo.obligate_5 = contactVo.contactPhone;
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GuideListener getGuideListener() {
        return guideListener;
    }

    public void setGuideListener(GuideListener guideListener) {
        this.guideListener = guideListener;
    }

    public List<ContactVo> getContactVos() {
        return contactVos;
    }

    public void setContactVos(List<ContactVo> contactVos) {
        this.contactVos = contactVos;
    }

    public List<ResourceVo> getResourceVos() {
        return resourceVos;
    }

    public void setResourceVos(List<ResourceVo> resourceVos) {
        this.resourceVos = resourceVos;
    }

    public String getGuideType() {
        return guideType;
    }

    public void setGuideType(String guideType) {
        this.guideType = guideType;
    }

    public List<EntryVo> getEntryVos() {
        return entryVos;
    }

    public void setEntryVos(List<EntryVo> entryVos) {
        this.entryVos = entryVos;
    }

    /**
     * False both before any response, while the list is null, and when the server returned an
     * empty list.
     */
    public boolean hasEntry() {
        return entryVos != null && !entryVos.isEmpty();
    }

    public boolean hasContact() {
        return contactVos != null && !contactVos.isEmpty();
    }

    /**
     * Reports whether resource items arrived. The name speaks of icons, but it checks resourceVos.
     */
    public boolean hasIcon() {
        return resourceVos != null && !resourceVos.isEmpty();
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }
}
