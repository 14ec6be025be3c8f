/*
 * Shows the guides already downloaded, loaded from the guide cache and sorted newest download
 * first, with swipe-to-delete and a mark on guides whose server entries have changed. When not
 * offline, the same screen holds three fragments: recommend (shown by default), search and edit.
 * Focus on the search box, the search button, the title-bar right button and back switch between
 * them. Downloads go through GuideDetailService, bound in onCreate and unbound in onDestroy;
 * downloadGude records the name being downloaded, and the public methods downloadSuccess,
 * endSearch and deleteGuides report results back. After the list loads, the guide class names are
 * posted to the server, and the returned per-entry update times are compared with local entries.
 * The result reaches the adapter through a Handler message.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.adapter.GuideDownloadAdapter;
import com.huawei.it.iadmin.traveldiscovery.bean.City;
import com.huawei.it.iadmin.traveldiscovery.bean.DeleteDialog;
import com.huawei.it.iadmin.traveldiscovery.dao.ContactDao;
import com.huawei.it.iadmin.traveldiscovery.dao.DiscoveryDao;
import com.huawei.it.iadmin.traveldiscovery.dao.EntryDao;
import com.huawei.it.iadmin.traveldiscovery.dao.GuideCacheDao;
import com.huawei.it.iadmin.traveldiscovery.fragment.EditGuideFragment;
import com.huawei.it.iadmin.traveldiscovery.fragment.SearchGuideFragment;
import com.huawei.it.iadmin.traveldiscovery.protocol.ClassNameList;
import com.huawei.it.iadmin.traveldiscovery.protocol.GuideDetail;
import com.huawei.it.iadmin.traveldiscovery.service.GuideDetailService;
import com.huawei.it.iadmin.traveldiscovery.utils.DownloadManager;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.traveldiscovery.vo.ClassNameVo;
import com.huawei.it.iadmin.traveldiscovery.vo.EntryItemVo;
import com.huawei.it.iadmin.traveldiscovery.vo.GuideDetailVO;
import com.huawei.it.iadmin.traveldiscovery.vo.GuideEntity;
import com.huawei.it.iadmin.widget.common.DilatingDotsProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 完成下载的指南
 */
