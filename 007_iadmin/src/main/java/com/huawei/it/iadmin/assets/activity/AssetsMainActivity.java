/*
 * Runs the assets home screen. It shows a first-launch guide overlay and asks the server whether
 * the current employee holds the admin role. Only after that reply does it build the pager: a
 * personal page for everyone, plus a company page and a tab strip kept in step with the pager for
 * admins. Each resume re-queries the pending check list to show or hide a red dot. The scan tile
 * checks or requests camera permission and launches a capture screen; a recognised code's cropped
 * identifier is sent to the server, whose reply picks the asset screen to open.
 */
package com.huawei.it.iadmin.assets.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.hae.mcloud.rt.businesscradle.Cradle;
import com.huawei.hae.mcloud.rt.utils.PermissionUtils;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.iadmin.assets.PluginApp;
import com.huawei.it.iadmin.assets.R;
import com.huawei.it.iadmin.assets.fragments.CompanyMainFragment;
import com.huawei.it.iadmin.assets.fragments.PersonalMainFragment;
import com.huawei.it.iadmin.assets.util.IUrlUtil;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IAlertDialog;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.QRCodeStringUtils;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.widget.tagpage.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资产首页
 */
public class AssetsMainActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener
{
    /**
     * Stays visible from initViews until the admin-role response arrives, whatever that response
     * contains.
     */
    private View mInitLoadingView;

    private static final String TAG = AssetsMainActivity.class.getSimpleName();

    private Button guideBtn;

    private View guideLayout;

    private RelativeLayout mScanLayout;

    private RelativeLayout mAssetsCheckLayout;

    private RelativeLayout transferRecordsLayout;

    private LinearLayout mIndicatorLayout;

    private ViewPager mViewPager;

    private UnderlinePageIndicator mIndicator;

    private RadioGroup mIndicatorTagGroup;

    /**
     * False until the role reply; initViewPages reads it, so pages must be built only after the
     * reply has set it.
     */
    private boolean isAdmin = false;

    /**
     * Hidden at start; setAssetCheckRedDot shows it when the check list query returns at least one
     * entry.
     */
    private View mAssetCheckRedDotView;

    private static final String CAMERA_PERMISSION = "android.permission.CAMERA";

