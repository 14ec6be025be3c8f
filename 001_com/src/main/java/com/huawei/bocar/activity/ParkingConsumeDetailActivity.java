/*
 * Shows the detail of one parking consumption entry: car park name, entry time, fare and time
 * parked. onCreate takes the plate number, park id and the selected ParkingConsumeBase from the
 * intent, and initViews binds the text views and shows the plate at once. getConsumeDetailData
 * posts plate, park id, entry id and type to the SingleConsumerDetails endpoint. The success
 * callback parses a ParkingConsumeDetailVO and fills the views; the duration appears only when
 * both entry and exit times parse with the shared sdf pattern. Bitmaps held in autoRecycleList are
 * recycled in onDestroy.
 */
package com.huawei.bocar.activity;

import Decoder.BASE64Decoder;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.bocar.MyLog;
import com.huawei.bocar.R;
import com.huawei.bocar.entity.parking.ParkingConsumeBase;
import com.huawei.bocar.entity.parking.ParkingConsumeDetailVO;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.util.HttpAsyncTask;
import com.huawei.bocar.util.UrlUtil;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停车消费
 */
public class ParkingConsumeDetailActivity extends MyActivity {

    private String carNo;

    private String parkID;

    private TextView consumeDetailCarNoTv;

    private TextView consumeDetailParkTv;

    private TextView consumeDetailEntranceTimeTv;

    private TextView consumeDetailDurationTv;

    private TextView consumeDetailFareTv;

    private ParkingConsumeBase mParkingConsumeBase;

    private SimpleDateFormat sdf;

    private BASE64Decoder base64De = new BASE64Decoder();

    /**
     * 页面销毁时回收的图片集合
     */
    private final List<Bitmap> autoRecycleList = new LinkedList<Bitmap>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_parking_consume_detail);

        carNo = getIntent().getStringExtra("carNo");
        parkID = getIntent().getStringExtra("parkID");
        // If the extra is missing, this field stays null and getConsumeDetailData returns before
        // any request.
        mParkingConsumeBase = (ParkingConsumeBase) getIntent().getSerializableExtra(
                "ParkingConsumeBase");

        initViews();
        getConsumeDetailData();
    }

    @Override
    protected void initViews() {
        super.initViews();

        consumeDetailCarNoTv = (TextView) findViewById(R.id.consumeDetailCarNoTv);
        consumeDetailParkTv = (TextView) findViewById(R.id.consumeDetailParkTv);
        consumeDetailEntranceTimeTv = (TextView) findViewById(R.id.consumeDetailEntranceTimeTv);
        consumeDetailDurationTv = (TextView) findViewById(R.id.consumeDetailDurationTv);
        consumeDetailFareTv = (TextView) findViewById(R.id.consumeDetailFareTv);

        consumeDetailCarNoTv.setText(carNo);

        // Entry and exit strings must match this pattern exactly to parse; any other format is
        // logged and leaves the duration unset.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    private void getConsumeDetailData() {
        // No request is made without a plate number and a selected entry, so the views then keep
        // their layout defaults.
        if (TextUtils.isEmpty(carNo) || mParkingConsumeBase == null) {
            return;
        }

        try {
            JSONObject params = new JSONObject();
            params.put("plateNum", carNo);
            params.put("parkId", parkID);
            // id and type pick out the single record; type is the same 0/1 value the list screen
            // used to route here.
            params.put("id", mParkingConsumeBase.getId());
            params.put("type", mParkingConsumeBase.getType());

            HttpAsyncTask.getDataByAsyncTask(this, UrlUtil.PARK_URL + "SingleConsumerDetails",
                    params.toString(), true, new HttpAsyncTask.Request() {

                        @Override
                        public void onSuccess(String json) {
                            MyLog.i("HttpUtils", "富士返回" + json);

                            JsonParser<ParkingConsumeDetailVO> parser = new JsonParser<ParkingConsumeDetailVO>();
                            ParkingConsumeDetailVO mParkingConsumeDetailVO = parser.parserFSEntity(
                                    json, ParkingConsumeDetailVO.class);

                            if (mParkingConsumeDetailVO != null) {
                                if (!TextUtils.isEmpty(mParkingConsumeDetailVO.getParkName())) {
                                    consumeDetailParkTv.setText(mParkingConsumeDetailVO
                                            .getParkName());
                                }
                                String enterTime = mParkingConsumeDetailVO.getEnterTime();
                                String outTime = mParkingConsumeDetailVO.getOutTime();

                                Date date = null;
                                if (!TextUtils.isEmpty(enterTime)) {
                                    // The raw entry-time string is shown even if it later fails to
                                    // parse.
                                    consumeDetailEntranceTimeTv.setText(enterTime);

                                    try {
                                        date = sdf.parse(enterTime);
                                    } catch (ParseException e) {
                                        if (!TextUtils.isEmpty(e.getMessage())) {
                                            MyLog.i("Exception", e.getMessage());
                                        }
                                    }
                                }

                                // The fare is written whenever a VO parsed, with getExpenditure
                                // put into the money_unit_yuan format string.
                                consumeDetailFareTv.setText(String.format(
                                        getResources().getString(R.string.money_unit_yuan),
                                        mParkingConsumeDetailVO.getExpenditure()));

                                Date date1 = null;
                                if (!TextUtils.isEmpty(outTime)) {
                                    try {
                                        date1 = sdf.parse(outTime);
                                    } catch (ParseException e) {
                                        if (!TextUtils.isEmpty(e.getMessage())) {
                                            MyLog.i("Exception", e.getMessage());
                                        }
                                    }
                                }

                                // The duration needs both dates. If either string was empty or did
                                // not parse, the duration view keeps its layout text.
                                if (date != null && date1 != null) {
                                    long time = date1.getTime() - date.getTime();

                                    // Uses integer millisecond arithmetic; 1000*3600*24 =
                                    // 86,400,000 fits in int. Each unit is a whole-unit floor
                                    // minus the larger units already counted. Example: entry
                                    // 08:00:00 and exit 10:30:00 give 9,000,000 ms, so day 0, hour
                                    // 2 and minute 150 - 120 = 30.
                                    long day = time / (1000 * 3600 * 24);
                                    long hour = time / (1000 * 3600) - (24 * day);
                                    long minute = time / (1000 * 60) - (24 * day * 60)
                                            - (60 * hour);

                                    // Days fold back into hours, so a 26 h 5 min stay shows 26
                                    // with the hour hint, then 5 with the minute hint, and never
                                    // shows days.
                                    consumeDetailDurationTv.setText((24 * day + hour)
                                            + getResources().getString(
                                                    R.string.parking_time_hour_hint) + minute
                                            + getResources().getString(
                                                    R.string.parking_time_min_hint));
                                }
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
        } catch (JSONException e) {
            // Only JSONObject.put throws this here, and when it does the request is never sent.
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this, "停车场消费详情", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this, "停车场消费详情", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles each bitmap in autoRecycleList that is not yet recycled, then clears the list
        // so no reference outlives the activity.
        for (Bitmap bitmap : autoRecycleList) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        autoRecycleList.clear();
    }
}
