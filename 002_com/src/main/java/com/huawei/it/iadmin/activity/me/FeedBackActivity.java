/*
 * Feedback screen where the user types text and attaches pictures from the camera or the picture
 * picker; a counter shows the typed length against MAX_WORD. The pictures appear in a grid whose
 * extra last cell adds a picture. The title-bar submit button checks for a network and non-empty
 * text, then calls submit(). If pictures are attached, submit() uploads them through HWEdmUploader
 * and passes the returned document ids through feedHandle to submintNetwork(). submintNetwork()
 * POSTs content, userId and an edocData JSON array. The reply becomes handler code 1 or 2, and
 * both show a toast and close the screen. selectedPicture is the shared list of local paths, and
 * the adapter copies it after each change.
 */
package com.huawei.it.iadmin.activity.me;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.StringCallback;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.me.img.ImageItem;
import com.huawei.it.iadmin.activity.me.img.ImageZoomActivity;
import com.huawei.it.iadmin.activity.me.img.MeBaseActivity;
import com.huawei.it.iadmin.activity.me.img.SelectPictureActivity;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.NetworkUtil;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.img.HWEdmUploader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意見反饋界面
 */
public class FeedBackActivity extends MeBaseActivity {
	/**
	 * 顯示圖片gridview
	 */
	private GridView mGridView;
	
	/**
	 * 顯示的適配器
	 */
	private GridViewAdapter mAdapter;

	private LinearLayout backll;
	private TextView titleTv;
	private LinearLayout rightll;
	private TextView rightTv;
	/**
	 * Local file paths of the attached pictures, in grid order; the adapter is handed this list
	 * after each change, and submit() uploads it.
	 */
	private List<String> selectedPicture = new ArrayList<String>();
	/**
	 * Document ids returned by the uploader; cleared at the start of each submit and filled in
	 * onAllUploaded.
	 */
	private List<String> edmVoList = new ArrayList<String>();
	private PopupWindow phonePop;
	/**
	 * Path of the file the camera was told to write; set in takePhoto() and read back when
	 * TAKE_PICTURE returns.
	 */
	private String path = "";
	private EditText inputEtd;
	/**
	 * Used only as the limit shown in the counter text built in initView() and onTextChanged().
	 */
	private int MAX_WORD = 500;
	private TextView numberTv;
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them.
	 */
	private static final int TAKE_PICTURE = 1;// 攝像頭

	private static final int REQUEST_PICK = 2; // 選擇照片

	private static final int ZOOM_CODE = 3;

	int uploadPosition = 0;

	private String uploadpath;

	/**
	 * Permission request codes; onRequestPermissionsResult does not read them and uses requestType
	 * instead.
	 */
	private final int CODE_APPLY_CAMER = 1;
	private final int CODE_APPLY_PHOTO = 2;

	private static final int CUSTOMER_TAKE = 4;

	/**
	 * Which action to resume after a permission grant: 1 resumes the camera, and any other value
	 * resumes the picture picker.
	 */
	private int requestType = 0;

	@Override
	protected int getContentView() {
		return R.layout.me_feed_back_activity;
	}

	@Override
	protected void initView() {
		setTitle();
		mGridView = (GridView) findViewById(R.id.me_send_remember_gridview);
		inputEtd = (EditText) findViewById(R.id.me_send_remember_input);
		addListener();
		numberTv = (TextView) findViewById(R.id.text_number_hint_tv);
		// The counter starts at zero characters.
		numberTv.setText("0/" + getResources().getString(R.string.me_feedback_input_number_hint, MAX_WORD));
		mAdapter = new GridViewAdapter(this);
		mGridView.setAdapter(mAdapter);
	}

	/**
	 * Number of attached pictures, which is also the grid position of the add cell, since the
	 * adapter puts that cell after the last picture.
	 */
	private int getDataSize() {
		return selectedPicture.size() == 0 ? 0 : selectedPicture.size();
	}

