/*
 * Lists the parking records of one monthly-rental car at one car park. initViews reads carNo and
 * parkID from the launching Intent and connects the list to its adapter, and then getCustomData
 * requests the records through ParkingPayUtil. A parsed list goes to the adapter and is kept in
 * parkingData. A missing id, a failed request or an unparsable response shows the empty layout
 * instead.
 */
package com.huawei.bocar.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.bocar.R;
import com.huawei.bocar.adapter.MonthParkingDetailAdapter;
import com.huawei.bocar.entity.MonthParkingRecordBean;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.util.HttpAsyncTask;
import com.huawei.bocar.util.ParkingPayUtil;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 月租车用户停车流水明细
 */
public class MonthParkingDetailActivity extends MyActivity implements AdapterView.OnItemClickListener {

    private String carNo;
    private String parkID;

    private LinearLayout parkingEmptyLayout;
    private ListView parkingDetailLv;
    private MonthParkingDetailAdapter monthParkingDetailAdapter;
    /**
     * Holds the latest list from the server; each successful load replaces it rather than adding
     * to it.
     */
    public List<MonthParkingRecordBean> parkingData = new ArrayList<>();

    private SimpleDateFormat sdf;
    private Calendar calender;
    public LinearLayout nightEmptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_month_detail);

        initViews();
        // initViews has to come first, because it sets the carNo and parkID passed here from the
        // Intent extras.
        getCustomData(carNo, parkID);
    }

    @Override
    protected void initViews() {
        super.initViews();

        carNo = getIntent().getStringExtra("carNo");
        parkID = getIntent().getStringExtra("parkID");

        monthParkingDetailAdapter = new MonthParkingDetailAdapter(this);
        parkingEmptyLayout = (LinearLayout) findViewById(R.id.parkingEmptyLayout);
        parkingDetailLv = (ListView) findViewById(R.id.parkingDetailLv);
        parkingDetailLv.setAdapter(monthParkingDetailAdapter);
        parkingDetailLv.setOnItemClickListener(this);

        // The characters + and 0 and 8 are not pattern letters, so "+08" is matched as literal
        // text and not as a zone offset.
        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+08", Locale.getDefault());
        calender = Calendar.getInstance();
    }

    private void getCustomData(String carNo, String parkID) {
        // Both extras must be present and non-empty. Otherwise no request is made and the error
        // layout is shown at once.
        if (!TextUtils.isEmpty(carNo) && !TextUtils.isEmpty(parkID)) {
            ParkingPayUtil.getDelayConsumerDetails(this, carNo,parkID, new HttpAsyncTask.Request() {
                @Override
                public void onSuccess(String content) {
                    JsonParser<MonthParkingRecordBean> parser = new JsonParser<>();
                    List<MonthParkingRecordBean> monthParkingRecordBeanList = parser.parserFSList(content, MonthParkingRecordBean[].class);

                    // Only a null list counts as failure. An empty list takes this branch and
                    // the list's empty view shows the placeholder.
                    if (monthParkingRecordBeanList != null) {
                        // The placeholder is hidden before the new rows are loaded; setEmptyView
                        // below then controls it from the adapter's item count.
                        parkingEmptyLayout.setVisibility(View.GONE);
                        parkingData = monthParkingRecordBeanList;
                        monthParkingDetailAdapter.setData(monthParkingRecordBeanList);
                        monthParkingDetailAdapter.notifyDataSetChanged();
                        parkingDetailLv.setEmptyView(parkingEmptyLayout);
                    } else {
                        setErrorlayout();
                    }
                }

                @Override
                public void onError() {
                    setErrorlayout();
                }
            });

        } else {
            setErrorlayout();
        }

    }

    /**
     * Shows the placeholder directly and also registers it as the list's empty view, so it stays
     * visible while the list has no rows.
     */
    private void setErrorlayout() {
        parkingEmptyLayout.setVisibility(View.VISIBLE);
        parkingDetailLv.setEmptyView(parkingEmptyLayout);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen by name to the statistics service; the matching onPause call below
        // closes the visit.
        StatService.onResume(this,"停车场账户明细页面", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this,"停车场账户明细页面", true);
    }
}
