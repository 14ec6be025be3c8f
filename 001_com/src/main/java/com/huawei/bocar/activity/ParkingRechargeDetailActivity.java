/*
 * Shows the detail of one parking recharge entry: car park, amount, time and resulting balance. As
 * on the consumption screen, onCreate reads plate, park id and the selected ParkingConsumeBase
 * from the intent, binds the views and posts the same id and type query to SingleConsumerDetails.
 * The response is parsed twice: first as a ParkingResult whose errno must be 0, then as a
 * ParkingConsumeDetailVO that fills the views. The out time is parsed with or without milliseconds
 * and shown in a seconds-only form.
 */
package com.huawei.bocar.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.bocar.MyLog;
import com.huawei.bocar.R;
import com.huawei.bocar.entity.parking.ParkingConsumeBase;
import com.huawei.bocar.entity.parking.ParkingConsumeDetailVO;
import com.huawei.bocar.entity.parking.ParkingResult;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.util.HttpAsyncTask;
import com.huawei.bocar.util.UrlUtil;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停车充值
 */
public class ParkingRechargeDetailActivity extends MyActivity {

    private String carNo;

    private String parkID;

    private TextView rechargeDetailCarNoTv;

    private TextView rechargeDetailParkTv;

    private TextView rechargeDetailMoneyTv;

    private TextView rechargeDetailHint;

    private TextView rechargeDetailBalanceHint;

    private TextView rechargeDetailTimeTv;

    private TextView rechargeDetailBalanceTv;

    private ParkingConsumeBase mParkingConsumeBase;

    /**
     * Rebuilt for each response to match whether the out time carries milliseconds.
     */
    private SimpleDateFormat sdf;

    /**
     * Fixed display pattern, created once in initViews and used to show the parsed out time.
     */
    private SimpleDateFormat sdfT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_parking_recharge_detail);

        carNo = getIntent().getStringExtra("carNo");
        parkID = getIntent().getStringExtra("parkID");
        mParkingConsumeBase = (ParkingConsumeBase) getIntent()
                .getSerializableExtra("ParkingConsumeBase");

        initViews();
        getRechargeDetailData();
    }

    @Override
    protected void initViews() {
        super.initViews();

        rechargeDetailCarNoTv = (TextView) findViewById(R.id.rechargeDetailCarNoTv);
        rechargeDetailParkTv = (TextView) findViewById(R.id.rechargeDetailParkTv);
        rechargeDetailMoneyTv = (TextView) findViewById(R.id.rechargeDetailMoneyTv);
        rechargeDetailHint = (TextView) findViewById(R.id.rechargeDetailHint);
        rechargeDetailBalanceHint = (TextView) findViewById(R.id.rechargeDetailBalanceHint);
        // Appends a colon to the label text taken from the layout, once each time the activity is
        // created.
        rechargeDetailHint.append(":");
        rechargeDetailBalanceHint.append(":");
        rechargeDetailTimeTv = (TextView) findViewById(R.id.rechargeDetailTimeTv);
        rechargeDetailBalanceTv = (TextView) findViewById(R.id.rechargeDetailBalanceTv);

        rechargeDetailCarNoTv.setText(carNo);

        sdfT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this, "停车场充值详情", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this, "停车场充值详情", true);
    }

    private void getRechargeDetailData() {
        // Requires a plate number and a selected entry; parkID is not checked.
        if (TextUtils.isEmpty(carNo) || mParkingConsumeBase == null) {
            return;
        }

        try {
            JSONObject params = new JSONObject();
            params.put("plateNum", carNo);
            params.put("parkId", parkID);
            params.put("id", mParkingConsumeBase.getId());
            params.put("type", mParkingConsumeBase.getType());

            HttpAsyncTask.getDataByAsyncTask(this, UrlUtil.PARK_URL + "SingleConsumerDetails",
                    params.toString(), true, new HttpAsyncTask.Request() {

                        @Override
                        public void onSuccess(String json) {
                            MyLog.i("HttpUtils", "富士返回" + json);

                            JsonParser<ParkingResult> parser = new JsonParser<ParkingResult>();
                            ParkingResult mParkingResult = parser.parserFSEntity(json,
                                    ParkingResult.class);

                            // A response that does not parse as ParkingResult, or has a nonzero
                            // errno, stops here before any view changes.
                            if (mParkingResult == null || mParkingResult.getErrno() != 0) {
                                return;
                            }

                            // The same JSON string is parsed again into the detail VO, so both
                            // types read their fields from one response body.
                            JsonParser<ParkingConsumeDetailVO> parser2 = new JsonParser<ParkingConsumeDetailVO>();
                            ParkingConsumeDetailVO mParkingConsumeDetailVO = parser2
                                    .parserFSEntity(json, ParkingConsumeDetailVO.class);

                            if (mParkingConsumeDetailVO != null) {
                                if (!TextUtils.isEmpty(mParkingConsumeDetailVO.getParkName())) {
                                    rechargeDetailParkTv.setText(mParkingConsumeDetailVO
                                            .getParkName());
                                }

                                rechargeDetailMoneyTv.setText(String.format(getResources()
                                        .getString(R.string.money_unit_yuan),
                                        mParkingConsumeDetailVO.getExpenditure()));

                                // An empty out time leaves the time view untouched, while the
                                // amount above and the balance below are still set.
                                if (!TextUtils.isEmpty(mParkingConsumeDetailVO.getOutTime())) {
                                    // 判断时间字符串是否含有毫秒
                                    if (mParkingConsumeDetailVO.getOutTime().contains(".")) {
                                        // A dot marks fractional seconds. A time part of
                                        // "10:30:45.123" is parsed with .SSS and shown through
                                        // sdfT as "10:30:45"; "10:30:45" uses the plain pattern.
                                        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
                                                Locale.getDefault());
                                    } else {
                                        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                                Locale.getDefault());
                                    }

                                    try {
                                        // A parse failure is only logged, so the time view keeps
                                        // its layout text.
                                        Date date = sdf.parse(mParkingConsumeDetailVO.getOutTime());
                                        rechargeDetailTimeTv.setText(sdfT.format(date));
                                    } catch (ParseException e) {
                                        if (!TextUtils.isEmpty(e.getMessage())) {
                                            MyLog.i("Exception", e.getMessage());
                                        }
                                    }
                                }

                                // The balance uses the same money_unit_yuan format as the amount.
                                rechargeDetailBalanceTv.setText(String.format(getResources()
                                        .getString(R.string.money_unit_yuan),
                                        mParkingConsumeDetailVO.getBalance()));
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
        } catch (JSONException e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
        }
    }

}