	private void setTitle() {
		backll = (LinearLayout) findViewById(R.id.me_topar_back_ll);
		titleTv = (TextView) findViewById(R.id.me_topar_title_tv);
		titleTv.setText(getString(R.string.me_feedback_hint));
		backll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rightll = (LinearLayout) findViewById(R.id.me_topar_right_ll);
		rightTv = (TextView) findViewById(R.id.me_topar_right_tv);
		rightll.setVisibility(View.VISIBLE);
		rightTv.setTextColor(getResources().getColor(R.color.white));
		rightTv.setText(getString(R.string.me_feedback_submint_hint));
		rightll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IUtility.hideIMM(FeedBackActivity.this, inputEtd);
				// Checks run in order: no network first, then empty text; submit() is called only
				// when both pass.
				if (NetworkUtil.getNewWorkStryle(FeedBackActivity.this) == NetworkUtil.NETWORK_TYPE.NETWORK_NULL) {
					ToastUtil.showMessage(FeedBackActivity.this, FeedBackActivity.this.getResources().getString(R.string.network_error_hint), 3000);
				} else if (TextUtils.isEmpty(inputEtd.getText()
						.toString())) {
					ToastUtil.showMessage(FeedBackActivity.this, FeedBackActivity.this.getResources().getString(R.string.Input_Not_Null),
							3000);
				} else {
					ToastUtil.showMessage(FeedBackActivity.this, getString(R.string.me_feedback_submit_hint),
							3000);
					submit();

				}
			}
		});
	}

	private void addListener() {
		inputEtd.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the EditText still handle the touch, so cursor placement
				// works as usual; the keyboard is only requested on the down event.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					IUtility.showIMM(FeedBackActivity.this, inputEtd);
				}
				return false;
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				IUtility.hideIMM(FeedBackActivity.this, inputEtd);
				// The adapter's count is pictures plus one, so with 2 pictures, positions 0 and 1
				// open the preview and position 2 is the add cell.
				if (position == getDataSize()) {
					// 添加图片
					initPicturePop();
				} else {
					// 预览图片
					startZoom(position);
				}
			}
		});

		inputEtd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int currentLength = s.length();
				int limLength = MAX_WORD;
				int x = limLength - s.length();
				// Rebuilt on every change; for example, 12 typed characters show 12/ followed by
				// the formatted limit string.
				numberTv.setText(currentLength + "/" + getResources().getString(R.string.me_feedback_input_number_hint, MAX_WORD));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Builds a new bottom popup each time the add cell is tapped; every button in it dismisses it
	 * after acting.
	 */
	private void initPicturePop() {
		View view = LayoutInflater.from(this)
				.inflate(R.layout.me_detail_picture_pop, null);
		View v = view.findViewById(R.id.me_phone_pop_view);
		LinearLayout pictureLL = (LinearLayout) view.findViewById(R.id.me_picture_ll);
		LinearLayout photoLL = (LinearLayout) view.findViewById(R.id.me_picture_photo_ll);
		LinearLayout cancelLL = (LinearLayout) view.findViewById(R.id.me_picture_cancel_ll);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phonePop.dismiss();
			}
		});
		pictureLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// From API 23 the camera permission is checked at run time; if it is missing,
				// requestType records the choice so onRequestPermissionsResult can resume it.
				if (Build.VERSION.SDK_INT >= 23) {
					if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						requestType = 1;
						requestPermissions(new String[] { Manifest.permission.CAMERA }, CODE_APPLY_CAMER);
					} else {
						takePhoto();
					}
				} else {
					takePhoto();
				}
				phonePop.dismiss();
			}
		});
		photoLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT >= 23) {
					if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						requestType = 2;
						requestPermissions(new String[] { Manifest.permission.CAMERA }, CODE_APPLY_PHOTO);
					} else {
						takePricture();
					}
				} else {
					takePricture();
				}
				phonePop.dismiss();
			}
		});
		cancelLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phonePop.dismiss();
			}
		});

		// A background drawable together with focusable and outside-touchable lets a tap outside
		// the popup close it.
		phonePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.me_translucent_color));
		phonePop.setBackgroundDrawable(dw);
		phonePop.setOutsideTouchable(true);
		phonePop.setFocusable(true);
		phonePop.showAtLocation(mGridView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked, because each request asks for one permission; on
		// denial nothing happens.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (requestType == 1) {
				takePhoto();
			} else {
				takePricture();
			}
		}
	}

	/**
	 * 從相冊選擇照片
	 */

	private void takePricture() {
		// Passes the folder name and, as select_num, the number of pictures already attached.
		Intent intent = new Intent(this, SelectPictureActivity.class);
		ArrayList<ImageItem> images = imageFloder.images;
		intent.putExtra("name", imageFloder.name);
		intent.putExtra("select_num", selectedPicture.size());
		startActivityForResult(intent, REQUEST_PICK);
	}

	private void takePhoto() {
		// 調用系統相機
		Intent openCameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		// 保存到sd卡
		File vFile = new File(PictureUtil.getAlbumDir(), String.valueOf(System.currentTimeMillis()) + ".jpg");
		// If the file is new, its directory is created; an existing file of that name is deleted
		// so the camera writes a fresh one.
		if (!vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		} else {
			if (vFile.exists()) {
				vFile.delete();
			}
		}
		// Remembered for onActivityResult, which adds this path on RESULT_OK.
		path = vFile.getPath();
		Uri cameraUri = Uri.fromFile(vFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	private void startZoom(int position) {
		Intent intent = new Intent(this, ImageZoomActivity.class);
		// 获取点击得图片地址
		intent.putExtra("selectList", (Serializable) mAdapter.getmDataList());
		// Sends the adapter's own list and the tapped index; the zoom screen returns the remaining
		// paths under delselect.
		intent.putExtra("currentPosition", position);
		startActivityForResult(intent, ZOOM_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// A photo is added only while fewer than five are attached and the capture succeeded;
			// the grid is refreshed either way.
			if (selectedPicture.size() < 5) {
				if (resultCode == RESULT_OK && !TextUtils.isEmpty(path)) {
					selectedPicture.add(path);
				}
			}
			mAdapter.setTaskData(selectedPicture);
			break;
		case REQUEST_PICK:
			if (data != null) {
				// Picker results are appended to the existing list rather than replacing it.
				List<String> currentSelected = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
				if (currentSelected != null && currentSelected.size() > 0) {
					selectedPicture.addAll(currentSelected);
					mAdapter.setData(selectedPicture);
				}
			}
			break;
		case ZOOM_CODE:
			if (data != null) {
				// This local list shadows the field; handler code 10 swaps it into selectedPicture
				// and refreshes the grid. A missing extra becomes an empty list, which removes
				// every picture.
				List<String> selectedPicture = (ArrayList<String>) data.getSerializableExtra("delselect");
				if (selectedPicture == null) {
					selectedPicture = new ArrayList<String>();
				}
				Message msg = Message.obtain();
				msg.what = 10;
				msg.obj = selectedPicture;
				feedHandle.sendMessage(msg);
			}
			break;
		case CUSTOMER_TAKE:
			break;
		}
	}

	private void submit() {
		// Drops ids from any earlier attempt before uploading again.
		edmVoList.clear();
		// With pictures, the text is sent only after the uploader reports all uploads; without
		// pictures, it is sent at once with no document ids.
		if (selectedPicture != null && selectedPicture.size() > 0) {
			HWEdmUploader uploader = new HWEdmUploader(FeedBackActivity.this);
			uploader.addAllUploadedListener(new HWEdmUploader.OnAllUploadedListener() {

				@Override
				public void onAllUploaded(List<String> emdiIds, List<String> pathlist) {
					edmVoList.addAll(emdiIds);
					// With no ids (code 4), the text is still submitted without attachments;
					// otherwise code 3 submits it with the ids.
					if (edmVoList == null || edmVoList.size() <= 0) {
						Message message = new Message();
						message.what = 4;
						message.obj = edmVoList;
						feedHandle.handleMessage(message);
					} else {
						Message message = new Message();
						message.what = 3;
						message.obj = edmVoList;
						feedHandle.handleMessage(message);
					}

				}
			});
			uploader.startUpload(selectedPicture);

		} else {
			submintNetwork(inputEtd.getText().toString(), null);
		}
	}

	/**
	 * Dispatch codes: 1 success, 2 failure, 3 send with the document ids in obj, 4 send without
	 * ids, 10 replace the picture list with the one from the zoom screen.
	 */
	private Handler feedHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The toast uses the application context because the activity finishes right
				// after.
				ToastUtil.showMessage(ContainerApp.getInstance().getBaseContext(), getString(R.string.me_feedback_submit_success_hint), 3000);
				inputEtd.setText("");
				mGridView.setVisibility(View.GONE);
				finish();
			} else if (msg.what == 2) {
				ToastUtil.showMessage(ContainerApp.getInstance().getBaseContext(), getString(R.string.me_feedback_submit_faild_hint), 3000);
				inputEtd.setText("");
				mGridView.setVisibility(View.GONE);
				finish();
			} else if (msg.what == 3) {
				List<String> Olist = (List<String>) msg.obj;
				submintNetwork(inputEtd.getText().toString(), Olist);
			} else if (msg.what == 4) {

				submintNetwork(inputEtd.getText().toString(), null);
			} else if (msg.what == 10) {
				// The old list is emptied, then the field points at the list from the zoom result,
				// and the adapter copies it.
				selectedPicture.clear();
				selectedPicture = (List<String>) msg.obj;
				mAdapter.update(selectedPicture);
			}
		}
	};

	/**
	 * Builds one JSON object per document id, with fields docId and an empty docName; two ids give
	 * an array of two objects, and a null or empty list gives "[]".
	 */
	private void submintNetwork(String centext, List<String> emdIdList) {
		JSONArray array = new JSONArray();
		if (emdIdList != null && emdIdList.size() > 0) {
			for (String docId : emdIdList) {
				JSONObject object = new JSONObject();
				try {
					object.put("docId", docId);
					object.put("docName", "");
					array.put(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		RequestParams params = new RequestParams();
		params.add("content", centext);
		// A missing account is sent as an empty string.
		params.add("userId", TextUtils.isEmpty(IPreferences.getW3Account()) ? "" : IPreferences.getW3Account());
		params.add("edocData", array.toString());

		HttpUtils.create(ContainerApp.getInstance()) //
				.setMethod(HttpRequest.Method.POST) //
				.setUrl(IUrlUtil.ME_FEEDBACK) //
				.setParams(params) //
				.setCallback(new StringCallback() {
					@Override
					public void onResponse(int what, String s, String errorMsg) {
						// A what of 0 is treated as a completed request; any other what, an empty
						// body, unparsable JSON or a returnCode other than "100" all map to
						// failure code 2.
						if (what == 0) {
							if (TextUtils.isEmpty(s)) {
								feedHandle.sendEmptyMessage(2);
								return;
							}
							try {
								JSONObject jb = new JSONObject(s);
								if ("100".equals(jb.getString("returnCode"))) {
									feedHandle.sendEmptyMessage(1);
								} else {
									feedHandle.sendEmptyMessage(2);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								feedHandle.sendEmptyMessage(2);
							}

						} else {
							feedHandle.sendEmptyMessage(2);
						}
					}
				}).execute();
	}
}
