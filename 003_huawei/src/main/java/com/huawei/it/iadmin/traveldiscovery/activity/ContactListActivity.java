/*
 * Lists contacts that either come in through the "contacts" parcelable extra or, when that extra
 * is absent, are fetched through OnlineGuideService for a City built from country and city extras.
 * The adapter is created at once over the contactVos list. On the online path, the listener later
 * appends the fetched contacts to that same list and asks the adapter to show them. A no-data
 * panel is shown whenever the resulting list is empty, and a failed fetch shows a toast and closes
 * the screen. A progress dialog is created lazily and then reused.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.iadmin.bean.ContactVo;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.adapter.ContactAdapter;
import com.huawei.it.iadmin.traveldiscovery.bean.City;
import com.huawei.it.iadmin.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactListActivity extends Activity {
    private LinearLayout backll;
    private LinearLayout centerLL;
    private String cityCode;
    private String cityName;
    private String cityNameEN;
    private ContactAdapter contactAdapter;
    /**
     * Backing list shared with contactAdapter; the online listener appends fetched contacts to
     * this same list.
     */
    private List<ContactVo> contactVos;
    private String countryName;
    private String countryNameEn;
    private ListView listView;
    private View noDataLayout;
    private OnlineGuideService onlineGuideService;
    private TextView rightTv;
    private LinearLayout rightll;
    private TextView titleTv;
    private String countryCode = null;
    /**
     * Created on the first showWaitDialog call and reused on every later call.
     */
    private ProgressDialog waitDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_contact_list);
        // setTitle has to run before initView because initOnlineContact writes to titleTv; in the
        // other order titleTv would still be null at that point.
        setTitle();
        initView();
    }

    private void initView() {
        Intent it = getIntent();
        List<ContactVo> pbkmContactVos = it.getParcelableArrayListExtra("contacts");
        this.contactVos = new ArrayList();
        this.countryCode = it.getStringExtra("countryCode");
        this.listView = (ListView) findViewById(R.id.contact_lv);
        this.noDataLayout = findViewById(R.id.layout_contact_no_data);
        // A null "contacts" extra means nothing was passed in, so contacts are fetched online. A
        // passed but empty list shows the no-data panel without fetching.
        if (pbkmContactVos == null) {
            initOnlineContact(it);
        } else {
            this.contactVos.addAll(pbkmContactVos);
            if (pbkmContactVos.isEmpty()) {
                this.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                this.noDataLayout.setVisibility(View.GONE);
            }
        }
        // The adapter is built even on the online path, where contactVos is still empty. The
        // listener's onSuccess relies on contactAdapter already being assigned when it runs.
        this.contactAdapter = new ContactAdapter(this, this.contactVos, this.countryCode);
        this.contactAdapter.setLayoutId(R.layout.contact_item);
        this.contactAdapter.showAll();
        this.listView.setAdapter(this.contactAdapter);
    }

    private void initOnlineContact(Intent it) {
        // On the online path this replaces the more_address title that setTitle set just before.
        this.titleTv.setText(R.string.discovery_site_card_details);
        this.countryCode = it.getStringExtra("countryCode");
        this.countryName = it.getStringExtra("countryName");
        this.countryNameEn = it.getStringExtra("countryNameEn");
        this.cityCode = it.getStringExtra("cityCode");
        this.cityName = it.getStringExtra("cityName");
        this.cityNameEN = it.getStringExtra("cityNameEn");
        // Each field comes straight from an intent extra, so any extra that is missing leaves its
        // field null.
        City city = new City();
        city.cityCode = this.cityCode;
        city.cityNameCn = this.cityName;
        city.cityNameEn = this.cityNameEN;
        city.countryCode = this.countryCode;
        city.countryNameCn = this.countryName;
        city.countryNameEn = this.countryNameEn;
        this.onlineGuideService = new OnlineGuideService(getApplicationContext(), city, new OnlineGuideService.GuideListener() {
            @Override
            public void onSuccess() {
                // Results are appended, not swapped in, so the adapter's list and contactVos stay
                // the same object.
                contactVos.addAll(onlineGuideService.getContactVos());
                contactAdapter.showAll(contactVos);
                if (contactVos.isEmpty()) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail() {
                // On failure the no-data panel and a toast are shown, then the screen closes at
                // once.
                noDataLayout.setVisibility(View.VISIBLE);
                ToastUtil.show(getApplicationContext(), R.string.toast_office_get_fail);
                finish();
            }
        });
        // Starts the request; nothing is added to the list until the listener is called.
        this.onlineGuideService.getEntryList();
    }

    private void setTitle() {
        this.backll = (LinearLayout) findViewById(R.id.discovery_topar_back_ll);
        this.titleTv = (TextView) findViewById(R.id.discovery_topar_title_tv);
        this.centerLL = (LinearLayout) findViewById(R.id.discovery_topar_center_ll);
        this.rightll = (LinearLayout) findViewById(R.id.discovery_topar_right_ll);
        this.rightll.setVisibility(View.GONE);
        this.titleTv.setText(R.string.more_address);
        this.rightTv = (TextView) findViewById(R.id.discovery_topar_right_tv);
        this.rightll.setVisibility(View.GONE);
        this.backll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title text also works as a back control and finishes the activity, just like the
        // back area.
        this.titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The first call creates an indeterminate, cancelable dialog with an empty title and message
     * and then swaps in a custom loading layout. Later calls show that same dialog again, and
     * tapping outside it does not dismiss it.
     */
    public void showWaitDialog() {
        if (this.waitDialog == null) {
            this.waitDialog = ProgressDialog.show(this, "", "", true, true);
            this.waitDialog.setCanceledOnTouchOutside(false);
            this.waitDialog.setContentView(R.layout.dialog_wait_loading);
        }
        this.waitDialog.show();
    }

    public void dismissWaitDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (this.waitDialog != null && this.waitDialog.isShowing()) {
            this.waitDialog.dismiss();
        }
    }
}
