/*
 * Lets the user type a query, search people over HTTP, show the matches in a list and return the
 * tapped one to the calling activity as a result. A query of at least two bytes starts a request.
 * Its callback appends to the shared data list and posts a message to a main-thread Handler, which
 * switches between the list and the no-data view and closes the progress dialog. A sequence
 * counter makes only the latest search's response count. The soft keyboard opens shortly after
 * creation and is hidden when a search starts or the screen is left.
 */
package com.huawei.it.iadmin.midnight;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.midnight.adapter.MidnightDirectManagerAdapter;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.utils.IUrlUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MidnightSearchActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Backing list handed to the adapter in onCreate; the search callback appends to it before
	 * asking the handler to refresh.
	 */
	private ArrayList<MidnightDirectManager> directManagerData = new ArrayList<MidnightDirectManager>();
	private MidnightDirectManagerAdapter directManagerAdapter;
	private ListView listView;
	private View hintContainer;
	private LinearLayout noDataView;
	private static final int SHOW_DATA = 1;
    private static final int SHOW_ERROR_MSG = 2;
    private static final int SHOW_OTHER_INFO = 3;
    private View clearInputView;
    private ProgressDialog progressDialog;
    /**
     * Incremented by each search; a response whose captured number differs from the current value
     * belongs to an older search and is dropped.
     */
    private volatile int searchSeq;
    public void dismissPDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
        	progressDialog.dismiss();
        }
    }
    
    /**
     * Reuses one dialog across searches; if building it failed and left the field null, the next
     * call tries again.
     */
    public void showPDialog() {
        if (progressDialog == null) {
        	progressDialog = showProgress("", "", true, true);
        } else {
        	progressDialog.show();
        }
    }
    
    /**
     * Shows an indeterminate dialog and swaps its content for the custom loading layout; returns
     * null instead of throwing if showing fails.
     */
    public ProgressDialog showProgress(String title, String content, boolean ind, boolean cancelable) {
        ProgressDialog localProgressDialog = null;
        try {
            localProgressDialog = ProgressDialog.show(this, title, 
            		content, ind, cancelable);
            
            localProgressDialog.setCanceledOnTouchOutside(false);
            localProgressDialog.setContentView(R.layout.midnight_loading_dialog);
        } catch (Exception e1) {
            e1.printStackTrace();
            localProgressDialog = null;
        }
        return localProgressDialog;
    }

    /**
     * Created without a Looper, so it runs on the thread that built the activity; network
     * callbacks post here so every view change happens on that thread. Every message hides the
     * hint and ends with the dialog dismissed.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hintContainer.setVisibility(View.GONE);
            switch (msg.what) {
            case SHOW_DATA:
                directManagerAdapter.notifyDataSetChanged();
                
            	listView.setVisibility(View.VISIBLE);
            	noDataView.setVisibility(View.GONE);
                break;
            case SHOW_ERROR_MSG:
            	listView.setVisibility(View.GONE);
            	noDataView.setVisibility(View.VISIBLE);
                break;
            // Only the shared steps run: the hint is hidden and the dialog closed, while the list
            // and no-data view stay as they were.
            case SHOW_OTHER_INFO:

                break;
            }
            dismissPDialog();
        }
    };
    
	InputMethodManager inputMethodManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_midnight_search);
		View backIcon = findViewById(R.id.back_icon);
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				finish();
			}
		});
		hintContainer = findViewById(R.id.hint_container);
		listView = (ListView) findViewById(R.id.stategy_gridview);
		inputText = (EditText) findViewById(R.id.content);
		noDataView = (LinearLayout) findViewById(R.id.noDataView);
		
		// The adapter is built on directManagerData, the same list the search callback fills.
		directManagerAdapter = new MidnightDirectManagerAdapter(this, directManagerData);
		listView.setAdapter(directManagerAdapter);
		listView.setOnItemClickListener(this);
		clearInputView = findViewById(R.id.id_header_search_iv_clear);
		clearInputView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inputText.setText("");
			}
		});
		inputText.requestFocus();
		inputText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the clear button only while the trimmed text is non-empty, so text of only
				// spaces hides it.
				if(!"".equals(inputText.getText().toString().trim().trim()))
					clearInputView.setVisibility(View.VISIBLE);
				else
					clearInputView.setVisibility(View.GONE);
			}
		});
		showInputSoft();
	}
	private EditText inputText = null;
	/**
	 * Waits 300 ms before forcing the keyboard open. The task runs on the Timer's own thread and
	 * cancels the timer so it fires once. It is also where inputMethodManager gets assigned.
	 */
	private void showInputSoft(){
        final Timer timer = new Timer();    
        timer.schedule(new TimerTask() {    
            public void run() {
                timer.cancel();
                inputMethodManager = (InputMethodManager) inputText    
                        .getContext().getSystemService(    
                                Context.INPUT_METHOD_SERVICE);    
                inputMethodManager.showSoftInput(inputText, InputMethodManager.SHOW_FORCED);    
            }    
        }, 300);  
	}
	/**
	 * Rejects the query with a toast unless it has at least two bytes in the platform charset,
	 * with no trimming: "a" is refused, while "ab", two spaces, or one Chinese character (three
	 * bytes in UTF-8) are searched.
	 */
	public void searchManager(View view){
		EditText editText = (EditText) findViewById(R.id.content);
		String searchContent = editText.getText().toString();
		byte[] bytes = searchContent.getBytes();
		if(!TextUtils.isEmpty(searchContent) && bytes.length >= 2){
			hideKeyboard();
			getData(searchContent);
		} else{
			ToastUtil.showMessage(this, getString(R.string.midnight_search_2), Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * Clears the adapter before the new request, since the callback only appends results.
	 */
	private void getData(String content){
		directManagerAdapter.clear();
		getSearchDirectManager(content);
	}
	
	/**
	 * inputMethodManager is set only once the delayed task in showInputSoft has run, so the catch
	 * keeps an earlier call, or any other failure, from escaping.
	 */
	protected void hideKeyboard() {
		try{
			inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void getSearchDirectManager(String content){
		// Captures this search's number before the request so the callback can tell whether a
		// newer search started meanwhile.
		final int seq = ++searchSeq;
		showPDialog();
		RequestParams param = new RequestParams();
		param.add("searchValue", content);
		// Asks for up to 100000 matches in a single page, so no paging is done here.
		param.add("pageSize", "100000");
		param.add("searchType", "0");
		param.add("lang", IUtility.isChinese() ? "zh" : "en");
		HttpUtils.create(this).setUrl(IUrlUtil.GET_SEARCH_PERSON_INFO)
				.setParams(param)
				.setCallback(new ObjectCallback<MidnightBean>(){
							@Override
							public void onResponse(int status, String errMsg, MidnightBean data) {
								// A later search has already bumped searchSeq, so this response is
								// ignored and leaves the list and dialog to the newer request.
								if (seq != searchSeq) {
									return;
								}
								// Failed status, null body and a null or empty member list all
								// show the no-data view; only a non-empty member list is appended
								// and displayed.
								if (status != SUCCESS || data == null) {
									handler.obtainMessage(SHOW_ERROR_MSG).sendToTarget();
								} else if (null != data && null != data.members && data.members.size() > 0) {
									directManagerData.addAll(data.members);
									handler.obtainMessage(SHOW_DATA).sendToTarget();
								} else {
									handler.obtainMessage(SHOW_ERROR_MSG).sendToTarget();
								}
									
							}
						}).execute();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try{
			Intent it = new Intent();
			MidnightDirectManager dManager = (MidnightDirectManager) parent.getItemAtPosition(position);
			it.putExtra("managerInfo", dManager);
			setResult(RESULT_OK, it);
			finish();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
