/*
 * Lets the user type a search term, looks up matching cities away from the UI thread, and returns
 * the row the user taps to the calling activity. onCreate wires the back button, list, input box,
 * clear icon and search button, then creates the single-thread executor that searchCityData
 * submits to and onDestroy shuts down. A search calls a synchronous bus service with the trimmed
 * text and parses the JSON reply with Gson into CityItem objects. It then posts the list back to
 * the UI thread through the input box to refill the adapter. A touch that starts outside the
 * focused input box hides the soft keyboard.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.adapter.QASearchAdapter;
import com.huawei.it.iadmin.traveldiscovery.bean.CityItem;
import com.huawei.it.iadmin.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QASearchActivity extends Activity implements AdapterView.OnItemClickListener {
    private static final String TAG = QASearchActivity.class.getSimpleName();

    private EditText mInputText;

    private ImageView mClearIv;

    /**
     * Backing list handed to the adapter in initView; after each successful search the adapter's
     * replaceAll swaps in the new rows.
     */
    private ArrayList<CityItem> mDatas = new ArrayList<CityItem>();

    private QASearchAdapter mAdapter;

    private ListView mListView;

    private ProgressBar mSearchPb;

    /**
     * A single worker thread, so searches run one at a time in the order they were submitted.
     */
    private ExecutorService mExecutorService;

    private RelativeLayout mNoDataView;

    private RelativeLayout mSearchRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_or_city_search);
        initView();
        initInputText();
        initClearInputText();
        initSearch();
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    @Override
    protected void onDestroy() {
        // Stops the executor taking new searches; shutdown does not interrupt a search that is
        // already running.
        mExecutorService.shutdown();
        super.onDestroy();
    }

    private void initView() {
        findViewById(R.id.back_ib).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSearchPb = (ProgressBar) findViewById(R.id.search_pb);
        mNoDataView = (RelativeLayout) findViewById(R.id.rl_noData);
        mAdapter = new QASearchAdapter(QASearchActivity.this, mDatas);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setAdapter(mAdapter);
        // While the adapter has no rows, the list shows the no-data layout in its place.
        mListView.setEmptyView(mNoDataView);
        mListView.setOnItemClickListener(QASearchActivity.this);
    }

    private void initSearch() {
        mSearchRl = (RelativeLayout) findViewById(R.id.start_search_rl);
        mSearchRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCityData();
            }
        });
    }

    private void initClearInputText() {
        mClearIv = (ImageView) findViewById(R.id.id_header_search_iv_clear);
        mClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this clear icon again.
                mInputText.setText("");
            }
        });
    }

    private void initInputText() {
        mInputText = (EditText) findViewById(R.id.content_edt);
        mInputText.requestFocus();
        mInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the trimmed text, so input made only of spaces counts as empty and keeps
                // the clear icon hidden.
                boolean flag = TextUtils.isEmpty(getInputText());
                mClearIv.setVisibility(flag ? View.GONE : View.VISIBLE);
            }
        });

        // 输入框输入软键盘
        showInputSoft();
    }

    /**
     * 调起软键盘
     */
    private void showInputSoft() {
        // Shows the keyboard once, 300 ms after setup, from the Timer's background thread;
        // cancelling the timer inside the task lets that thread end after this single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                // 调出软键盘
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mInputText, InputMethodManager.RESULT_SHOWN);
            }
        }, 300);
    }

    private String getInputText() {
        return mInputText.getText().toString().trim();
    }

    public void searchCityData() {
        final String content = getInputText();
        // Empty or blank input only shows the hint toast and submits nothing.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(QASearchActivity.this, getString(R.string.search_hint));
        } else {
            mSearchPb.setVisibility(View.VISIBLE);
            // The search button stays unclickable until the worker posts back on success or
            // failure, so a second tap cannot queue another search meanwhile.
            mSearchRl.setClickable(false);
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent();
                        intent.putExtra("SearchName", content);
                        // Blocks the worker thread until the service returns its reply as a
                        // String; an exception here or in the parse below goes to the catch block.
                        String data = (String) MBusAccess.getInstance().callServiceSync("iAdmin", "searchCountryOrCityData", new Object[]{intent});
                        // The anonymous TypeToken keeps the generic List<CityItem> type for Gson;
                        // for example a reply of "[]" gives an empty list, and the empty view then
                        // shows.
                        final List<CityItem> items = new Gson().fromJson(data, new TypeToken<List<CityItem>>(){}.getType());
                        // View.post runs the update on the UI thread, the only thread allowed to
                        // touch these views.
                        mInputText.post(new Runnable() {
                            @Override
                            public void run() {
                                mSearchPb.setVisibility(View.GONE);
                                mSearchRl.setClickable(true);
                                mAdapter.replaceAll(items);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure only the spinner and the button are restored; the list keeps
                        // its previous results.
                        mInputText.post(new Runnable() {
                            @Override
                            public void run() {
                                mSearchPb.setVisibility(View.GONE);
                                mSearchRl.setClickable(true);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Intent intent = new Intent();
            // Sends the tapped item back under the key CityItem with RESULT_OK; if anything
            // throws, the trace is printed and the activity stays open.
            intent.putExtra("CityItem", mAdapter.getItem(position));
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击EditText之外的软键盘隐藏
     */
    private boolean isShouldHideInput(View v, MotionEvent ev) {
        // Returns true only when the focused view is an EditText and the touch lies strictly
        // outside its window bounds. Example: a box at left 20, top 100, width 300, height 50
        // spans x 20 to 320 and y 100 to 150, so a touch at (200, 120) returns false and one at
        // (200, 200) returns true.
        if ((v instanceof EditText) && v != null) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, once per gesture; the event is always passed on to super,
        // so the tap still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
