/*
 * Builds a question-posting screen: the user enters a title and body, picks an area and one or
 * more labels, and can attach photos from the camera or an album picker. The publish button runs
 * checkInput, then loadVoByView, then submitQuestion, which first uploads any photos through
 * HWEdmUploader and then POSTs the question. The HTTP callback hands its outcome to handleMessage
 * through uiHandler, which either opens QAAPublishActivity with the new question id or shows a
 * toast. Pickers started for a result (area, camera, album) report back through onActivityResult,
 * which updates selectedPicture, the label view's tag or the area. The chosen area is shared
 * between loadArea and publish through selectedAreaVo.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.bean.AreaVo;
import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.adapter.ChoicePicAdapter;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.traveldiscovery.vo.EdmVo;
import com.huawei.it.iadmin.traveldiscovery.vo.LabelVo;
import com.huawei.it.iadmin.traveldiscovery.vo.QuestionResultVo;
import com.huawei.it.iadmin.traveldiscovery.vo.QuestionVo;
import com.huawei.it.iadmin.traveldiscovery.widget.TagsSelectDialog;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.util.ToastUtils;
import com.huawei.it.img.HWEdmUploader;
import com.huawei.mjet.utility.NetworkUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QAAQuestionActivity extends DiscoveryBaseActivity implements Handler.Callback {

    private Button btnPublish;

    private EditText etTitle;

    /**
     * True when the last area-picker result was RESULT_OK; it makes loadArea read the temporary
     * location instead of the stored discovery location.
     */
    private boolean isSelectArea = false;

    /**
     * Mirrors the invite-colleagues checkbox and is passed to QAAPublishActivity on success; it
     * starts true until the checkbox reports a change.
     */
    private boolean iColleagues = true;

    /**
     * Lets loadArea run its intent-and-baseline branch once only; later calls only compare against
     * firstArea.
     */
    private boolean isFirstLoadArea = true; // 判断用户是否第一次进入

    private EditText etContent;

    /**
     * Baseline area parsed on the first loadArea call; later stored areas replace the selection
     * only when their selectTime differs from this one.
     */
    private AreaVo firstArea = null;

    private TextView tvSelectedLabel;

    private TextView tvSelectedArea;

    private LinearLayout llSelectArea;

    private LinearLayout llSelectLabel;

    private CheckBox cbNameless;

    private QuestionVo mQuestionVo;

    private TextView tvMaxNumber;

    private TextView tvCheckTitle;

    private TextView tvNameless;

    /**
     * Area sent with the question in publish; set by loadArea from the intent extra or from stored
     * preferences.
     */
    private AreaVo selectedAreaVo;

    /**
     * Message codes for uiHandler; they must stay distinct because handleMessage switches on
     * msg.what.
     */
    private static final int MESSAGE_LOAD_SUCCESS = 1;
    private static final int MESSAGE_LOAD_FAIL = 2;
    private static final int MESSAGE_SHOW_SOFT_INPUT = 102;

    /**
     * Used only to build the body's character counter text; it does not cap the input.
     */
    private static final int MAX_WORD = 500;
    private static final int REQUEST_PICK = 200;
    /**
     * Extra key used both to send the current selection to the album picker and to read its
     * result.
     */
    public static final String SELECTED_PICTURE = "selected_picture";
    private Handler uiHandler;

    private GridView imageGv;
    private ChoicePicAdapter adapter;
    private static final int TAKE_PICTURE = 100;
    private PopupWindow popupWindow;

    private long previousSelectTime = 0;

    @Override
    protected int getContentView() {
        return R.layout.qaa_question_layout;
    }

    /**
     * Paths of attached photos; the grid adapter, the camera and album results, and the outgoing
     * QuestionVo all work from this one list.
     */
    private ArrayList<String> selectedPicture = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadArea writes to tvSelectedArea, so it relies on the views being bound by the time
        // onCreate returns from super.
        super.onCreate(savedInstanceState);
        loadArea();
    }

    @Override
    protected void initView() {
        initTitle();
        btnPublish = (Button) findViewById(R.id.btn_publish);
        etTitle = (EditText) findViewById(R.id.et_title);
        etTitle.setFocusable(true);
        etTitle.setFocusableInTouchMode(true);
        etTitle.requestFocus();
        etContent = (EditText) findViewById(R.id.et_content);
        llSelectArea = (LinearLayout) findViewById(R.id.ll_select_area);
        llSelectLabel = (LinearLayout) findViewById(R.id.ll_select_label);
        tvSelectedLabel = (TextView) findViewById(R.id.tv_selected_label);
        tvSelectedArea = (TextView) findViewById(R.id.tv_selected_area);
        cbNameless = (CheckBox) findViewById(R.id.cb_nameless);
        tvMaxNumber = (TextView) findViewById(R.id.text_number_hint_tv);
        tvNameless = (TextView) findViewById(R.id.tv_nameless);
        tvCheckTitle = (TextView) findViewById(R.id.tv_check_title);
        imageGv = (GridView) findViewById(R.id.image_gv);
        adapter = new ChoicePicAdapter(this);
        imageGv.setAdapter(adapter);
        imageGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the picture count is one past the last photo, so that cell
                // opens the camera/album chooser; any lower position opens the zoom view for that
                // photo.
                if (position == getDataSize()) {
                    initPicturePop();
                } else {
                    startZoom(position);
                }
            }

        });

        adapter.setOnPictureChangeListener(new ChoicePicAdapter.OnPictureChangeListener() {
            @Override
            public void onChange() {
                // Keeps selectedPicture in step with the adapter when it changes its own list, for
                // example when a photo is removed in the grid.
                selectedPicture.clear();
                selectedPicture.addAll(adapter.getDataList());
            }
        });

        tvMaxNumber.setText("0/" + getResources().getString(R.string.qaa_max_length_hint, MAX_WORD));
        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is built or sent unless every required field passes; the question object
                // is rebuilt from the views on each tap.
                if (checkInput()) {
                    loadVoByView();
                    submitQuestion(QAAQuestionActivity.this, mQuestionVo);
                }
            }
        });
        llSelectArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCityOrCountry();
            }
        });
        llSelectLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLabelSelectDialog();
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counter shows the current length against the limit text, e.g. typing 12
                // characters shows "12/" plus the formatted 500 hint.
                int len = s.length();
                int remaining = MAX_WORD - s.length();
                tvMaxNumber.setText(len + "/" + getResources().getString(R.string.qaa_max_length_hint, MAX_WORD));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int len = s.length();
                // Title counter is fixed to a 25 limit in the display only, e.g. 7 characters
                // shows "7/25".
                tvCheckTitle.setText(len + "/25");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tvNameless.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets a tap on the label text toggle the anonymous checkbox as well.
                cbNameless.setChecked(!cbNameless.isChecked());
            }
        });

        // The handler is built with this activity as its callback, so every message it sends lands
        // in handleMessage.
        uiHandler = new Handler(this);
        mQuestionVo = new QuestionVo();

        // Focus and the keyboard are requested after 500 ms because showSoftInputFromInputMethod
        // needs the title's window token, which exists only once the window is attached.
        uiHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_SOFT_INPUT, 500L);

        CheckBox checkBoxInvColl = (CheckBox) this.findViewById(R.id.cb_inviteColleagues);
        checkBoxInvColl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                iColleagues = isChecked;
            }
        });
    }

    public void submitQuestion(Context context, QuestionVo mQuestionVo) {
        // With no context or no network it returns quietly: no progress dialog, no message.
        if (context == null || !NetworkUtils.isConnectivityAvailable(context)) {
            return;
        }
        showPDialog();
        // Without photos it posts right away; otherwise publish runs only after every upload has
        // finished.
        if (mQuestionVo.imagePaths == null || mQuestionVo.imagePaths.isEmpty()) {
            publish();
        } else {
            uploadImage(context, mQuestionVo);
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(final Context context, final QuestionVo vo) {
        HWEdmUploader uploader = new HWEdmUploader(context);
        uploader.addAllUploadedListener(new HWEdmUploader.OnAllUploadedListener() {
            public void onAllUploaded(List<String> docIds, List<String> filePaths) {
                // Each returned document id becomes an EdmVo on the question; since the button
                // passes mQuestionVo itself, publish later serializes these attachments with the
                // rest.
                for (int i = 0; i < docIds.size(); i++) {
                    EdmVo edmVo = new EdmVo();
                    edmVo.edmId = docIds.get(i);
                    vo.listIAdminAttachmentVO.add(edmVo);
                }
                publish();
            }
        });
        uploader.addCancelListener(new HWEdmUploader.OnCancelListener() {
            @Override
            public void onCancel() {

                // Cancel and error both close the progress dialog and show the same failure toast;
                // the question is not posted in either case.
                dismissPDialog();
                ToastUtil.showToast(context, context.getString(R.string.submit_image_failed));
            }
        });
        uploader.addErrorListener(new HWEdmUploader.OnErrorListener() {
            @Override
            public void onError(String errorCode, String errorMessage) {

                dismissPDialog();
                ToastUtil.showToast(context, context.getString(R.string.submit_image_failed));
            }
        });
        uploader.startUpload(vo.imagePaths);
    }

    private void selectCityOrCountry() {
        // The action is built from the host application's package name, so the city picker is
        // resolved inside the container app; the result comes back with request code 2.
        Intent intent = new Intent(Plugin.getContainerApplication().getPackageName() + ".UseSelectCity");
        intent.putExtra("view_type", 0);

        startActivityForResult(intent, 2);
    }

    /**
     * Both branches of the ternary yield the list size, so this is just the photo count used by
     * the grid click handler.
     */
    private int getDataSize() {
        return selectedPicture.size() == 0 ? 0 : selectedPicture.size();
    }

    private void initTitle() {
        ImageView backll = (ImageView) findViewById(R.id.iv_back);
        backll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Focus is requested again before showing the keyboard, because the keyboard attaches
            // to the focused view.
            case MESSAGE_SHOW_SOFT_INPUT:
                etTitle.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInputFromInputMethod(etTitle.getWindowToken(), 0);
                imm.showSoftInput(etTitle, InputMethodManager.SHOW_FORCED);
                break;
            case MESSAGE_LOAD_SUCCESS:
                dismissPDialog();
                // On success the id returned by the server, if any, is passed on, along with the
                // invite-colleagues flag, and this screen closes.
                Intent intent = new Intent(QAAQuestionActivity.this, QAAPublishActivity.class);
                if (msg.obj != null) {
                    intent.putExtra("INTENT_QUESTION_ID", msg.obj.toString());
                }
                intent.putExtra("iColleagues", iColleagues);
                startActivity(intent);
                finish();
                break;
            case MESSAGE_LOAD_FAIL:
                dismissPDialog();
                // Prefers the server's returnMessage; a null message falls back to the generic
                // publish-failure text.
                if (msg.obj != null) {
                    ToastUtils.show(this, msg.obj.toString());
                } else {
                    ToastUtils.show(this, getString(R.string.qaa_publish_fail_prompt));
                }
                break;

            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run too, which does nothing by
        // default.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // Result for request code 0 carries a serializable label list; the list is kept as the
            // view's tag so loadVoByView can read it back.
            ArrayList<LabelVo> selectedLabelList = (ArrayList<LabelVo>) data
                    .getSerializableExtra("selectedLabelList");
            if (selectedLabelList != null && selectedLabelList.size() > 0) {
                String displayText = "";
                for (int i = 0; i < selectedLabelList.size(); i++) {
                    // Labels from this path are joined with spaces and a trailing space, e.g.
                    // "food" and "hotel" give "food hotel ".
                    displayText += selectedLabelList.get(i).text + " ";
                }

                tvSelectedLabel.setTag(selectedLabelList);
                tvSelectedLabel.setText(displayText);
            } else {
                tvSelectedLabel.setTag(null);
                tvSelectedLabel.setText("");
            }
        } else if (requestCode == 2) {
            // A cancelled area picker sets the flag false, so loadArea then re-reads the discovery
            // location instead of the temporary one.
            isSelectArea = resultCode == RESULT_OK;
            loadArea();
        } else if (requestCode == TAKE_PICTURE) {
            // A camera shot is kept only if fewer than five photos are already attached, the
            // camera returned RESULT_OK, and takePhoto recorded a path; with five photos the new
            // one is dropped.
            if (selectedPicture.size() < 5 && (resultCode == RESULT_OK) && !TextUtils.isEmpty(path)) {
                selectedPicture.add(path);
            }
            // The adapter is refreshed even when the shot was cancelled or dropped, so it always
            // matches selectedPicture.
            adapter.setTaskData(selectedPicture);
        } else if (requestCode == REQUEST_PICK && data != null) {
            List<String> currentSelected = (ArrayList<String>) data.getSerializableExtra(SELECTED_PICTURE);
            // A missing or empty album result returns at once, keeping the earlier selection as it
            // was.
            if (currentSelected == null || currentSelected.size() <= 0) {
                return;
            }
            // 原先有选中的图片，清空原先的信息，重新添加
            selectedPicture.clear();
            // The album picker got the current selection in takePicture, so its result is the full
            // new list rather than additions.
            selectedPicture.addAll(currentSelected);
            adapter.setData(selectedPicture);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        InputMethodManager imm = (InputMethodManager) Plugin.getContainerActivity(this).getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etTitle, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Resolves which area the question is filed under. The first call records the stored area as
     * firstArea and prefers an "area" extra from the starting intent, falling back to the stored
     * area. Later calls replace the selection only when the stored area's selectTime differs from
     * firstArea's, or firstArea is null. For example, firstArea selectTime 1000 and a picker-saved
     * area with 2000 replaces it; a stored 1000 keeps the current one, including an area taken
     * from the intent.
     */
    private void loadArea() {


        // First pass: record the stored area as the baseline and choose between the intent extra
        // and the stored area.
        if (isFirstLoadArea) {
            isFirstLoadArea = false;
            String codeJsonStr = "";
            if (isSelectArea) {
                codeJsonStr = IPreferences.getTempLocation();
            } else {
                codeJsonStr = IPreferences.getDiscoveryLocation();
            }
            if (!TextUtils.isEmpty(codeJsonStr)) {
                firstArea = AreaVo.createByJson(codeJsonStr);
            }
            // An "area" extra from the launching intent wins, and the return skips the comparison
            // below for this call.
            selectedAreaVo = (AreaVo) getIntent().getSerializableExtra("area");
            if (selectedAreaVo != null) {
                tvSelectedArea.setText(selectedAreaVo.getAreaNameByLanguage() + getString(R.string.qaa_area));
                return;
            } else {
                // With no intent extra the stored area is used; the comparison below then usually
                // changes nothing, because firstArea came from the same string with the same
                // selectTime.
                selectedAreaVo = AreaVo.createByJson(codeJsonStr);
                if (selectedAreaVo != null) {
                    tvSelectedArea.setText(selectedAreaVo.getAreaNameByLanguage() + getString(R.string.qaa_area));
                }
            }

        }
        // Later calls, such as after the area picker returns, re-read the stored location chosen
        // by isSelectArea.
        String tempLocation = "";
        if (isSelectArea) {
            tempLocation = IPreferences.getTempLocation();
        } else {
            tempLocation = IPreferences.getDiscoveryLocation();
        }
        if (!TextUtils.isEmpty(tempLocation)) {
            AreaVo tempArea = AreaVo.createByJson(tempLocation);
            if (tempArea != null && (firstArea == null || tempArea.selectTime != firstArea.selectTime)) {
                selectedAreaVo = tempArea;
                tvSelectedArea.setText(selectedAreaVo.getAreaNameByLanguage() + getString(R.string.qaa_area));
            }
        }
    }

    /**
     * Fields are checked in a fixed order (title, body, area, label) and only the first empty one
     * is reported; the area text carries a suffix, so it is non-empty once any area is set.
     */
    private boolean checkInput() {
        boolean isComplete = false;
        if (TextUtils.isEmpty(etTitle.getText().toString())) {
            ToastUtils.show(this, getString(R.string.qaa_question_title_input_prompt));
        } else if (TextUtils.isEmpty(etContent.getText().toString())) {
            ToastUtils.show(this, getString(R.string.qaa_question_content_input_prompt));
        } else if (TextUtils.isEmpty(tvSelectedArea.getText().toString())) {
            ToastUtils.show(this, getString(R.string.qaa_question_area_input_prompt));
        } else if (TextUtils.isEmpty(tvSelectedLabel.getText().toString())) {
            ToastUtils.show(this, getString(R.string.qaa_question_label_input_prompt));
        } else {
            isComplete = true;
        }
        return isComplete;
    }

    public void publish() {
        showPDialog();

        RequestParams requestParams = new RequestParams();
        // The request body is built from mQuestionVo plus the area in selectedAreaVo, so
        // loadVoByView and loadArea must both have run first.
        requestParams.setBizParams(mQuestionVo.buildRequestParameter(selectedAreaVo));
        HttpUtils.create(PluginApp.getInstance()).setUrl(IUrlUtil.QAA_QUESTION).setParams(requestParams).setMethod(HttpRequest.Method.POST).setCallback(new ObjectCallback<QuestionResultVo>() {
            @Override
            public void onResponse(int state, String info, QuestionResultVo deserializeBean) {
                // Success needs transport state 0 and a server result that IUrlUtil accepts with
                // the "100" code; anything else, including a null bean, is treated as failure.
                if (state == 0 && IUrlUtil.isResponseSuccess(deserializeBean, "100")) {
                    Message message = new Message();
                    message.what = MESSAGE_LOAD_SUCCESS;
                    // The result goes through uiHandler, which runs handleMessage, so the dialog
                    // and activity work happens there and not inside this callback.
                    message.obj = deserializeBean.id;
                    uiHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = MESSAGE_LOAD_FAIL;
                    message.obj = deserializeBean == null ? null : deserializeBean.returnMessage;
                    uiHandler.sendMessage(message);
                }
            }
        }).execute();
    }

    public void loadVoByView() {
        // A fresh object on each publish tap means attachments added by an earlier failed upload
        // attempt are not carried into the next request.
        mQuestionVo = new QuestionVo();
        mQuestionVo.title = etTitle.getText().toString();
        mQuestionVo.content = etContent.getText().toString();
        // The tag is the label list stored by the label dialog or by the label result in
        // onActivityResult; it is null when no labels are set.
        mQuestionVo.labelList = (ArrayList<LabelVo>) tvSelectedLabel.getTag();
        // The server receives the anonymous flag as the string "1" or "0".
        mQuestionVo.nameless = (cbNameless.isChecked()) ? "1" : "0";
        // This is the same list object as selectedPicture, so the question sees any change to the
        // selection made before the upload starts.
        mQuestionVo.imagePaths = selectedPicture;
    }

    private void showLabelSelectDialog() {
        final TagsSelectDialog.Builder builder = new TagsSelectDialog.Builder(this)
                .setTitle(R.string.qaa_add_question_label)
                .setNegativeButton(getText(R.string.cancel))
                .setCompleteButton(getText(R.string.done), new TagsSelectDialog.Builder.OnCompleteClickListener() {
                    @Override
                    public void onComplete(DialogInterface dialog, List<LabelVo> tags) {
                        if (dialog != null) {
                            // An empty choice shows a toast and keeps the dialog open; a non-empty
                            // one closes it.
                            if (!checkLabel(tags)) {
                                Toast.makeText(QAAQuestionActivity.this, getString(R.string.qaa_question_label_input_prompt2), Toast.LENGTH_LONG).show();
                            } else {
                                dialog.dismiss();
                            }
                        }

                        //选中了的标签
                        String tagStr = "";
                        // The label text and tag are updated even when the dialog stays open, so
                        // an empty choice clears the label and checkInput then rejects the form.
                        // Labels are comma-joined, e.g. "food" and "hotel" give "food,hotel".
                        for (LabelVo tag : tags) {
                            if (TextUtils.isEmpty(tagStr)) {
                                tagStr = tagStr.concat(tag.text);
                            } else {
                                tagStr = tagStr.concat("," + tag.text);
                            }
                        }
                        tvSelectedLabel.setText(tagStr);
                        tvSelectedLabel.setTag(tags);
                    }
                })
                .setDefaultTags(null);
        TagsSelectDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * Returns false for a null or empty list and true for any list with at least one label.
     */
    private boolean checkLabel(List<LabelVo> labels) {
        if (labels == null || labels.size() == 0) {
            return false;
        }
        return true;
    }

    private void initPicturePop() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_submit_choose_image, null);
        View background = view.findViewById(R.id.choose_photo_background);
        LinearLayout ll_Picture = (LinearLayout) view.findViewById(R.id.image_from_camera_ll);
        LinearLayout ll_Photo = (LinearLayout) view.findViewById(R.id.image_from_album_ll);

        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dimmed backdrop closes the chooser without choosing a source.
                popupWindow.dismiss();
            }
        });

        ll_Picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Android 6.0 and later without camera permission, it records the pending
                // request type and broadcasts a permission request instead of opening the camera;
                // the popup closes either way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestType = CODE_APPLY_CAMER;
                    Intent intent = new Intent("com.huawei.it.iadmin.applyPermission");
                    intent.putExtra("permissions", new String[]{Manifest.permission.CAMERA});
                    sendBroadcast(intent);
                } else {
                    takePhoto();
                }
                popupWindow.dismiss();
            }
        });

        ll_Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the camera option, checking read access to external storage before
                // the album picker opens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestType = CODE_APPLY_PHOTO;
                    Intent intent = new Intent("com.huawei.it.iadmin.applyPermission");
                    intent.putExtra("permissions", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
                    sendBroadcast(intent);
                } else {
                    takePicture();
                }
                popupWindow.dismiss();
            }
        });

        // A new popup is built on every open, full width and wrap-content height, and centred over
        // the photo grid.
        popupWindow = new PopupWindow(view, -1, -2, false);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.aliceblue));
        // A background drawable is set so that, together with outside-touchable, a touch outside
        // the popup can dismiss it.
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(imageGv, Gravity.CENTER, 0, 0);
    }

    private void takePicture() {
        Intent intent = new Intent("com.huawei.it.iadmin.image.SELECT_PICTURE");
        // The current selection is sent so the picker starts from it; its reply, under
        // REQUEST_PICK, replaces the whole list.
        intent.putExtra(SELECTED_PICTURE, selectedPicture);
        startActivityForResult(intent, REQUEST_PICK);
    }

    private int requestType = 0;
    private final int CODE_APPLY_CAMER = 1;
    private final int CODE_APPLY_PHOTO = 2;

    /**
     * Output path of the last camera capture; onActivityResult reads it for TAKE_PICTURE because
     * the camera writes to EXTRA_OUTPUT instead of returning a path.
     */
    private String path = "";

    /**
     * 跳转到系统照相机界面
     */
    private void takePhoto() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //创建临时文件
        final File vFile = new File(getAlbumDir(), String.valueOf(System.currentTimeMillis()) + ".jpg");
        // A new name based on the current time in milliseconds rarely exists, so this usually just
        // makes sure the folder is there; a clashing file is deleted first.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();//先创建文件夹
        } else if (vFile.exists()) {
            vFile.delete();
        }
        path = vFile.getPath();
        // A file Uri is handed to the camera as the output target.
        Uri mUri = Uri.fromFile(vFile);
        //保存拍照的图片的路径
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * 获取图片保存目录
     *
     * @return albumDir
     */
    private File getAlbumDir() {
        File sdDir = Environment.getExternalStorageDirectory();   //获取根目录

        // Photos go to a fixed subfolder under the external storage root, created on first use.
        File dir = new File(sdDir + File.separator + "huaweichannel/meIMG");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private void startZoom(int position) {
        Intent intent = new Intent();
        // The zoom view gets the adapter's full photo list and the tapped index; the call goes
        // through the container's bundle service with a null first argument.
        intent.putExtra("selectList", (Serializable) adapter.getDataList());
        intent.putExtra("currentPosition", position);
        IContainerBundleService.Proxy.asInterface().startImageZoomActivityAsync(null, intent);
    }
}