public class GuideDownloadActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
    private ListView listView;

    private GuideDownloadAdapter adapter;

    /**
     * The single list instance handed to the adapter, the edit fragment and getDownloadList. It is
     * refreshed in place with clear and addAll so those references stay valid, and it is kept
     * sorted by downloadTime, newest first.
     */
    private List<GuideEntity> dataList = new ArrayList<GuideEntity>();

    private DilatingDotsProgressBar mDilatingDotsProgressBar;

    private LinearLayout backll; // 返回

    private LinearLayout rightll; // 编辑

    private TextView rightTv;

    private TextView titleTv; // 标题

    private LinearLayout loadingLL; // 数据加载层

    private LinearLayout errorLL; // 错误提示层

    private ImageView errorIv; // 错误提示图片

    private TextView errorTv; // 错误提示内容

    private Button errorBtn; // 错误提示按钮

    private TextView networkTv; // 断网提示

    private EditText et_keyword; // 搜索输入框

    private View clearInputView; // 清除搜索框按钮

    private View searchView; // 搜索按钮

    private ProgressBar searchProgressBar;

    /**
     * Read from the "isOffline" extra, defaulting to false. When true, the search views, the three
     * fragments and the edit button are never set up, so code that touches the fragments must not
     * run offline.
     */
    private boolean isOffline;

    /**
     * Stays null until onServiceConnected runs, and until then downloadGude and
     * registerDownListener do nothing.
     */
    private GuideDetailService guideDetailService = null;

    private ListView mListView;

    /**
     * Downloaded entries read once in initView; updateTime compares the server's update times
     * against them.
     */
    List<EntryVo> localData;

    /**
     * Returns the live list, not a copy, so callers see later reloads and deletions.
     */
    public List<GuideEntity> getDownloadList() {
        return dataList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.guide_download_activity);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Clears any guides held in the field before initView reloads them from the cache.
        dataList.clear();
        Intent intent = new Intent(this, GuideDetailService.class);
        // The service is bound on the application context, so onDestroy must unbind through the
        // same context with the same connection object.
        getApplicationContext().bindService(intent, guideServiceConnection, Context.BIND_AUTO_CREATE);
        // Must be read before initView, because initView and setTitle both branch on it.
        isOffline = this.getIntent().getBooleanExtra("isOffline", false);
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.it.iadmin.guide.down");
        // Delivers finished-download broadcasts to mReceiver until onDestroy unregisters it.
        registerReceiver(mReceiver, filter);
    }

    private void initView() {
        // The loading and error views must be looked up first, because initDownloadGuideData
        // writes to the error layer when the cache is empty.
        initLoadingView();
        initDownloadGuideData();
        setTitle();
        disableSearchView = findViewById(R.id.disable_search_layout);
        // An empty click handler makes this layer take the taps while it is visible. Edit mode
        // shows it over the search bar.
        disableSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Offline mode has no search UI; everything else in this branch is skipped.
        if (isOffline) {
            findViewById(R.id.search_container_layout).setVisibility(View.GONE);
        } else {
            searchProgressBar = (ProgressBar) this.findViewById(R.id.searc_progress);
            downloadDescView =(TextView) this.findViewById(R.id.first_text);
            clearInputView = this.findViewById(R.id.id_header_search_iv_clear);
            clearInputView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    et_keyword.setText("");
                    // Clears the keyword and the results already shown by the search fragment.
                    searchGuideFragment.clearData();
                }
            });
            searchView = this.findViewById(R.id.start_search);
            searchView.setFocusable(true);
            searchView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String name = et_keyword.getText().toString().trim();
                    // Blank or whitespace-only input does nothing.
                    if (!"".equals(name.trim())) {
                        // previousSearchText starts as null, and "".equals(null) is false, so the
                        // first search passes this check.
                        if (!"".equals(previousSearchText)) {
                            // matches tests the whole string, so only a single letter or digit
                            // such as "a" or "7" gets the hint toast; "ab" or "7a" goes on to
                            // search.
                            if (name.matches("[a-zA-Z0-9]")) {
                                Toast.makeText(getApplicationContext(), R.string.guide_search_input_detail_city,
                                    Toast.LENGTH_SHORT).show();
                            } else {
                                searchProgressBar.setVisibility(View.VISIBLE);
                                // Swaps the downloaded list and the recommend fragment for the
                                // search fragment, then starts the city search. endSearch later
                                // hides the progress bar.
                                findViewById(R.id.guide_list_container_layout).setVisibility(View.GONE);
                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                ft.hide(recommendGuideFragment);
                                ft.show(searchGuideFragment);
                                ft.commit();
                                searchGuideFragment.searchCity(name);
                                previousSearchText = name;
                                hideKeyboard();
                            }
                        }
                    }
                }
            });

            // The caller can ask for a city to be downloaded on arrival. The city fields are
            // copied from extras into a City that goes to the recommend fragment.
            if (getIntent().hasExtra("autoDownload")) {
                autoDownload = getIntent().getBooleanExtra("autoDownload", false);
                cityAutoDownload = new City();
                cityAutoDownload.countryCode = getIntent().getStringExtra("countryCode");
                cityAutoDownload.countryNameCn = getIntent().getStringExtra("countryNameCn");
                cityAutoDownload.countryNameEn = getIntent().getStringExtra("countryNameEn");
                cityAutoDownload.cityCode = getIntent().getStringExtra("cityCode");
                cityAutoDownload.cityNameCn = getIntent().getStringExtra("cityNameCn");
                cityAutoDownload.cityNameEn = getIntent().getStringExtra("cityNameEn");
            }

            // Two instances of the same fragment class, one for search results and one for
            // recommendations. Only the recommend one receives the auto-download flag and city,
            // which is null when the extra is absent.
            searchGuideFragment = new SearchGuideFragment(this, SearchGuideFragment.ACTION_SEARCH, false, null);
            Log.i("trace---->", "autoDownload");
            recommendGuideFragment =
                new SearchGuideFragment(this, SearchGuideFragment.ACTION_RECOMMEND, autoDownload, cityAutoDownload);
            editGuideFragment = new EditGuideFragment(this);
            // All three fragments are added in one transaction with only the recommend fragment
            // visible. The other handlers then switch between them with hide and show, never add.
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            ft.add(R.id.id_city_search_view_container, searchGuideFragment);
            ft.add(R.id.guide_recommed_fragment, recommendGuideFragment);
            ft.add(R.id.guide_edit_fragment, editGuideFragment);
            ft.hide(searchGuideFragment);
            ft.hide(editGuideFragment);
            ft.show(recommendGuideFragment);
            ft.commit();

            et_keyword = (EditText) this.findViewById(R.id.id_header_search_et_keyword);
            et_keyword.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear button follows the text: it shows for non-blank input and hides
                    // when the box is blank. The search button is only shown here, never hidden.
                    if (!"".equals(et_keyword.getText().toString().trim().trim())) {
                        clearInputView.setVisibility(View.VISIBLE);
                        searchView.setVisibility(View.VISIBLE);
                    } else {
                        clearInputView.setVisibility(View.GONE);
                    }
                }
            });

            et_keyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus enters search mode, hiding the downloaded list, the recommend
                    // fragment and the edit button. Losing focus restores them.
                    // isShowSearchFragment tells onBack which case it is in.
                    if (hasFocus) {
                        isShowSearchFragment = true;
                        searchView.setVisibility(View.VISIBLE);
                        findViewById(R.id.guide_list_container_layout).setVisibility(View.GONE);
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.hide(recommendGuideFragment);
                        ft.show(searchGuideFragment);
                        ft.commit();
                        rightll.setVisibility(View.GONE);
                    } else {
                        isShowSearchFragment = false;
                        searchView.setVisibility(View.GONE);
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.hide(searchGuideFragment);
                        ft.show(recommendGuideFragment);
                        ft.commit();
                        findViewById(R.id.guide_list_container_layout).setVisibility(View.VISIBLE);
                        rightll.setVisibility(View.VISIBLE);
                    }
				}
			});
        }

        mListView = (ListView) this.findViewById(R.id.guide_download_lv);
        // The cache is read synchronously, so both overlay layers are hidden once the list is
        // ready.
        loadingLL.setVisibility(View.GONE);
        errorLL.setVisibility(View.GONE);
        // Sorts before the adapter first sees the list, so the newest download is at the top.
        DownloadGuideComparator comparator = new DownloadGuideComparator();
        Collections.sort(dataList, comparator);
        adapter = new GuideDownloadAdapter(this);
        adapter.setListView(mListView);
        adapter.setDataList(dataList);
        adapter.setDelOnclickList(delClickListener);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        // Loaded before the update-time request, whose callback compares against this list.
        localData = EntryDao.getInstance(Plugin.getContainerApplication()).getDownload();
        // The update-time request is sent only when there are guides. A failure building the
        // request JSON is caught here so the screen still opens.
        if (dataList.size() > 0) {
            try {
                getAllClassNameUpdateTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Orders by downloadTime descending, for example 200 before 150 before 100. It compares with >
     * and == rather than subtracting, so no difference can overflow.
     */
    private class DownloadGuideComparator implements Comparator<GuideEntity> {

        @Override
        public int compare(GuideEntity lhs, GuideEntity rhs) {
            return lhs.downloadTime > rhs.downloadTime ? -1 : lhs.downloadTime == rhs.downloadTime ? 0 : 1;
        }
    }

    /**
     * getCurrentFocus can return null when no view has focus. The resulting exception is caught,
     * and the keyboard is then left as it is.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager inputMngr =
                (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMngr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is keyed by the Chinese city name, or the Chinese country name when the city
     * name is empty. This is the same key that downloadGude records.
     */
    public void registerDownListener(City city, GuideDetailService.GuideDetailDownloadListener downloadListener) {
        if (guideDetailService != null) {
            guideDetailService.registerListener(TextUtils.isEmpty(city.cityNameCn) ? city.countryNameCn
                : city.cityNameCn, downloadListener);
        }
    }

    // search Fragment
    private View disableSearchView;

    /**
     * True while the search or edit fragment is shown. onBack uses it to choose between restoring
     * the normal view and finishing.
     */
    private boolean isShowSearchFragment = false;

    private SearchGuideFragment searchGuideFragment;

    private SearchGuideFragment recommendGuideFragment;

    private EditGuideFragment editGuideFragment;

    private TextView downloadDescView;

    private DeleteDialog deleteDialog;

    private boolean isDelete;

    private City cityAutoDownload;

    private boolean autoDownload = false;

    /**
     * The last keyword sent to the search fragment.
     */
    private String previousSearchText;

    // 推荐城市列表
    private ListView mRecommendListView;

    private ServiceConnection guideServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must be GuideDetailService.GuideBinder. Its service becomes usable for
            // downloads only from this point.
            GuideDetailService.GuideBinder binder = (GuideDetailService.GuideBinder)service;
            guideDetailService = binder.getService();
        }
    };

    private void clearFocus() {
        // Focus is requested on the description text both before and after the search box's focus
        // is cleared. Losing focus runs the search box's focus listener with hasFocus false.
        downloadDescView.requestFocus();
        et_keyword.clearFocus();
        downloadDescView.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initDownloadGuideData, already run by initView, clears isFirstCreate. So every onResume,
        // the first included, reloads the cache, re-sorts and refreshes the adapter.
        if (!isFirstCreate) {
            initDownloadGuideData();
            Collections.sort(dataList, new DownloadGuideComparator());
            adapter.setDataList(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces dataList with the guides in the cache. An empty or null result shows the "no data"
     * hint with its image and hides the retry button.
     */
    private void initDownloadGuideData() {
        List<GuideEntity> guideEntities =
            GuideCacheDao.getInstance(Plugin.getContainerApplication()).getGuides();
        if (guideEntities == null || guideEntities.size() <= 0) {
            loadingLL.setVisibility(View.GONE);
            errorLL.setVisibility(View.VISIBLE);
            errorTv.setText(PluginApp.getInstance().getString(R.string.not_data_hint));
            errorIv.setImageResource(R.drawable.no_data_img);
            errorBtn.setVisibility(View.GONE);
        }
        // Cleared even when the cache returned null, so the list then becomes empty rather than
        // keeping old rows.
        dataList.clear();
        if (guideEntities != null) {
            dataList.addAll(guideEntities);
        }
        isFirstCreate = false;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The "city" extra must be a serialized City. It is forwarded to both fragments so
            // both lists reflect the finished download; offline there are no fragments.
            if ("com.huawei.it.iadmin.guide.down".equals(action)) {
                City city = (City)intent.getSerializableExtra("city");
                if (city != null && !isOffline) {
                    searchGuideFragment.onDownCity(city);
                    recommendGuideFragment.onDownCity(city);
                }
            }
        }
    };

    /**
     * 加载进度条初始化
     */
    private void initLoadingView() {
        mDilatingDotsProgressBar = (DilatingDotsProgressBar)findViewById(R.id.loding_lv);
        mDilatingDotsProgressBar.show(500);
        loadingLL = (LinearLayout) findViewById(R.id.loading_ll);
        loadingLL.setVisibility(View.VISIBLE);
        errorIv = (ImageView) findViewById(R.id.error_hint_iv);
        errorTv = (TextView) findViewById(R.id.loding_error_hint_tv);
        errorBtn = (Button) findViewById(R.id.error_btn);
        errorLL = (LinearLayout) findViewById(R.id.error_hint_ll);
        networkTv = (TextView) findViewById(R.id.not_network_hint_tv);
    }

    /**
     * Wires the back button and title. Offline hides the right button; otherwise it becomes an
     * Edit/Cancel toggle.
     */
    private void setTitle() {
        backll = (LinearLayout) findViewById(R.id.discovery_topar_back_ll);
        titleTv = (TextView) findViewById(R.id.discovery_topar_title_tv);
        titleTv.setText(this.getResources().getString(R.string.down_load_done_title_hint));
        backll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        rightll = (LinearLayout) findViewById(R.id.discovery_topar_right_ll);
        if (isOffline) {
            rightll.setVisibility(View.GONE);
        } else {
            rightTv = (TextView) findViewById(R.id.discovery_topar_right_tv);
            rightll.setVisibility(View.VISIBLE);
            rightTv.setText(this.getResources().getString(R.string.edit));
            rightll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The button's current label is the mode flag. If it reads Edit, the screen
                    // enters edit mode and the label becomes Cancel; any other label leaves edit
                    // mode and restores Edit.
                    if (getApplicationContext().getString(R.string.edit).equals(rightTv.getText().toString())) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.hide(searchGuideFragment);
                        ft.hide(recommendGuideFragment);
                        ft.show(editGuideFragment);
                        ft.commit();

                        findViewById(R.id.guide_list_container_layout).setVisibility(View.GONE);
                        // The edit fragment receives the live dataList, so it works on the same
                        // entries the list shows.
                        editGuideFragment.setData(dataList);
                        rightTv.setText(getResources().getString(R.string.cancel));
                        disableSearchView.setVisibility(View.VISIBLE);
                        // Set so that back leaves edit mode instead of finishing.
                        isShowSearchFragment = true;
                    } else {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.hide(searchGuideFragment);
                        ft.show(recommendGuideFragment);
                        ft.hide(editGuideFragment);
                        ft.commit();
                        findViewById(R.id.guide_list_container_layout).setVisibility(View.VISIBLE);
                        rightTv.setText(getResources().getString(R.string.edit));
                        disableSearchView.setVisibility(View.GONE);
                        isShowSearchFragment = false;
                    }

                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and sent to onBack. Other keys get the default handling.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBack();
                break;

            default:
                ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void onBack() {
        // In search or edit mode, back clears the keyword, hides both of those fragments, restores
        // the list and the Edit label, and drops focus from the search box. Only from the normal
        // view does it finish the activity.
        if (isShowSearchFragment) {
            et_keyword.setText("");
            clearInputView.setVisibility(View.GONE);
            isShowSearchFragment = false;
            searchView.setVisibility(View.GONE);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(searchGuideFragment);
            ft.hide(editGuideFragment);
            ft.show(recommendGuideFragment);
            ft.commit();
            findViewById(R.id.guide_list_container_layout).setVisibility(View.VISIBLE);
            clearFocus();
            rightll.setVisibility(View.VISIBLE);
            rightTv.setText(getResources().getString(R.string.edit));
            disableSearchView.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        // Stopping all download tasks here means leaving the screen cancels any guide download
        // still running.
        DownloadManager.getInstance().stopAllDownloadTask();
        getApplicationContext().unbindService(guideServiceConnection);
    }

    /**
     * Fetches one guide's detail by entryId with a GET and writes it through DiscoveryDao when the
     * response code is "100".
     */
    public void getDetailNetwork(final String entryId) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("entryId", entryId);
        HttpUtils.create(getApplicationContext()).setUrl(IUrlUtil.DISCOVERY_DETAIL).setParams(requestParams)
            .setMethod(HttpRequest.Method.GET).setCallback(new ObjectCallback<GuideDetail>() {
                @Override
                public void onResponse(int statusCode, String s, GuideDetail ob) {
                    if (IUrlUtil.isResponseSuccess(ob, "100")) {
                        GuideDetailVO data = ob.gideDetailVO;
                        // When the server returned no entryId, the requested one is filled in,
                        // along with a download timestamp ("yyyy-MM-dd HH:mm:ss"), a display date
                        // ("yyyy-MM-dd") and obligate_1 set to "1".
                        if (TextUtils.isEmpty(data.entryId)) {
                            data.entryId = entryId;
                            try {
                                SimpleDateFormat formater =
                                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                data.downloadDate = formater.format(new Date());
                                SimpleDateFormat formater1 =
                                    new SimpleDateFormat("yyyy-MM-dd");
                                data.showDowanloadDate = formater1.format(new Date());
                                data.obligate_1 = "1";
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        DiscoveryDao.getInstance(GuideDownloadActivity.this).update(data);
                    }
                }
            }).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isDelete) {
            return;
        }
    }

    /**
     * Posts the Chinese class names of all downloaded guides to ask for per-entry update times.
     * The callback fills updateGuideList and sends message 1 so mHandler applies the marks.
     */
    public void getAllClassNameUpdateTime() throws Exception {
        JSONArray array = new JSONArray();
        for (GuideEntity vo : dataList) {
            array.put(vo.guideClassNameCn);
        }
        JSONObject jsonObject = new JSONObject();
        // Putting the array under "calssName" and reading it back with getString gives the array's
        // JSON text, for example ["A","B"], which is what the classNameList parameter carries.
        jsonObject.put("calssName", array);
        RequestParams requestParams = new RequestParams();
        requestParams.add("classNameList", jsonObject.getString("calssName"));
        HttpUtils.create(getApplicationContext()).setUrl(IUrlUtil.GET_CLASSNAME_UPDATE_TIME)
            .setParams(requestParams).setMethod(HttpRequest.Method.POST).setCallback(new ObjectCallback<ClassNameList>() {

                @Override
                public void onResponse(int i, String s, ClassNameList result) {
                    if (result != null && result.classNameList != null) {
                        List<ClassNameVo> classNameVos = result.classNameList;
                        changeUpateTime(classNameVos);
                        mHandler.sendEmptyMessage(1); // shows the update marks
                    }

                }

            }).execute();
    }

    /**
     * Entries without a class name are skipped; each remaining class is checked on its own by
     * updateTime.
     */
    private void changeUpateTime(List<ClassNameVo> list) {
        if (list != null && list.size() > 0) {
            for (ClassNameVo classNameVo : list) {
                if (!TextUtils.isEmpty(classNameVo.className)) {
                    updateTime(classNameVo);
                }
            }
        }
    }

    /**
     * Marks a class for update as soon as any one of its server entries differs from local data.
     * For each server entry, localData is scanned for the same entryId. A non-null server
     * lastUpdateTime equal to the local lastupdatetime clears the flag. A missing local entry or a
     * different time marks the class. Example: server entries E1 "t1" and E2 "t2" against local E1
     * "t1" only; E1 matches, E2 has no local entry, so the class is added.
     */
    private void updateTime(ClassNameVo vo) {
        List<EntryItemVo> updateList = vo.entryList;
        if (updateList != null) {
            boolean isNeedUpdate = false;
            for (EntryItemVo updateTimeVo : updateList) {
                boolean update = true;
                String className = null;
                for (int i = 0; i < localData.size(); i++) {
                    EntryVo localVo = localData.get(i);
                    // Local entries are expected to have a non-null entryId, since equals is
                    // called on it.
                    if (localVo != null && localVo.entryId.equals(updateTimeVo.entryId)) {
                        className = localVo.className;
                        if (updateTimeVo.lastUpdateTime != null
                            && updateTimeVo.lastUpdateTime.equals(localVo.lastupdatetime)) {
                            update = false;
                        } else {
                            isNeedUpdate = true;
                            if (className != null) {
                                break;
                            }
                        }
                    }
                }
                if (update) {
                    isNeedUpdate = true;
                }
                // One changed entry is enough, so the class is added once and the rest of its
                // entries are not checked.
                if (isNeedUpdate) {
                    updateGuideList.add(vo.className);
                    return;
                }
            }
        }
    }

    private void comparisonUpdateTime(List<EntryItemVo> updateList) {
    }

    /**
     * Names of guides being downloaded, guarded by synchronizing on the list itself.
     * addDowningGuide clears it first, so it holds at most the latest name.
     */
    private List<String> downingGuides = new LinkedList<String>();

    private void addDowningGuide(String cityName) {
        if (!TextUtils.isEmpty(cityName)) {
            synchronized (downingGuides) {
                downingGuides.clear();
                downingGuides.add(cityName);
            }
        }
    }

    /**
     * Removes the entries equal to the given name from the download-in-progress list.
     */
    private void removeDowningGuide(String cityName) {
        if (!TextUtils.isEmpty(cityName)) {
            synchronized (downingGuides) {
                for (int i = 0; i < downingGuides.size(); i++) {
                    String tempCity = downingGuides.get(i);
                    if (cityName.equals(tempCity)) {
                        downingGuides.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Drops null results from resultList, as well as results whose className or obligate_2 matches
     * a name still downloading. The index steps back after each removal so the next element is not
     * skipped.
     */
    private void removeDowningGuides(List<GuideDetailVO> resultList) {
        synchronized (downingGuides) {
            for (int i = 0; i < resultList.size(); i++) {
                GuideDetailVO detailVO = resultList.get(i);
                if (detailVO != null) {
                    for (int j = 0; j < downingGuides.size(); j++) {
                        String downingCityName = downingGuides.get(j);
                        if (downingCityName.equals(detailVO.className)
                            || downingCityName.equals(detailVO.obligate_2)) {
                            resultList.remove(i);
                            i--;
                            break;
                        }
                    }
                } else {
                    resultList.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * 下载指南数据
     * 
     * @param city
     *            城市信息
     * @param isUpdate
     *            是否更新
     * @param guideDetailDownloadListener
     *            下载监听器
     */
    public synchronized void downloadGude(City city, boolean isUpdate,
        GuideDetailService.GuideDetailDownloadListener guideDetailDownloadListener) {
        if (guideDetailService != null) {
            // Records the same name key used by registerDownListener. Nothing is recorded or
            // started while the service is unbound.
            addDowningGuide(TextUtils.isEmpty(city.cityNameCn) ? city.countryNameCn : city.cityNameCn);
            guideDetailService.downloadGuide(city, isUpdate, guideDetailDownloadListener);
        }
    }

    public void endSearch() {
        searchProgressBar.setVisibility(View.GONE);
    }

    /**
     * Called when a guide finishes downloading. It clears the in-progress name and the update
     * mark, reloads and re-sorts the list from the cache, and passes the update set to the
     * adapter. It can also ask the recommend fragment to resync.
     */
    public void downloadSuccess(String className, boolean isNeedSyncRecommend) {
        removeDowningGuide(className);
        initDownloadGuideData();
        updateGuideList.remove(className);
        DownloadGuideComparator comparator = new DownloadGuideComparator();
        Collections.sort(dataList, comparator);
        adapter.setDataList(dataList);
        adapter.setUpdateList(updateGuideList);
        adapter.notifyDataSetChanged();

        if (isNeedSyncRecommend) {
            recommendGuideFragment.syncDownloadData();
        }
    }

    /**
     * Leaves edit mode first, even when nothing was selected, then deletes the selected guides.
     * Shared detail and contact data is removed only when no remaining guide still refers to it.
     */
    public void deleteGuides(List<GuideEntity> deletedVOList) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(searchGuideFragment);
        ft.show(recommendGuideFragment);
        ft.hide(editGuideFragment);
        ft.commit();
        isShowSearchFragment = false;
        findViewById(R.id.guide_list_container_layout).setVisibility(View.VISIBLE);
        rightTv.setText(getResources().getString(R.string.edit));
        disableSearchView.setVisibility(View.GONE);
        if (deletedVOList == null || deletedVOList.size() == 0) {
            return;
        }

        DiscoveryDao dao = DiscoveryDao.getInstance(this);
        GuideCacheDao guideCacheDao = GuideCacheDao.getInstance(this);
        EntryDao entryDao = EntryDao.getInstance(Plugin.getContainerApplication());

        // Deletions work on a copy, and the result is written back into dataList at the end.
        List<GuideEntity> resultList = new ArrayList<GuideEntity>(dataList);
        for (GuideEntity delDetailVO : deletedVOList) {
            for (int i = 0; i < resultList.size(); i++) {
                GuideEntity detailVO = resultList.get(i);
                // Guides are matched by guideClassNameCn, and only the first match is removed for
                // each deleted item.
                if (delDetailVO.guideClassNameCn.equals(detailVO.guideClassNameCn)) {
                    resultList.remove(i);

                    boolean hasOther = false;
                    for (GuideEntity guideEntity : resultList) {
                        if (delDetailVO.detailClassName.equals(guideEntity.detailClassName)) {
                            hasOther = true;
                            break;
                        }
                    }
                    // Example: two guides share detailClassName "X". Deleting one keeps the X
                    // detail data. Deleting the second removes X from DiscoveryDao and marks its
                    // entries as not downloaded.
                    if (!hasOther) {
                        dao.removeClassName(delDetailVO.detailClassName);
                        entryDao.updateDownloadState(delDetailVO.detailClassName, false);
                    }

                    hasOther = false;
                    // A guide with no contact class name has no contact data to delete.
                    if (!TextUtils.isEmpty(delDetailVO.contactClassName)) {
                        for (GuideEntity guideEntity : resultList) {
                            if (delDetailVO.contactClassName.equals(guideEntity.contactClassName)) {
                                hasOther = true;
                                break;
                            }
                        }
                        if (!hasOther) {
                            ContactDao.getInstance(Plugin.getContainerApplication())
                                .deleteByName(delDetailVO.contactClassName);
                        }
                    }
                    guideCacheDao.removeGuideByName(delDetailVO.guideClassNameCn);
                    break;
                }
            }
        }

        dataList.clear();
        dataList.addAll(resultList);
        adapter.setDataList(dataList);
        adapter.notifyDataSetChanged();

    }

    /**
     * Swipe-delete handler for one row. It asks for confirmation, then removes that row with the
     * same shared-data checks used by deleteGuides.
     */
    private View.OnClickListener delClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            deleteDialog = new DeleteDialog(GuideDownloadActivity.this);
            deleteDialog.setOperationListener(new DeleteDialog.OnOperationClickListener() {

                @Override
                public void onSure() {
                    // The clicked view's tag must be the adapter's ViewChildHolder. Its position
                    // indexes into dataList.
                    GuideDownloadAdapter.ViewChildHolder tag = (GuideDownloadAdapter.ViewChildHolder)v.getTag();
                    tag.slideView.shrink();
                    int position = tag.position;
                    // Guards against a position left over after the list shrank while the dialog
                    // was open.
                    if (dataList.size() > position) {
                        GuideEntity vo = dataList.get(position);
                        dataList.remove(position);
                        boolean hasOther = false;
                        // The search runs after the row was removed, so only other guides count as
                        // still using the detail data.
                        for (GuideEntity guideEntity : dataList) {
                            if (vo.detailClassName.equals(guideEntity.detailClassName)) {
                                hasOther = true;
                                break;
                            }
                        }
                        if (!hasOther) {
                            DiscoveryDao.getInstance(GuideDownloadActivity.this).removeClassName(
                                vo.detailClassName);
                            EntryDao.getInstance(Plugin.getContainerApplication()).updateDownloadState(
                                vo.detailClassName, false);
                        }
                        hasOther = false;
                        if (!TextUtils.isEmpty(vo.contactClassName)) {
                            for (GuideEntity guideEntity : dataList) {
                                if (vo.contactClassName.equals(guideEntity.contactClassName)) {
                                    hasOther = true;
                                    break;
                                }
                            }
                            if (!hasOther) {
                                ContactDao.getInstance(Plugin.getContainerApplication())
                                    .deleteByName(vo.contactClassName);
                            }
                        }
                        GuideCacheDao.getInstance(GuideDownloadActivity.this)
                            .removeGuideByName(vo.guideClassNameCn);
                        adapter.setDataList(dataList);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            deleteDialog.show();
        }
    };

    /**
     * Class names whose server entries are newer than the local copy. updateTime fills it and
     * downloadSuccess removes names from it. The same set object is handed to the adapter and the
     * search fragment.
     */
    private Set<String> updateGuideList = new HashSet<String>();

    /**
     * Created with the activity, so messages run on the main thread. Only message 1 is handled,
     * and an empty update set changes nothing.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (updateGuideList.size() > 0) {
                    adapter.setUpdateList(updateGuideList);
                    if (searchGuideFragment != null) {
                        searchGuideFragment.setUpdateList(updateGuideList);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }

    };

    /**
     * Starts true when the activity is constructed; initDownloadGuideData sets it to false.
     */
    private boolean isFirstCreate = true;

}
