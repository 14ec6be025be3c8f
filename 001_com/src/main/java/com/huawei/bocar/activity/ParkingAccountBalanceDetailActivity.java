/*
 * Shows a vehicle's parking account history for one car park over the last 90 days and sends a
 * tapped entry to a detail screen. onCreate calls initViews, which reads the plate number and park
 * id from the launching intent. getCustomData then posts a JSON query covering the 90 days ending
 * now to the consumerDetails endpoint. A parsed list is sorted with ParkingConsumeBaseComparator
 * and handed to the adapter; missing intent data, a null parse or a request error all show the
 * empty layout. onItemClick reads entries back from the same adapter and forwards the plate
 * number, park id and the entry itself.
 */
package com.huawei.bocar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.bocar.R;
import com.huawei.bocar.adapter.ParkingConsumeAdapter;
import com.huawei.bocar.entity.parking.ParkingConsumeBase;
import com.huawei.bocar.entity.parking.ParkingConsumeBaseComparator;
import com.huawei.bocar.entity.parking.ParkingQueryConsumeParams;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpAsyncTask;
import com.huawei.bocar.util.UrlUtil;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 停车场账户明细
 */
public class ParkingAccountBalanceDetailActivity extends MyActivity implements
        AdapterView.OnItemClickListener {

    private ListView parkingDetailLv;

    public LinearLayout nightEmptyLayout;

    private LinearLayout parkingEmptyLayout;

    private String carNo;

    private String parkID;

    private ParkingConsumeAdapter mConsumeAdapter;

    /**
     * Holds the last parsed list. It is the same list object that is sorted and given to the
     * adapter, not a copy.
     */
    public List<ParkingConsumeBase> parkingData = new ArrayList<ParkingConsumeBase>();

    private SimpleDateFormat sdf;

    private Calendar calender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_account_balance_detail);

        initViews();
        // initViews must run first: it fills carNo and parkID and creates the date format,
        // calendar, adapter and views that the request callbacks use.
        getCustomData(carNo, parkID);
    }

    @Override
    protected void initViews() {
        super.initViews();

        carNo = getIntent().getStringExtra("carNo");
        parkID = getIntent().getStringExtra("parkID");

        mConsumeAdapter = new ParkingConsumeAdapter(this);
        parkingEmptyLayout = (LinearLayout) findViewById(R.id.parkingEmptyLayout);

        parkingDetailLv = (ListView) findViewById(R.id.parkingDetailLv);
        parkingDetailLv.setAdapter(mConsumeAdapter);

        parkingDetailLv.setOnItemClickListener(this);

        // Formats times as GMT+08 wall-clock time with a literal "+08" suffix from the pattern,
        // whatever the device time zone is.
        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+08", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        calender = Calendar.getInstance();
    }

    private void getCustomData(String carNo, String parkID) {
        // Both carNo and parkID must be non-empty; otherwise the empty layout is shown and no
        // request is made.
        if (TextUtils.isEmpty(carNo) || TextUtils.isEmpty(parkID)) {
            setErrorlayout();
            return;
        }

        ParkingQueryConsumeParams mParkingQueryConsumeParams = new ParkingQueryConsumeParams();

        // The end time must be formatted before the calendar moves, because add changes calender
        // in place. The same instance then gives the start 90 days earlier: an end on day D gives
        // a start on day D minus 90 at the same time of day. A second call would start from the
        // already shifted calendar.
        String endTime = sdf.format(calender.getTime());
        calender.add(Calendar.DAY_OF_MONTH, -90);
        String startTime = sdf.format(calender.getTime());

        mParkingQueryConsumeParams.setEndTime(endTime);
        mParkingQueryConsumeParams.setStartTime(startTime);
        mParkingQueryConsumeParams.setParkId(parkID);
        mParkingQueryConsumeParams.setPlateNum(carNo);

        HttpAsyncTask.getDataByAsyncTask(this, UrlUtil.PARK_URL + "consumerDetails",
                Common.writeValueAsString(mParkingQueryConsumeParams), true, new HttpAsyncTask.Request() {

                    @Override
                    public void onSuccess(String json) {
                        JsonParser<ParkingConsumeBase> parser = new JsonParser<ParkingConsumeBase>();
                        List<ParkingConsumeBase> parkingBalanceList = parser.parserFSList(json,
                                ParkingConsumeBase[].class);

                        // A null list means the response did not parse. An empty but non-null list
                        // still hides the empty layout and leaves the list blank.
                        if (parkingBalanceList != null) {
                            parkingEmptyLayout.setVisibility(View.GONE);
                            parkingData = parkingBalanceList;

                            // Sorting happens before setData, so the adapter and parkingData share
                            // the same ordered list.
                            Collections.sort(parkingBalanceList, new ParkingConsumeBaseComparator());

                            mConsumeAdapter.setData(parkingBalanceList);
                            mConsumeAdapter.notifyDataSetChanged();
                        } else {
                            setErrorlayout();
                        }
                    }

                    @Override
                    public void onError() {
                        setErrorlayout();
                    }

                });
    }

    /**
     * Shows the empty layout and registers it as the ListView's empty view, so from then on the
     * ListView toggles it by adapter count.
     */
    private void setErrorlayout() {
        parkingEmptyLayout.setVisibility(View.VISIBLE);
        parkingDetailLv.setEmptyView(parkingEmptyLayout);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Type 0 opens the consumption detail screen and type 1 the recharge detail screen. Any
        // other type leaves the intent null, and the tap does nothing.
        if (mConsumeAdapter != null && mConsumeAdapter.getItem(position) != null) {
            Intent it = null;
            if (mConsumeAdapter.getItem(position).getType() == 0) {
                // 停车消费
                it = new Intent(this, ParkingConsumeDetailActivity.class);
            } else if (mConsumeAdapter.getItem(position).getType() == 1) {
                // 停车充值
                it = new Intent(this, ParkingRechargeDetailActivity.class);
            }

            if (it != null) {
                it.putExtra("carNo", carNo);
                it.putExtra("parkID", parkID);
                // The entry goes out as an extra under the key that both detail screens read back
                // with getSerializableExtra.
                it.putExtra("ParkingConsumeBase", mConsumeAdapter.getItem(position));
                startActivity(it);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page name for StatService tracking; onPause passes the same string, so the resume and
        // pause calls pair up.
        StatService.onResume(this, "停车场账户明细页面", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this, "停车场账户明细页面", true);
    }

}
