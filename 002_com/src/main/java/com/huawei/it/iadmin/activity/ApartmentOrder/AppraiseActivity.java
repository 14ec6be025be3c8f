/*
 * Shows an accommodation order's summary and lets the user rate it with stars, pick tags tied to
 * the star level, write a comment, attach photos from the camera or a picker, and choose to post
 * anonymously. Each input is copied into one AppraiseSubInfoBean as the user edits it, so
 * publishing only has to validate and send that bean. Tag data arrives asynchronously, and
 * setlabelData installs the rating and tag listeners only after it arrives. On publish, any
 * pictures are uploaded first and their document ids are sent with the bean. The service reports
 * back through handler message codes.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ApartmentOrder.adapter.AppraiseTagsSelectAdapter;
import com.huawei.it.iadmin.activity.ApartmentOrder.adapter.GridViewAdapter;
import com.huawei.it.iadmin.activity.ApartmentOrder.bean.AppraiseComBean;
import com.huawei.it.iadmin.activity.ApartmentOrder.bean.AppraiseOrderInfoBean;
import com.huawei.it.iadmin.activity.ApartmentOrder.bean.AppraiseSubInfoBean;
import com.huawei.it.iadmin.activity.ApartmentOrder.bean.HistoryCommentBean;
import com.huawei.it.iadmin.activity.ApartmentOrder.img.ImageZoomActivity;
import com.huawei.it.iadmin.activity.ApartmentOrder.img.SelectPictureActivity;
import com.huawei.it.iadmin.activity.ApartmentOrder.service.AppraiseLabelSevice;
import com.huawei.it.iadmin.activity.ApartmentOrder.service.AppraiseSevice;
import com.huawei.it.iadmin.activity.ApartmentOrder.utils.DateUtils;
import com.huawei.it.iadmin.activity.me.PictureUtil;
import com.huawei.it.iadmin.bean.AccomOrderDetail;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.utils.IDialogUtilNew;
import com.huawei.it.iadmin.widget.flowlayout.TagFlowLayout;
import com.huawei.it.img.HWEdmUploader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表评价界面
 */
public class AppraiseActivity extends Activity {
    /**
     * Layout that controlKeyboardLayout scrolls when the soft keyboard opens or closes.
     */
    private LinearLayout printInScrean;

    private TextView appraiseItemAddresssInfo;
    private RatingBar appraiseRatingbar;
    private TextView appraiseSore;
    private TextView appraiseEvaluateAmount;
    private TextView checkInTimeDetail;
    private RatingBar appraiseClickRatingbar;
    private TextView appraiseClickRatingbarInfo;
    /**
     * 评论标签：
     */
    private TagFlowLayout appraiseIabelIist;
    /**
     * 评论标签适配器
     */
    private AppraiseTagsSelectAdapter labelAdapter;
    /**
     * AppraiseOrderInfoBean：Rate,RateMeaning, 接收标签的JavaBean
     */
    private List<AppraiseOrderInfoBean> appraiseLabelInfo = new ArrayList<>();
    /**
     * AppraiseComBean：labelId，tag，接收标签子项的JavaBean
     */
    private List<AppraiseComBean> labelList = new ArrayList<>();
    //评论内容
    private EditText appraiseNotesEdit;
    private TextView itemNotesTextLengthView;
    private GridView commentPictureGv;
    /**
     * 匿名评价控件
     */
    private CheckBox anonymousEvaluation;
    private static final String TAG = AppraiseActivity.class.getSimpleName();
    // 拍照
    private static final int TAKE_PICTURE = 1;
    // 选照片
    private static final int REQUEST_PICK = 2;

    // 查看大图
    private static final int ZOOM_CODE = 3;
    // 选择图片的pop
    private PopupWindow popupWindow;

    // 选中的图片列表
    private List<String> selectedPicture = new ArrayList<>();
    /**
     * 选中的标签id列表
     */
    private List<String> selectedLabelId = new ArrayList<>();
    private GridViewAdapter gridViewAdapter;
    /**
     * File path of the photo the camera was last asked to write; onActivityResult reads it back
     * because the camera result is handled away from where the file was chosen.
     */
    private String path = "";
    private TextView leftTitle;
    private TextView submitTv;
    private View appraiseArea;
    private View resutPage;
    //返回评价结果界面
    private Button returnEvaluatesInfo;

