/*
 * Lets the user pick a contact and hands the choice back in a way set by the intent's purpose
 * extra. The list holds the user's saved contacts, fetched from the server, or, when purpose is
 * "Office", the approvers carried by an Office extra. A search box queries an employee directory
 * through searchW3 and shows matches in a second list. Tapping a match calls accurateSearch, whose
 * result is returned to the caller, saved through addData, or sent to IncreaseContactActivity when
 * name or phone is missing. Tapping the user's own number opens PhoneActivity, and the new number
 * goes back through ChangeUser.
 */
package com.huawei.bocar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.bocar.Constants;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.PreferencesWrapper;
import com.huawei.bocar.R;
import com.huawei.bocar.adapter.ContactsListAdapter;
import com.huawei.bocar.adapter.EnployeesAdapter;
import com.huawei.bocar.adapter.MyListAdapter;
import com.huawei.bocar.entity.ApproveVO;
import com.huawei.bocar.entity.Contacts;
import com.huawei.bocar.entity.Office;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.entity.w3.AccuratePersonDetail;
import com.huawei.bocar.entity.w3.ObscureQueryData;
import com.huawei.bocar.entity.w3.ObscureQueryDetail;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.MyDialogUilt;
import com.huawei.bocar.util.PluginThemeManager;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.StringUtil;
import com.huawei.bocar.util.UrlUtil;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 常用联系人；紧急联系人；
 */
