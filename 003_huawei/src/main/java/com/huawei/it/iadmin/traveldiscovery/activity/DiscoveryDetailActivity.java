/*
 * Detail screen for a city guide. initView, which the base onCreate calls, first loads data: for
 * showType 1 it reads the guide and entries from intent extras and the contacts and icons from
 * local DAOs, and otherwise it asks OnlineGuideService to fetch them for the City extra. It then
 * sets the title, the banner image and the entry grid, with entries sorted in descending order by
 * EntryIdComparator, and hides four optional sections. Online results arrive later through the
 * listener, which refills entryVoList, pushes it into the existing entryAdapter, binds a contact
 * list and sets the title. Tapping an entry opens FindArrivalGuideActivity with the chosen entry,
 * the city and the whole list.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.iadmin.bean.ContactVo;
import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.bean.ResourceVo;
import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.adapter.ContactAdapter;
import com.huawei.it.iadmin.traveldiscovery.adapter.EntryAdapter;
import com.huawei.it.iadmin.traveldiscovery.bean.City;
import com.huawei.it.iadmin.traveldiscovery.dao.ContactDao;
import com.huawei.it.iadmin.traveldiscovery.dao.EdmFileDao;
import com.huawei.it.iadmin.traveldiscovery.dao.GuideIcomDao;
import com.huawei.it.iadmin.traveldiscovery.utils.EntryIdComparator;
import com.huawei.it.iadmin.traveldiscovery.utils.MyGridView;
import com.huawei.it.iadmin.traveldiscovery.vo.EdmFileVo;
import com.huawei.it.iadmin.traveldiscovery.vo.GuideEntity;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.widget.common.CustemListView;
import com.huawei.it.iadmin.widget.common.DilatingDotsProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DiscoveryDetailActivity extends DiscoveryBaseActivity implements AdapterView.OnItemClickListener {
    private LinearLayout backll;
    private City city;
    private String className;
    private String cnClassName;
    private ContactAdapter contactAdapter;
    private CustemListView contactListView;
    private ImageView discoveryBannerIv;
    private View discoveryTakealongView;
    private EntryAdapter entryAdapter;
    private Button errorBtn;
    private ImageView errorIv;
    private LinearLayout errorLL;
    private View exchangeRateView;
    private GuideEntity guideEntity;
    private MyGridView listView;
    private LinearLayout loadingLL;
    private DilatingDotsProgressBar mDilatingDotsProgressBar;
    private TextView networkTv;
    private OnlineGuideService onlineGuideService;
    private Button publishHelpLoadingMore;
    private View qaaCommunityView;
    private String titleText;
    private TextView titleTv;
    private View weatherView;
    /**
     * entryVoList is the list that onItemClick reads by grid position.
     */
    private List<EntryVo> entryVoList = new ArrayList();
    private List<ResourceVo> iconList = new ArrayList();
    /**
     * The offline path replaces contactVoList and iconList with DAO results, which is why later
     * code checks them for null.
     */
    private List<ContactVo> contactVoList = new ArrayList();

    @Override
    protected int getContentView() {
        return R.layout.discovery_detail_layout;
    }

    private void initData() {
        Intent data = getIntent();
        // A missing extra defaults to 2, so only an explicit 1 takes the offline path and anything
        // else goes online.
        int showType = data.getIntExtra("showType", 2);
        if (showType == 1) {
            initOfflineData(data);
        } else {
            showOnlineData(data);
        }
    }

    private void showOnlineData(Intent data) {
        this.city = (City) data.getSerializableExtra("city");
        // finish() does not stop the caller, so after this return initView still runs its setup
        // over empty lists.
        if (this.city == null) {
            finish();
            return;
        }
        this.onlineGuideService = new OnlineGuideService(getApplicationContext(), this.city, new OnlineGuideService.GuideListener() {
            @Override
            public void onSuccess() {
                // Entries replace the current list, while icons and contacts are appended to
                // theirs.
                if (onlineGuideService.hasEntry()) {
                    entryVoList.clear();
                    entryVoList.addAll(onlineGuideService.getEntryVos());
                }
                if (onlineGuideService.hasIcon()) {
                    iconList.addAll(onlineGuideService.getResourceVos());
                    showBannerIcon();
                }
                if (onlineGuideService.hasContact()) {
                    contactVoList.addAll(onlineGuideService.getContactVos());
                }
                // With no entries and no contacts, the no-data variant of the error panel is shown
                // and the title is left unchanged.
                if (entryVoList.isEmpty() && contactVoList.isEmpty()) {
                    showErrorLayout(true);
                    return;
                }
                // The country code comes from the first entry, or is an empty string when there
                // are no entries.
                String countryCode = "";
                if (entryVoList.size() > 0) {
                    countryCode = entryVoList.get(0).countryCode;
                }
                // Entries from the service are pushed as they arrive; unlike in initView, they are
                // not re-sorted here.
                entryAdapter.updateData(entryVoList);
                if (contactVoList != null && contactVoList.size() > 0) {
                    // A new ContactAdapter is created each time onSuccess finds contacts.
                    contactListView = (CustemListView) findViewById(R.id.contact_lv);
                    contactAdapter = new ContactAdapter(DiscoveryDetailActivity.this, contactVoList, countryCode);
                    contactListView.setAdapter(contactAdapter);
                }
                titleText = onlineGuideService.getGuideName();
                titleTv.setText(titleText);
            }

            @Override
            public void onFail() {
                finish();
            }
        });
        // The request starts inside initData, before initView assigns entryAdapter, titleTv and
        // the loading views; onSuccess uses all of them, so it has to run after initView finishes.
        this.onlineGuideService.getEntryList();
    }

    private void initOfflineData(Intent data) {
        this.guideEntity = (GuideEntity) data.getSerializableExtra("guideVo");
        this.className = data.getStringExtra("className");
        this.cnClassName = data.getStringExtra("cnClassName");
        this.titleText = getOfflineTitle(this.guideEntity);
        if (this.guideEntity != null) {
            // The guide's contactClassName is the key for both contacts and icons. Without a
            // guide, the "className" extra is the key for contacts only, and iconList stays empty.
            this.contactVoList = ContactDao.getInstance(Plugin.getContainerApplication()).getClassNameList(this.guideEntity.contactClassName);
            this.iconList = GuideIcomDao.getInstance(getApplicationContext()).getIconByName(this.guideEntity.contactClassName);
        } else {
            this.contactVoList = ContactDao.getInstance(Plugin.getContainerApplication()).getClassNameList(this.className);
        }
        List<EntryVo> tempEntries = (List) data.getSerializableExtra("entryVo");
        if (tempEntries != null) {
            this.entryVoList.addAll(tempEntries);
        }
        // The screen closes when there is nothing to show, meaning no entries and no contacts, or
        // a null contact list from the DAO.
        if (this.entryVoList.isEmpty() && (this.contactVoList == null || this.contactVoList.isEmpty())) {
            finish();
            return;
        }
        // Fallback country code used only when there are no entries to take one from.
        String countryCode = "227";
        if (this.entryVoList != null && this.entryVoList.size() > 0) {
            countryCode = this.entryVoList.get(0).countryCode;
        }
        if (this.contactVoList != null && this.contactVoList.size() > 0) {
            this.contactListView = (CustemListView) findViewById(R.id.contact_lv);
            this.contactAdapter = new ContactAdapter(this, this.contactVoList, countryCode);
            this.contactListView.setAdapter(this.contactAdapter);
        }
    }

    /**
     * Uses the display name in the current language and falls back to the class name when the
     * display name is empty. For example, on a Chinese locale with displayNameCn set to "", the
     * result is guideClassNameCn.
     */
    private String getOfflineTitle(GuideEntity guideEntity) {
        if (guideEntity == null) {
            return null;
        }
        if (IUtility.isChinese()) {
            return TextUtils.isEmpty(guideEntity.displayNameCn) ? guideEntity.guideClassNameCn : guideEntity.displayNameCn;
        }
        return TextUtils.isEmpty(guideEntity.displayNameEn) ? guideEntity.guideClassNameEn : guideEntity.displayNameEn;
    }

    /**
     * Shows the first icon's stored file as the banner; false when there is no icon or its file
     * path is not stored.
     */
    private boolean showBannerIcon() {
        if (this.iconList != null && !this.iconList.isEmpty()) {
            ResourceVo resourceVo = this.iconList.get(0);
            EdmFileDao edmFileDao = EdmFileDao.getInstance(getApplicationContext());
            EdmFileVo edmFileVo = edmFileDao.getEdmFileVo(resourceVo.edmId);
            if (edmFileVo != null && !TextUtils.isEmpty(edmFileVo.filePath)) {
                // The stored path is turned into a file URI so the image loader reads it from
                // local storage.
                ImageLoader.getInstance().displayImage("file:/" + edmFileVo.filePath, this.discoveryBannerIv);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initView() {
        // initData runs first so that titleText and the offline lists are filled before setTitle
        // and the adapters use them.
        initData();
        setTitle();
        initLoadingView();
        this.discoveryBannerIv = (ImageView) findViewById(R.id.findTopImage);
        // A placeholder is set first and then replaced by the stored banner icon if there is one,
        // or by default_introduce if not. On the online path iconList is still empty here, so the
        // default image stays until onSuccess calls showBannerIcon.
        this.discoveryBannerIv.setImageResource(R.drawable.three_img);
        if (!showBannerIcon()) {
            this.discoveryBannerIv.setImageResource(R.drawable.default_introduce);
        }
        // Both the loading panel and the error panel are hidden right after being looked up; only
        // showErrorLayout shows the error panel again.
        this.loadingLL.setVisibility(View.GONE);
        this.errorLL.setVisibility(View.GONE);
        this.listView = (MyGridView) findViewById(R.id.listView);
        EntryIdComparator comparator = new EntryIdComparator();
        // Reversing EntryIdComparator gives descending order. The list is sorted in place before
        // the adapter is built, so grid positions match the indexes in entryVoList.
        Comparator<EntryVo> descComparator = Collections.reverseOrder(comparator);
        Collections.sort(this.entryVoList, descComparator);
        this.entryAdapter = new EntryAdapter(this, this.entryVoList);
        this.entryAdapter.setmActivity(this);
        this.entryAdapter.setListView(this.listView);
        this.listView.setAdapter(this.entryAdapter);
        this.listView.setOnItemClickListener(this);
        this.exchangeRateView = findViewById(R.id.exchange_rate_area);
        // The exchange rate, Q&A community, take-along and weather sections of the shared layout
        // are all hidden on this screen.
        this.exchangeRateView.setVisibility(View.GONE);
        this.qaaCommunityView = findViewById(R.id.qaa_community);
        this.qaaCommunityView.setVisibility(View.GONE);
        this.discoveryTakealongView = findViewById(R.id.takealong_discovery_layout);
        this.discoveryTakealongView.setVisibility(View.GONE);
        this.weatherView = findViewById(R.id.weather_relative_layout);
        this.weatherView.setVisibility(View.GONE);
    }

    private void initLoadingView() {
        this.mDilatingDotsProgressBar = (DilatingDotsProgressBar) findViewById(R.id.loding_lv);
        this.mDilatingDotsProgressBar.show(500);
        this.loadingLL = (LinearLayout) findViewById(R.id.loading_ll);
        this.errorIv = (ImageView) findViewById(R.id.error_hint_iv);
        this.networkTv = (TextView) findViewById(R.id.not_network_hint_tv);
        this.errorBtn = (Button) findViewById(R.id.error_btn);
        this.errorLL = (LinearLayout) findViewById(R.id.error_hint_ll);
    }

    /**
     * network set to true picks the no-data variant, with no retry button or no-network text;
     * false shows both with the no-network image. This class only ever passes true.
     */
    private void showErrorLayout(boolean network) {
        this.loadingLL.setVisibility(View.GONE);
        this.errorLL.setVisibility(View.VISIBLE);
        if (!network) {
            this.errorBtn.setVisibility(View.VISIBLE);
            this.networkTv.setVisibility(View.VISIBLE);
            this.errorIv.setImageResource(R.drawable.no_network_img);
            return;
        }
        this.errorBtn.setVisibility(View.GONE);
        this.networkTv.setVisibility(View.GONE);
        this.errorIv.setImageResource(R.drawable.no_data_img);
    }

    private void setTitle() {
        findViewById(R.id.discovery_topar_back_iv).setVisibility(View.VISIBLE);
        this.backll = (LinearLayout) findViewById(R.id.discovery_topar_back_ll);
        this.backll.setVisibility(View.VISIBLE);
        this.titleTv = (TextView) findViewById(R.id.discovery_topar_title_tv);
        // On the online path titleText is still null here and is set later in onSuccess.
        this.titleTv.setText(this.titleText);
        this.backll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // The grid position is used directly as an index into entryVoList; any exception, such
            // as an index outside the list, is caught and logged.
            EntryVo vo = this.entryVoList.get(position);
            if (vo != null) {
                Intent it = new Intent(this, FindArrivalGuideActivity.class);
                it.putExtra("vo", vo);
                // city is only set on the online path, so offline starts carry no "city" extra.
                if (this.city != null) {
                    it.putExtra("city", this.city);
                }
                // The whole entry list is passed under the key "dicoveryList", cast to
                // Serializable.
                it.putExtra("dicoveryList", (Serializable) this.entryVoList);
                // FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application
                // instance rather than this activity.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Plugin.startActivity(PluginApp.getInstance(), it);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
