/*
 * Drives a form for filing either a complaint or a suggestion, chosen by the category string that
 * the launching intent carries. Setup fetches the applicant's info through the service. Later
 * callbacks fill in the applicant name, a department list and the submit result. The department
 * picker stores the chosen index in deptPosition, and that index picks which comma-separated type
 * list the type picker offers, so a department must be chosen before a type. Pictures from the
 * camera or a picker activity are kept in selectedPicture and mirrored in the grid adapter.
 * Submitting copies every field into submitVO and passes it to the service.
 */
package com.huawei.it.iadmin.complainbundle.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelvenor.libs.custem.DateDialog;
import cn.pelvenor.libs.custem.DatePicker;

import com.huawei.it.iadmin.complainbundle.R;
import com.huawei.it.iadmin.complainbundle.Utils.PictureUtil;
import com.huawei.it.iadmin.complainbundle.adapter.GridViewAdapter;
import com.huawei.it.iadmin.complainbundle.base.BaseActivity;
import com.huawei.it.iadmin.complainbundle.base.BaseContacts;
import com.huawei.it.iadmin.complainbundle.bean.DeptAndTypeVO;
import com.huawei.it.iadmin.complainbundle.bean.SubmitComplainVO;
import com.huawei.it.iadmin.complainbundle.bean.UserInfoVO;
import com.huawei.it.iadmin.complainbundle.model.ComplainOrAdviceService;
import com.huawei.it.iadmin.complainbundle.widget.OptionDialog;
import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.it.iadmin.util.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ComplainOrAdviceActivity extends BaseActivity implements View.OnClickListener
        , BaseContacts.OnResponseListener<DeptAndTypeVO>
        , BaseContacts.OnSubmitListener
        , BaseContacts.OnPersonInfoListener<UserInfoVO> {
    /**
     * Intent extra key whose value is COMPLAINT or SUGGESTION; the same two strings are written
     * into submitVO.feedbackCate.
     */
    private static final String FEED_BACK_CATE = "feedBackCate";
    private static final String COMPLAINT = "Complaint";
    private static final String SUGGESTION = "Suggestion";
    public static final String SELECTED_PICTURE = "selected_picture";
    /**
     * Request codes for startActivityForResult; onActivityResult handles only TAKE_PICTURE and
     * REQUEST_PICK.
     */
    private static final int TAKE_PICTURE = 1;
    private static final int REQUEST_PICK = 2;
    private static final int ZOOM_CODE = 3;
    private LinearLayout applicantLl;
    private TextView applicantTv;
    private EditText phoneNumberEt;
    private ImageView deletePhoneNumberIv;
    private LinearLayout deptNameTipLl;
    private TextView deptNameTipTv;
    private TextView deptNameDescTv;
    private LinearLayout typeTipLl;
    private TextView typeTipTv;
    private TextView typeDescTv;
    private LinearLayout complainTimeLl;
    private TextView complainTimeTv;
    private EditText detailContentEt;
    private GridView imageGv;
    /**
     * File path the camera was told to write to; onActivityResult reads it because the camera
     * result intent is not used to find the image.
     */
    private String path = "";
    /**
     * Current picture paths; the adapter's change listener and onActivityResult keep it in step
     * with the grid.
     */
    private List<String> selectedPicture = new ArrayList<>();
    private String feecBackCate;
    /**
     * Department and type data from the last successful load; starts empty so the type picker's
     * guard can read it before any load.
     */
    private DeptAndTypeVO vo = new DeptAndTypeVO();
    /**
     * Index of the chosen department within vo's lists; -1 means none is chosen yet, and the type
     * picker stays closed until it is 0 or more.
     */
    private int deptPosition = -1;
    private GridViewAdapter adapter;
    private TextView detailTextLimit;
    private ComplainOrAdviceService service;
    private PopupWindow popupWindow;
    private final int CODE_APPLY_CAMER = 1;
    private final int CODE_APPLY_PHOTO = CODE_APPLY_CAMER + 1;
    /**
     * Which action to resume after a permission grant: CODE_APPLY_CAMER or CODE_APPLY_PHOTO, or 0
     * before any request.
     */
    private int requestType = 0;
    private SubmitComplainVO submitVO;

    @Override
    protected int inflateView() {
        return R.layout.activity_complain_or_advice;
    }


    /**
     * Builds the launch intent: type 0 gives a complaint form, and any other value, e.g. 1 or 5,
     * gives a suggestion form.
     */
    public static Intent newIntent(Context context, int type) {
        Intent intent = new Intent(context, ComplainOrAdviceActivity.class);
        intent.putExtra(FEED_BACK_CATE, type == 0 ? COMPLAINT : SUGGESTION);
        return intent;
    }

    @Override
    protected void initView() {
        applicantLl = (LinearLayout) findViewById(R.id.applicant_ll);
        applicantTv = (TextView) findViewById(R.id.applicant_tv);
        phoneNumberEt = (EditText) findViewById(R.id.phone_number_et);
        deletePhoneNumberIv = (ImageView) findViewById(R.id.delete_phone_number_iv);
        deptNameTipLl = (LinearLayout) findViewById(R.id.dept_name_tip_ll);
        deptNameTipTv = (TextView) findViewById(R.id.dept_name_tip_tv);
        deptNameDescTv = (TextView) findViewById(R.id.dept_name_desc_tv);
        typeTipLl = (LinearLayout) findViewById(R.id.type_tip_ll);
        typeTipTv = (TextView) findViewById(R.id.type_tip_tv);
        typeDescTv = (TextView) findViewById(R.id.type_desc_tv);
        complainTimeLl = (LinearLayout) findViewById(R.id.complain_time_ll);
        complainTimeTv = (TextView) findViewById(R.id.complain_time_tv);
        detailContentEt = (EditText) findViewById(R.id.details_content_et);
        detailTextLimit = (TextView) findViewById(R.id.inputTextLength);
        imageGv = (GridView) findViewById(R.id.image_gv);
        adapter = new GridViewAdapter(this);
        imageGv.setAdapter(adapter);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setSubmitText(R.string.submit);
        // Any category other than COMPLAINT, including a missing extra (null), is treated as a
        // suggestion here and in every later check.
        feecBackCate = getIntent().getStringExtra(FEED_BACK_CATE);
        service = new ComplainOrAdviceService();
        // Loads the applicant right away; tapping the applicant row later repeats this call, which
        // lets the user retry after OnGetInfoFailed.
        service.getPersonInfo(this, this);
        submitVO = new SubmitComplainVO();
        if (COMPLAINT.equals(feecBackCate)) {
            complainTimeLl.setVisibility(View.VISIBLE);
            setTitleText(R.string.submit_complain_title);
            setDeptTip(R.string.submit_complain_dept_name);
            setTypeTip(R.string.submit_complain_type);
        } else {
            complainTimeLl.setVisibility(View.GONE);
            setTitleText(R.string.submit_advice_title);
            setDeptTip(R.string.submit_advice_dept_name);
            setTypeTip(R.string.submit_advice_type);
        }
    }

    private void setDeptTip(@StringRes int strId) {
        deptNameTipTv.setText(strId);
    }

    private void setTypeTip(@StringRes int strId) {
        typeTipTv.setText(strId);
    }

    @Override
    protected void initEvent() {
        tv_submit.setOnClickListener(this);
        applicantLl.setOnClickListener(this);
        deptNameTipLl.setOnClickListener(this);
        typeTipLl.setOnClickListener(this);
        complainTimeLl.setOnClickListener(this);
        deletePhoneNumberIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumberEt.setText("");
            }
        });
        phoneNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while the phone field has text, e.g. empty text
                // gives INVISIBLE and "1" gives VISIBLE.
                deletePhoneNumberIv.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
        detailContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates the counter after every edit, passing the current character count into
                // the format string.
                detailTextLimit.setText(getString(R.string.submit_details_limit, s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        imageGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the picture count is the cell just past the last picture:
                // with 2 pictures, positions 0 and 1 open the zoom view and position 2 opens the
                // source chooser.
                if (position == getDataSize()) {
                    initPicturePop();
                } else {
                    startZoom(position);
                }
            }
        });
        adapter.setOnPictureChangeListener(new GridViewAdapter.OnPictureChangeListener() {
            @Override
            public void onChange() {
                // Copies the adapter's list back whenever a picture changes in the grid, so later
                // submits and picker calls see the same paths.
                selectedPicture.clear();
                selectedPicture.addAll(adapter.getDataList());
            }
        });
    }

    private int getDataSize() {
        return selectedPicture.size() == 0 ? 0 : selectedPicture.size();
    }

    /**
     * Builds a new chooser popup on each call and stores it in popupWindow, which the click
     * handlers below dismiss.
     */
    private void initPicturePop() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_submit_choose_image, null);
        View background = view.findViewById(R.id.choose_photo_background);
        LinearLayout ll_Picture = (LinearLayout) view.findViewById(R.id.image_from_camera_ll);
        LinearLayout ll_Photo = (LinearLayout) view.findViewById(R.id.image_from_album_ll);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ll_Picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and higher, a missing permission is not requested here; an app-wide
                // broadcast asks for it, and requestType records that the camera should open once
                // onRequestPermissionsResult reports a grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestType = CODE_APPLY_CAMER;
                        Intent intent = new Intent("com.huawei.it.iadmin.applyPermission");
                        intent.putExtra("permissions", new String[]{Manifest.permission.CAMERA});
                        sendBroadcast(intent);
                    } else {
                        takePhoto();
                    }
                } else {
                    takePhoto();
                }
                // The popup closes in both branches, whether the camera opened or a permission
                // request went out.
                popupWindow.dismiss();
            }
        });
        ll_Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the camera option, but for storage read access and the picture
                // picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestType = CODE_APPLY_PHOTO;
                        Intent intent = new Intent("com.huawei.it.iadmin.applyPermission");
                        intent.putExtra("permissions", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
                        sendBroadcast(intent);
                    } else {
                        takePicture();
                    }
                } else {
                    takePicture();
                }
                popupWindow.dismiss();
            }
        });
        // The popup starts non-focusable but is made focusable and outside-touchable below before
        // it is shown, so a tap outside it or Back can close it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                , false);
        // 产生背景变暗效果
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.me_translucent_color));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(imageGv, Gravity.CENTER, 0, 0);
    }

    private void takePicture() {
        // Starts the picker with the current selection so it can show what is already chosen; the
        // result arrives under REQUEST_PICK.
        Intent intent = new Intent("com.huawei.it.iadmin.image.SELECT_PICTURE");
        intent.putExtra(SELECTED_PICTURE, (Serializable) selectedPicture);
        startActivityForResult(intent, REQUEST_PICK);
    }

    private void takePhoto() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name comes from the current time in milliseconds, so two photos taken in
        // different milliseconds never share a name.
        File vFile = new File(PictureUtil.getAlbumDir()
                , String.valueOf(System.currentTimeMillis()) + ".jpg");
        // When the file is new, its parent folder is created so the camera has somewhere to write;
        // an existing file of the same name is deleted first.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else // 文件存在
        {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        // 照相
        path = vFile.getPath();
        Uri cameraUri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    private void startZoom(int position) {
        Intent intent = new Intent();
        // Hands the whole list and the tapped index to the container service, which opens the zoom
        // view asynchronously.
        intent.putExtra("selectList", (Serializable) adapter.getDataList());
        intent.putExtra("currentPosition", position);
        IContainerBundleService.Proxy.asInterface().startImageZoomActivityAsync(null, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is ignored; requestType alone picks the action, and any value other than
        // CODE_APPLY_CAMER, including 0, opens the picture picker. Only the first grant result is
        // checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestType == CODE_APPLY_CAMER) {
                takePhoto();
            } else {
                takePicture();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // A camera shot is added only if fewer than 5 pictures are held, the result is OK
                // and a target path exists: with 5 pictures the new photo is dropped, yet the
                // adapter is still refreshed.
                if (selectedPicture.size() < 5 && resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(path)) {
                    selectedPicture.add(path);
                }
                adapter.setTaskData(selectedPicture);
                break;
            case REQUEST_PICK:
                // A picker result replaces the whole selection, but only when it holds at least
                // one path; an empty or missing list leaves the earlier selection as it was.
                if (data != null) {
                    List<String> currentSelected = (ArrayList<String>) data.getSerializableExtra(SELECTED_PICTURE);
                    if (currentSelected != null && currentSelected.size() > 0) {
                        selectedPicture.clear();
                        selectedPicture.addAll(currentSelected);
                        adapter.setData(selectedPicture);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.applicant_ll:
                service.getPersonInfo(this, this);
                break;
            case R.id.dept_name_tip_ll:
                // Each tap on the department row loads the list again; OnSuccess then opens the
                // department dialog, and OnFailed or OnNetWorkError shows a toast.
                service.loadData(this, this);
                break;
            case R.id.type_tip_ll:
                int typeTitleId;
                if (TextUtils.equals(feecBackCate, COMPLAINT)) {
                    typeTitleId = R.string.submit_complain_select_type;
                } else {
                    typeTitleId = R.string.submit_advice_select_type;
                }
                // Opens only after a department list has loaded and a department is chosen,
                // because deptPosition indexes vo.type.
                if (null != vo && vo.type.size() > 0 && vo.getDeptNames().size() > 0 && deptPosition >= 0) {
                    List<OptionDialog.DataItem> dataItemList = new ArrayList();
                    // vo.type holds one comma-separated string per department: an entry "a,b,c"
                    // gives three items with ids "0", "1" and "2", each shown by the name
                    // vo.getTypeByDeptName returns for its part.
                    String[] typeByDept = TextUtils.split(vo.type.get(deptPosition), ",");
                    for (int i = 0, len = typeByDept.length; i < len; i++) {
                        OptionDialog.DataItem dataItem = new OptionDialog.DataItem(vo.getTypeByDeptName(typeByDept[i]), i + "");
                        dataItemList.add(dataItem);
                    }
                    selectDeptOrType(typeDescTv, typeTitleId, dataItemList, false);
                }
                break;
            case R.id.complain_time_ll:
                selectDate(complainTimeTv, R.string.submit_complain_select_time);
                break;
            case R.id.common_bar_right_tv:
                // Fills submitVO from the views immediately before sending, so it always holds the
                // form's current contents.
                getSubmitVO();
                service.submit(this, submitVO, this);
                break;
        }
    }

    private void getSubmitVO() {
        submitVO.feedbackCate = feecBackCate;
        submitVO.telPhone = phoneNumberEt.getText().toString();
        submitVO.desc = getDescContent();
        // Assigns the live selectedPicture list, not a copy, so later picture changes also show up
        // in submitVO.
        submitVO.imagePaths = selectedPicture;
        if (COMPLAINT.equals(feecBackCate)) {
            // Complaints fill the complaint department, type and date fields; suggestions fill the
            // handling department and suggestion type instead, leaving the date unset.
            submitVO.compDeptName = getDeptContent();
            submitVO.compType = getTypeContent();
            submitVO.occurDate = complainTimeTv.getText().toString();
        } else {
            submitVO.handDeptName = getDeptContent();
            submitVO.propType = getTypeContent();
        }
    }

    @NonNull
    private String getDeptContent() {
        // Returns the label text shown in the view, so before anything is chosen it is whatever
        // the layout displays.
        return deptNameDescTv.getText().toString();
    }

    @NonNull
    private String getTypeContent() {
        return typeDescTv.getText().toString();
    }

    @NonNull
    private String getDescContent() {
        String temp = detailContentEt.getText().toString();
        if (!TextUtils.isEmpty(temp)) {
            // Only "\n" is removed: "a\nb" becomes "ab", and other whitespace is kept.
            temp = temp.replace("\n", "");
        }
        return temp;
    }

    /**
     * When isDept is true, the item's id string, its index in the list, is parsed into
     * deptPosition so that the type picker can find that department's types.
     */
    private void selectDeptOrType(final TextView tv, @StringRes int titleId, List<OptionDialog.DataItem> items, final boolean isDept) {
        OptionDialog dialog = new OptionDialog(this, R.style.IAlertDialog, items);
        dialog.setTitleText(titleId);
        dialog.setOnItemSelectListener(new OptionDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(String tagId, int position, OptionDialog.DataItem item) {
                if (isDept) {
                    deptPosition = Integer.parseInt(item.id);
                }
                tv.setText(item.name);
            }
        });
        dialog.show();
    }

    private void selectDate(final TextView tv, @StringRes int titleId) {
        Calendar c = Calendar.getInstance();
        String date = tv.getText().toString();
        int year;
        int month;
        int day;
        // An empty field opens at today's date; Calendar months start at 0, so 1 is added to get
        // the month as a 1-based number.
        if (TextUtils.isEmpty(date)) {
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH) + 1;
            day = c.get(Calendar.DAY_OF_MONTH);
        } else {
            // Otherwise the field is parsed as three dash-separated numbers, year, month and day,
            // and expected to match what getOccurDate wrote there.
            String[] dateArray = date.split("-");
            year = Integer.parseInt(dateArray[0]);
            month = Integer.parseInt(dateArray[1]);
            day = Integer.parseInt(dateArray[2]);
        }
        DateDialog picker = new DateDialog(this, DatePicker.YEAR_MONTH_DAY);
        picker.setTopBackgroundColor(getResources().getColor(R.color.oranges));
        picker.setTitleText(titleId);
        picker.setSubmitTextColor(Color.BLACK);
        picker.setCancelTextColor(R.color.gray_a4);
        picker.setCancelTextColor(getResources().getColor(R.color.white));
        picker.setTitleTextColor(getResources().getColor(R.color.white));
        picker.setSubmitTextColor(getResources().getColor(R.color.white));
        picker.setLineColor(getResources().getColor(R.color.gray_e6));
        picker.setTextColor(getResources().getColor(R.color.gray_62));
        picker.setLabel("", "", "");
        c.clear();
        c.setTime(new Date());
        // The selectable years run from one year before to one year after the current year: year Y
        // allows Y-1 through Y+1.
        picker.setRange(c.get(Calendar.YEAR) - 1, c.get(Calendar.YEAR) + 1);
        picker.setSelectedItem(year, month, day);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The chosen date is formatted by submitVO and shown in the view; getSubmitVO
                // reads it back from there at submit time.
                tv.setText(submitVO.getOccurDate(year, month, day));
            }
        });
        picker.show();
    }

    @Override
    public void OnGetInfoSuccess(UserInfoVO vo) {
        // Shows the applicant's name and keeps the whole user record in submitVO for the submit
        // request.
        applicantTv.setText(vo.person_Notes_Cn);
        submitVO.setUserInfo(vo);
    }

    @Override
    public void OnGetInfoFailed() {
        applicantTv.setText(getString(R.string.submit_applicant_try_again));
    }

    @Override
    public void OnSubmitOnSuccess() {
        // On success, the form content is replaced with a result view and the submit text is
        // cleared. The result view's button ends the activity with RESULT_OK.
        View view = getLayoutInflater().inflate(R.layout.item_success, null);
        Button gotoListBtn = (Button) view.findViewById(R.id.goto_list_btn);
        gotoListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }
        });
        replace(view);
        setSubmitText(null);
    }

    @Override
    public void OnSubmitFailed() {
        ToastUtil.showToast(this, R.string.submit_failed);
    }

    @Override
    public void OnSuccess(DeptAndTypeVO vo) {
        // Keeps the loaded data so the type picker can use it later, and resets nothing:
        // deptPosition keeps its old index until a new department is chosen.
        this.vo = vo;
        int deptTitleId;
        if (TextUtils.equals(feecBackCate, COMPLAINT)) {
            deptTitleId = R.string.submit_complain_select_dept_name;
        } else {
            deptTitleId = R.string.submit_advice_select_dept_name;
        }
        List<String> deptNameGroupStr = vo.getDeptNames();
        List<String> deptNameGroup = new ArrayList<>();
        for (int i = 0, len = deptNameGroupStr.size(); i < len; i++) {
            // Each department's display name is looked up through getTypeByDeptName, and its item
            // id is its index, which becomes deptPosition once it is chosen.
            deptNameGroup.add(vo.getTypeByDeptName(deptNameGroupStr.get(i)));
        }
        List<OptionDialog.DataItem> dataItemListDept = new ArrayList();
        for (int i = 0, len = deptNameGroup.size(); i < len; i++) {
            OptionDialog.DataItem dataItem = new OptionDialog.DataItem(deptNameGroup.get(i), i + "");
            dataItemListDept.add(dataItem);
        }
        // Opens the department dialog straight away, so each successful load shows the picker.
        selectDeptOrType(deptNameDescTv, deptTitleId, dataItemListDept, true);
    }

    @Override
    public void OnFailed() {
        ToastUtil.showToast(this, R.string.submit_get_dept_failed);
    }

    @Override
    public void OnNetWorkError() {
        ToastUtil.showToast(this, R.string.submit_net_error);
    }
}
