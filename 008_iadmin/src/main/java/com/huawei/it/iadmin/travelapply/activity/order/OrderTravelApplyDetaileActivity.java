/*
 * Displays one travel request, identified by the "trNo" intent extra, and lets the user close,
 * cancel, postpone or edit it, or add flight, hotel and car services to it. onCreate sends three
 * requests at once: the detail record, the postpone/rescind eligibility and the add-service
 * availability. The first two reply through uiHandler messages 120 and 121 (or 110 on failure),
 * which handleMessage turns into setData and isDelayOrRescind on the main thread. Message 120 also
 * starts the car-city lookup that decides whether the car entry is visible. Service clicks reuse
 * the cached airService, hotelService, airToSystem and dormServiceVO, fetch them first while they
 * are still null, and then route to another module or an external app.
 */
package com.huawei.it.iadmin.travelapply.activity.order;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.analysis.AnalyseEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.midl.IAirTicketApplyBundleService;
import com.huawei.it.iadmin.midl.ICarUseBundleService;
import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.it.iadmin.midl.ITravelService;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.activity.BaseActivity;
import com.huawei.it.iadmin.travelapply.activity.TravelPeerPersonActivity;
import com.huawei.it.iadmin.travelapply.bean.CityList;
import com.huawei.it.iadmin.travelapply.bean.CityListVO;
import com.huawei.it.iadmin.travelapply.bean.TRAddServiceVo;
import com.huawei.it.iadmin.travelapply.bean.TrAddServiceList;
import com.huawei.it.iadmin.travelapply.bean.detaile.BenefitInfoList;
import com.huawei.it.iadmin.travelapply.bean.detaile.BudgetInfoList;
import com.huawei.it.iadmin.travelapply.bean.detaile.DormServiceVO;
import com.huawei.it.iadmin.travelapply.bean.detaile.TrDetailDelay;
import com.huawei.it.iadmin.travelapply.bean.detaile.TrDetailInfoVO;
import com.huawei.it.iadmin.travelapply.bean.detaile.TrDormServiceData;
import com.huawei.it.iadmin.travelapply.bean.detaile.TripInfoList;
import com.huawei.it.iadmin.travelapply.utils.DialogUtil;
import com.huawei.it.iadmin.travelapply.utils.IHandlerDialogClick;
import com.huawei.it.iadmin.travelapply.utils.IUrlUtil;
import com.huawei.it.iadmin.travelapply.utils.TAUtility;
import com.huawei.it.iadmin.travelapply.widget.IAlertDialog;
import com.huawei.it.iadmin.util.BuriedStatistics;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.util.UIUtils;
import com.huawei.it.iadmin.vo.CommonVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * TR订单 TR详情
 */
public class OrderTravelApplyDetaileActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    /**
     * 详情布局
     */
    private View taoDetailContentTravelLay;
    /**
     * Header rows of the collapsible sections. initView wires each one to onClick, which toggles
     * the matching content view and its arrow icon.
     */
    private View taoDetailContentProductNumLay;
    private View taoDetailContentBudgetMsgLay;
    private View taoDetailContentProposerMsgLay;

    /**
     * Each flag is true while its section is collapsed. They all start false because the layout
     * loads with every section open, so the first tap on a header collapses it.
     */
    private boolean isSpreadTravelLay = false;
    private boolean isSpreadProductNumLay = false;
    private boolean isSpreadBudgetMsgLay = false;
    private boolean isSpreadProposerMsgLay = false;


    /**
     * 延期
     */
    private View travelApplyDefer;
    /**
     * The close and cancel buttons are shown or hidden by setData, from the status code, and by
     * isDelayOrRescind, from the rescind service.
     */
    private Button closeTravelEmp;
    private Button cancelTravelEmp;
    private RelativeLayout orderPlaneLayout;
    private RelativeLayout orderHotelLayout;
    private RelativeLayout orderCarLayout;

    /**
     * 查看日志
     */
    private TextView travelOrderStatusMoreTv;
    /**
     * 状态判断
     */
    private TextView travelOrderStatus;
    private TextView travelOrderTrNo;

    /**
     * Detail record that handleMessage assigns on message 120. setData, the click handlers and the
     * service routes read their trip, city and status fields from it.
     */
    private TrDetailInfoVO mVO;
    private LinearLayout taoDetaileContentBudgetmsgLl;
    private LinearLayout taoDetailContentProposerMsgLl;
    private LinearLayout taoDetailContentTravelLl;
    private LinearLayout taoDetailContentBudgetMsgLlLayout;
    private LayoutInflater inflater;
    private ImageView trDetailHint;
    /**
     * Created in onCreate with this Activity as its Callback, so the request callbacks post
     * messages here and handleMessage does the view work on the main thread.
     */
    private Handler uiHandler;
    private String trNo;
    private String empNo;
    /**
     * A value of "Y" means the caller marked this order as closed locally. The status then shows
     * code "301", and the close button and car entry stay hidden.
     */
    private String isClose;
    /**
     * serviceFrom value cached from the service-data reply. gotoAddAirService compares it with
     * TRAVEL_DORM_ITRAVEL to choose the flight route, and it stays null until
     * getServiceDataToSystem succeeds.
     */
    private String airToSystem;
    /**
     * First dormService entry from the same reply. goHotelByType branches on its isdormitravel
     * value, and a click reuses it instead of requesting it again.
     */
    private DormServiceVO dormServiceVO ;
    /**
     * returnCode that a successful reply must carry. Every request callback compares against it,
     * ignoring case.
     */
    private final String REQUEST_CODE = "100";
    /**
     * isSelect value that marks a service or a postpone/rescind option as available.
     */
    private final String STATUS_SERVICE_ENABLE = "1";
    /**
     * Request types passed to getCanAddService and getServiceDataToSystem; they decide which route
     * follows the reply. Any other value, such as the -1 from onCreate, only refreshes the caches.
     */
    private final int SERVER_TYPE_AIR = 1;
    private final int SERVER_TYPE_DORM = 2;
    /**
     * First entries of the availability reply. They stay null until getCanAddService succeeds, and
     * while null the matching click fetches them before going on.
     */
    private TRAddServiceVo.AirService airService;
    private TRAddServiceVo.HotelService hotelService;
    /**
     * Empty-state view, shown on message 110 when the detail or postpone request fails or returns
     * an unexpected body.
     */
    private View rlTravelDetailNoData;
    /**
     * 延期/撤销服务判断
     */
    private TrDetailDelay trDetailDelay;

    //API个人信息
    private TextView previewCard ;
    private TextView previewCardNo ;
    private TextView previewName ;
    private TextView previewInternational ;
    private TextView previewSex ;
    private TextView previewBirthday ;
    private TextView previewPhoneNo ;
    private TextView previewMail ;

    /**
     * msg.what values for handleMessage. Value 1 expects a List of DormServiceVO and opens the
     * hotel route for its first element; value 2 only dismisses the dialog.
     */
    private static final int TICKET_SERVICE_SUCCESS = 1;
    private static final int TICKET_SERVICE_ERROR = 2;
    /**
     * Values of isdormitravel and serviceFrom that select a route: "0" opens the external app, "1"
     * only logs, and "2" opens the in-app hotel booking through the container service.
     */
    private static final String TRAVEL_DORM_ITRAVEL = "0";
    private static final String TRAVEL_DORM_ETRAVEL = "1";
    private static final String TRAVEL_DORM_EADMIN = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_apply_detaile_order);
        TravelPluginApp.getInstance().addActivity(this, false);
        setTitle(getString(R.string.tr_order_detail));
        // With no trNo, nothing can be requested, so the screen finishes at once.
        trNo = getIntent().getStringExtra("trNo");
        isClose = getIntent().getStringExtra("isClose");
        empNo = UIUtils.getNewJobNumber(IPreferences.getJobNumber());
        if (TextUtils.isEmpty(trNo)) {
            // Calling finish() inside onCreate skips onStart and goes straight to onDestroy, so
            // the receiver is never registered. Nulling it makes onDestroy skip
            // unregisterReceiver, which throws for a receiver that was never registered.
            closeReceiver = null;
            finish();
        }else{
            // inflater and uiHandler must exist before any request starts, because the callbacks
            // post to uiHandler and setData inflates its rows with inflater.
            inflater = LayoutInflater.from(this);
            uiHandler = new Handler(this);
            initView();
            //接口调取
            getTrDetailInfo();
            isDelay();
            // -1 shows no progress dialog and leads to no navigation. It only prefetches
            // airService and hotelService and, when either is enabled, the service data, so later
            // clicks can route at once.
            getCanAddService(-1);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every start and unregistered once in onDestroy. The receiver below
        // finishes this screen when this action is broadcast.
        IntentFilter filter = new IntentFilter("com.huawei.iadmin.bookinghotel.close");
        registerReceiver(closeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when onCreate has already nulled the receiver for a missing trNo.
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
        // Removes the entry that onCreate added through addActivity.
        TravelPluginApp.getInstance().finishSingleActivity(this);
    }

    /**
     * 监听酒店预订关闭广播，收到后关闭本页面
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * 初始化各个view
     */
    private void initView() {
        travelApplyDefer = findViewById(R.id.travel_detail_delay_layout);
        closeTravelEmp = (Button) findViewById(R.id.close_travel_emp);
        cancelTravelEmp = (Button) findViewById(R.id.cancel_travel_emp);

        travelOrderStatus = (TextView) findViewById(R.id.travel_order_status);
        travelOrderTrNo = (TextView) findViewById(R.id.travel_order_tr_no);
        travelOrderStatusMoreTv = (TextView) findViewById(R.id.travel_order_status_more_tv);
        // Content of the product-number section. The field is declared further down, next to
        // onProductNum, which toggles it.
        taoDetailContentProductNumRl = findViewById(R.id.preview_project_info);
        orderPlaneLayout = (RelativeLayout) findViewById(R.id.order_plane_layout);
        orderHotelLayout = (RelativeLayout) findViewById(R.id.order_hotel_layout);
        orderCarLayout = (RelativeLayout) findViewById(R.id.order_car_layout);
        taoDetaileContentBudgetmsgLl = (LinearLayout) findViewById(R.id.tao_detail_content_budget_msg_ll);
        taoDetailContentBudgetMsgLlLayout = (LinearLayout) findViewById(R.id.tao_detail_content_budget_msg_ll_layout);
        taoDetailContentProposerMsgLl = (LinearLayout) findViewById(R.id.tao_detail_content_proposer_msg_ll);

        //API个人信息
        previewCard = (TextView)findViewById(R.id.preview_card);
        previewCardNo = (TextView)findViewById(R.id.preview_card_no);
        previewName = (TextView)findViewById(R.id.preview_name);
        previewInternational = (TextView) findViewById(R.id.preview_international);
        previewSex = (TextView)findViewById(R.id.preview_sex);
        previewBirthday = (TextView)findViewById(R.id.preview_birthday);
        previewPhoneNo = (TextView)findViewById(R.id.preview_phone_no);
        previewMail = (TextView)findViewById(R.id.preview_mail);

        taoDetailContentTravelLl = (LinearLayout) findViewById(R.id.tao_detail_content_travel_ll);
        trDetailHint = (ImageView) findViewById(R.id.tr_detail_hint);
        taoDetailContentTravelLay = findViewById(R.id.tao_detail_content_travel_lay);
        taoDetailContentProductNumLay = findViewById(R.id.tao_detail_content_product_num_lay);
        taoDetailContentBudgetMsgLay = findViewById(R.id.tao_detail_content_budget_msg_lay);
        taoDetailContentProposerMsgLay = findViewById(R.id.tao_detail_content_proposer_msg_lay);
        rlTravelDetailNoData = findViewById(R.id.rl_travel_detail_noData);

        // All clickable views share this Activity's onClick, which dispatches on the view id.
        taoDetailContentTravelLay.setOnClickListener(this);
        taoDetailContentProductNumLay.setOnClickListener(this);
        taoDetailContentBudgetMsgLay.setOnClickListener(this);
        taoDetailContentProposerMsgLay.setOnClickListener(this);
        travelApplyDefer.setOnClickListener(this);
        closeTravelEmp.setOnClickListener(this);
        cancelTravelEmp.setOnClickListener(this);
        travelOrderStatusMoreTv.setOnClickListener(this);
        trDetailHint.setOnClickListener(this);
        orderPlaneLayout.setOnClickListener(this);
        orderHotelLayout.setOnClickListener(this);
        orderCarLayout.setOnClickListener(this);
    }

    /**
     * Opens the external travel app through the openitravel URI scheme, passing the account from
     * IPreferences.getW3Account(), a switchUI marker and trNo. TargetPage is the given type (1
     * from the flight route, 3 from the hotel route) only when the source and every destination
     * country code equal "227"; otherwise it is "2".
     */
    void openitravel(final String trNo,int type){
        try {
            Uri uri = Uri.parse("openitravel://itravel.example");
            Intent invokeIntent = new Intent(null, uri);

            // isInternational starts true when the source country differs from "227". The loop can
            // only set it to true, so one foreign destination is enough. Example: source "227"
            // with destinations "227" and any other code gives TargetPage "2".
            boolean isInternational = !"227".equals(mVO.sourCountryCode);

            if(mVO!=null && mVO.tripInfoList!=null && !isInternational){
                for(TripInfoList tripdata : mVO.tripInfoList){
                    if(!"227".equals(tripdata.destCountryCode)){
                        isInternational = true;
                    }
                }
            }

            invokeIntent.putExtra("TargetPage",String.valueOf(isInternational?2:type));
            invokeIntent.putExtra("LoginName", IPreferences.getW3Account());
            invokeIntent.putExtra("switchUI","OrderTravelApplyDetaileActivity");
            // The target is another app, so it is started in its own task.
            invokeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            invokeIntent.putExtra("trNO",trNo);
            startActivity(invokeIntent);
        } catch (Exception e) {
            // startActivity throws ActivityNotFoundException when no app handles the scheme. The
            // dialog's positive button then opens the download page in a browser, and its negative
            // button just closes the dialog.
            IAlertDialog.Builder build = new IAlertDialog.Builder(this).setTitle(R.string.dialog_title_download_i_travel).setPositiveButton(R.string.next,
                    new DialogInterface.OnClickListener() {

                @Override
                public void onClick (DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent dit = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("http://itravel.example/client/download/android"));
                    dit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(dit);
                }
            },R.color.font_color_3, R.drawable.background_0_selector ).setNegativeButton(R.string.cancel);

            build.create().show();
        }
    }

    private void showErrorCode(String obj){

        // Seven known service codes map to their own messages. Any other non-empty value is shown
        // as it is, and null or empty falls back to the generic tr_disable_add_dorm text.
        if("1000".equals(obj)){
            ToastUtil.show(this, R.string.add_server_code_1000);
        }else if("1010".equals(obj)){
            ToastUtil.show(this, R.string.add_server_code_1010);
        }else if("1011".equals(obj)){
            ToastUtil.show(this, R.string.add_server_code_1011);
        }else if("1012".equals(obj)){
            ToastUtil.show(this, R.string.add_server_code_1012);
        }else if("1013".equals(obj)){
            ToastUtil.show(this, R.string.add_server_code_1013);
        }else if("1014".equals(obj)){
            ToastUtil.show(this, R.string.add_server_code_1014);
        }else if("1201".equals(obj)){
            ToastUtil.show(this, R.string.add_server_code_1201);
        }else{
            ToastUtil.show(getApplicationContext(), TextUtils.isEmpty(obj)?getString(R.string.tr_disable_add_dorm):obj);
        }
    }

    private void gotoAddAirService(String airdata){
        // airdata is the cached serviceFrom. TRAVEL_DORM_ITRAVEL opens the external app on target
        // 1, any other non-null value opens the in-app air-ticket module, and null does nothing.
        if(airdata!=null){
            if(TRAVEL_DORM_ITRAVEL.equals(airdata)){
                openitravel(mVO.trNo,1);
            }else{

                Bundle intent = new Bundle();
                // The module gets "zh_CN" only for a Chinese locale; every other language is sent
                // as "en_US".
                intent.putString("lang", IChanneLanguageUtils.getLanguage().equals("zh_CN")?"zh_CN":"en_US");
                intent.putSerializable("trNo", mVO.trNo);
                IAirTicketApplyBundleService.Proxy.asInterface().toAirTicketApplyByTrNoAsync(null,intent);
            }
        }
    }

    /**
     * 填充详情数据
     */
    private void setData() {
        // Binds each section from mVO. handleMessage calls it right after assigning mVO from
        // message 120.
        if (mVO != null) {
            travelOrderTrNo.setText(mVO.trNo);
            List<TripInfoList> lst = mVO.tripInfoList;
            TextView traVelOutCity = (TextView) findViewById(R.id.preview_out_city);
            traVelOutCity.setText(mVO.sourCity);
            //业务种类
            TextView productType = (TextView) findViewById(R.id.preview_business_type);
            String str_productType = mVO.purposeType;
            productType.setText(str_productType);

            //出差目的
            TextView productPurpose = (TextView) findViewById(R.id.preview_business_purpose);
            productPurpose.setText(mVO.purpose);

            if (lst != null) {
                // One inflated row is appended per trip. The header gets a 1-based index only for
                // orders with more than one trip: three trips read "(1)", "(2)" and "(3)", while a
                // single trip has no number.
                ViewGroup tripGroup = (ViewGroup) findViewById(R.id.preview_trip_container);
                for (int i = 0; i < lst.size(); i++) {
                    TripInfoList destination = lst.get(i);
                    View tripView = inflater.inflate(R.layout.travel_item_info_detail, null);

                    TextView preview_dest_city = (TextView) tripView.findViewById(R.id.preview_dest_city);
                    preview_dest_city.setText(destination.destCity);

                    TextView preview_dest_city_head = (TextView) tripView.findViewById(R.id.preview_dest_city_head);

                    if(lst.size() == 1){
                        preview_dest_city_head.setText(getString(R.string.dest_city));
                    }else {
                        preview_dest_city_head.setText(getString(R.string.dest_city)+"("+(i+1)+")");
                    }

                    TextView preview_setout_time = (TextView) tripView.findViewById(R.id.preview_setout_time);
                    preview_setout_time.setText(destination.tripStartDate);

                    // The header variable is reused here for the leave-date view of the same row.
                    preview_dest_city_head = (TextView) tripView.findViewById(R.id.preview_leave_date);
                    preview_dest_city_head.setText(destination.tripEndDate);

                    // Every row after the first gets 50 px of top padding to set it apart from the
                    // row above.
                    if(i != 0){
                        tripView.setPadding(0,50,0,0);
                    }
                    tripGroup.addView(tripView);
                }
            }

            //设置状态判断
            if ("Y".equals(isClose)) {
                //已关闭
                travelOrderStatus.setText(UIUtils.getOrderListState(this, "301"));
            } else {
                // The server statusCode decides the text only when the order is not marked "Y";
                // the branch above always shows the state for "301".
                travelOrderStatus.setText(UIUtils.getOrderListState(this, mVO.statusCode));
            }

            //产品号
            TextView product_no = (TextView) findViewById(R.id.preview_product_no);
            product_no.setText(mVO.productCode + " " + mVO.productName);

            //直接上级
            TextView high_manager = (TextView) findViewById(R.id.preview_higher_manager);
            // The supervisor number is appended only when the name does not already contain it.
            // For example, a name "Sam 123" with number "123" stays as it is, while "Sam" becomes
            // "Sam 123".
            if(!TextUtils.isEmpty(mVO.directSupervisorName)){
                if(mVO.directSupervisorName.contains(mVO.directSupervisorNo)){
                    high_manager.setText(mVO.directSupervisorName);
                }else{
                    high_manager.setText(mVO.directSupervisorName + " " + mVO.directSupervisorNo);
                }
            }

            //项目收益行
            List<BenefitInfoList> dubgetList = mVO.benefitInfoList;
            // One inflated row per benefit line. An empty or null list adds nothing and leaves the
            // container as the layout defines it.
            if (dubgetList != null && dubgetList.size()>0) {
                ViewGroup incomeGroup = (ViewGroup) findViewById(R.id.preview_income_list);

                for (int i = 0; i < dubgetList.size(); i++) {
                    BenefitInfoList debget = dubgetList.get(i);
                    View incomeView = inflater.inflate(R.layout.preview_income_item, null);

                    TextView preview_income_type_title = (TextView) incomeView.findViewById(R.id.preview_income_type_title);
                    // Type "2" replaces the row title; every other type keeps the title from the
                    // layout.
                    if("2".equals(debget.benifitType)){
                        preview_income_type_title.setText(R.string.lbl_benefitingProject);
                    }

                    TextView preview_income_department = (TextView) incomeView.findViewById(R.id.preview_income_department);
                    if(IUtility.isChinese()){
                        preview_income_department.setText(debget.benifitNameCn+" "+debget.benifitCode);
                    }else{
                        preview_income_department.setText(debget.benifitNameEn+" "+debget.benifitCode);
                    }

                    TextView preview_income_scale = (TextView) incomeView.findViewById(R.id.preview_income_scale);
                    preview_income_scale.setText(debget.percentage + "%");
                    TextView preview_sign_person = (TextView) incomeView.findViewById(R.id.preview_sign_person);
                    // 审批人 , 名字
                    String approverName = debget.approverName;
                    // A name with exactly two space-separated parts is swapped, so "A B" shows as
                    // "B A". A name with one part, or with three or more, is shown unchanged.
                    String[] approverNames = approverName.split(" ");
                    if(approverNames!=null && approverNames.length ==2){
                        approverName = approverNames[1]+" "+approverNames[0];
                    }
                    preview_sign_person.setText(approverName);

                    incomeGroup.addView(incomeView);
                }
            }

            //各项费用
            SetBudgetmsg();

            //API 个人信息
            previewCard.setText(TAUtility.getCertificate(this,mVO.certificateType));
            previewCardNo.setText(mVO.certificateNo);
            // Certificate type "1" uses the Chinese name fields and every other type the English
            // ones, joined with no space between them.
            if("1".equals(mVO.certificateType)){
                previewName.setText(mVO.surnameCn+mVO.givenNameCn);
            }else{
                previewName.setText(mVO.surnameEn+mVO.givenNameEn);
            }

            if(IUtility.isChinese()){
                String sex = "";
                // Gender "1" and "0" map to the labels in the UI language; any other value,
                // including null, leaves the field empty.
                if("1".equals(mVO.gender)){
                    sex = "男";
                }else if("0".equals(mVO.gender)){
                    sex = "女";
                }
                previewSex.setText(sex);
            }else{
                String sex = "";
                if("1".equals(mVO.gender)){
                    sex = "Male";
                }else if("0".equals(mVO.gender)){
                    sex = "Female";
                }
                previewSex.setText(sex);
            }


            previewInternational.setText(mVO.nationality);
            previewBirthday.setText(mVO.birthday);
            previewPhoneNo.setText(mVO.tel);
            previewMail.setText(mVO.email);


            //根据状态隐藏相关的view
            if (mVO.statusCode.equals("0")) {
                // Status "0" hides cancel and shows close unless the order is marked "Y". Status
                // "1" asks UIUtils to show the control registered as "trEdit"; every other status
                // changes neither.
                cancelTravelEmp.setVisibility(View.GONE);
                //如果本地已关闭，不显示关闭按钮
                if (!"Y".equals(isClose)) {
                    closeTravelEmp.setVisibility(View.VISIBLE);
                }
            } else if(mVO.statusCode.equals("1")){
                //驳回
                UIUtils.setControlsVisibility(this,"trEdit",View.VISIBLE);
            }
        }
    }

    /**
     * 驳回原单
     */
    public void trEdit(View view) {
        // Serializes the whole mVO with Gson into "detailInfo" and sets "editTr" to true before
        // handing the intent to the travel service. Any exception is only printed.
        try {
            Intent it = new Intent();
            it.putExtra("editTr",true);
            Gson gson = new Gson();
            String detailInfo = gson.toJson(mVO);
            it.putExtra("detailInfo",detailInfo);

            ITravelService.Proxy.asInterface().toEditTrMainUIAsync(null,it);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 各项费用
     */
    private void SetBudgetmsg() {
        TextView tvDetailCny = (TextView) findViewById(R.id.tv_detail_cny);
        TextView tvDetailTotalMoney = (TextView) findViewById(R.id.tv_detail_total_money);
        tvDetailCny.setText(mVO.currencyName);
        List<BudgetInfoList> lst = mVO.budgetInfoList;
        // Clears earlier rows so that a repeated call does not add the same rows twice.
        taoDetaileContentBudgetmsgLl.removeAllViews();

        // Labels are looked up by position: each expenseType is parsed to an int and used as an
        // index into this array.
        String[] strBenefitmsg = getResources().getStringArray(R.array.ta_order_detaile_description);
        float nCount = 0;
        if (lst != null && !lst.isEmpty()) {
            for (int i = 0; i < lst.size(); i++) {
                // Unless the list has exactly five entries, entries 1 and 2 are skipped, both in
                // the rows and in the total. For example, four entries show rows 0 and 3; with
                // five entries all five appear.
                if (lst.size() != 5 && (i == 1 || i == 2)) {
                    continue;
                }
                BudgetInfoList vo = lst.get(i);
                int type = Integer.parseInt(vo.expenseType);

                View v = inflater.inflate(R.layout.ta_od_ct_budgetmsg_item, null);
                TextView tvedescription = (TextView) v.findViewById(R.id.tv_detaile_budgetmsg_description);
                TextView tvbudgetAmount = (TextView) v.findViewById(R.id.tv_detaile_budgetmsg_budgetAmount);
                tvedescription.setText(strBenefitmsg[type]);

                try {
                    // Each row shows its amount rounded half up to two decimals, so "3.456" shows
                    // "3.46". A value that cannot be parsed is shown raw.
                    double sum = Double.parseDouble(vo.budgetAmount);
                    BigDecimal bigDecimal = BigDecimal.valueOf(sum);
                    String totalSum = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                    tvbudgetAmount.setText(totalSum);
                } catch (Exception e) {
                    e.printStackTrace();
                    tvbudgetAmount.setText(vo.budgetAmount);
                }

                try {
                    // The total adds the raw values as float. Empty amounts add 0 and unparsable
                    // ones are skipped. Example: "12.5" and "7.25" give 19.75, printed with float
                    // toString rather than two fixed decimals.
                    nCount += TextUtils.isEmpty(vo.budgetAmount) ? 0 : Float.valueOf(vo.budgetAmount);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                taoDetaileContentBudgetmsgLl.addView(v);
            }
        }
        // An empty or null list still sets the total, shown as "0.0".
        tvDetailTotalMoney.setText(nCount + "");

    }

    private void onContentTravel(View v) {
        // Same toggle as the other three sections: a false flag means the section is open, so the
        // tap hides the content, sets the flag and shows the down arrow, and the next tap reverses
        // all three.
        ImageView img = (ImageView) v.findViewById(R.id.travel_tao_dct_right_down);
        if (isSpreadTravelLay) {
            isSpreadTravelLay = false;
            taoDetailContentTravelLl.setVisibility(View.VISIBLE);
            img.setBackgroundResource(R.drawable.travel_tao_dct_right_up);
        } else {
            isSpreadTravelLay = true;
            taoDetailContentTravelLl.setVisibility(View.GONE);
            img.setBackgroundResource(R.drawable.travel_tao_dct_right_down);
        }
    }

    /**
     * Assigned in initView to the project-info view; onProductNum shows and hides it.
     */
    View taoDetailContentProductNumRl;

    public void onProductNum(View v) {
        // The arrow is looked up inside the clicked header view, so this must be called with the
        // product-number header.
        ImageView img = (ImageView) v.findViewById(R.id.product_num_tao_dct_right_down);
        if (isSpreadProductNumLay) {
            isSpreadProductNumLay = false;
            taoDetailContentProductNumRl.setVisibility(View.VISIBLE);
            img.setBackgroundResource(R.drawable.travel_tao_dct_right_up);
        } else {
            isSpreadProductNumLay = true;
            taoDetailContentProductNumRl.setVisibility(View.GONE);
            img.setBackgroundResource(R.drawable.travel_tao_dct_right_down);
        }
    }

    public void onBudgetMsg(View v) {
        // Toggles the outer budget layout, not the row list that SetBudgetmsg fills, so the rows
        // survive collapsing.
        ImageView brightDownImg = (ImageView) v.findViewById(R.id.budgetmsg_tao_dct_right_down);
        if (isSpreadBudgetMsgLay) {
            isSpreadBudgetMsgLay = false;
            taoDetailContentBudgetMsgLlLayout.setVisibility(View.VISIBLE);
            brightDownImg.setBackgroundResource(R.drawable.travel_tao_dct_right_up);
        } else {
            isSpreadBudgetMsgLay = true;
            taoDetailContentBudgetMsgLlLayout.setVisibility(View.GONE);
            brightDownImg.setBackgroundResource(R.drawable.travel_tao_dct_right_down);
        }
    }

    public void onProposerMsg(View v) {
        // Hides or shows the applicant information block that setData fills from mVO.
        ImageView prightDownImg = (ImageView) v.findViewById(R.id.proposer_msg_tao_dct_right_down);
        if (isSpreadProposerMsgLay) {
            isSpreadProposerMsgLay = false;
            taoDetailContentProposerMsgLl.setVisibility(View.VISIBLE);
            prightDownImg.setBackgroundResource(R.drawable.travel_tao_dct_right_up);
        } else {
            isSpreadProposerMsgLay = true;
            taoDetailContentProposerMsgLl.setVisibility(View.GONE);
            prightDownImg.setBackgroundResource(R.drawable.travel_tao_dct_right_down);
        }
    }

    /**
     * 关闭TR前的确认提示
     */
    private void onCloseTR() {
        // Only the right button calls closeTR; both buttons dismiss the dialog held by DialogUtil.
        DialogUtil.getInstance().showConfirmDialog(this, 0,
                false, false, this.getString(R.string.tao_detaile_close_rt_title),
                "", this.getString(R.string.tao_detaile_close_rt_no),
                this.getString(R.string.tao_detaile_close_rt_ok), "",
                new IHandlerDialogClick() {
                    @Override
                    public void leftBtnClick(int nActionType, Object obj) {
                        DialogUtil.getInstance().dismissDialog();
                    }

                    @Override
                    public void rightBtnClick(int nActionType, Object obj) {
                        closeTR();
                        DialogUtil.getInstance().dismissDialog();
                    }
                });
    }

    /**
     * 延期
     */
    private void onDelayTR() {
        // Postponing is offered only when the order has exactly one trip. The whole mVO is passed
        // as the "TrDetailInfoVO" extra.
        if (mVO != null && mVO.tripInfoList != null && mVO.tripInfoList.size() == 1) {
            Intent intent = new Intent(this, OrderTravelDelayActivity.class);
            intent.putExtra("TrDetailInfoVO", mVO);
            startActivity(intent);
        }
    }

    /**
     * 获取单条tr的详细信息
     */
    private void getTrDetailInfo() {
        // The progress dialog shown here is dismissed by handleMessage whichever message the reply
        // posts.
        showTrPDialog();
        RequestParams params = new RequestParams();
        params.add("trNo", trNo);
        params.add("empNo", empNo);
        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.GET_TRDETAIL_INFO);
        // Cache expiry: 14 × 24 × 60 × 60 × 1000 = 1,209,600,000 ms, which is 14 days and still
        // fits in an int.
        task.setExpired(14 * 24 * 60 * 60 * 1000);
        task.setParams(params);

        task.setCallback(new ObjectCallback<TrDetailInfoVO>() {
            @Override
            public void onResponse(int status, String msg, TrDetailInfoVO vo) {
                try {
                    // Success also needs a trNo and at least one trip, so code after message 120
                    // that loops over tripInfoList gets a non-empty list.
                    if (status == SUCCESS && vo != null && REQUEST_CODE.equalsIgnoreCase(vo.returnCode)
                            && vo.trNo != null && vo.tripInfoList != null && vo.tripInfoList.size() > 0) {
                        // Message 120 carries the record to handleMessage; message 110 shows the
                        // empty state.
                        uiHandler.obtainMessage(120, vo).sendToTarget();
                    } else {
                        uiHandler.obtainMessage(110).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        task.execute();
    }
    /**
     * 获取可用车城市列表
     */
    private void getPrivateCarCityList() {
        RequestParams params = new RequestParams();
        // Requests a single page of up to 5000 cities.
        params.add("pageSize", "5000");
        params.add("pageNo", "1");
        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.GET_PRIVATE_CARCITY_LIST);
        task.setParams(params);
        task.setCallback(new ObjectCallback<CityList>() {
            @Override
            public void onResponse(int status, String msg, CityList result) {
                try {
                    if (status == SUCCESS && result != null && result.cityList!=null && result.cityList.size()>0) {
                        // The car entry is shown only for an open order (status "0") not marked
                        // "Y" whose source or any destination city is in the list. A failed or
                        // empty reply leaves its visibility unchanged.
                        if("0".equals(mVO.statusCode) && getTrAnyOneOpenedCityCar(result.cityList) && !"Y".equals(isClose)){
                            orderCarLayout.setVisibility(View.VISIBLE);
                        }else{
                            orderCarLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        task.execute();
    }

    /**
     * 出发城市或任一目的城市在可用车城市列表中时返回true
     */
    private boolean getTrAnyOneOpenedCityCar(ArrayList<CityListVO> list) {
        // Codes are compared ignoring case, so source "abc" matches a city "ABC". The inner break
        // leaves only the trip loop, but match stays true, and an exception returns the value
        // reached so far.
        boolean match = false;
        try{
            for(CityListVO cf:list){
                if(cf!=null && !TextUtils.isEmpty(cf.cityCode)){
                    if(!TextUtils.isEmpty(mVO.sourCityCode) && mVO.sourCityCode.equalsIgnoreCase(cf.cityCode)){
                        match = true;
                        break;
                    }
                    for(TripInfoList tif:mVO.tripInfoList){
                        if(tif!=null && !TextUtils.isEmpty(tif.destCityCode) && tif.destCityCode.equalsIgnoreCase(cf.cityCode)){
                            match = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return match;
    }

    /**
     * 关闭TR单
     */
    private void closeTR() {
        showTrPDialog();
        RequestParams params = new RequestParams();
        params.add("trNo", trNo);
        // The close request is sent with an empty reason.
        params.add("reason", "");
        params.add("empNo", empNo);
        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.CLOSETR);
        task.setParams(params);
        task.setCallback(new ObjectCallback<CommonVo>() {
            @Override
            public void onResponse(int status, String msg, CommonVo vo) {
                try {
                    // Message 119 leads to a broadcast and finish; message 110 shows the empty
                    // state.
                    if (status == SUCCESS && vo != null && vo.returnCode.equalsIgnoreCase(REQUEST_CODE)) {
                        uiHandler.obtainMessage(119, vo.returnMessage).sendToTarget();
                    } else {
                        uiHandler.obtainMessage(110).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        task.execute();
    }

    @Override
    public boolean handleMessage (Message msg) {

        // Every message first dismisses the progress dialog, whichever request posted it.
        dismissTrPDialog();
        switch (msg.what) {
            case TICKET_SERVICE_SUCCESS:
                @SuppressWarnings("unchecked")
                List<DormServiceVO> vos = (List<DormServiceVO>)msg.obj;
                // Only the first element of the list is used.
                DormServiceVO vo = vos.get(0);
                if(vo!=null){
                    goHotelByType(vo);
                }
                break;
            case 110:
                rlTravelDetailNoData.setVisibility(View.VISIBLE);
                break;
            case 119:
                // Broadcasts that order trNo changed, records the close for statistics, finishes
                // this screen and then shows the confirmation toast.
                Intent intent = new Intent("com.huawei.iadmin.BROAD_CAST_UPDATA_MEMBER");
                intent.putExtra("trNo", trNo);
                TAUtility.sendBroadcast(this, intent);
                BuriedStatistics.saveFunctionInfo(this,"TR关闭",trNo);
                finish();
                Toast.makeText(this, R.string.tao_detaile_close_tr, Toast.LENGTH_SHORT).show();
                break;
            case 120:
                // The car lookup is sent before mVO is assigned on the next line. Its callback
                // reads mVO only when the reply arrives.
                getPrivateCarCityList();
                rlTravelDetailNoData.setVisibility(View.GONE);
                mVO = (TrDetailInfoVO) msg.obj;
                setData();
                break;
            case 121:
                trDetailDelay = (TrDetailDelay) msg.obj;
                isDelayOrRescind();
                break;
            case TICKET_SERVICE_ERROR:
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage.
        return false;
    }

    private void goHotelByType(DormServiceVO vo){
        if(vo!=null){
            // Switching on a String compares the value with equals against each TRAVEL_DORM
            // constant.
            switch (vo.isdormitravel){
                //2	走eAdmin酒店预订
                case (TRAVEL_DORM_EADMIN):
                    Intent intent = new Intent();
                    Gson gson = new Gson();
                    // The in-app booking receives the whole order as JSON in the "TR_VO" extra.
                    String voJson = gson.toJson(mVO);
                    intent.putExtra("TR_VO", voJson);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IContainerBundleService.Proxy.asInterface().openBookingHotelActivityAsync(null,this,intent);
                    break;
                //1	走etravel
                case (TRAVEL_DORM_ETRAVEL):
                    LogTool.d("OrderTravelApplyDetail", "流向etravel");
                    break;
                //0	走itravel
                case(TRAVEL_DORM_ITRAVEL):
                    // The hotel route opens the external app with type 3.
                    openitravel(mVO.trNo,3);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 点击事件汇总
     */
    @Override
    public void onClick (View view) {
        switch (view.getId()){
            case R.id.tao_detail_content_travel_lay:
                //行程信息
                onContentTravel(view);
                break;

            case R.id.tr_detail_hint:
                //加服务提示
                onAddServiceHint();
                break;

            case R.id.order_plane_layout:
                //機票
                if(airService==null){
                    getCanAddService(SERVER_TYPE_AIR);
                }else if(STATUS_SERVICE_ENABLE.equals(airService.isSelect)){
                    //可用
                   if(airToSystem==null){
                       getServiceDataToSystem(SERVER_TYPE_AIR);
                   }else{
                       gotoAddAirService(airToSystem);
                   }
                   // The analytics event is recorded only on the enabled path, not for a refused
                   // service.
                   StatServiceProxy.onEvent(Plugin.getApplication(this), AnalyseEvent.ORDER_PASSENGER_TICKET);
                }else{
                    //不可用
                    showErrorCode(airService.messageCode);
                }
                break;
            case R.id.order_hotel_layout:
                //酒店
                if(hotelService==null){
                    getCanAddService(SERVER_TYPE_DORM);
                }else if(STATUS_SERVICE_ENABLE.equals(hotelService.isSelect)){
                    //可用
                   if(dormServiceVO!=null){
                       goHotelByType(dormServiceVO);
                   }else{
                       getServiceDataToSystem(SERVER_TYPE_DORM);
                   }
                   StatServiceProxy.onEvent(Plugin.getApplication(this), AnalyseEvent.ORDER_ORDER_HOTEL);
                }else{
                    //不可用
                    showErrorCode(hotelService.messageCode);
                }
                break;
            case R.id.order_car_layout:
                //用车
                StatServiceProxy.onEvent(Plugin.getApplication(this), AnalyseEvent.TR_CAR_USE);
                Intent mIntent = new Intent();
                // The car module is opened for the source city and country of the order.
                mIntent.putExtra("cityCode", mVO.sourCityCode);
                mIntent.putExtra("cityName", mVO.sourCity);
                mIntent.putExtra("countryCode",mVO.sourCountryCode);
                ICarUseBundleService.Proxy.asInterface().toBusinessCarAsync(null,mIntent);
                break;

            case R.id.tao_detail_content_product_num_lay:
                //产品号
                onProductNum(view);
                break;
            case R.id.tao_detail_content_budget_msg_lay:
                //各项费用
                onBudgetMsg(view);
                break;
            case R.id.tao_detail_content_proposer_msg_lay:
                //申请人信息
                onProposerMsg(view);
                break;
            case R.id.travel_detail_delay_layout:
                //延期
                onDelayTR();
                break;
            case R.id.close_travel_emp:
                //关闭TR单
                if ("Y".equals(isClose)) {
                    ToastUtil.showMessage(this, getString(R.string.tr_order_close_hint), Toast.LENGTH_SHORT);
                } else {
                    onCloseTR();

                }
                break;
            case R.id.cancel_travel_emp:
                //取消TR单
                Intent intent = new Intent(this, OrderTravelCancelActivity.class);
                intent.putExtra("trNo", trNo);
                startActivity(intent);
                break;

            case R.id.travel_order_status_more_tv:
            // Both views open the status log for this trNo.
            case R.id.travel_order_status_layout:
                Intent statusIntent =  new Intent(this,OrderTravelStatusActivity.class);
                statusIntent.putExtra("trNo",trNo);
                startActivity(statusIntent);
                break;

            default:
                break;
        }
    }


    /**
     * Returns true only when the source and every destination code equal "227", ignoring case.
     * This is the reverse of the isInternational test in openitravel.
     */
    private boolean checkCountry(TrDetailInfoVO vo){
        //始发地及所有目的地的国家代码均为227时返回true
        if("227".equalsIgnoreCase(vo.sourCountryCode)){
            for(TripInfoList info:vo.tripInfoList){
                if(!"227".equalsIgnoreCase(info.destCountryCode)){
                    return false;
                }
            }
        }else{
            return false;
        }
        return true;
    }

    private void onAddServiceHint() {
        // The dialog closes on back, on a touch outside it, or on its OK button.
        final Dialog d = new Dialog(this, R.style.CustomDialog);
        d.setContentView(R.layout.travel_detail_hint_dialog);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
        Button okBtn = (Button) d.findViewById(R.id.travel_detail_dialog_ok);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override //关闭点击
            public void onClick(View v) {
                d.dismiss();
            }

        });
        d.show();
    }

    private void isDelayOrRescind(){
        // The postpone entry follows isSelect of the first postponeService entry. An empty list
        // leaves its visibility unchanged.
        if(trDetailDelay!=null){
            boolean isStatus = false;
            if(trDetailDelay.postponeService.size() > 0 ){
                if("1".equals(trDetailDelay.postponeService.get(0).isSelect)){
                    travelApplyDefer.setVisibility(View.VISIBLE);
                }else{
                    travelApplyDefer.setVisibility(View.GONE);
                }
            }

            // If the detail has not loaded yet, isStatus stays false and the rescind check below
            // still runs.
            if(mVO != null){
                if(mVO.statusCode.equals("0")){
                    isStatus = true;
                }
            }

            // Rescind applies only when the status is not "0". An enabled rescind on an order not
            // marked "Y" shows cancel and hides close.
            if(trDetailDelay.rescindService.size() > 0 && !isStatus){
                if("1".equals(trDetailDelay.rescindService.get(0).isSelect) && !"Y".equals(isClose)){
                    cancelTravelEmp.setVisibility(View.VISIBLE);
                    closeTravelEmp.setVisibility(View.GONE);
                }else{
                    cancelTravelEmp.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 判断延期状态
     */
    private void isDelay() {
        // The reply posts message 121 with the eligibility or message 110, and both dismiss this
        // dialog.
        showTrPDialog();
        RequestParams params = new RequestParams();
        params.add("empNo", empNo);
        params.add("trNo", trNo);
        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.ADD_DELAY_JUDGE);
        task.setParams(params);
        task.setCallback(new ObjectCallback<TrDetailDelay>() {
            @Override
            public void onResponse(int status, String msg, TrDetailDelay vo) {
                try {
                    if (status == SUCCESS && vo != null && !TextUtils.isEmpty(vo.returnCode) &&
                            vo.returnCode.equalsIgnoreCase(REQUEST_CODE)) {
                        uiHandler.obtainMessage(121, vo).sendToTarget();
                    } else {
                        uiHandler.obtainMessage(110).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        task.execute();
    }

    public void openPeerPersonUI(View view){
        Intent it = new Intent(this, TravelPeerPersonActivity.class);
        it.putExtra("trNo",trNo);
        startActivity(it);
    }

    /**
     * Caches dormServiceVO (only when the reply has one) and airToSystem, then routes by type; -1
     * only caches. The dialog is dismissed here because this reply does not go through uiHandler,
     * and a failed reply changes nothing.
     */
    private void getServiceDataToSystem(final int type){
        RequestParams params = new RequestParams();
        params.add("trNo", trNo);
        params.add("empNo", empNo);
        HttpRequest client = HttpUtils.create(this);
        client.setUrl(IUrlUtil.GET_TICKET_SERVICE);
        client.setMethod(HttpRequest.Method.GET);
        client.setParams(params);
        client.setCallback(new ObjectCallback<TrDormServiceData> (){

            @Override
            public void onResponse(int status, String msg, TrDormServiceData vo) {

                dismissTrPDialog();
                if (status == SUCCESS && vo != null && !TextUtils.isEmpty(vo.returnCode) &&
                        vo.returnCode.equalsIgnoreCase(REQUEST_CODE)) {

                    if(vo.dormService!=null && vo.dormService.size()>0){
                        dormServiceVO = vo.dormService.get(0);
                    }

                    airToSystem = vo.serviceFrom;

                    switch (type){
                        case SERVER_TYPE_AIR:
                            gotoAddAirService(airToSystem);
                            break;
                        case SERVER_TYPE_DORM:
                            goHotelByType(dormServiceVO);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        client.execute();
    }

    private void getCanAddService(final int type){

        // The progress dialog is shown only for a click (type > 0), not for the prefetch from
        // onCreate.
        if(type > 0) {
            showTrPDialog();
        }

        RequestParams params = new RequestParams();
        params.add("trNo", trNo);
        params.add("empNo", empNo);
        HttpRequest client = HttpUtils.create(this);
        client.setUrl(IUrlUtil.GET_CAN_EDIT_SERVICE);
        client.setMethod(HttpRequest.Method.GET);
        client.setParams(params);
        client.setCallback(new ObjectCallback<TrAddServiceList> (){

            @Override
            public void onResponse(int status, String msg, TrAddServiceList vo) {
                if (status == SUCCESS && vo != null && !TextUtils.isEmpty(vo.returnCode) &&
                        vo.returnCode.equalsIgnoreCase(REQUEST_CODE)) {

                    // Entries missing from the reply keep any values cached from earlier replies.
                    if(vo.airService!=null && vo.airService.size()>0){
                        airService = vo.airService.get(0);
                    }
                    if(vo.hotelService!=null && vo.hotelService.size()>0){
                        hotelService = vo.hotelService.get(0);
                    }

                    // The follow-up request depends on whether either service is enabled; a click on
                    // a disabled service sends none.
                    boolean serviceEnable = false;

                    if(airService != null && STATUS_SERVICE_ENABLE.equals(airService.isSelect)){
                        serviceEnable = true;
                    }
                    if(!serviceEnable && hotelService != null && STATUS_SERVICE_ENABLE.equals(hotelService.isSelect)){
                        serviceEnable = true;
                    }

                    // A click on an unavailable service stops here and shows its message code, or
                    // the generic text when the service has no entry.
                    switch (type){
                        case SERVER_TYPE_AIR:
                            if(!(airService!=null && STATUS_SERVICE_ENABLE.equals(airService.isSelect))){
                                dismissTrPDialog();
                                showErrorCode(airService != null ? airService.messageCode : null);
                                return;
                            }
                            break;
                        case SERVER_TYPE_DORM:
                            if(!(hotelService!=null && STATUS_SERVICE_ENABLE.equals(hotelService.isSelect))){
                                dismissTrPDialog();
                                showErrorCode(hotelService != null ? hotelService.messageCode : null);
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                    // Reaching this point with AIR or DORM implies serviceEnable is true; -1 goes
                    // on only when at least one service is enabled.
                    if(serviceEnable){
                        getServiceDataToSystem(type);
                    }
                }
            }
        });
        client.execute();
    }


}
