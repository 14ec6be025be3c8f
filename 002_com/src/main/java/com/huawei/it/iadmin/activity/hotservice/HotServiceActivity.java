/*
 * Shows the list of popular services for one city, with pull-down refresh and a city picker. The
 * activity is the view of a presenter built at the end of onCreate. As loading proceeds, that
 * presenter calls back into initView, showProgress, showHotService, netWorkError and hideProgress.
 * Each onStart reloads the data and registers a connectivity receiver, which onStop removes. The
 * chosen city is kept in shared preferences under a key that the model proxy also reads, and it is
 * cleared when the activity is destroyed.
 */
package com.huawei.it.iadmin.activity.hotservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.rt.utils.NetworkUtils;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.WidgetLayoutInflaterFactory;
import com.huawei.it.iadmin.utils.IDialogUtilNew;
import com.huawei.it.iadmin.widget.IAdminPullRefreshBase;
import com.huawei.it.iadmin.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门服务查询详情页面
 */

public class HotServiceActivity extends Activity implements IHotServiceContacts.IView, View.OnClickListener {
    private static final String TAG = "HotServiceActivity";

    /**
     * The receiver matches this action case-insensitively, and the filter registered in onStart
     * uses the same action.
     */
    private static final String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Preference key for the selected city string. HotServiceModeProxy reads the same key to
     * resolve the city name and code, so the two values must stay equal.
     */
    private static final String CITY_ENTITY = "cityEntity";