public class ContactsListActivity extends MyListActivity<Contacts> {
    /**
     * Set true before a search request and cleared by its callbacks, or by doLoadMore's delayed
     * run. While it is true, the scroll listener will not start another page load.
     */
    private boolean bLoading = false;//判断是否正在加载数据
    private LinearLayout contact_empty_tv;
    /**
     * Parsed from the total-page field of the search response. Paging on scroll only triggers
     * while the search adapter holds fewer items than this value. A new search resets it to 0.
     */
    private int totalNum = 0;
    private EditText etSearch;// 搜索员工编号
    private EnployeesAdapter enployeesAdapter;
    private FrameLayout common_frame_layout;// 紧急联系人
    private RelativeLayout searchLayout;// 搜索功能布局
    private Button btnSearch;// 搜索按钮
    /**
     * Sent as pageSize with every directory search, both the first search and load-more.
     */
    private static final int nPageSize = 20;
    private TextView user_no;
    private String username;
    private String userphone;
    /**
     * Assigned in initViews from the intent, so it can become null. The checks use
     * TextUtils.isEmpty or "Office".equals, which both treat null as no purpose.
     */
    private String purpose = "";// 预定（bookCar）跳转进入，和紧急联系人（songji）跳转进入
    private ListView searchEnployeeResult;
    /**
     * Updated by onScroll. visibleLast is one past the index of the last visible row, and
     * visibleCount is the number of visible rows; both are used to detect the list end and to
     * restore the position.
     */
    private int visibleLast, visibleCount;
    private ContactsListAdapter mContactList;
    /**
     * Used only to delay work: finish() by 300 ms after a selection, and a load-more request by
     * 500 ms.
     */
    private final Handler mHandler = new Handler();
    private InputMethodManager inputManager;
    /**
     * Filled only in "Office" mode from the approvers. Otherwise it stays empty and is handed to
     * the adapter as the initial data.
     */
    private ArrayList<Contacts> mlist;// 审批人
    private OrderApply morderApply;
    /**
     * When the caller passes this contact, its name and phone replace username and userphone in
     * the header, and its phone is updated when the user changes the number.
     */
    private Contacts contacts1;// 用户联系人
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bocar_contact);
        // Must run before the purpose check below, because initViews is where purpose is read from
        // the intent.
        initViews();
        morderApply = (OrderApply) getIntent().getSerializableExtra("orderApply");
        username = getIntent().getStringExtra("username");
        contacts1 = (Contacts) getIntent().getSerializableExtra("contacts1");
        userphone = getIntent().getStringExtra("userphone");
        TextView user_tx = (TextView) findViewById(R.id.user);
        user_no = (TextView) findViewById(R.id.tel_no);
        user_no.setOnClickListener(this);
        // The header row shows the caller's contact if one was given, otherwise the plain username
        // and phone extras.
        if (contacts1 == null) {
            user_tx.setText(username);
            user_no.setText(userphone);
        } else {
            user_tx.setText(contacts1.getName());
            user_no.setText(contacts1.getPhone());
        }
        String cacheName = "";
        mlist = new ArrayList<Contacts>();
        // Non-Office mode fetches the contacts from the server and ties the list to the
        // common-contacts cache. Office mode builds the list locally, and cacheName stays empty.
        if (!"Office".equals(purpose)) {
            loadData();
            cacheName = Constants.getCommonContactsCacheName();
        } else {
            Office moffice = (Office) getIntent().getSerializableExtra(
                    "Office");
            // Each approver becomes a Contacts entry: name, work number as contacts number, and
            // phone.
            for (ApproveVO mApprove : moffice.getApproveList()) {
                Contacts c = new Contacts();
                c.setName(mApprove.getName());
                c.setContactsNo(mApprove.getWorkNo());
                c.setPhone(mApprove.getPhone());
                mlist.add(c);
            }

        }
        mContactList = new ContactsListAdapter(this);
        // Goes through the override below, which also sets swipe and pull behaviour by purpose.
        initListView(mContactList, Contacts[].class, cacheName);
        // Shows mlist at once. In non-Office mode this is an empty list until loadData's response
        // arrives.
        mAdapter.notifyDataSetChanged(mlist);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The swipe offset is the full screen width in pixels, read from the default display.
        listView.setOffsetRight(metrics.widthPixels);
    }

    @Override
    protected void initViews() {
        super.initViews();
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        purpose = getIntent().getStringExtra("purpose");
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        // Office mode has no search and no add button, and the title reads as an approver
        // selector.
        if ("Office".equals(purpose)) {
            searchLayout.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.contact_title))
                    .setText(R.string.seletor_approve);
            okBtn.setVisibility(View.GONE);
        }
        contact_empty_tv = (LinearLayout) findViewById(R.id.contact_empty_tv);
        btnSearch = (Button) findViewById(R.id.search_button);
        PluginThemeManager.setViewStyle(PluginThemeManager.TITLE_LIGHT_COLOR, btnSearch);
        common_frame_layout = (FrameLayout) findViewById(R.id.common_frame_layout);
        searchEnployeeResult = (ListView) findViewById(R.id.search_enployee_result);
        enployeesAdapter = new EnployeesAdapter(this);
        searchEnployeeResult.setAdapter(enployeesAdapter);
        searchEnployeeResult.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // lastIndex ends up equal to the adapter count. It matches visibleLast exactly
                // when the last row is on screen: with 20 items and first visible 12, count 8,
                // visibleLast is 20.
                int itemsLastIndex = enployeesAdapter.getCount() - 1;// 数据集最后一项的索引
                int lastIndex = itemsLastIndex + 1;
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLast == lastIndex
                        && enployeesAdapter.getCount() < totalNum && !bLoading) {
                    // 如果拉到最后，开始装载下一页数据
                    bLoading = true;
                    doLoadMore();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                visibleCount = visibleItemCount;
                visibleLast = firstVisibleItem + visibleItemCount;
            }
        });
        searchEnployeeResult
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The search list has no header row, so position indexes the adapter data
                        // directly, unlike the contacts list below.
                        ObscureQueryDetail emp = enployeesAdapter.getData().get(position);
                        // Detail lookups always ask for the English language variant, as searches
                        // do.
                        String lang = "en";
                        accurateSearch(emp.getEmployee_Number(), lang);
                    }
                });
        etSearch = (EditText) findViewById(R.id.search_content);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box switches back to the contacts view and drops any search
                // results; further text alone does not trigger a search.
                if (s.length() == 0) {
                    searchEnployeeResult.setVisibility(View.GONE);
                    common_frame_layout.setVisibility(View.VISIBLE);
                    enployeesAdapter.clear();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btnSearch.setOnClickListener(this);
    }

    /**
     * 精确搜索
     */
    private void accurateSearch(String empNo, final String lang) {
        // Looks up one employee by number. With both a name and a mobile present, it routes the
        // contact by purpose. The default purpose adds it to the saved contacts unless it is
        // already cached. Otherwise it opens IncreaseContactActivity to complete the record.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("empNo", empNo);
        params.put("lang", lang);
        HttpUtils.getContentAsync(this, UrlUtil.GET_ACCURATE_PERSON_INFO,
                params, new RequestListener(this, true) {
                    @Override
                    public void onSuccess(String content) {
                        Log.i("联系人", "content:" + content + "   :" + lang);
                        AccuratePersonDetail persondetail = new JsonParser<AccuratePersonDetail>().parser(content, AccuratePersonDetail.class);

                        // A contact is complete only if it has both a non-empty name and a
                        // non-empty mobile number.
                        if (!TextUtils.isEmpty(persondetail.getPerson_Notes_Cn()) && !TextUtils.isEmpty(persondetail.getPerson_Mobile_Code())) {
                            Contacts mContacts = new Contacts();
                            mContacts.setContactsNo(persondetail.getEmployee_Number());
                            mContacts.setName(persondetail.getPerson_Notes_Cn());
                            // The raw mobile code is normalised by StringUtil.formatTelNum before
                            // it is stored.
                            mContacts.setPhone(StringUtil.formatTelNum(persondetail.getPerson_Mobile_Code()));
                            // For bookCar, any open WantOrderCarActivity is closed and a fresh one
                            // is started with the contact, instead of returning a result.
                            if (!TextUtils.isEmpty(purpose) && purpose.equals("bookCar")) {
                                MyApplication.getInstance().finishActivity(WantOrderCarActivity.class);
                                Intent intent = new Intent(ContactsListActivity.this, WantOrderCarActivity.class);
                                intent.putExtra("contacts", mContacts);
                                startActivity(intent);
                                finish();
                            } else if (!TextUtils.isEmpty(purpose) && purpose.equals("songji")) {


                                Intent intent = new Intent();
                                intent.putExtra("contacts", mContacts);
                                // 121314 is the result code that onItemClick and ChangeUser also
                                // use for songji, so every songji path reports to the caller the
                                // same way.
                                setResult(121314, intent);
                                finish();
                            } else if (!TextUtils.isEmpty(purpose) && purpose.equals("life")) {
                                Intent intent = new Intent();
                                intent.putExtra("contacts", mContacts);
                                setResult(RESULT_OK, intent);
                                finish();

                            } else if (!TextUtils.isEmpty(purpose) && purpose.equals("jieji")) {
                                Intent intent = new Intent();
                                intent.putExtra("contacts", mContacts);
                                // 222324 is the jieji result code, used the same way in
                                // onItemClick and ChangeUser.
                                setResult(222324, intent);
                                finish();

                            } else if (!TextUtils.isEmpty(purpose) && purpose.equals("hiretime")) {
                                Intent intent = new Intent();
                                intent.putExtra("contacts", mContacts);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                // With no matching purpose, the cached common-contacts list is
                                // checked first. Only cached entries with a non-empty workNo are
                                // compared by contacts number against the looked-up employee.
                                String cacheContent = PreferencesWrapper.getInstance()
                                        .getPreferenceStringValue(Constants.getCommonContactsCacheName());
                                if (cacheContent != null) {
                                    List<Contacts> cacheContacts = new JsonParser<Contacts>().parserListWithoutResult(cacheContent, Contacts[].class);
                                    if (cacheContacts != null && cacheContacts.size() > 0) {
                                        for (int i = 0; i < cacheContacts.size(); i++) {
                                            if (!TextUtils.isEmpty(cacheContacts.get(i).getWorkNo())) {
                                                if (cacheContacts.get(i).getContactsNo().equals(persondetail.getEmployee_Number())) {
                                                    ContactsListActivity.this.toast(R.string.increase_contact_exist);
                                                    // A duplicate shows a toast and stops, so no server
                                                    // insert is attempted.
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                                // Ties the new contact to the logged-in passenger; addData sets
                                // the same value again before sending.
                                mContacts.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
                                ContactsListActivity.this.addData(mContacts);
                            }
                        } else {
                            // 姓名或手机号缺失时，转到新增联系人页面补全
                            Intent it = new Intent(ContactsListActivity.this, IncreaseContactActivity.class);
                            Contacts mContacts = new Contacts();
                            mContacts.setContactsNo(persondetail.getEmployee_Number());
                            mContacts.setName(persondetail.getPerson_Notes_Cn());
                            mContacts.setPhone(StringUtil.formatTelNum(persondetail.getPerson_Mobile_Code()));
                            // The incomplete contact is passed along with purpose. Request code 61
                            // makes onActivityResult clear the search and refresh.
                            it.putExtra("Contact", mContacts);
                            it.putExtra("purpose", purpose);
                            startActivityForResult(it, 61);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Clears the loading flag so paging is not left blocked after a failed
                        // lookup.
                        bLoading = false;
                    }

                    @Override
                    public void onException(Exception e) {
                        bLoading = false;
                    }
                });
    }

    @Override
    protected void initListView(MyListAdapter<Contacts> adapter, Class<Contacts[]> clazz, String cacheName) {
        super.initListView(adapter, clazz, cacheName);
        // Office mode shows a local list, so pull-to-refresh and load-more are switched off. The
        // two modes use different swipe modes.
        if (!"Office".equals(purpose)) {
            listView.setSwipeMode(3);
        } else {
            listView.setSwipeMode(2);
            mPullDownView.setMore(false);
            mPullDownView.setHasMore(false);
            mPullDownView.setPullable(false);// 不可下拉刷新
        }
    }

    /**
     * Requests the logged-in passenger's contacts with a size of 10000, so all contacts come back
     * in one page. The request goes through the inherited load.
     */
    private void loadData() {
        Contacts contact = new Contacts();
        contact.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("param", Common.writeValueAsString(contact));
        param.put("size", "10000");
        load(getUrl("app/passenger/contacts_list.do"), param);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the StatService.onPause call below under the same page name, so time on this
        // page is recorded.
        StatService.onResume(this, "常用联系人页面", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this, "常用联系人页面", true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_button:// 搜索功能
                // Hides the keyboard first so the result list is not covered.
                if (inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(btnSearch.getWindowToken(), 0);
                }
                // A blank or whitespace-only query does nothing. A real query starts fresh:
                // results cleared, totalNum reset to 0, and loading marked.
                if (!Common.isNull(StringUtil.getTrimedText(etSearch))) {
                    bLoading = true;
                    enployeesAdapter.clear();
                    totalNum = 0;
                    searchW3(StringUtil.getTrimedText(etSearch), "en", Integer.toString(nPageSize));
                }
                break;
            case R.id.tel_no://更换用户手机号
                Intent intent = new Intent(this, PhoneActivity.class);
                intent.putExtra("ContactsListActivity", "1");
                intent.putExtra("username", username);
                // Request code 101 is handled in onActivityResult, which applies the changed
                // number.
                startActivityForResult(intent, 101);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    //新增联系人
    @Override
    protected void okClick() {
        // Manual add of a new contact. Purpose is forwarded, and the shared request code 61
        // triggers the same refresh as the incomplete-lookup path.
        Intent intent = new Intent(this, IncreaseContactActivity.class);
        intent.putExtra("purpose", purpose);
        startActivityForResult(intent, 61);
    }

    /**
     * Runs a keyword search of searchType "0". A parsed response swaps the contacts view for the
     * result list and replaces its contents with the returned members, so each response shows just
     * that page.
     */
    private void searchW3(String value, final String lang, String size) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("searchValue", value);
        params.put("pageSize", size);
        params.put("searchType", "0");
        params.put("lang", lang);
        HttpUtils.getContentAsync(this, UrlUtil.GET_SEARCH_PERSON_INFO,
                params, new RequestListener(this, true) {
                    @Override
                    public void onSuccess(String content) {
                        ObscureQueryData employeePage = new JsonParser<ObscureQueryData>().parser(content, ObscureQueryData.class);
                        if (employeePage != null) {
                            common_frame_layout.setVisibility(View.GONE);
                            searchEnployeeResult.setVisibility(View.VISIBLE);
                            enployeesAdapter.clear();
                            // An empty total leaves totalNum unchanged, which is 0 right after a
                            // new search.
                            if (!TextUtils.isEmpty(employeePage.getTotalPage()))
                                totalNum = Integer.parseInt(employeePage.getTotalPage());
                            int size = 0;
                            if (employeePage.getMembers() != null)
                                size = employeePage.getMembers().size();
                            // Even with no members the result list is shown, empty, with a no-data
                            // toast.
                            if (size == 0)
                                ContactsListActivity.this.toast(R.string.search_w3_nodata);
                            for (int i = 0; i < size; i++) {
                                enployeesAdapter.addItem(employeePage.getMembers().get(i));
                            }
                            enployeesAdapter.notifyDataSetChanged();
                            bLoading = false;
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Only an error response shows a message; an exception just clears the
                        // flag.
                        ContactsListActivity.this.toast(getString(R.string.search_idata_no_data));
                        bLoading = false;
                    }

                    @Override
                    public void onException(Exception e) {
                        bLoading = false;
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The Office list is built locally, so refreshing it does nothing.
        if (!"Office".equals(purpose)) {
            reload();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is ignored and every other row maps to mData[position - 1], so row 1 is the first
        // contact.
        if(position != 0) {
            if (TextUtils.isEmpty(purpose)) {

                // If the isbStatusFinish flag is set, a dialog is shown instead of opening the
                // booking screen; the same check guards bookCar here and in ChangeUser.
                if(MyApplication.isbStatusFinish)
                {
                    MyDialogUilt.FinishDialog(this);
                    return;
                }else {
                    Intent intent = new Intent(this, WantOrderCarActivity.class);
                    Contacts contacts = mData.get(position - 1);
                    intent.putExtra("contacts", contacts);
                    startActivity(intent);
                }


            } else if (!TextUtils.isEmpty(purpose) && purpose.equals("bookCar")) {

                if(MyApplication.isbStatusFinish)
                {
                    MyDialogUilt.FinishDialog(this);
                    return;
                }else {
                    Intent intent = new Intent(this, WantOrderCarActivity.class);
                    Contacts contacts = mData.get(position - 1);
                    // bookCar returns the contact under "itBookCarContacts" with RESULT_OK. The
                    // 300 ms delay before finish() matches the songji and jieji paths.
                    intent.putExtra("itBookCarContacts", contacts);
                    setResult(RESULT_OK, intent);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ContactsListActivity.this.finish();
                        }
                    }, 300);
                }

            } else if (!TextUtils.isEmpty(purpose) && purpose.equals("songji")) {
                Intent intent = new Intent();
                intent.putExtra("contacts", mData.get(position - 1));
                setResult(121314, intent);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ContactsListActivity.this.finish();
                    }
                }, 300);
            } else if (!TextUtils.isEmpty(purpose) && purpose.equals("jieji")) {
                Intent intent = new Intent();
                intent.putExtra("contacts", mData.get(position - 1));
                setResult(222324, intent);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ContactsListActivity.this.finish();
                    }
                }, 300);
            } else if (!TextUtils.isEmpty(purpose) && purpose.equals("hiretime")) {
                Intent intent = new Intent();
                intent.putExtra("contacts", mData.get(position - 1));
                // hiretime and life return at once with RESULT_OK and no delay.
                setResult(RESULT_OK, intent);
                finish();

            } else if (!TextUtils.isEmpty(purpose) && purpose.equals("life")) {
                Intent intent = new Intent();

                intent.putExtra("contacts", mData.get(position - 1));
                setResult(RESULT_OK, intent);
                finish();
            } else if ("Office".equals(purpose)) {
                Intent intent = new Intent(this, ApproveActivity.class);
                intent.putExtra("OrderApplyParam", morderApply);
                // Office mode reads from mlist, the approvers built in onCreate. It opens
                // ApproveActivity with the order apply from the intent instead of returning a
                // result.
                intent.putExtra("contacts", mlist.get(position - 1));
                intent.putExtra("purpose", "Office");
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 61 && resultCode == RESULT_OK) { //增加联系人
            // Clearing the box also fires the TextWatcher, which hides any search results.
            etSearch.setText("");
            // The list is refreshed only when the add screen reports "success" in its success
            // extra.
            if (data.getStringExtra("success").equals("success")) {
                onRefresh();
            }
        }
        if (requestCode == 101 && resultCode == RESULT_OK) {//更改用户手机号
            // The new number is shown at once, before the contact is built and routed.
            user_no.setText(data.getStringExtra("change_no"));
            // Without a caller contact, one is built for the user: the stored work_no serves as
            // both work number and contacts number, with the new phone.
            if (contacts1 == null) {
                Contacts contacts1 = new Contacts();
                contacts1.setName(username);
                contacts1.setWorkNo(PreferencesWrapper.getInstance().getPreferenceStringValue("work_no"));
                contacts1.setContactsNo(PreferencesWrapper.getInstance().getPreferenceStringValue("work_no"));
                contacts1.setPhone(data.getStringExtra("change_no"));
                ChangeUser(contacts1);
            } else {
                contacts1.setPhone(data.getStringExtra("change_no"));
                ChangeUser(contacts1);
            }
        }
    }

    /**
     * Returns the user themselves as the chosen contact using the same purpose branches as
     * onItemClick. An empty or unmatched purpose does nothing beyond the header update.
     */
    private void ChangeUser(Contacts contacts1) {
        if (!TextUtils.isEmpty(purpose) && purpose.equals("bookCar")) {
            if(MyApplication.isbStatusFinish)
            {
                MyDialogUilt.FinishDialog(this);
                return;
            }else {
                Intent intent = new Intent(this, WantOrderCarActivity.class);
                intent.putExtra("itBookCarContacts", contacts1);
                setResult(RESULT_OK, intent);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ContactsListActivity.this.finish();
                    }
                }, 300);
            }

        } else if (!TextUtils.isEmpty(purpose) && purpose.equals("songji")) {
            Intent intent = new Intent();
            intent.putExtra("contacts", contacts1);
            setResult(121314, intent);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ContactsListActivity.this.finish();
                }
            }, 300);
        } else if (!TextUtils.isEmpty(purpose) && purpose.equals("jieji")) {
            Intent intent = new Intent();
            intent.putExtra("contacts", contacts1);
            setResult(222324, intent);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ContactsListActivity.this.finish();
                }
            }, 300);
        } else if (!TextUtils.isEmpty(purpose) && purpose.equals("hiretime")) {
            Intent intent = new Intent();
            intent.putExtra("contacts", contacts1);
            setResult(RESULT_OK, intent);
            finish();

        } else if (!TextUtils.isEmpty(purpose) && purpose.equals("life")) {
            Intent intent = new Intent();
            intent.putExtra("contacts", contacts1);
            setResult(RESULT_OK, intent);
            finish();
        } else if ("Office".equals(purpose)) {
            Intent intent = new Intent(this, ApproveActivity.class);
            intent.putExtra("OrderApplyParam", morderApply);
            intent.putExtra("contacts", contacts1);
            intent.putExtra("purpose", "Office");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onDataChange() {
        // Called when the base list's data changes; the empty placeholder is shown only when there
        // are no contacts.
        contact_empty_tv.setVisibility((mData.size() == 0) ? View.VISIBLE : View.GONE);
    }

    // 加载数据
    private void doLoadMore() {
        // The next page is requested after 500 ms with the current box text and the same page
        // size.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 具体联网操作
                searchW3(ContactsListActivity.this.etSearch.getText().toString(), "en", Integer.toString(nPageSize));
                enployeesAdapter.notifyDataSetChanged();
                // 定位当前所在的位置
                searchEnployeeResult.setSelection(visibleLast - visibleCount + 1);
                // bLoading is cleared as soon as the request is sent, not when its response
                // arrives.
                bLoading = false;
            }
        }, 500);
    }

    /**
     * Inserts the contact on the server (action "I") under the logged-in passenger's work number.
     * On success it switches back to the contacts view, appends the contact locally and empties
     * the search results.
     */
    private void addData(final Contacts contacts) {
        contacts.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("param", Common.writeValueAsString(contacts));
        param.put("action", "I");
        HttpUtils.getContentAsync(this, getUrl("app/passenger/contact.do"),
                param, new RequestListener(this, true) {
                    @Override
                    public void onSuccess(String content) {
                        common_frame_layout.setVisibility(View.VISIBLE);
                        searchEnployeeResult.setVisibility(View.GONE);
                        toast(getString(R.string.add_contact_success));
                        mContactList.addData(contacts);
                        enployeesAdapter.clear();
                        enployeesAdapter.notifyDataSetChanged();
                    }
                });
    }
}