    /**
     * Evaluates to 64; cameraPermissionResultListener acts only on results carrying this code.
     */
    private static final int SCAN_PERMISSION_REQUEST_CODE = 0x1 << 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_main);
        setTitle(R.string.my_assets);
        // Views are bound first because the role callback started by checkIsAdmin hides
        // mInitLoadingView, which must already be assigned.
        initViews();
        setAssetsGuide();
        checkIsAdmin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the red dot is refreshed each time the
        // user comes back from another screen.
        getCheckAssetList();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mScanLayout = (RelativeLayout) findViewById(R.id.scan_layout);
        mScanLayout.setOnClickListener(this);

        transferRecordsLayout = (RelativeLayout) findViewById(R.id.transfer_records_layout);
        transferRecordsLayout.setOnClickListener(this);

        mAssetsCheckLayout = (RelativeLayout) findViewById(R.id.assets_check_layout);
        mAssetsCheckLayout.setOnClickListener(this);
        mInitLoadingView = findViewById(R.id.loading_layout);
        mInitLoadingView.setVisibility(View.VISIBLE);
        mAssetCheckRedDotView = findViewById(R.id.asset_check_red_dot);
        mAssetCheckRedDotView.setVisibility(View.GONE);
    }

    /*
     * 首次进入时显示新手引导
     */
    private void setAssetsGuide() {
        final RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        guideLayout = findViewById(R.id.guide_layout_01);
        guideBtn = (Button) findViewById(R.id.guide_btn1);

        // When the stored flag is true, the overlay is shown and made clickable so that it takes
        // the taps instead of the main layout beneath it.
        if (true == IPreferences.getAssetsGuide()) {
            mainLayout.setClickable(false);
            guideLayout.setClickable(true);
            guideLayout.setVisibility(View.VISIBLE);
        } else {
            guideLayout.setVisibility(View.GONE);
        }
        // The button listener is attached in both branches; dismissing restores the main layout
        // and stores false, so the guide stays hidden on later launches.
        guideBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mainLayout.setClickable(true);
                guideLayout.setVisibility(View.GONE);
                IPreferences.saveAssetsGuide(false);
            }
        });
    }

    private void initViewPages() {
        // A ViewStub can be inflated only once and leaves the layout afterwards, so this method
        // must run a single time; its only caller is the admin-role callback.
        ViewStub stub = (ViewStub) findViewById(R.id.assets_main_container_stub);
        stub.inflate();
        mIndicatorLayout = (LinearLayout) findViewById(R.id.indicator_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter keeps a reference to this list, not a copy, so fragments added below become
        // its pages once notifyDataSetChanged is called.
        List<Fragment> fragments = new ArrayList<Fragment>();
        AssetMainPageAdapter pagerAdapter = new AssetMainPageAdapter(getSupportFragmentManager(),
                fragments);
        mViewPager.setAdapter(pagerAdapter);
        // The personal page is always index 0; the company page, when present, is index 1.
        fragments.add(PersonalMainFragment.newFragment());
        if (isAdmin) {
            mIndicatorLayout.setVisibility(View.VISIBLE);
            mIndicator = (UnderlinePageIndicator) findViewById(R.id.page_indicator);
            mIndicatorTagGroup = (RadioGroup) findViewById(R.id.indicator_tag_group);
            fragments.add(CompanyMainFragment.newFragment());
            pagerAdapter.notifyDataSetChanged();
            mIndicator.setFades(false);
            mIndicator.setSelectedColor(Color.parseColor("#39C85A"));
            // The listener is set on the indicator; when a page is selected, it checks the radio
            // tag at the same index, and onCheckedChanged does the reverse. Each side compares
            // with the current state first, so a swipe to page 1 checks tag 1, whose callback
            // finds the pager already at 1 and stops there.
            mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset,
                        int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    RadioButton tag = (RadioButton) mIndicatorTagGroup.getChildAt(position);
                    // getChildAt returns null for an index with no child, so a page without a
                    // matching radio button is ignored.
                    if (tag != null) {
                        int checkedId = tag.getId();
                        int currentCheckedId = mIndicatorTagGroup.getCheckedRadioButtonId();
                        if (checkedId != currentCheckedId) {
                            tag.setChecked(true);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Binds the indicator to the pager at page 0, then registers this activity on the tag
            // group so that tapping a tag moves the pager.
            mIndicator.setViewPager(mViewPager, 0);
            mIndicatorTagGroup.setOnCheckedChangeListener(this);
        } else {
            // Non-admins get only the personal page and no tab strip.
            mIndicatorLayout.setVisibility(View.GONE);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.scan_layout:
                // If permission is already held, the scanner starts at once; otherwise the result
                // arrives later in cameraPermissionResultListener, which must be registered before
                // the request is made.
                if (isAgreeCameraPermission()) {
                    startScanActivity();
                } else {
                    if (Build.VERSION.SDK_INT >= 23) {
                        // add camera permission listener
                        Cradle.addPermissionResultListener(cameraPermissionResultListener);
                        // request camera permission
                        String[] permissions = new String[] {
                            CAMERA_PERMISSION
                        };
                        // The request goes through the container activity rather than this one,
                        // and its result comes back via Cradle to the listener registered above,
                        // matched by code 64.
                        Plugin.getContainerActivity(this).requestPermissions(permissions,
                                SCAN_PERMISSION_REQUEST_CODE);
                    } else {
                        ToastUtil.show(this, " ");
                    }
                }
                break;

            case R.id.transfer_records_layout:
                Intent intentTransfer = new Intent(this, AssetsTransferRecordsActivity.class);
                startActivity(intentTransfer);
                break;

            case R.id.assets_check_layout:
                Intent intentCheck = new Intent(this, AssetsCheckListActivity.class);
                startActivity(intentCheck);
                break;

            default:
                break;
        }
    }

    /**
     * 0x01 << 5 = 32; onActivityResult accepts scan results only under this code.
     */
    private static final int REQ_CAPTURE_CODE = 0x01 << 5;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans, other request codes and a missing result intent are all ignored.
        if (requestCode == REQ_CAPTURE_CODE && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            // A missing extra becomes an empty string, which then goes through the same
            // recognition check as any other text.
            String resultString = bundle.getString("SCAN_RESULT", "");
            Log.i(TAG, "Scan Result is : " + resultString);
            // Text not in the expected code format is echoed raw in a toast; recognised text is
            // cropped to its identifier before the server lookup.
            if (!QRCodeStringUtils.isIAdminQRCodeString(resultString)) {
                ToastUtil.show(this, getString(R.string.scan_unknown_data, resultString));
            } else {
                resultString = QRCodeStringUtils.crop(resultString);
                requestRealData(resultString);
            }
        }
    }

    /**
     * hasShowRationale is the platform's shouldShowRequestPermissionRationale result. When it is
     * false, for instance after the user chose not to be asked again, a dialog that must be
     * dismissed is shown instead of a toast.
     */
    private void showDeniedPermissionMessage(boolean hasShowRationale) {
        if (hasShowRationale) {
            Toast.makeText(this, R.string.camera_permission_denied, Toast.LENGTH_LONG).show();
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.camera_permission_denied)
                    .setPositiveButton(getString(android.R.string.ok), null).create();
            alertDialog.show();
        }
    }

    // get is admin or not
    private void checkIsAdmin() {
        // The role is looked up by the job number stored in preferences.
        RequestParams params = new RequestParams().add("employeeNumber",
                IPreferences.getJobNumber());
        // The expiry is 2 * 7 * 24 * 3600 * 1000 = 1,209,600,000 ms, fourteen days. The int part,
        // 1,209,600, fits in an int, and the final multiplication by 1000L is done in long.
        HttpUtils.create(this).setUrl(IUrlUtil.GET_IS_ADMIN).setExpired(2 * 7 * 24 * 3600 * 1000L)
                .setParams(params).setCallback(new JSONCallback() {
                    @Override
                    public void onResponse(int statusCode, String errMsg, JSONObject response) {
                        mInitLoadingView.setVisibility(View.GONE);
                        // Admin only when all four hold: statusCode 0, a non-null body, returnCode
                        // "100" and roleCode "01", with both codes compared ignoring case. Any
                        // other outcome leaves the user as non-admin.
                        isAdmin = statusCode == 0 && response != null
                                && "100".equalsIgnoreCase(response.optString("returnCode"))
                                && "01".equalsIgnoreCase(response.optString("roleCode"));
                        // Logs only when the request failed or returnCode is not "100"; a
                        // successful reply with another roleCode is not logged. The logged text is
                        // returnMessage when a body arrived, else errMsg.
                        if (statusCode != 0 || response == null
                                || !"100".equalsIgnoreCase(response.optString("returnCode"))) {
                            LogTool.e(TAG, "[get is admin role]"
                                    + ((statusCode == 0 && response != null) ? response
                                            .optString("returnMessage", "") : (errMsg)));
                        }
                        // Stores the role on the plugin application object and then builds the
                        // pages. This happens whether or not the request succeeded, so a failure
                        // still yields the personal page.
                        PluginApp.getInstance().setAdminRole(isAdmin);
                        initViewPages();
                    }
                }).execute();
    }

    private void getCheckAssetList()
    {
        RequestParams params = new RequestParams();
        // Asks for page 1 with page size 1, since only whether at least one pending check exists
        // matters here.
        params.add("currentHandler", IPreferences.getJobNumber());
        params.add("currentPage", 1);
        params.add("pageSize", 1);

        HttpUtils.request(this, IUrlUtil.GET_CHECK_LIST, 1, params, new JSONCallback()
        {
            @Override
            public void onResponse(int errcode, String errmsg, JSONObject response)
            {
                // A null body leaves the red dot as it was.
                if (response != null)
                {
                    JSONArray jsonArray = null;
                    try
                    {
                        // getJSONArray throws when "data" is absent or not an array; jsonArray
                        // then stays null and the dot is hidden.
                        jsonArray = response.getJSONArray("data");
                    }
                    catch (JSONException e)
                    {
                        // no data array: treated as no pending checks
                    }

                    if (jsonArray != null && jsonArray.length() > 0)
                    {
                        setAssetCheckRedDot(true);
                    }
                    else
                    {
                        setAssetCheckRedDot(false);
                    }
                }

            }
        });
    }

    private void requestRealData(String iadminUUID) {
        // The progress dialog is dismissed at the start of the callback, whatever the outcome.
        showPDialog();
        RequestParams params = new RequestParams();
        params.add("iadminUUID", iadminUUID);
        HttpUtils.create(this).setUrl(IUrlUtil.GET_VALID_2D_CODE).setMethod(HttpRequest.Method.GET)
                .setParams(params).setCallback(new JSONCallback() {
                    @Override
                    public void onResponse(int statusCode, String errMsg, JSONObject response) {
                        dismissPDialog();
                        // A failed request or missing body only dismisses the dialog. A reply
                        // whose returnCode is not "100" shows its returnMessage, or "Unknown" if
                        // that is absent, in an alert.
                        if (statusCode == 0 && response != null) {
                            if ("100".equalsIgnoreCase(response.optString("returnCode", "0"))) {
                                // The defaults "-1" and "" send a reply lacking these keys to the
                                // unknown-type toast in startActivityByType.
                                startActivityByType(response.optString("iadminType", "-1"),
                                        response.optString("iadminContent", ""));
                            } else {
                                IAlertDialog.Builder dialogBuilder = new IAlertDialog.Builder(
                                        AssetsMainActivity.this);
                                dialogBuilder.setTitle(R.string.request_qr_code_error);
                                dialogBuilder.setMessage(response.optString("returnMessage",
                                        "Unknown"));
                                dialogBuilder.setPositiveButton(android.R.string.ok);
                                IAlertDialog dialog = dialogBuilder.create();
                                dialog.show();
                            }
                        }
                    }
                }).execute();
    }

    private void setAssetCheckRedDot(boolean show)
    {
        mAssetCheckRedDotView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void startActivityByType(String iAdminType, String iAdminContent) {
        // Only type 1 is handled. Its content must be a JSON object holding both "assetsNumbers"
        // and "adminNumber"; otherwise the JSONException branch shows the raw content as unknown
        // data.
        switch (Integer.valueOf(iAdminType)) {
            case 1:
                try {
                    JSONObject content = new JSONObject(iAdminContent);
                    String assetcode = content.getString("assetsNumbers");
                    String adminWorkNo = content.getString("adminNumber");
                    Intent intent;
                    if (TextUtils.isEmpty(assetcode)) {
                        LogTool.e(TAG, "assetsNumbers null");
                        ToastUtil.show(this, getString(R.string.scan_unknown_data, iAdminContent));
                    } else {
                        // 扫描条记录为多个
                        if (assetcode.split(",").length > 1) {
                            intent = ConfirmAssetsReceiveInfoActivity.newInstance(this, assetcode,
                                    "", adminWorkNo);
                            startActivity(intent);
                        }
                        // 扫描为单个资产
                        else {
                            intent = AssetsDetailActivity.newInstance(this, assetcode,
                                    adminWorkNo, true);
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    LogTool.e(TAG, "QrCodeContent wrong" + e);
                    ToastUtil.show(this, getString(R.string.scan_unknown_data, iAdminContent));
                }
                break;
            default:
                ToastUtil.show(this, getString(R.string.scan_unknown_type, iAdminType));
                break;
        }
    }

    /**
     * Pager adapter that reads the list passed in live, so whoever changes that list must then
     * call notifyDataSetChanged.
     */
    class AssetMainPageAdapter extends FragmentPagerAdapter
    {

        private List<Fragment> fragments;

        public AssetMainPageAdapter(FragmentManager fm, List<Fragment> fragments)
        {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragments.get(position);
        }

        @Override
        public int getCount()
        {
            // A null list counts as zero pages instead of throwing.
            return fragments == null ? 0 : fragments.size();
        }

    }

    private void startScanActivity() {
        // Implicit intent whose action is the container application's package name plus
        // ".Zxing.Capture"; its result returns to onActivityResult under code 32.
        Intent intent = new Intent(Plugin.getContainerApplication().getPackageName()
                + ".Zxing.Capture");
        startActivityForResult(intent, REQ_CAPTURE_CODE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Turns the checked button id into its child index, which is used as the page index. The
        // pager moves only when the two differ, which ends the round trip with onPageSelected.
        View checkedView = group.findViewById(checkedId);
        int index = group.indexOfChild(checkedView);
        int currentIndex = mViewPager.getCurrentItem();
        if (index != currentIndex) {
            mViewPager.setCurrentItem(index);
        }
    }

    /**
     * One-shot listener: it unregisters itself after any callback, even one with another request
     * code. The scan tile registers it again on the next tap without permission.
     */
    private final PermissionUtils.PermissionResultListener cameraPermissionResultListener = new PermissionUtils.PermissionResultListener() {
        @Override
        public void onPermissionResult(int requestCode, boolean isGranted) {
            if (requestCode == SCAN_PERMISSION_REQUEST_CODE) {
                if (isGranted) {
                    startScanActivity();
                } else {
                    // The version check guards shouldShowRequestPermissionRationale, which the
                    // platform provides from API 23.
                    if (Build.VERSION.SDK_INT >= 23) {
                        showDeniedPermissionMessage(shouldShowRequestPermissionRationale(CAMERA_PERMISSION));
                    }
                }
            }
            Cradle.removePermissionResultListener(this);
        }
    };

    /**
     * Below API 23, permissions are granted at install time, so only newer versions need the
     * runtime check.
     */
    private boolean isAgreeCameraPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(CAMERA_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
