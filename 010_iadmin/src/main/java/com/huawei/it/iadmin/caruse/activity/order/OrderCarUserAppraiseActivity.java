/*
 * Lets the user rate the driver and the vehicle of an order on two rows of five stars, add free
 * text, and post the rating, or switch to the complaint screen. The order arrives as the
 * "VehicleApplyVO" extra, and without it the screen closes at once. Star taps read the score from
 * the tapped view's tag into two fields that feedback() sends. The HTTP callback posts to
 * uiHandler. handleMessage then shows a toast and either finishes with RESULT_OK or dismisses the
 * loading dialog so the user can try again. A RESULT_OK from the complaint screen also closes this
 * screen with RESULT_OK.
 */
package com.huawei.it.iadmin.caruse.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.iadmin.caruse.R;
import com.huawei.it.iadmin.caruse.activity.BaseActivity;
import com.huawei.it.iadmin.caruse.bean.AllotsVO;
import com.huawei.it.iadmin.caruse.bean.VehicleApplyVO;
import com.huawei.it.iadmin.caruse.utils.ActivityManageUtil;
import com.huawei.it.iadmin.caruse.utils.IUrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderCarUserAppraiseActivity extends BaseActivity implements Handler.Callback
{
    private Handler uiHandler;

    private static final int APPRAISE_SUCCESS = 100;

    private static final int APPRAISE_ERROR = 110;

    /**
     * Request code for the complaint screen; onActivityResult compares against it.
     */
    private final int COMPLAINT = 33; // 申诉，固定值

    private VehicleApplyVO mVehicleApplyVO;

    private TextView tvName;

    private TextView tvMileage;

    private TextView tvTime;

    private TextView tvCountDriver;

    /**
     * Sent as is if the user never taps a driver star. initView does not redraw the stars from
     * this value, so before the first tap the images come from the layout.
     */
    private int appraiseDriverCount = 4;

    private List<ImageView> mImagesDriver = new ArrayList<ImageView>();

    private TextView tvCountCar;

    private int appraiseCarCount = 4;

    private List<ImageView> mImagesCar = new ArrayList<ImageView>();

    private EditText etOther;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Applied to the window of the activity returned by Plugin.getContainerActivity. It keeps
        // the keyboard hidden on entry and pans the window rather than resizing it when the
        // keyboard opens.
        Plugin.getContainerActivity(this).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.car_user_appraise_order);
        setTitle(getString(R.string.cuo_appraise_title_name));

        this.mVehicleApplyVO = (VehicleApplyVO)getIntent().getSerializableExtra("VehicleApplyVO");
        // finish() does not end onCreate, so the else branch is what stops views, handler and data
        // from being set up for a null order.
        if (this.mVehicleApplyVO == null)
        {
            finish();
        }
        else
        {
            uiHandler = new Handler(this);

            initView();
            // Must follow initView, because it writes into the text views initView looks up.
            initData();
            ActivityManageUtil.putActivity(this);
        }
    }

    private void initView()
    {
        tvName = (TextView)findViewById(R.id.cuo_appraise_driver_name);
        tvMileage = (TextView)findViewById(R.id.cuo_appraise_mileage);
        tvTime = (TextView)findViewById(R.id.cuo_appraise_time);

        ImageView iv1 = (ImageView)findViewById(R.id.cuo_appraise_start_iv1);
        ImageView iv2 = (ImageView)findViewById(R.id.cuo_appraise_start_iv2);
        ImageView iv3 = (ImageView)findViewById(R.id.cuo_appraise_start_iv3);
        ImageView iv4 = (ImageView)findViewById(R.id.cuo_appraise_start_iv4);
        ImageView iv5 = (ImageView)findViewById(R.id.cuo_appraise_start_iv5);
        mImagesDriver.add(iv1);
        mImagesDriver.add(iv2);
        mImagesDriver.add(iv3);
        mImagesDriver.add(iv4);
        mImagesDriver.add(iv5);

        tvCountDriver = (TextView)findViewById(R.id.cuo_appraise_start_num);
        ImageView iv10 = (ImageView)findViewById(R.id.cuo_appraise_start_iv10);
        ImageView iv20 = (ImageView)findViewById(R.id.cuo_appraise_start_iv20);
        ImageView iv30 = (ImageView)findViewById(R.id.cuo_appraise_start_iv30);
        ImageView iv40 = (ImageView)findViewById(R.id.cuo_appraise_start_iv40);
        ImageView iv50 = (ImageView)findViewById(R.id.cuo_appraise_start_iv50);
        mImagesCar.add(iv10);
        mImagesCar.add(iv20);
        mImagesCar.add(iv30);
        mImagesCar.add(iv40);
        mImagesCar.add(iv50);

        tvCountCar = (TextView)findViewById(R.id.cuo_appraise_start_num1);
        etOther = (EditText)findViewById(R.id.cuo_appraise_other);
    }

    private void initData()
    {
        // 取调度列表的第一个
        AllotsVO vo = mVehicleApplyVO.allots.get(0);

        // Precondition: allots must hold at least one entry. get(0) throws on an empty list, and
        // feedback() reads driverId from the same entry.
        tvName.setText(vo.driverName + " " + vo.carCode);
        tvMileage.setText(vo.odometer);

        tvTime.setText("");
    }

    public void onClickDriverAppraise(View v)
    {
        // The tag is turned into a string and parsed, so a tag of "3" gives 3. A non-numeric tag
        // throws NumberFormatException.
        appraiseDriverCount = Integer.parseInt(String.valueOf(v.getTag()));
        tvCountDriver.setText("" + appraiseDriverCount);
        setDriverAppraiseCount();
    }

    private void setDriverAppraiseCount()
    {
        for (int i = 0; i < mImagesDriver.size(); i++)
        {
            ImageView img = mImagesDriver.get(i);
            // i is zero-based, so a count of 3 lights indices 0 to 2 and dims 3 and 4. A count of
            // 0 dims all five, and any count of 5 or more lights all five.
            if (i >= (appraiseDriverCount))
                img.setImageResource(R.drawable.cuo_appraise_ratingbar_nol);
            else
                img.setImageResource(R.drawable.cuo_appraise_ratingbar_pre);
        }
    }

    public void onClickCarAppraise(View v)
    {
        // Same tag parsing as the driver row, stored separately and sent as vehicleAppraise.
        appraiseCarCount = Integer.parseInt(String.valueOf(v.getTag()));
        tvCountCar.setText("" + appraiseCarCount);
        setCarAppraiseCount();
    }

    private void setCarAppraiseCount()
    {
        for (int i = 0; i < mImagesCar.size(); i++)
        {
            ImageView img = mImagesCar.get(i);
            if (i >= (appraiseCarCount))
                img.setImageResource(R.drawable.cuo_appraise_ratingbar_nol);
            else
                img.setImageResource(R.drawable.cuo_appraise_ratingbar_pre);
        }
    }

    public void onSubmit(View view)
    {
        feedback();
    }

    /**
     * 提交投诉
     */
    public void onSubmitComplain(View view)
    {
        addcomplaint();
    }

    private void addcomplaint()
    {
        Intent mintent = new Intent(instance, OrderCarUserComplaintActivity.class);
        mintent.putExtra("VehicleApplyVO", mVehicleApplyVO);
        // The whole order is passed on. The reply comes back through onActivityResult with the
        // COMPLAINT request code.
        startActivityForResult(mintent, COMPLAINT);
    }

    private void SetResultCodeNo()
    {
        // setResult only hands the intent back to the caller as result data; the
        // OrderCarUserDetaileActivity component named here is not started.
        Intent mit = new Intent(instance, OrderCarUserDetaileActivity.class);
        setResult(RESULT_OK, mit);
        finish();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a confirmed complaint closes this screen too. A cancelled complaint returns the
        // user here to rate instead.
        if (requestCode == COMPLAINT && resultCode == RESULT_OK)
        {
            SetResultCodeNo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 提交反馈
     */
    private void feedback()
    {
        // On the error path handleMessage dismisses this dialog; on success the screen finishes.
        showLoadDialog();

        RequestParams params = new RequestParams();
        params.add("applyNo", mVehicleApplyVO.orderApplyId);
        params.add("orderApplyId", mVehicleApplyVO.orderApplyId);
        params.add("driverAppraise", "" + appraiseDriverCount);
        params.add("vehicleAppraise", "" + appraiseCarCount);
        // Free text is sent as typed, and an empty field sends an empty string.
        params.add("otherSuggestion", etOther.getText().toString());
        params.add("orderAllotId", mVehicleApplyVO.orderAllotId);
        // Reads the first dispatch entry, the same one initData shows.
        params.add("driverId", mVehicleApplyVO.allots.get(0).driverId);

        String mUrl = IUrlUtil.FEED_BACK;
        HttpRequest feedback = HttpUtils.create(this);
        feedback.setUrl(mUrl);
        feedback.setMethod(HttpRequest.Method.POST);
        feedback.setParams(params);
        feedback.setCallback(new JSONCallback()
        {
            @Override
            public void onResponse(int status, String msg, JSONObject jsonObject)
            {
                try
                {
                    // getString throws JSONException when a key is missing. The catch below then
                    // posts the local fallback text to the handler.
                    if (status == SUCCESS && jsonObject != null && jsonObject.getString("result").equalsIgnoreCase("0"))
                    {

                        uiHandler.obtainMessage(APPRAISE_SUCCESS, jsonObject.getString("returnMessage")).sendToTarget();
                    }
                    else
                    {
                        // When a body exists, the server's returnMessage is shown. getString
                        // throws if that key is absent, and the catch below then supplies the
                        // local failure text.
                        uiHandler.obtainMessage(APPRAISE_ERROR,
                            jsonObject != null ? jsonObject.getString("returnMessage") : getString(R.string.lbl_submitFailing)).sendToTarget();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Any exception in the checks above, including a missing "result" key, ends
                    // here as an error message with the local text.
                    uiHandler.obtainMessage(APPRAISE_ERROR, getString(R.string.lbl_submitFailing)).sendToTarget();
                }
            }
        });
        feedback.execute();
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        if (msg.what == APPRAISE_SUCCESS)
        {
            Toast.makeText(this, getString(R.string.appraise_success), Toast.LENGTH_SHORT).show();
            // RESULT_OK tells the caller the appraisal was saved.
            setResult(RESULT_OK);
            finish();
        }
        else if (msg.what == APPRAISE_ERROR)
        {
            String appraise_error_str = (String)msg.obj;
            Toast.makeText(this, appraise_error_str, Toast.LENGTH_SHORT).show();
            dismissLoadDialog();
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }
}
