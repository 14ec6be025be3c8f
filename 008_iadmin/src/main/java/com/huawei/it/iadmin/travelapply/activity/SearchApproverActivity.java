/*
 * Provides a search screen for picking an approver. onCreate reads the isSearchDept extra, calls
 * TRUtil.setIsBenefitDep(true) and builds the view. The view step adds a TravelApproverFragment to
 * the appvoer_list container and wires up the search field. The keyboard opens through uiHandler
 * 500 ms after setup, and the clear icon shows only while the field holds non-blank text. The
 * search button passes the trimmed text to the fragment.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.utils.TRUtil;
import com.huawei.it.iadmin.util.ToastUtil;

public class SearchApproverActivity extends BaseActivity implements View.OnClickListener{
	private EditText approverInputText = null;
	private View approverClearView;
	private boolean isSearchDept =false;
	private static final int WHAT_SHOW_KEYBOARD = 1;
	private TravelApproverFragment approverFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_search_approver);
		isSearchDept = getIntent().getBooleanExtra("isSearchDept",false);
		TRUtil.setIsBenefitDep(true);
		initView();
	}

	private Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == WHAT_SHOW_KEYBOARD) {
				// Runs only for WHAT_SHOW_KEYBOARD, the single message this handler is sent.
				showKeyboard(approverInputText);
			}
		}
	};

	private void initView(){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The fragment receives this activity in its constructor and is later driven directly
		// through startSearch.
		approverFragment = new TravelApproverFragment(this);
		ft.add(R.id.appvoer_list,approverFragment);
		ft.commit();

		approverInputText = (EditText) findViewById(R.id.id_header_search_et_keyword);
		approverInputText.requestFocus();
		findViewById(R.id.start_search).setOnClickListener(this);

		approverClearView = findViewById(R.id.id_header_search_iv_clear) ;

		// The keyboard request is posted as a message delayed by 500 ms rather than made at once;
		// handleMessage performs it.
		uiHandler.sendEmptyMessageDelayed(WHAT_SHOW_KEYBOARD, 500);

		approverClearView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text triggers afterTextChanged, which then hides this clear icon.
				approverInputText.setText("");
			}
		});

		approverInputText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only input counts as empty, so the clear icon stays hidden for it.
				String str = approverInputText.getText().toString().trim();
				if (TextUtils.isEmpty(str)) {
					approverClearView.setVisibility(View.GONE);
				} else {
					approverClearView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.start_search:
				String inputStr = approverInputText.getText().toString().trim();

				// Blank input shows a prompt toast and returns without hiding the keyboard or
				// searching.
				if (TextUtils.isEmpty(inputStr)) {
					ToastUtil.showMessage(this, getString(R.string.lbl_pleaseInputSignPeopleNoOrName), 0);
					return;
				}
				hideKeyboard(null);

				approverFragment.startSearch(inputStr,false);
				break;
			default:
				break;
		}
	}
}
