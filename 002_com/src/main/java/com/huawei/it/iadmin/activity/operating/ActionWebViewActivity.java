/*
 * Hosts an activity web page inside the shared web view screen and appends the user's account and
 * city code to whatever page it loads. When an entry URL is passed in, initCustomWebView loads it
 * directly. Without one, getIntentExtra asks LotteryService for the current city's activity. If
 * that activity is running, it saves the activity id for ActionTaskActivity and loads its entry
 * page; otherwise it hides the web view and shows an empty-state view. The page can call
 * gotoHomePage through the JavaScript bridge.
 */
package com.huawei.it.iadmin.activity.operating;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ContainerMainFragmentActivity;
import com.huawei.it.iadmin.activity.operating.invite.bean.LotteryVO;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.vo.CityVo;

public class ActionWebViewActivity extends BaseWebViewActivity {
    private static final String TAG = ActionWebViewActivity.class.getSimpleName();
    public static final String ENTRY_URL = "entryURL";
    private String mEntryURL;
    private CityVo mCityVo;
    public static final String FLAG_LOTTERY = "_FlagLottery";

    /**
     * Builds the launch intent; passing a null entryURL makes the screen look up the city's
     * activity itself.
     */
    public static Intent getIntent(final Context context, String entryURL) {
        Intent intent = new Intent(context, ActionWebViewActivity.class);
        intent.putExtra(ENTRY_URL, entryURL);
        return intent;
    }


    @Override
    protected void getIntentExtra() {
        Intent intent = getIntent();
        mEntryURL = intent.getStringExtra(ENTRY_URL);
        // The current city is stored as JSON and parsed here, because getUrl needs its city code
        // on both loading paths.
        mCityVo = new Gson().fromJson(IPreferences.getCurrentCity(), CityVo.class);
        if (mEntryURL == null) {
            LotteryService.requestCurCityAction(mCityVo.getCityCode(), new LotteryService.OnResponseListener1<LotteryVO>() {
                @Override
                public void OnSuccess(LotteryVO lotteryVO) {
                    // The page loads only when activityStatus is exactly "Y" and an activityId is
                    // present; any other reply shows the empty view.
                    if (TextUtils.equals(lotteryVO.activityStatus, "Y") && !TextUtils.isEmpty
                            (lotteryVO.activityId)) {
                        LogTool.d(TAG, "loadUrl:==" + getUrl(lotteryVO.entryUrl));
                        // Saving the id is what lets ActionTaskActivity later request this
                        // activity's invite count.
                        SharedPreferencesUtil.save(ActionTaskActivity.ACTIVITY_ID, lotteryVO.activityId);
                        mWebView.loadUrl(getUrl(lotteryVO.entryUrl));
                    } else {
                        mWebView.setVisibility(View.GONE);
                        mContainer.addView(getEmptyView());
                    }
                }
            });
        }
        // 标记用户已打开网页
        SharedPreferencesUtil.save(IPreferences.getW3Account() + FLAG_LOTTERY, false);
    }


    private View getEmptyView() {
        // The view is inflated against mContainer for layout parameters but not attached, so the
        // addView call attaches it only once.
        View view = getLayoutInflater().inflate(R.layout.loading_view, mContainer, false);
        TextView errorView = (TextView) view.findViewById(R.id.loding_error_hint_tv);
        errorView.setText("没有活动或活动范围不在当前城市");
        ImageView imageView = (ImageView) view.findViewById(R.id.error_hint_iv);
        imageView.setImageResource(R.drawable.tr_empty);
        return view;
    }

    private String getUrl(String entryUrl) {
        // Appends the query parameters, for example entry "page" becomes
        // "page?w3Account=abc&cityCode=021".
        StringBuilder builder = new StringBuilder(entryUrl);
        builder.append("?w3Account=").append(IPreferences.getW3Account())
                .append("&cityCode=").append(mCityVo.getCityCode());
        return builder.toString();
    }

    @Override
    protected void initCustomWebView() {
        setTitleName(getString(R.string.hot_service_detail));
        syncDefaultCookie();
        // Exposes this activity's @JavascriptInterface methods to page scripts under the name
        // "android".
        mWebView.addJavascriptInterface(this, "android");
        if (mEntryURL != null) {
            LogTool.d(TAG, "loadUrl:" + getUrl(mEntryURL));
            mWebView.loadUrl(getUrl(mEntryURL));
        }
    }

    @JavascriptInterface
    public void gotoHomePage() {
        // Returns to the main container with the gotoHomePage flag set, then finishes this screen
        // so back navigation skips it.
        Intent intent = new Intent(this, ContainerMainFragmentActivity.class);
        intent.putExtra("gotoHomePage", true);
        startActivity(intent);
        finish();
    }
}
