/*
 * Shows one car-use order that arrives as a serialized VehicleApplyVO extra, fills in its fields
 * and a bottom button that depends on its status, and offers a bottom-sheet menu of actions.
 * onCreate reads the extra, then initView binds the views and listeners before initData fills
 * them, so that order matters: initData writes into fields that initView sets. Taps on the bottom
 * button and on the menu items all land in onClick, which dismisses the shared dialog field and
 * then dials, opens the call-list, pay or appraise screen, or posts a cancel request. The pay and
 * appraise screens are started for a result, and any RESULT_OK that comes back closes this screen.
 */
package com.huawei.it.iadmin.caruse.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.caruse.R;
import com.huawei.it.iadmin.caruse.activity.BaseActivity;
import com.huawei.it.iadmin.caruse.activity.order.adapter.OrderCarUserCallListActivity;
import com.huawei.it.iadmin.caruse.bean.AllotsVO;
import com.huawei.it.iadmin.caruse.bean.VehicleApplyVO;
import com.huawei.it.iadmin.caruse.utils.ActivityManageUtil;
import com.huawei.it.iadmin.caruse.utils.CarUseUtility;
import com.huawei.it.iadmin.caruse.utils.IUrlUtil;
import com.huawei.it.iadmin.caruse.utils.mToast;
import com.huawei.it.iadmin.vo.CommonVo;

import java.util.List;

/**
 * Car Use Order Detaile 
 */

public class OrderCarUserDetaileActivity extends BaseActivity implements View.OnClickListener{

   
    /**
     * The order on display, set once in onCreate and read by every later step, so it is non-null
     * whenever initView, initData or a click handler runs.
     */
    private VehicleApplyVO mVehicleApplyVO;
   
    private ImageView order_option; 
    /**
     * Menu dialog rebuilt by Popwindow on each tap and kept so onClick can dismiss it; it stays
     * null until the menu is first opened.
     */
    private Dialog dialog;
    /**
     * tvdetaile and tvDriver work as a caption/value pair: depending on status, initData puts the
     * driver, approver, manager or a reason into tvDriver and the matching caption into tvdetaile.
     */
    private TextView tvOrderNum,tvState,tvDriver,tvMileage,tvTime,tvStartName,tvEndName,tvdetaile;
    private Button mSubmit ;
    