    private ProgressDialog prgDialog;

    private AppraiseSevice appraiseSevices;
    private AppraiseSubInfoBean appraiseSubInfoBean;
    //国际化标识
    private String lang;
    private String empNo;
    private AccomOrderDetail dormOrderList;
    /**
     * Night count between check-in and check-out dates, shown in the stay summary.
     */
    private int dateDays;
    private String accomId;
    /**
     * Set once the keyboard layout listener is added, so repeated touches on the comment box never
     * add a second listener.
     */
    private boolean keyboardLayoutControlled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appraise);

        // Views must be bound before initData, because initData attaches listeners to them and
        // fills them with order data.
        initView();

        initData();
    }

    private void initView() {
        getWindow().setBackgroundDrawable(null);
        printInScrean = (LinearLayout) findViewById(R.id.scroll_in_screan);

        appraiseItemAddresssInfo = (TextView) findViewById(R.id.appraise_item_addresss_info);
        appraiseRatingbar = (RatingBar) findViewById(R.id.appraise_ratingbar);
        appraiseSore = (TextView) findViewById(R.id.appraise_score);
        appraiseEvaluateAmount = (TextView) findViewById(R.id.appraise_evaluate_amount);
        checkInTimeDetail = (TextView) findViewById(R.id.check_in_time_detail);
        appraiseClickRatingbar = (RatingBar) findViewById(R.id.appraise_click_ratingbar);
        appraiseClickRatingbarInfo = (TextView) findViewById(R.id.appraise_click_ratingbar_info);
        appraiseIabelIist = (TagFlowLayout) findViewById(R.id.appraise_label_list);
        appraiseNotesEdit = (EditText) findViewById(R.id.appraise_notes_edit);
        itemNotesTextLengthView = (TextView) findViewById(R.id.item_notes_text_length_view);
        commentPictureGv = (GridView) findViewById(R.id.comment_picture_gv);
        gridViewAdapter = new GridViewAdapter(this);
        commentPictureGv.setAdapter(gridViewAdapter);
        anonymousEvaluation = (CheckBox) findViewById(R.id.anonymous_evaluation);
        appraiseArea = findViewById(R.id.appraise_area);
        resutPage = findViewById(R.id.resut_page);
        returnEvaluatesInfo = (Button) findViewById(R.id.result_button);
        refreshEditTextLength();
        initTitle();
    }

    private void initData() {

        appraiseSubInfoBean = new AppraiseSubInfoBean();
        appraiseSevices = new AppraiseSevice();
        //设置国际化
        lang = IChanneLanguageUtils.getLanguage();

        accomId = getIntent().getStringExtra("accomId");
        dormOrderList = (AccomOrderDetail) getIntent().getSerializableExtra("dormOrderList");

        // The order's arrangeId becomes the assignment id of the submitted appraisal; without an
        // order the bean keeps no assignment id.
        if (null != dormOrderList) {
            //arrangeId
            appraiseSubInfoBean.setAssignmentId(dormOrderList.arrangeId);
        }
        appraiseSubInfoBean.setLang(lang);

        // The history count is only requested when an accommodation id came with the intent. The
        // callback shows the number of past comments followed by a localized suffix.
        if (null != accomId) {
            AppraiseLabelSevice.GetAllEvaluatesData(this, lang, accomId
                    , new AppraiseLabelSevice.OnRequestAllEvaluatesDataListener() {
                        //请求所有评价数据
                        @Override
                        public void onRequestLabelData(List<HistoryCommentBean> historyCommentBeen) {
                            //评论
                            appraiseEvaluateAmount.setText(historyCommentBeen.size() + getResources().getString(R.string.appraise_count));
                        }
                    });
        }

        if (null != dormOrderList) {
            // Nights are derived from the out and in dates, so a stay from the 3rd to the 5th
            // shows 2 nights.
            dateDays = DateUtils.getDateDays(dormOrderList.accomOutDate, dormOrderList.accomInDate);
            //名字
            appraiseItemAddresssInfo.setText(dormOrderList.accomInfoName);
            //总评分
            appraiseRatingbar.setRating(getAccomGrade(dormOrderList.accomGrade));
            //分数
            if(dormOrderList.accomGrade!=null){
                appraiseSore.setText(dormOrderList.accomGrade+getResources().getString(R.string.score));
            }
            // Produces "in-date to out-date N nights", and getDefaultString puts "-" in place of
            // an empty date.
            checkInTimeDetail.setText(getDefaultString(dormOrderList.accomInDate)
                    + getResources().getString(R.string.to) + getDefaultString(dormOrderList.accomOutDate)+" "
                    + dateDays + getResources().getString(R.string.night));

        }
        // Posts default to not anonymous; the checkbox listener below switches the flag between
        // "Y" and "N".
        appraiseSubInfoBean.setIsanonymous("N");
        anonymousEvaluation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    appraiseSubInfoBean.setIsanonymous("Y");
                } else {
                    appraiseSubInfoBean.setIsanonymous("N");
                }
            }
        });

        /**
         * 请求宿舍评价标签数据
         */
        AppraiseLabelSevice.GetAccommodationAppraiseLabelData(this, lang, new AppraiseLabelSevice.OnRequestDataListener() {
            @Override
            public void onRequestData(List<AppraiseOrderInfoBean> appraiseOrderInfoBeen) {
                // Labels are appended, so a second callback would add a second set after the
                // first.
                appraiseLabelInfo.addAll(appraiseOrderInfoBeen);
                if (null != appraiseLabelInfo) {
                    setlabelData();
                }
            }
        });

        // 点击添加按钮
        commentPictureGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view , int position,
                                    long l) {
                IUtility.hideIMM(AppraiseActivity.this, appraiseNotesEdit);
                // The grid has one cell after the pictures, so the cell at index equal to the
                // picture count opens the camera-or-gallery popup. With two pictures, position 2
                // opens the popup, and positions 0 and 1 open the zoom view.
                if (position == getDataSize()) {
                    initPicturePop();
                } else {
                    startZoom(position);
                }
            }
        });
        //同步适配器中的图片列表
        gridViewAdapter.setOnPictureChangeListener(new GridViewAdapter.OnPictureChangeListener() {
            @Override
            public void onChange() {
                // Keeps selectedPicture equal to the adapter's list whenever the adapter changes
                // it, so submit and the picker see the current pictures.
                selectedPicture.clear();
                selectedPicture.addAll(gridViewAdapter.getmDataList());
            }
        });
        returnEvaluatesInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        appraiseNotesEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Refreshes the character counter on every change.
                refreshEditTextLength();

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The trimmed text is stored in the bean after each edit, so checkData reads the
                // comment from the bean and not from the view.
                String commentDetail=appraiseNotesEdit.getText().toString().trim();
                appraiseSubInfoBean.setCommentDetail(commentDetail);
            }
        });
        appraiseNotesEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Adds the keyboard scroll handling on the first touch and shows the keyboard for
                // the comment box.
                controlKeyboardLayout(printInScrean,anonymousEvaluation);
                IUtility.showIMM(AppraiseActivity.this,appraiseNotesEdit);
                // Returning false lets the EditText still handle the touch itself, for example
                // placing the cursor.
                return false;
            }
        });
    }

    /**
     * Returns "-" for null or empty text so missing dates still display something.
     */
    private String getDefaultString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "-";
        }
        return str;
    }

    private void initTitle() {

        ImageView back = (ImageView) findViewById(R.id.back);
        leftTitle = (TextView) findViewById(R.id.left_title);
        submitTv = (TextView) findViewById(R.id.save);

        leftTitle.setText(getApplicationContext().getResources().getString(R.string.appraise));

        submitTv.setText(getApplicationContext().getResources().getString(R.string.publish));
        submitTv.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IUtility.hideIMM(AppraiseActivity.this, appraiseNotesEdit);
                // Hides the keyboard first, then validates and, if valid, submits.
                checkData();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // 是否有评分
    private float getAccomGrade(String accomGrade) {
        float starCount = 0;
        if (null != accomGrade) {
            starCount = Float.parseFloat(accomGrade);
        }
        return starCount;
    }

    private void refreshEditTextLength() {
        int itemNotesLength = appraiseNotesEdit.getText().length();
        // Shows the current length against the 500-character figure through a formatted string
        // resource.
        itemNotesTextLengthView
                .setText(getString(R.string.text_length_tips, itemNotesLength, 500));
    }

    private void startZoom(int position) {
        Intent intent = new Intent(AppraiseActivity.this, ImageZoomActivity.class);
        // Sends the adapter's full picture list and the tapped index so the zoom screen can open
        // on that picture.
        intent.putExtra("selectList", (Serializable) gridViewAdapter.getmDataList());
        intent.putExtra("currentPosition", position);
        startActivityForResult(intent, ZOOM_CODE);

    }

    private void takePhoto() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Names the file after the current time in milliseconds inside the album directory, so
        // each capture gets its own name.
        File vFile = new File(PictureUtil.getAlbumDir(), String.valueOf(System.currentTimeMillis())
                + ".jpg");
        // If the file is new, its directory is created so the camera can write there. If a file
        // with that name already exists, it is deleted first.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        path = vFile.getPath();

        Uri cameraUri = Uri.fromFile(vFile);

        // EXTRA_OUTPUT tells the camera app to write the full image to this file; onActivityResult
        // then adds the saved path.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    private void takePricture() {
        Intent intent = new Intent(this, SelectPictureActivity.class);
        // Passes the current selection under the same "selected_picture" key that onActivityResult
        // reads back from the picker's result.
        intent.putExtra("selected_picture", (Serializable) selectedPicture);
        startActivityForResult(intent, REQUEST_PICK);
    }

    private void initPicturePop() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_food_comment_choose_picture,
                null);
        View background = view.findViewById(R.id.choose_photo_background);
        LinearLayout ll_Picture = (LinearLayout) view.findViewById(R.id.ll_picture_from_camera);
        LinearLayout ll_Photo = (LinearLayout) view.findViewById(R.id.ll_picture_from_photo);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        ll_Picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto();
                // Each choice starts its activity and then closes the popup, as tapping the dimmed
                // background does.
                popupWindow.dismiss();
            }
        });
        ll_Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePricture();
                popupWindow.dismiss();
            }
        });
        // 创建一个PopuWidow对象
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);

        // 要为popupWindow设置一个背景才有效
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.me_translucent_color));
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // 这里设置显示PopuWindow
        popupWindow.showAtLocation(commentPictureGv, Gravity.CENTER, 0, 0);

    }

    private int getDataSize() {
        // Both branches return the list size, so an empty list gives 0.
        return selectedPicture.size() == 0 ? 0 : selectedPicture.size();
    }

    /**
     * 设置标签数据
     */
    private void setlabelData() {
        // Only the entry at index 3 sets the initial state: its rate fills the star bar and bean
        // rateId, its meaning fills the caption, and its tags become the list shown. Other entries
        // are used only later by setRatingBarInfo.
        for (int i = 0; i < appraiseLabelInfo.size(); i++) {
            if (i == 3) {
                appraiseClickRatingbar.setRating(Float.parseFloat(appraiseLabelInfo.get(i).getRate()));
                appraiseClickRatingbarInfo.setText(appraiseLabelInfo.get(i).getRateMeaning());
                labelList = new ArrayList<>();
                labelList.addAll(appraiseLabelInfo.get(i).getTagList());
                appraiseClickRatingbarInfo.setText(appraiseLabelInfo.get(i).getRateMeaning());
                labelAdapter = new AppraiseTagsSelectAdapter(this, labelList);
                appraiseIabelIist.setAdapter(labelAdapter);
                appraiseSubInfoBean.setRateId(appraiseLabelInfo.get(i).getRate());
            }
        }
        appraiseClickRatingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                int starNum = (int) rating;
                // Changing to a different star count clears the chosen tags, because each star
                // level has its own tag set; the stored rateId is the previous level.
                if(starNum != Integer.valueOf(appraiseSubInfoBean.getRateId())) {
                    selectedLabelId.clear();
                }
                // Zero stars hides the tags and meaning. Otherwise, star N shows label entry N-1,
                // so 2 stars shows index 1.
                if(starNum == 0){
                    appraiseIabelIist.setVisibility(View.GONE);
                    appraiseClickRatingbarInfo.setVisibility(View.GONE);
                }else {
                    appraiseIabelIist.setVisibility(View.VISIBLE);
                    appraiseClickRatingbarInfo.setVisibility(View.VISIBLE);
                    setRatingBarInfo(starNum-1);
                }
                // The bean always ends up holding the newest star count as a string.
                appraiseSubInfoBean.setRateId(String.valueOf(starNum));
            }
        });
        labelAdapter.setOnSelectedLabelListener(new AppraiseTagsSelectAdapter.OnSelectedLabelListener() {
            @Override
            public void OnAddSelectedLabel(AppraiseComBean item) {
                // Tag ids are added and removed by value, and the same list is set on the bean
                // after each change.
                selectedLabelId.add(item.getLabelId());
                appraiseSubInfoBean.setTagLables(selectedLabelId);
                LogTool.d(TAG, "添加标签名：" + item.getTag() +" Id:"+ item.getLabelId());
            }

            @Override
            public void OnRemoveSelectedLabel(AppraiseComBean item) {
                selectedLabelId.remove(item.getLabelId());
                appraiseSubInfoBean.setTagLables(selectedLabelId);
                LogTool.d(TAG, "移除标签名：" + item.getTag() +" Id:"+ item.getLabelId());
            }
        });
    }

    /**
     * 根据点击的星星获取标签和标签子项数据
     */
    private void setRatingBarInfo(int position) {
        // The list is cleared and refilled in place, since labelAdapter holds labelList; replacing
        // the list object would leave the adapter showing old tags.
        AppraiseOrderInfoBean appraiseOrderInfo = appraiseLabelInfo.get(position);
        appraiseClickRatingbarInfo.setText(appraiseOrderInfo.getRateMeaning());
        labelList.clear();
        labelList .addAll( appraiseLabelInfo.get(position).getTagList());
        labelAdapter.notifyDataChanged();
    }

    /**
     * 数据传值
     */
    private void checkData() {
        // 选择的是几颗星
        int starNum = getRateId(appraiseSubInfoBean.getRateId());
        if (starNum == 0) {
            ToastUtil.showToast(this, R.string.please_check_star);
        } else {
            appraiseSubInfoBean.setEmpNo(IPreferences.getJobNumber());

            //评论内容
            String commentDetail = appraiseSubInfoBean.getCommentDetail().trim();
            List<String> tagLables = appraiseSubInfoBean.getTagLables();
            // Ratings of 1 or 2 stars need at least one selected tag before submitting; 3 stars or
            // more can be sent without tags.
            if (starNum < 3 && (tagLables == null || (tagLables != null && tagLables.isEmpty())
                    || commentDetail == null)) {
                ToastUtil.showToast(this, R.string.label_and_evaluation_can_not_be_empty);
            } else {
                // The dialog is shown before submitting, and each handler result branch that ends
                // the request dismisses it.
                showPDialog();
                submit();
            }
        }
    }

    /**
     * Turns a null rateId into 0; otherwise parses it as an int, and non-numeric text throws.
     */
    private int getRateId(String rateId) {
        int rateIds = 0;
        if (null != rateId) {
            rateIds = Integer.parseInt(rateId);
        }
        return rateIds;
    }

    int uploadPosition = 0;

    private List<String> edmVoList = new ArrayList<>();
    /**
     * Handles result codes: 0 shows an already-appraised toast and closes; 1 swaps the form for
     * the result page; 2 shows a failure message; 3 submits with the uploaded document ids; 4
     * submits without them.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                dismissProgressDialog();
                Toast toast=Toast.makeText(getApplicationContext(), getString(R.string.have_appraise), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                finish();
            } else if (msg.what == 1) {
                dismissProgressDialog();
                leftTitle.setText(getResources().getString(R.string.result_info));
                submitTv.setVisibility(View.GONE);
                appraiseArea.setVisibility(View.GONE);
                resutPage.setVisibility(View.VISIBLE);
            } else if (msg.what == 2) {
                dismissProgressDialog();
                ToastUtil.showMessage(getApplicationContext(), getString(R.string.sub_failse), 0);
            } else if (msg.what == 3) {
                List<String> edmVoList = (List<String>) msg.obj;
                appraiseSevices.submitAppraiseInfo(AppraiseActivity.this, appraiseSubInfoBean, edmVoList, handler);
            } else if (msg.what == 4) {
                appraiseSevices.submitAppraiseInfo(AppraiseActivity.this, appraiseSubInfoBean, null, handler);
            }
        }
    };

    /**
     * 提交数据
     */
    private void submit() {
        // Clears any ids left from an earlier attempt so a retry starts clean.
        uploadPosition = 0;
        edmVoList.clear();
        if (null != selectedPicture && selectedPicture.size() > 0) {
            HWEdmUploader uploader = new HWEdmUploader(AppraiseActivity.this);
            uploader.addAllUploadedListener(new HWEdmUploader.OnAllUploadedListener() {
                @Override
                public void onAllUploaded(List<String> docIds, List<String> filePaths) {
                    // Replaces the collected ids with the uploader's document ids, then picks code
                    // 3 if there are ids or code 4 if there are none.
                    edmVoList.clear();
                    edmVoList.addAll(docIds);
                    if (null != edmVoList && edmVoList.size() > 0) {
                        Message message = new Message();
                        message.what = 3;
                        message.obj = edmVoList;
                        handler.handleMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 4;
                        message.obj = edmVoList;
                        handler.handleMessage(message);
                    }
                }
            });
            uploader.startUpload(selectedPicture);
        } else {
            // With no pictures, the bean is submitted directly with a null id list.
            appraiseSevices.submitAppraiseInfo(AppraiseActivity.this, appraiseSubInfoBean, null, handler);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // A camera result is kept only when it succeeded and fewer than 5 pictures are
                // already selected. The adapter is refreshed either way.
                if (selectedPicture.size() < 5 && resultCode == Activity.RESULT_OK) {
                    if (!TextUtils.isEmpty(path)) {
                        selectedPicture.add(path);
                    }
                }
                gridViewAdapter.setTaskData(selectedPicture);
                break;
            case REQUEST_PICK:
                if (data != null) {
                    List<String> currentSelected = (ArrayList<String>) data
                            .getSerializableExtra("selected_picture");
                    // An empty or missing picker result leaves the current selection unchanged; a
                    // non-empty one replaces it.
                    if (currentSelected != null && currentSelected.size() > 0) {
                        selectedPicture.clear();
                        selectedPicture.addAll(currentSelected);
                        gridViewAdapter.setData(selectedPicture);
                    }
                }
                break;
        }
    }
    /**
     * @param scrollView        软键盘下方切换的布局
     * @param anchorView        软键盘上方切换的布局
     */
    private void controlKeyboardLayout( final View scrollView,	final View anchorView) {
        // Runs only once per activity, because each call would otherwise stack another global
        // layout listener.
        if (keyboardLayoutControlled) {
            return;
        }
        keyboardLayoutControlled = true;
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取scrollView在窗体的可视区域
                Rect rect = new Rect();
                scrollView.getWindowVisibleDisplayFrame(rect);
                // 获取scrollView在窗体的不可视区域高度
                int rootInInvisibleHeight = scrollView.getRootView().getHeight() - rect.bottom;
                // 若不可视区域高度大于100，则键盘显示
                if (rootInInvisibleHeight > 100) {
                    int[] location = new int[2];
                    // 获取scrollToView在窗体的坐标
                    anchorView.getLocationInWindow(location);
                    // 计算root滚动高度，使scrollToView在可见区域的底部
                    int srollHeight = (location[1] + anchorView.getHeight() + scrollView
                            .getScrollY()) - rect.bottom;
                    scrollView.scrollTo(0, srollHeight);
                } else {
                    // 键盘隐藏
                    scrollView.scrollTo(0, 0);
                }

            }
        });
    }
    private void dismissProgressDialog() {
        // Only dismisses a dialog that exists and is showing, so it is harmless when no dialog was
        // opened.
        if (null != prgDialog && prgDialog.isShowing()) {
            prgDialog.dismiss();
        }
    }
    public void showPDialog() {
        // Creates the progress dialog on first use and reuses that one instance after that.
        if (prgDialog == null) {
            prgDialog = IDialogUtilNew.showProgress(this, false, true);
        } else {
            prgDialog.show();
        }
    }
}
