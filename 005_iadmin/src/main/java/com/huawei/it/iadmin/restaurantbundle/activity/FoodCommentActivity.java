/*
 * Runs the restaurant review screen, from collecting ratings, text, favourite dishes and photos to
 * sending them, then shows a success panel. Input is gathered into a single FoodCommentVO. On
 * submit, checkData validates the form, checkRatingBarValue rebuilds the sub-scores,
 * initFoodCommentVO copies the remaining fields, and submit uploads any photos before passing the
 * value object to FoodCommentPresenter. Results come back as what-codes on the shared handler.
 * Photos are tracked in selectedPicture, which the camera, gallery and adapter callbacks all
 * update and the upload reads.
 */
package com.huawei.it.iadmin.restaurantbundle.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.android.common.log.LogUtils;
import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.it.iadmin.restaurantbundle.R;
import com.huawei.it.iadmin.restaurantbundle.RestaurantApp;
import com.huawei.it.iadmin.restaurantbundle.adapter.GridViewAdapter;
import com.huawei.it.iadmin.restaurantbundle.base.BaseActivity;
import com.huawei.it.iadmin.restaurantbundle.presenter.FoodCommentPresenter;
import com.huawei.it.iadmin.restaurantbundle.utils.PictureUtil;
import com.huawei.it.iadmin.restaurantbundle.vo.FavorMenuVO;
import com.huawei.it.iadmin.restaurantbundle.vo.FoodCommentVO;
import com.huawei.it.iadmin.restaurantbundle.widget.CustomDialog;
import com.huawei.it.iadmin.util.IDialogUtils;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.NetworkUtil;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.img.HWEdmUploader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FoodCommentActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = FoodCommentActivity.class.getSimpleName();
    /**
     * Request codes for startActivityForResult; onActivityResult tells the three flows apart only
     * by these values, so they must stay distinct.
     */
    private static final int TAKE_PICTURE = 1;
    private static final int REQUEST_PICK = 2;

    private static final int GET_FAVOR_FOOD = 5;
    /**
     * Extra key used both when sending the current selection to the gallery picker and when
     * reading the picker's result.
     */
    public static final String SELECTED_PICTURE = "selected_picture";

    private FoodCommentPresenter commentPresenter;
    
    private LinearLayout root;
    private ScrollView scrollview;
    /**
     * Kept public, unlike the other views; tapping it opens the reward rules for the current
     * restaurant.
     */
    public LinearLayout mRewardRuleLl;
    private RelativeLayout rl_successful;
    private Button bt_finish;
    private RatingBar rb_totalRate;
    private TextView tv_totalRateDesc;

    private RelativeLayout rl_scoreDetail;
    /**
     * Descriptions for the overall rating, indexed through getTotalRating, so the array needs at
     * least as many entries as the bar has whole stars.
     */
    private String[] totalRateDesc;
    private RatingBar rb_scoreTaste;
    private RatingBar rb_environment;
    private RatingBar rb_scoreAttitude;
    private RatingBar rb_scoreSpeed;

    private LinearLayout ll_getFavor;
    private TextView tv_getFavor;
    private LinearLayout ll_addFavor;
    private TextView tv_addFavor;

    private EditText et_detailContent;
    private TextView tv_contentLimit;

    private GridView gv_picture;
    private GridViewAdapter adapter;
    /**
     * Local paths of the chosen photos, kept in the same order as the grid adapter; capped at five
     * only on the camera path.
     */
    private List<String> selectedPicture = new ArrayList<>();
    /**
     * Ids of the dishes last returned from the favourite-food screen, rebuilt each time a
     * non-empty list comes back.
     */
    private List<String> favorFoodIds = new ArrayList<>();

    private CheckBox cb_anonymousEvaluate;

    /**
     * Created on first use by showPDialog and reused after that.
     */
    private ProgressDialog pd;
    
    private FoodCommentVO foodCommentVO;
    private String restaurantId;
    /**
     * Sub-ratings sent with the review; checkRatingBarValue clears and refills it on every submit
     * attempt.
     */
    private List<FoodCommentVO.CommentItem> subComments = new ArrayList<>();
    /**
     * Document ids returned by the photo uploader; this same list object is handed to the handler
     * as message.obj.
     */
    private List<String> edmVoList = new ArrayList<>();

    @Override
    protected int inflateView() {
        return R.layout.activity_food_comment;
    }

    @Override
    protected void initView() {
        root = (LinearLayout) findViewById(R.id.comment_root);
        scrollview = (ScrollView) findViewById(R.id.comment_scrollview);
        mRewardRuleLl = (LinearLayout)findViewById(R.id.ll_reward_rule);
        rl_successful = (RelativeLayout) findViewById(R.id.comment_successful_rl);
        bt_finish = (Button) findViewById(R.id.food_commment_back_restaurant_list);
        rb_totalRate = (RatingBar) findViewById(R.id.comment_totalRate_rb);
        tv_totalRateDesc = (TextView) findViewById(R.id.comment_totalRate_desc_tv);

        rl_scoreDetail = (RelativeLayout) findViewById(R.id.comment_score_detail_rl);
        rb_scoreTaste = (RatingBar) findViewById(R.id.comment_score_taste);
        rb_environment = (RatingBar) findViewById(R.id.comment_score_environment);
        rb_scoreAttitude = (RatingBar) findViewById(R.id.comment_score_attitude);
        rb_scoreSpeed = (RatingBar) findViewById(R.id.comment_score_speed);
        
        ll_getFavor = (LinearLayout) findViewById(R.id.comment_getfavor_ll);
        tv_getFavor = (TextView) findViewById(R.id.comment_getfavor_content_tv);
        ll_addFavor = (LinearLayout) findViewById(R.id.comment_addfavor_ll);
        tv_addFavor = (TextView) findViewById(R.id.comment_addfavor_content_tv);

        et_detailContent = (EditText) findViewById(R.id.comment_detail_et);
        tv_contentLimit = (TextView) findViewById(R.id.comment_content_limit_tv);
        gv_picture = (GridView) findViewById(R.id.comment_picture_gv);
        cb_anonymousEvaluate = (CheckBox) findViewById(R.id.comment_anonymous_evaluate_cb);

        // Grid of chosen photos; its item clicks and change callbacks are wired in initEvent.
        adapter = new GridViewAdapter(this);
        gv_picture.setAdapter(adapter);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        commentPresenter = new FoodCommentPresenter();
        //初始化数据
        foodCommentVO = new FoodCommentVO();
        //餐厅id
        restaurantId = getIntent().getStringExtra("id");
        totalRateDesc = getResources().getStringArray(R.array.comment_total_rate_desc);
        
        setTitleText(R.string.food_commment_title);
        setSubmitText(R.string.food_commment_submit);
        setTitleBarVisiable(true);
        // Starts the character counter at zero; the text watcher keeps it current afterwards.
        tv_contentLimit.setText(getResources().getString(R.string.food_comment_content_limit, 0));

    }

    /**
     * Maps a star rating to an index in totalRateDesc. Anything below one star gives 0, otherwise
     * the whole stars minus one: 3.5 gives 2 and 5 gives 4. A rating of 0 also gives index 0, but
     * that text is hidden.
     */
    private int getTotalRating (float rating) {
        return rating < 1 ? 0 : (int) rating - 1;
    }

    @Override
    protected void initEvent() {
        mRewardRuleLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FoodCommentActivity.this, RewardRuleActivity.class);
                // RewardRuleActivity gets the restaurant id under the same "id" key this screen
                // was started with.
                intent.putExtra("id", restaurantId);

                startActivity(intent);


            }
        });
        rb_totalRate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // 为0则隐藏文字描述
                rl_scoreDetail.setVisibility(View.VISIBLE);
                tv_totalRateDesc.setVisibility(rating == 0 ? View.GONE : View.VISIBLE);
                tv_totalRateDesc.setText(totalRateDesc[getTotalRating(rating)]);
                // Stores the overall score on a 0 to 100 scale after dropping any half star, so
                // 3.5 stars becomes "60" and 4 stars "80". checkData relies on this string being
                // empty until the bar is first touched.
                foodCommentVO.setTotalRate(String.valueOf(((int)rating) * 20));
            }
        });

        tv_submit.setOnClickListener(this);
        ll_getFavor.setOnClickListener(this);
        ll_addFavor.setOnClickListener(this);
        bt_finish.setOnClickListener(this);
        gv_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the keyboard before the popup or the zoom view takes over.
                IUtility.hideIMM(FoodCommentActivity.this, et_detailContent);
                // A position equal to the number of chosen photos is the cell after the last photo
                // and opens the picker popup. Any lower position opens the zoom viewer at that
                // photo.
                if (position == getDataSize()) {
                    initPicturePop();
                } else {
                    startZoom(position);
                }
            }
        });
        et_detailContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Attaches the keyboard scroll listener. The flag inside controlKeyboardLayout
                    // makes repeat taps no-ops, so only the first touch registers it.
                    controlKeyboardLayout(root, cb_anonymousEvaluate);
                    IUtility.showIMM(FoodCommentActivity.this, et_detailContent);
                }
                // Returning false lets the EditText still handle the touch itself, so the cursor
                // and selection keep working.
                return false;
            }
        });
        
        et_detailContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts every character typed, including spaces, while checkData trims the text
                // only for its emptiness check.
                tv_contentLimit.setText(getResources().getString(R.string.food_comment_content_limit, s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        
        adapter.setOnPictureChangeListener(new GridViewAdapter.OnPictureChangeListener() {
            @Override
            public void onChange() {
                // Removing a photo through the adapter is copied back here, so submit uploads what
                // the grid shows.
                selectedPicture.clear();
                selectedPicture.addAll(adapter.getDataList());
            }
        });
    }

    private void checkData() {
        IUtility.hideIMM(this, et_detailContent);
        
        // Stops before any validation when there is no network, so the user is not asked to fix a
        // form that cannot be sent.
        if (NetworkUtil.getNewWorkStryle(this) == NetworkUtil.NETWORK_TYPE.NETWORK_NULL) {
            ToastUtil.showToast(this, R.string.food_comment_neterror, 3000);
            return;
        }

        // An empty total rate means the overall bar was never changed, because only its listener
        // sets this field.
        if (TextUtils.isEmpty(foodCommentVO.getTotalRate())) {
            showToast(R.string.comment_totalrate_not_empty);
            return;
        }
        
        String content = et_detailContent.getText().toString().trim();
        String totalRate = foodCommentVO.getTotalRate();
        // Scores below 60, meaning fewer than three whole stars, require a written comment. For
        // example "40" with blank or all-space text is rejected.
        if (Integer.valueOf(totalRate) < 60 && TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, R.string.food_comment_input_not_empty, 3000);
            return;
        }

        // True means a required sub-rating is missing and a toast has already been shown.
        if (checkRatingBarValue()) {
            return;
        }

        // Order matters here: the value object must be filled before submit sends it, and the
        // progress dialog stays up until the handler gets code 1 or 2.
        showPDialog();
        initFoodCommentVO();
        submit();
    }

    /**
     * Values for requestType, which records which action waits for a permission; 0 means nothing
     * is waiting.
     */
    private final int CODE_APPLY_CAMER = 1;
    private final int CODE_APPLY_PHOTO = 2;
    private int requestType = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // The permission request is sent as a broadcast, not through the platform callback, so the
        // pending action is retried when the screen resumes. requestType is cleared only once
        // permission is granted, so a denied request is checked again on every later resume.
        switch (requestType) {
            case CODE_APPLY_CAMER:// 申请权限回调
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        takePhoto();
                        requestType = 0;
                    }
                }
                break;
            case CODE_APPLY_PHOTO:// 申请权限回调
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The gallery path waits for the storage read permission, matching the check
                    // in the popup click handler.
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        takePicture();
                        requestType = 0;
                    }
                }
                break;

        }
    }

    private int getDataSize() {
        // Gives the photo count, which is also the grid position of the add-photo cell.
        return selectedPicture.size() == 0 ? 0 : selectedPicture.size();
    }

    private PopupWindow popupWindow;

    private void initPicturePop() {
        // Builds a new popup on each tap with three parts: a background that dismisses it, a
        // camera option and a gallery option.
        View view = LayoutInflater.from(this).inflate(R.layout.item_food_comment_choose_picture, null);
        View background = view.findViewById(R.id.choose_photo_background);
        LinearLayout ll_Picture = (LinearLayout) view.findViewById(R.id.ll_picture_from_camera);
        LinearLayout ll_Photo = (LinearLayout) view.findViewById(R.id.ll_picture_from_photo);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ll_Picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android 6 runtime permissions do not apply, so the camera opens directly.
                // Otherwise a missing camera permission is requested and onResume finishes the
                // action.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && PackageManager.PERMISSION_GRANTED != FoodCommentActivity.this.checkSelfPermission(Manifest.permission.CAMERA)) {
                    requestType = CODE_APPLY_CAMER;
                    Intent it = new Intent("com.huawei.it.iadmin.applyPermission");
                    String s[] = {"android.permission.CAMERA"};
                    it.putExtra("permissions", s);
                    sendBroadcast(it);
                } else {
                    takePhoto();
                }
                
                // Dismissed in both branches, so the popup is gone whether the camera opens now or
                // after the permission is granted.
                popupWindow.dismiss();
            }
        });
        ll_Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && PackageManager.PERMISSION_GRANTED != FoodCommentActivity.this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // Same pattern as the camera option, for reading external storage before
                    // opening the gallery picker.
                    requestType = CODE_APPLY_PHOTO;
                    Intent it = new Intent("com.huawei.it.iadmin.applyPermission");
                    String s[] = {"android.permission.READ_EXTERNAL_STORAGE"};
                    it.putExtra("permissions", s);
                    sendBroadcast(it);
                } else {
                    takePicture();
                }
                
                popupWindow.dismiss();
            }
        });
        // Created non-focusable and then made focusable and outside-touchable, so a tap outside or
        // the back key can close it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.me_translucent_color));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(gv_picture, Gravity.CENTER, 0, 0);
    }


    private void takePhoto() {
        //调用相机拍照
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 文件保存的路径和名称
        File vFile = new File(PictureUtil.getAlbumDir(), String.valueOf(System.currentTimeMillis()) + ".jpg");

        // Makes sure the album folder exists before the camera writes into it.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        LogUtils.v("WWWW");
        // Saved so onActivityResult can add this file once the camera reports success; the
        // camera's result intent is not read for the path.
        path = vFile.getPath();

        // 把文件地址转换成Uri格式
        Uri cameraUri = Uri.fromFile(vFile);

        // 设置系统相机拍摄照片完成后图片文件的存放地址
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    private void takePicture() {
        //调用图库选图
        Intent intent = new Intent("com.huawei.it.iadmin.image.SELECT_PICTURE");

        // Passes the current selection to the picker, which returns the complete new list rather
        // than only the additions.
        intent.putExtra(SELECTED_PICTURE, (Serializable) selectedPicture);
        // The picker is launched only if some activity handles this custom action; otherwise the
        // tap does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    private void startZoom(int position) {
        Intent intent = new Intent();
        intent.putExtra("selectList", (Serializable) adapter.getDataList());
        intent.putExtra("currentPosition", position);
        // Zooming is delegated to the container bundle service with the adapter's full list and
        // the tapped index.
        IContainerBundleService.Proxy.asInterface().startImageZoomActivityAsync(null, intent);
    }

    private String path = "";
    /**
     * Reset at the start of each submit.
     */
    private int uploadPosition = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // A camera photo is added only if fewer than five are already chosen, the capture
                // succeeded, and a target path was recorded. The adapter is refreshed in every
                // case.
                if (selectedPicture.size() < 5 && resultCode == RESULT_OK && !TextUtils.isEmpty(path)) {
                    selectedPicture.add(path);
                }
                adapter.setTaskData(selectedPicture);
                break;
            case REQUEST_PICK:
                if (data == null) {
                    break;
                }
                List<String> currentSelected = (ArrayList<String>) data.getSerializableExtra("selected_picture");
                // A missing or empty list from the picker leaves the current photos unchanged; any
                // other list replaces them completely.
                if (currentSelected != null && currentSelected.size() > 0) {
                    selectedPicture.clear();
                    selectedPicture.addAll(currentSelected);
                    adapter.setData(selectedPicture);
                }
                break;
            case GET_FAVOR_FOOD:
                if (data == null) {
                    break;
                }
                // The chosen dishes are shown by name and kept on the value object, so reopening
                // the favourite screen sends back this same selection.
                List<FavorMenuVO> favorMenuBean = (ArrayList<FavorMenuVO>) data.getSerializableExtra("favor_menu_bean");
                tv_getFavor.setText(dealFavorMenuNames(favorMenuBean));

                //存储已选择的美味当中的菜名，以便下次显示
                foodCommentVO.setFavorMenuList(favorMenuBean);

                break;

        }
    }

    /**
     * Joins dish names with "、" and records their ids. For example, dishes named A and B give
     * "A、B" after the last separator is cut off. A null or empty list gives "" and leaves
     * favorFoodIds as it was.
     */
    private String dealFavorMenuNames(List<FavorMenuVO> favorMenuBean) {
        String s = "";
        if (favorMenuBean != null && favorMenuBean.size() > 0) {
            favorFoodIds.clear();
            StringBuilder builder = new StringBuilder();
            for (FavorMenuVO item : favorMenuBean) {
                builder.append(item.name).append("、");

                favorFoodIds.add(item.id);
            }
            s = builder.toString();
            s = s.substring(0, s.length() - 1);
        }

        return s;
    }

    /**
     * Final stage of submission. Code 1 swaps the form for the success panel and hides the back
     * and submit buttons. Code 2 shows a failure toast and leaves the form as it is. Codes 3 and 4
     * come from the uploader and send the review with or without document ids. Codes 1 and 2 are
     * not sent from this class; the handler is passed to submintNetwork.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setBackVisiable(false);
                dismissPDialog();
                setTitleText(R.string.comment_successful_title);
                setSubmitVisiable(false);
                rl_successful.setVisibility(View.VISIBLE);
                scrollview.setVisibility(View.GONE);
            } else if (msg.what == 2) {
                dismissPDialog();
                // Uses the application context for the toast, not this activity.
                ToastUtil.showToast(RestaurantApp.getInstance(), R.string.comment_submit_failed, 3000);
            } else if (msg.what == 3) {
                List<String> edmVoList = (List<String>) msg.obj;
                commentPresenter.submintNetwork(FoodCommentActivity.this, foodCommentVO, edmVoList, handler);
            } else if (msg.what == 4) {
                commentPresenter.submintNetwork(FoodCommentActivity.this, foodCommentVO, null, handler);
            }
        }
    };

    private void submit() {
        // Clears state from any earlier attempt, so a retry after a failure starts from scratch.
        uploadPosition = 0;
        edmVoList.clear();
        // With photos, the review is sent only after every upload finishes. Without photos, it is
        // sent at once without document ids.
        if (selectedPicture != null && selectedPicture.size() > 0) {
            HWEdmUploader uploader = new HWEdmUploader(this);
            uploader.addAllUploadedListener(new HWEdmUploader.OnAllUploadedListener() {
                @Override
                public void onAllUploaded(List<String> docIds, List<String> filePaths) {
                    edmVoList.clear();
                    edmVoList.addAll(docIds);
                    // Uploads that return no document ids take code 4, so the review is still
                    // sent, just without pictures.
                    if (edmVoList != null && edmVoList.size() > 0) {
                        Message message = new Message();
                        message.what = 3;
                        message.obj = edmVoList;
                        // The handler's method is called directly, so the presenter runs on
                        // whatever thread the uploader uses for this callback.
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
            commentPresenter.submintNetwork(this, foodCommentVO, null, handler);
        }
    }

    private void initFoodCommentVO() {
        // An unknown job number is sent as an empty string rather than null.
        foodCommentVO.setEmpNo(TextUtils.isEmpty(IPreferences.getJobNumber()) ? "" : IPreferences.getJobNumber());
        foodCommentVO.setRestaurantId(restaurantId);
        foodCommentVO.setSubCommentItemList(subComments);
        // Dish names typed by hand are kept as one string and split into a list by the presenter
        // only at submit time.
        if (!TextUtils.isEmpty(foodCommentVO.getTempAddMenus())) {
            foodCommentVO.setAddMenus(commentPresenter.getAddManuList(foodCommentVO.getTempAddMenus()));
        }
        foodCommentVO.setCommentDetail(et_detailContent.getText().toString());
        // Anonymity is sent as the flag "Y" or "N".
        foodCommentVO.setIsanonymous(String.valueOf(cb_anonymousEvaluate.isChecked() ? "Y" : "N"));

    }

    /**
     * Guards controlKeyboardLayout so the layout listener is added only once for the life of the
     * screen.
     */
    private boolean keyboardLayoutListened = false;

    private void controlKeyboardLayout(final View rootView, final View lastView) {
        if (keyboardLayoutListened) {
            return;
        }
        keyboardLayoutListened = true;
        (rootView.getViewTreeObserver()).addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        rootView.getWindowVisibleDisplayFrame(rect);
                        // Height of the root view covered below the visible frame. More than 100
                        // pixels is taken to mean the keyboard is open.
                        int rootInvisibleHeight = rootView.getRootView().getHeight() - rect.bottom;

                        if (rootInvisibleHeight > 100) {
                            int[] location = new int[2];
                            lastView.getLocationInWindow(location);
                            // Scrolls so the bottom of lastView lines up with the bottom of the
                            // visible area. For example, a view at y=1200 that is 60 tall, with no
                            // scroll and a visible bottom of 1100, gives a scroll of 160.
                            int scrollHeight = (location[1] + lastView.getHeight() + rootView.getScrollY()) - rect.bottom;

                            rootView.scrollTo(0, scrollHeight);
                        } else {
                            // Once the keyboard closes, the root scrolls back to the top.
                            rootView.scrollTo(0, 0);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.food_commment_back_restaurant_list:
                // Broadcasts a close request before finishing, so other screens listening for it
                // can close as well.
                sendBroadcast(new Intent("com.huawei.iadmin.restaurant.close"));
                finish();
                break;
            case R.id.comment_getfavor_ll:
                Intent intent = new Intent(FoodCommentActivity.this, FavourateFoodActivity.class);
                // Passes the previous choice so the favourite screen can open with those dishes
                // already selected.
                intent.putExtra("favor_menu_bean", (Serializable) foodCommentVO.getFavorMenuList());
                intent.putExtra("restaurantId", restaurantId);
                startActivityForResult(intent, GET_FAVOR_FOOD);
                break;
            case R.id.comment_addfavor_ll:
                addFavorFood();
                break;
            case R.id.submit_tv:
                checkData();
                break;
        }
    }

    /**
     * 添加点评美味
     */
    private void addFavorFood() {
        // Each confirmed entry is appended to the earlier text with a "." between them. Entering
        // "Soup" and then "Rice" stores and shows "Soup.Rice".
        CustomDialog.showAlertdailog(this, R.string.food_comment_addfavor_title, R.string.common_confirm, new CustomDialog.OnPositiveClickListener() {
            @Override
            public void onClick(String content) {
                String tempAddMenus = foodCommentVO.getTempAddMenus();
                
                if (!TextUtils.isEmpty(tempAddMenus)) {
                    content = tempAddMenus + "." + content;
                }

                //存储已填写的美味文字，以便下次显示
                foodCommentVO.setTempAddMenus(content);
                tv_addFavor.setText(content);
            }
        }, R.string.common_cancel, null);

    }

    /**
     * 设置小项评分
     */
    private void setSubCommentData(@StringRes int name, String type, float rating) {
        FoodCommentVO.CommentItem subCommentItem = new FoodCommentVO.CommentItem();
        subCommentItem.setName(getString(name));
        subCommentItem.setType(type);
        // Sub-scores are scaled before truncation, unlike the total, so 3.5 stars gives "70" here
        // but "60" for the overall rating.
        subCommentItem.setScore(String.valueOf((int)(rating * 20)));
        subComments.add(subCommentItem);
    }

    /**
     * 检查ratingbar的数据是否填写
     */
    private boolean checkRatingBarValue () {
        // Cleared first so repeated submit attempts do not pile up duplicates. An early return
        // leaves the list only partly filled until the next attempt.
        subComments.clear();
        
        Integer totalRate = Integer.valueOf(foodCommentVO.getTotalRate());
        float scoreTaste = rb_scoreTaste.getRating();
        // A zero sub-rating is refused only when the overall score is below 60. Otherwise it is
        // sent as score "0". Items are checked and added in the order taste, environment,
        // attitude, speed, with types DT, MH, SA and CT.
        if (scoreTaste == 0 && totalRate < 60) {
            showToast(R.string.comment_check_taste);
            return true;
        } else {
            setSubCommentData(R.string.comment_score_taste_desc , "DT", scoreTaste);
        }

        float environment = rb_environment.getRating();
        if (environment == 0 && totalRate < 60) {
            showToast(R.string.comment_check_environment);
            return true;
        } else {
            setSubCommentData(R.string.comment_score_environment_desc , "MH", environment);
        }

        float scoreAttitude = rb_scoreAttitude.getRating();
        if (scoreAttitude == 0 && totalRate < 60) {
            showToast(R.string.comment_check_attitude);
            return true;
        } else {
            setSubCommentData(R.string.comment_score_attitude_desc , "SA", scoreAttitude);
        }

        float scoreSpeed = rb_scoreSpeed.getRating();
        if (scoreSpeed == 0 && totalRate < 60) {
            showToast(R.string.comment_check_speed);
            return true;
        } else {
            setSubCommentData(R.string.comment_score_speed_desc , "CT", scoreSpeed);
        }

        return false;
    }

    private void showToast(@StringRes int strId) {
        // Passes 3 as the duration, unlike the 3000 used by the direct ToastUtil calls in this
        // class.
        ToastUtil.showToast(this, strId, 3);
    }
    
    private void dismissPDialog() {
        // Safe to call before any dialog exists or after it was closed.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    private void showPDialog() {
        // Creates the dialog on the first submit, then shows the same instance again on later
        // attempts.
        if (pd == null) {
            pd = IDialogUtils.showProgress(this, false, true);
        } else {

            pd.show();
        }
    }
}