    /**
     * Request codes for startActivityForResult; onActivityResult never compares them, so a result
     * from either screen closes this one the same way.
     */
    private final int PAY=11;
    private final int APPRAINSE=22;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_user_detaile_order);
        setTitle(getString(R.string.cuo_order_title_name));
        
        // The same extra key is reused when launching the pay, appraise and call-list screens, so
        // they all receive this order object under one name.
        this.mVehicleApplyVO = (VehicleApplyVO) getIntent().getSerializableExtra("VehicleApplyVO");
        // With no order nothing can be rendered, so the screen closes before any view is bound and
        // is not registered with ActivityManageUtil.
        if (this.mVehicleApplyVO == null)
        {
            finish();
        }
        else {
            initView();
            initData();
            ActivityManageUtil.putActivity(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // Any child screen returning RESULT_OK (pay or appraise) ends this one too, whatever the
        // request code; a cancelled child leaves it open.
        if (resultCode == Activity.RESULT_OK)
        {
            finish();
           
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * initView
     */
    private void initView()
    {
        tvOrderNum = (TextView) findViewById(R.id.cuo_detaile_ordernum);
        tvState =(TextView)findViewById(R.id.cuo_detaile_orderstatus);
        tvDriver = (TextView) findViewById(R.id.cuo_driver_name);
        tvMileage = (TextView) findViewById(R.id.cuo_detaile_mileage);
        tvTime = (TextView) findViewById(R.id.cuo_lst_item_title_date);
        tvStartName = (TextView) findViewById(R.id.cuo_start_name);
        tvEndName = (TextView) findViewById(R.id.cuo_end_name);
        

        mSubmit = (Button) findViewById(R.id.cuo_detaile_submit);
        order_option = (ImageView)findViewById(R.id.order_option);
        
        tvdetaile = (TextView) findViewById(R.id.driver);
        
        order_option.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }
    /**
     * initData
     */
    private void initData()
    {
        
        tvOrderNum.setText(mVehicleApplyVO.applyNo);
        tvState.setText(CarUseUtility.getVehicleApplyStat(this, mVehicleApplyVO));
        tvState.setTextColor(CarUseUtility.setVehicleApplyStatcolor(this, mVehicleApplyVO.status));
        
        // Both bounds use one pattern so the period reads as a single "start~end" line.
        String start = CarUseUtility.getTimeDate(mVehicleApplyVO.startDate,
                "yyyy/MM/dd HH:mm");
        String end = CarUseUtility.getTimeDate(mVehicleApplyVO.endDate,
                "yyyy/MM/dd HH:mm");
        tvTime.setText(start + "~" + end);
        
        tvStartName.setText(mVehicleApplyVO.fromPlace);
        tvEndName.setText(mVehicleApplyVO.toPlace);
        // Each status decides what the caption/value pair shows and what the bottom button says,
        // or whether it is hidden; the statuses that leave the button visible here, F, A, B, D and
        // N, are exactly the ones cancel_button acts on.
        if (CarUseUtility.APPLY_STATUS_E.equals(mVehicleApplyVO.status)) {
            // 获取司机;
            setDriver(mVehicleApplyVO);
            mSubmit.setVisibility(View.GONE);
        } else if (CarUseUtility.APPLY_STATUS_F.equals(mVehicleApplyVO.status)) {
            
            setDriver(mVehicleApplyVO);
            
            mSubmit.setText(R.string.cuo_detaile_orderstate_f);
        } else if (CarUseUtility.APPLY_STATUS_A.equals(mVehicleApplyVO.status)) {
            setDriver(mVehicleApplyVO);
            
            mSubmit.setText(R.string.cuo_detaile_orderstate_a);
        } else if (CarUseUtility.APPLY_STATUS_B.equals(mVehicleApplyVO.status)) {
            
            // This status shows the back reason instead of a driver, so setDriver is not called
            // and the mileage field keeps its layout value.
            mSubmit.setText(R.string.cuo_detaile_orderstate_n);
            tvdetaile.setText(R.string.cuo_apply_status_n_);
            tvDriver.setText(mVehicleApplyVO.backReason);
        } else if (CarUseUtility.APPLY_STATUS_D.equals(mVehicleApplyVO.status)) {
            
            setDriver(mVehicleApplyVO);
            
            mSubmit.setText(R.string.order_confirm_pay_);
        } else if (CarUseUtility.APPLY_STATUS_N.equals(mVehicleApplyVO.status)) {
            
            // For type "0" with approvalStatus "0" the approver's name is shown and the button
            // hidden; Popwindow also hides the cancel item in this same case.
            if(mVehicleApplyVO.type.equals("0")&&mVehicleApplyVO.approvalStatus.equals("0")){
                tvdetaile.setText(R.string.cuo_lst_item_txt_approval_name);
                tvDriver.setText(mVehicleApplyVO.approvalName);
                mSubmit.setVisibility(View.GONE);
            }else if(mVehicleApplyVO.type.equals("0")&&mVehicleApplyVO.approvalStatus.equals("2")){
                tvdetaile.setText(R.string.cuo_apply_status_n_);
                tvDriver.setText(mVehicleApplyVO.approvalRemark);
                mSubmit.setVisibility(View.GONE);
            }else if(mVehicleApplyVO.type.equals("0")&&mVehicleApplyVO.approvalStatus.equals("2")){
                tvdetaile.setText(R.string.cuo_lst_item_txt_manage);
                tvDriver.setText(getUers(mVehicleApplyVO));
                mSubmit.setVisibility(View.GONE);
            }else{
                // Any other type/approvalStatus combination shows the first user from getUers and
                // keeps the button, whose tap cancels the order through cancel_button.
                tvdetaile.setText(R.string.cuo_lst_item_txt_manage);
                tvDriver.setText(getUers(mVehicleApplyVO));
                mSubmit.setText(R.string.cuo_detaile_orderstate_n);
            } 
        } else if (CarUseUtility.APPLY_STATUS_S.equals(mVehicleApplyVO.status)) {
            
            mSubmit.setText(R.string.cuo_detaile_orderstate_n);
            mSubmit.setVisibility(View.GONE);
            setDriver(mVehicleApplyVO);
            
        } else if (CarUseUtility.APPLY_STATUS_B.equals(mVehicleApplyVO.status)) {
            
            tvdetaile.setText(R.string.cuo_apply_status_n_);
            tvDriver.setText(mVehicleApplyVO.backReason);
        } else {
            // Statuses with no branch get neither button nor caption, and tvDriver keeps whatever
            // the layout holds.
            mSubmit.setVisibility(View.GONE);
            tvdetaile.setVisibility(View.GONE);
        }
       
        // Hiding the menu icon for these statuses means Popwindow can never open for them; this
        // check runs after the branches above and does not depend on them.
        if(CarUseUtility.APPLY_STATUS_C.equals(mVehicleApplyVO.status)
            ||CarUseUtility.APPLY_STATUS_E.equals(mVehicleApplyVO.status)
            ||CarUseUtility.APPLY_STATUS_T.equals(mVehicleApplyVO.status)
            ||CarUseUtility.APPLY_STATUS_ETC.equals(mVehicleApplyVO.status)
            ||CarUseUtility.APPLY_STATUS_I.equals(mVehicleApplyVO.status))
        {
            order_option.setVisibility(View.GONE);
        }
    }
    /**
     * Uses only the first allotment's driver, car code and odometer; with a null or empty allots
     * list the caption is hidden and the value fields are left untouched.
     */
    private void setDriver(VehicleApplyVO mVehicleApplyVO ){
      if(mVehicleApplyVO.allots != null && !mVehicleApplyVO.allots.isEmpty())
      {
          AllotsVO vo = mVehicleApplyVO.allots.get(0);
          // Driver name and car code are joined with one space, e.g. driverName D and carCode C
          // display as "D C".
          tvDriver.setText(vo.driverName + " " + vo.carCode);
          tvMileage.setText(vo.odometer);
          tvdetaile.setText(R.string.cuo_appraise_driver_name);

      }
      else
      {
          tvdetaile.setVisibility(View.GONE) ;
      }
    }

    /**
     * Returns the first user's username, or an empty string when users is empty; users itself must
     * not be null here.
     */
    private String getUers(VehicleApplyVO mVehicleApplyVO){
        String Uers = "";
        if(mVehicleApplyVO.users.size()>0){
            Uers =mVehicleApplyVO.users.get(0).username;
        }
        return Uers;
    }
    @Override
    public void onClick(View v) {
        // Views from the screen layout and from the menu layout share this listener, so ids from
        // both are dispatched here, and each menu action dismisses the dialog before acting.
        int nid = v.getId(); 
        if(nid == R.id.order_option)
        {
            Popwindow();
        }
        else if(nid == R.id.cuo_detaile_submit)
        {
            cancel_button();
        }
        else if(nid == R.id.call_sysuser_text)
        {
            dialog_dismiss();
            /**************** 打电话 ****************/
            tel_Phone(mVehicleApplyVO.users,"1");
        }
        else if(nid == R.id.call_driver_text)
        {
            dialog_dismiss();
            /**************** 打电话 ****************/
            tel_Phone(mVehicleApplyVO.allots,"2");
        }
        else if(nid == R.id.to_pingjia_text)
        {
            dialog_dismiss();
            /**************** 评价 ****************/
            goUserApprainse();
        }
        else if(nid == R.id.to_pay_text)
        {
            dialog_dismiss();
            /**************** 订单缴费 ****************/
            goPayApply();
        }
       
        else if(nid == R.id.delete_text)
        {
            dialog_dismiss();
            /**************** 取消订单 ****************/
            
            cancelApply(mVehicleApplyVO.orderApplyId);
        }
        else if(nid == R.id.popmenu_cancel_button)
        {
            dialog_dismiss();
        }
    }
    private void dialog_dismiss(){
        if (dialog != null&&dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    /**
     * Type "1" selects users and "2" selects allots; the list argument is only checked for
     * emptiness, while the size test and phone lookup read the order's own fields. With more than
     * one entry of the chosen kind the call-list screen opens so the user can pick; with exactly
     * one, that entry's phone goes to the dialer.
     */
    private void tel_Phone(List<?>  Phone,String type){
        if(Phone!=null&&Phone.size()>0){
            if("1".equals(type)&&mVehicleApplyVO.users.size()>1){
                Intent intent = new Intent(this,OrderCarUserCallListActivity.class);
                intent.putExtra("VehicleApplyVO", mVehicleApplyVO);
                startActivity(intent);
            }else if("2".equals(type)&&mVehicleApplyVO.allots.size()>1){
                    Intent intent = new Intent(this,OrderCarUserCallListActivity.class);
                    intent.putExtra("VehicleApplyVO", mVehicleApplyVO);
                    startActivity(intent);
            }else{
                String phonoNum="";
                if("1".equals(type)){
                    phonoNum =mVehicleApplyVO.users.get(0).userPhone;
                }else if("2".equals(type)){
                    phonoNum =mVehicleApplyVO.allots.get(0).driverPhone;
                }
                // 电话拨号
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only pre-fills the dialer and does not place the call, so no call
                // permission is involved.
                intent.setData(Uri.parse("tel://" + phonoNum));
                startActivity(intent);
            }
        }else{
            // A null or empty list shows the same phone-missing toast for users and drivers alike.
            Toast.makeText(this, getString(R.string.detaile_driverPhone_null), Toast.LENGTH_SHORT).show();
        }
        
    }
    /**
     * 创建右边的菜单；
     */
    private void Popwindow() {
        // A new view and dialog are built on every tap, and the dialog field is replaced rather
        // than reused.
        View popmenu_view = View.inflate(OrderCarUserDetaileActivity.this,
                R.layout.car_user_detaile_order_option_popmenu, null);
        TextView call_sysuser_text = (TextView) popmenu_view
                .findViewById(R.id.call_sysuser_text);
        TextView call_driver_text = (TextView) popmenu_view
                .findViewById(R.id.call_driver_text);
        TextView to_pingjia_text = (TextView) popmenu_view
                .findViewById(R.id.to_pingjia_text);
        TextView to_pay_text = (TextView) popmenu_view
                .findViewById(R.id.to_pay_text);// 订单缴费
        TextView delete_text = (TextView) popmenu_view
                .findViewById(R.id.delete_text);
        
        call_sysuser_text.setOnClickListener(this);
        call_driver_text.setOnClickListener(this);
        to_pingjia_text.setOnClickListener(this);
        delete_text.setOnClickListener(this);
        to_pay_text.setOnClickListener(this);
        
        popmenu_view.findViewById(R.id.popmenu_cancel_button).setOnClickListener(this);
        
        dialog = new Dialog(OrderCarUserDetaileActivity.this, R.style.ActionSheetDialogStyle);

        // The content gets the full screen width and the window is anchored bottom-left at offset
        // 0,0, so the menu appears as a sheet along the bottom edge.
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = mWindowManager.getDefaultDisplay();  
        DisplayMetrics dm = new DisplayMetrics();  
        mDisplay.getMetrics(dm);
        popmenu_view.setMinimumWidth(dm.widthPixels);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标

        dialogWindow.setAttributes(lp);
       
        dialog.setContentView(popmenu_view);
        // Items are shown or hidden after show(); a status not matched below leaves every item at
        // its layout default.
        dialog.show();
        
        //确定哪个显示在点击菜单中
        //有申请单暂不允许取消
        if(CarUseUtility.APPLY_STATUS_N.equals(mVehicleApplyVO.status)){
            // Cancel is hidden for type "0" with approvalStatus "0", matching initData, which
            // hides the bottom button in that case.
            if(mVehicleApplyVO.type.equals("0")&&mVehicleApplyVO.approvalStatus.equals("0")){
                delete_text.setVisibility(View.GONE);
            }else{
                delete_text.setVisibility(View.VISIBLE);
            }
            call_sysuser_text.setVisibility(View.VISIBLE);
            call_driver_text.setVisibility(View.GONE);
            to_pay_text.setVisibility(View.GONE);
            to_pingjia_text.setVisibility(View.GONE);
        } else if (CarUseUtility.APPLY_STATUS_A.equals(mVehicleApplyVO.status))
        {
            call_sysuser_text.setVisibility(View.GONE);
            delete_text.setVisibility(View.VISIBLE);
            call_driver_text.setVisibility(View.VISIBLE);
            to_pay_text.setVisibility(View.GONE);
            to_pingjia_text.setVisibility(View.GONE);
        }
        else
        if(CarUseUtility.APPLY_STATUS_S.equals(mVehicleApplyVO.status)||CarUseUtility.APPLY_STATUS_AS.equals(mVehicleApplyVO.status)) 
        {
            call_sysuser_text.setVisibility(View.GONE);
            delete_text.setVisibility(View.GONE);
            call_driver_text.setVisibility(View.VISIBLE);
            to_pay_text.setVisibility(View.GONE);
            to_pingjia_text.setVisibility(View.GONE);
        }
        else
        if (CarUseUtility.APPLY_STATUS_F.equals(mVehicleApplyVO.status))
        {
            call_sysuser_text.setVisibility(View.GONE);
            delete_text.setVisibility(View.GONE);
            call_driver_text.setVisibility(View.VISIBLE);
            to_pay_text.setVisibility(View.GONE);
            to_pingjia_text.setVisibility(View.VISIBLE);
        }
        else if(CarUseUtility.APPLY_STATUS_B.equals(mVehicleApplyVO.status)
            ||CarUseUtility.APPLY_STATUS_NB.equals(mVehicleApplyVO.status))
        {   
            call_sysuser_text.setVisibility(View.VISIBLE);
            delete_text.setVisibility(View.VISIBLE);
            call_driver_text.setVisibility(View.GONE);
            to_pay_text.setVisibility(View.GONE);
            to_pingjia_text.setVisibility(View.GONE);
            
        }
        else
            if(CarUseUtility.APPLY_STATUS_D.equals(mVehicleApplyVO.status)){
                call_sysuser_text.setVisibility(View.VISIBLE);
                delete_text.setVisibility(View.GONE);
                call_driver_text.setVisibility(View.GONE);
                to_pay_text.setVisibility(View.VISIBLE);
                to_pingjia_text.setVisibility(View.GONE);
            }
    }

    
    /**
     * 底部提交按钮
     */
    private void cancel_button()
    {
        // 评价 F
        if (CarUseUtility.APPLY_STATUS_F.equals(mVehicleApplyVO.status))
        {   
            /**************** 评价 ****************/
            goUserApprainse();
            
        } else if (CarUseUtility.APPLY_STATUS_A.equals(mVehicleApplyVO.status))
        {
            /**************** 打电话 ****************/
            tel_Phone(mVehicleApplyVO.allots,"2");
        } 
        else if(CarUseUtility.APPLY_STATUS_B.equals(mVehicleApplyVO.status)){
            /**************** 取消订单 ****************/
            cancelApply(mVehicleApplyVO.orderApplyId);
        }
        else if(CarUseUtility.APPLY_STATUS_D.equals(mVehicleApplyVO.status)){
            // Only F, A, B, D and N do anything on tap; initData hides the button for every other
            // status, so the missing else is never reached from the button.
            goPayApply();
        }
        else if(CarUseUtility.APPLY_STATUS_N.equals(mVehicleApplyVO.status)){
            /**************** 取消订单 ****************/
            cancelApply(mVehicleApplyVO.orderApplyId);
        }
    }
    
    private void goPayApply(){
        Intent mintent = new Intent(this,OrderCarUserPayActivity.class);
        mintent.putExtra("VehicleApplyVO", mVehicleApplyVO);
        // A RESULT_OK from the pay screen finishes this screen in onActivityResult.
        startActivityForResult(mintent ,PAY);
    }
    
    private void goUserApprainse(){
        Intent mintent = new Intent(this,OrderCarUserAppraiseActivity.class);
        mintent.putExtra("VehicleApplyVO", mVehicleApplyVO);
        // A RESULT_OK from the appraise screen likewise finishes this screen.
        startActivityForResult(mintent ,APPRAINSE);
    }
    /**
     * Callers pass orderApplyId, which is sent as the "applyNo" form field of a POST to the cancel
     * endpoint.
     */
    private void cancelApply(String applyNo)
    {
        // The loading dialog shown here is dismissed first thing in the callback, on success and
        // failure alike.
        showLoadDialog();
        RequestParams params = new RequestParams();
        params.add("applyNo", applyNo);
        
        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.CANCEL_APPLY);
        task.setMethod(HttpRequest.Method.POST);
        
        task.setParams(params);
        task.setCallback(new ObjectCallback<CommonVo>() {

            @Override
            public void onResponse(int status, String msg, CommonVo vo) {
                dismissLoadDialog();
                // Success needs the transport status, a non-null body and returnCode "100"
                // compared case-insensitively; anything else shows the server's returnMessage, or
                // an empty string when no body came back.
                if (status == SUCCESS && vo != null
                        && vo.returnCode.equalsIgnoreCase("100")) {
                    // The broadcast carries the display applyNo, not the id that was sent, so
                    // listeners can refresh that order before this screen finishes and shows the
                    // success toast.
                    Intent intent = new Intent(
                            "com.huawei.iadmin.caruser.BROAD_CAST_UPDATA_MEMBER");
                    intent.putExtra("applyNo", mVehicleApplyVO.applyNo);
                    CarUseUtility.sendBroadcast(instance, intent);
                    OrderCarUserDetaileActivity.this.finish();
                    mToast.make(OrderCarUserDetaileActivity.this.instance,
                            R.string.apply_delete_ok);
                } else {
                    mToast.make(OrderCarUserDetaileActivity.this.instance,
                            vo != null ? vo.returnMessage : "");
                }
             
            }
        });
        
        task.execute();
    }
    
    
}
