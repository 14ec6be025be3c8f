package com.huawei.it.iadmin.caruse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.huawei.it.iadmin.caruse.R;
import com.huawei.it.iadmin.caruse.adapter.CarUseGoOnAddressByCityAdapter;
import com.huawei.it.iadmin.caruse.bean.TipVO;
import com.huawei.it.iadmin.caruse.utils.ActivityManageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches an address in the city of the "CityName" extra as the user types (map input tips).
 * "TitleName" is the title and "InputHint" picks the hint (0 start address, 1 destination). The
 * chosen tip is returned as a TipVO under "TipVO" with RESULT_OK.
 */
public class CarUseGoOnAddressByCityActivity extends BaseActivity implements Inputtips.InputtipsListener {
	/** The map search result code for success. */
	private static final int AMAP_SUCCESS = 1000;
	private final ArrayList<Tip> tipData = new ArrayList<Tip>();
	private CarUseGoOnAddressByCityAdapter adapter;
	private String cityName;
	/** The tips request whose reply matches the text now entered, or null when the field is empty. */
	private Inputtips latestTips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_use_go_on_address);
		setTitle(getIntent().getStringExtra("TitleName"));
		cityName = getIntent().getStringExtra("CityName");
		EditText input = (EditText) findViewById(R.id.et_address_input);
		input.setHint(getIntent().getIntExtra("InputHint", 0) == 0 ? R.string.lbl_inputStartAddress : R.string.lbl_inputEndAddress);
		ListView listView = (ListView) findViewById(R.id.address_list);
		adapter = new CarUseGoOnAddressByCityAdapter(this, tipData);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("TipVO", new TipVO(tipData.get(position)));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String keyword = s.toString().trim();
				if (keyword.length() == 0) {
					latestTips = null;
					onGetInputtips(null, AMAP_SUCCESS);
					return;
				}
				InputtipsQuery query = new InputtipsQuery(keyword, cityName);
				query.setCityLimit(true);
				final Inputtips inputTips = new Inputtips(CarUseGoOnAddressByCityActivity.this, query);
				latestTips = inputTips;
				inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
					@Override
					public void onGetInputtips(List<Tip> tips, int rCode) {
						if (inputTips == latestTips) {
							CarUseGoOnAddressByCityActivity.this.onGetInputtips(tips, rCode);
						}
					}
				});
				inputTips.requestInputtipsAsyn();
			}
		});
		ActivityManageUtil.putActivity(this);
	}

	/**
	 * Shows the tips that carry a point (only those can be ordered to).
	 */
	@Override
	public void onGetInputtips(List<Tip> tips, int rCode) {
		tipData.clear();
		if (rCode == AMAP_SUCCESS && tips != null) {
			for (Tip tip : tips) {
				if (tip.getPoint() != null) {
					tipData.add(tip);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
}
