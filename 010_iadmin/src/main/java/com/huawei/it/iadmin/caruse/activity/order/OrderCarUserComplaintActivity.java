/*
 * Collects a complaint reason for an order and posts it to the complaint endpoint. Two tappable
 * rows act as a choice of which at most one is selected. Selecting a row copies its label text
 * into content, and deselecting clears it. The submit button, handled by this class's onClick,
 * rejects an empty content and otherwise calls addComplaint with the order from the
 * "VehicleApplyVO" extra. The HTTP callback posts to uiHandler, and handleMessage shows a toast
 * and either finishes with RESULT_OK or keeps the screen open for another try.
 */
package com.huawei.it.iadmin.caruse.activity.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.iadmin.caruse.R;
import com.huawei.it.iadmin.caruse.activity.BaseActivity;
import com.huawei.it.iadmin.caruse.bean.VehicleApplyVO;
import com.huawei.it.iadmin.caruse.utils.ActivityManageUtil;
import com.huawei.it.iadmin.caruse.utils.IUrlUtil;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtils;

import org.json.JSONObject;

public class OrderCarUserComplaintActivity extends BaseActivity implements View.OnClickListener, Handler.Callback
{
    /**
     * Read once in onCreate and passed to addComplaint on each valid submit.
     */
    private VehicleApplyVO pingjia_order;

    private LinearLayout radio;

    private Button submit_button;

    private TextView on_car;

    private TextView on_time;

    private LinearLayout radio_item;

    /**
     * True while the on_car row is selected. The two flags are never both true after a tap.
     */
    private boolean isb_radio_image;

    private boolean isb_radio_item_image;

    private ImageView radio_image;

    private ImageView radio_item_image;

    /**
     * The reason text that will be sent. It stays null until the first row tap and becomes "" when
     * a row is deselected.
     */
    private String content;

    private static final int COMPLAINT_SUCCESS = 120;

    private static final int COMPLAINT_ERROR = 130;

    private Handler uiHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_user_order_complaint);

        initViews();
        // Created after initViews, before any request can start; requests start only from a submit
        // click.
        uiHandler = new Handler(this);
        getOrderFromIntent();
        ActivityManageUtil.putActivity(this);

    }

    private void getOrderFromIntent()
    {
        this.pingjia_order = (VehicleApplyVO)getIntent().getSerializableExtra("VehicleApplyVO");
    }

    protected void initViews()
    {
        submit_button = (Button)findViewById(R.id.submit_button);
        submit_button.setOnClickListener(this);

        on_car = (TextView)findViewById(R.id.on_car);
        on_time = (TextView)findViewById(R.id.on_time);
        radio = (LinearLayout)findViewById(R.id.radio);
        radio_item = (LinearLayout)findViewById(R.id.radio_item);
        radio_image = (ImageView)findViewById(R.id.radio_image);
        radio_item_image = (ImageView)findViewById(R.id.radio_item_image);

        radio.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Tapping toggles the row: off to on copies the label, on to off clears content.
                if (!isb_radio_image)
                {
                    content = on_car.getText().toString();
                    radio_image.setImageDrawable(instance.getResources().getDrawable(R.drawable.apply_complaint_yes));
                }
                else
                {
                    content = "";
                    radio_image.setImageDrawable(instance.getResources().getDrawable(R.drawable.apply_complaint_no));
                }
                isb_radio_image = !(isb_radio_image);
                // Selecting this row always clears the other row. For example, with on_time
                // selected, a tap here sets content to on_car's text, isb_radio_item_image to
                // false and its image to the "no" icon.
                isb_radio_item_image = false;
                radio_item_image.setImageDrawable(instance.getResources().getDrawable(R.drawable.apply_complaint_no));

            }
        });

        radio_item.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                if (!isb_radio_item_image)
                {
                    content = on_time.getText().toString();
                    radio_item_image.setImageDrawable(instance.getResources().getDrawable(R.drawable.apply_complaint_yes));
                }
                else
                {
                    content = "";
                    radio_item_image.setImageDrawable(instance.getResources().getDrawable(R.drawable.apply_complaint_no));
                }
                isb_radio_image = false;
                // Mirror of the first row's handler, with the roles swapped so that only one
                // reason stays selected.
                isb_radio_item_image = !(isb_radio_item_image);
                radio_image.setImageDrawable(instance.getResources().getDrawable(R.drawable.apply_complaint_no));

            }
        });

    }

    /**
     * 投诉
     *
     * @param mVehicleApplyVO 被投诉的订单
     */
    private void addComplaint(VehicleApplyVO mVehicleApplyVO)
    {
        showLoadDialog();

        RequestParams params = new RequestParams();
        params.add("orderApplyId", mVehicleApplyVO.orderApplyId);
        params.add("orderAllotId", mVehicleApplyVO.orderAllotId);
        // empNo and userName both take the job number from IPreferences.
        params.add("empNo", IPreferences.getJobNumber());
        params.add("content", content);
        params.add("userName", IPreferences.getJobNumber());
        // allotNumber is filled from the order's applyNo.
        params.add("allotNumber", mVehicleApplyVO.applyNo);

        String mUrl = IUrlUtil.ADDCOMPLAINT;
        HttpRequest task = HttpUtils.create(this);
        task.setUrl(mUrl);
        task.setMethod(HttpRequest.Method.POST);
        task.setParams(params);
        task.setCallback(new JSONCallback()
        {
            @Override
            public void onResponse(int status, String msg, JSONObject jsonObject)
            {
                try
                {
                    // Success requires status 0 and a result of "0". A missing key throws
                    // JSONException, and the catch then posts the local failure text.
                    if (status == SUCCESS && jsonObject != null && jsonObject.getString("result").equalsIgnoreCase("0"))
                    {

                        uiHandler.obtainMessage(COMPLAINT_SUCCESS, jsonObject.getString("returnMessage")).sendToTarget();
                    }
                    else
                    {

                        uiHandler.obtainMessage(COMPLAINT_ERROR,
                            jsonObject != null ? jsonObject.getString("returnMessage") : getString(R.string.complaint_fail)).sendToTarget();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    uiHandler.obtainMessage(COMPLAINT_ERROR, getString(R.string.complaint_fail)).sendToTarget();
                }
            }
        });
        task.execute();
    }

    @Override
    public void onClick(View v)
    {

        // TextUtils.isEmpty treats null and "" alike. This covers both the untouched state and a
        // deselected row.
        if (TextUtils.isEmpty(content))
        {
            ToastUtils.show(this, R.string.select_shensu_reason);
        }
        else
        {
            addComplaint(this.pingjia_order);
        }
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case COMPLAINT_SUCCESS:
                Toast.makeText(instance, getString(R.string.complaint_success), Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                // The dialog is dismissed before finish, so it does not outlive the activity's
                // window.
                dismissLoadDialog();
                finish();
                break;
            case COMPLAINT_ERROR:
                String complaint_error_str = (String)msg.obj;
                Toast.makeText(instance, complaint_error_str, Toast.LENGTH_SHORT).show();
                // On error the screen and the chosen reason stay as they were, so the user can
                // submit again.
                dismissLoadDialog();
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }
}