    /**
     * Request code for the city picker; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int RESULT_CITY_CODE = 100;

    private IHotServiceContacts.IPresenter presenter;

    private LinearLayout netWorkErrorTipLl;

    private LinearLayout netWorkErrorLl;

    private PullRefreshListView pullHotServiceLv;

    private HotServiceAdapter adapter;

    private TextView selectCityTv;

    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The factory must be installed before super.onCreate and setContentView inflate
            // anything. LayoutInflater throws IllegalStateException if a factory is already set,
            // and the catch absorbs it so the screen still opens.
            getLayoutInflater().setFactory2(new WidgetLayoutInflaterFactory());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_service);

        LinearLayout backLl = findViewById(R.id.hot_service_back_ll);
        backLl.setOnClickListener(this);

        netWorkErrorTipLl = findViewById(R.id.hot_service_network_error_tip_ll);
        netWorkErrorTipLl.setOnClickListener(this);
        netWorkErrorLl = findViewById(R.id.common_network_error_ll);
        netWorkErrorLl.setOnClickListener(this);
        Button netWorkErrorBt = findViewById(R.id.common_network_error_bt);
        netWorkErrorBt.setOnClickListener(this);

        LinearLayout selectCityLl = findViewById(R.id.hot_service_select_city_ll);
        selectCityLl.setOnClickListener(this);
        selectCityTv = findViewById(R.id.hot_service_select_city_tv);

        pullHotServiceLv = findViewById(R.id.hot_service_lv);
        // Inflated without a parent. The pull-refresh list shows it whenever the adapter holds no
        // rows, for example after a successful load that returned nothing.
        RelativeLayout emptyView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_empty_view, null);
        pullHotServiceLv.setEmptyView(emptyView);
        ListView hotServiceLv = pullHotServiceLv.getRefreshableView();
        adapter = new HotServiceAdapter(this, new ArrayList<HotServiceVO>());
        hotServiceLv.setAdapter(adapter);
        pullHotServiceLv.setOnRefreshListener(new IAdminPullRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down reloads without the progress dialog because the list's own refresh
                // indicator is already visible; showHotService ends that indicator through
                // onRefreshComplete.
                presenter.loadData(HotServiceActivity.this, false);
            }

            @Override
            public void onPullUpToRefresh() {

            }
        });
        // Only pull-down is used, so the empty pull-up callback above has nothing to do.
        pullHotServiceLv.setPullUpEnable(false);

        // Created after all views are bound, because initVariable calls straight back into
        // initView, which writes to selectCityTv and netWorkErrorTipLl.
        presenter = new HotServicePresenter(this);
        presenter.initVariable();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the city picker or from Wi-Fi settings, so
        // the list is refetched each time the screen becomes visible.
        presenter.loadData(this, true);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ANDROID_NET_CHANGE_ACTION);
        // Paired with unregisterReceiver in onStop. Registering here rather than in onCreate keeps
        // the two calls balanced across each start/stop cycle.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the top tip banner is toggled. The full-screen error layout shown by
            // netWorkError stays until a later load reaches showHotService.
            if (intent.getAction().equalsIgnoreCase(ANDROID_NET_CHANGE_ACTION)) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    netWorkErrorTipLl.setVisibility(View.GONE);
                } else {
                    netWorkErrorTipLl.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void initView() {
        initLocationCity();
        // A caller can pass isOffline=true to show the banner at once, before any connectivity
        // broadcast arrives; without the extra the banner keeps its layout default.
        boolean isOffLine = getIntent().getBooleanExtra("isOffline", false);
        if (isOffLine) {
            netWorkErrorTipLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress() {
        // The dialog is built once and reused on later loads, so repeated refreshes do not stack
        // dialogs.
        if (pd == null) {
            pd = IDialogUtilNew.showProgress(this, false, true);
        } else {
            pd.show();
        }
    }

    @Override
    public void netWorkError() {
        pullHotServiceLv.setVisibility(View.GONE);
        netWorkErrorLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHotService(List<HotServiceVO> items) {
        // Hiding the error layout here lets a retry that succeeds bring the list back.
        netWorkErrorLl.setVisibility(View.GONE);
        pullHotServiceLv.setVisibility(View.VISIBLE);
        adapter.addAll(items);
        pullHotServiceLv.onRefreshComplete();
    }

    @Override
    public void hideProgress() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hot_service_back_ll:
                finish();
                break;
            case R.id.hot_service_network_error_tip_ll:
                // Tapping the offline banner opens the system Wi-Fi settings screen through its
                // public action string.
                Intent setting = new Intent("android.settings.WIFI_SETTINGS");
                startActivity(setting);
                break;
            case R.id.hot_service_select_city_ll:
                //拼接
                Intent intent = new Intent(getPackageName() + ".UseSelectCity");
                // The picker is reached by an implicit action built from the package name, for
                // example "com.example.app.UseSelectCity", and is started with RESULT_CITY_CODE.
                startActivityForResult(intent, RESULT_CITY_CODE);
                break;
            case R.id.common_network_error_bt:
                // The retry button on the full-screen error layout reloads with the progress
                // dialog.
                presenter.loadData(this, true);
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_CITY_CODE && resultCode == RESULT_OK) {
            // CityItem holds the city in the JSON form that HotServiceModeProxy parses. Only type
            // 0, which is also the default when the extra is missing, stores it and refreshes the
            // label.
            String cityItem = data.getStringExtra("CityItem");
            int type = data.getIntExtra("type", 0);
            if (type == 0) {
                SharedPreferencesUtil.save(CITY_ENTITY, cityItem);
                initLocationCity();
            } else {
                //不更新城市列表
                LogTool.d(TAG, "HotServiceActivity Type: " + type);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing first avoids leaving a dialog attached to a window that is going away.
        hideProgress();
        super.onDestroy();
        // Clearing the key makes the next visit fall back to IPreferences.getCurrentCity or the
        // bundled default, so a picked city lasts only for this screen instance.
        SharedPreferencesUtil.save(CITY_ENTITY,"");
    }

    private void initLocationCity() {
        // The name comes through the presenter from the model proxy and is null when the city JSON
        // cannot be parsed; TextView.setText then shows empty text.
        String cityName = presenter.getCityName(this);
        selectCityTv.setText(cityName);
    }

    public final static int REQUEST_NETWORK_CHANGE = 16;
}
