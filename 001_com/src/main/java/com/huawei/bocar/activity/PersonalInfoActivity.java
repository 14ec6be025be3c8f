/*
 * Lets the logged-in passenger edit their name and phone number and replace their head photo. On
 * create it loads the passenger's details for the stored work number, fills both fields and starts
 * downloading the current photo. Tapping the photo opens a bottom popup: camera results (request
 * 1) and gallery results (request 2) both go to a 1:1 crop (request 3), whose bitmap is saved via
 * HeadImgManager and uploaded. The activity passes itself to HeadImgManager.uploadHeadImg, and its
 * onSuccess and onError show the outcome; the photo field carries the cropped bitmap between those
 * steps. Saving posts the edited Passenger and then leaves, to BookServiceUitl or MainActivity
 * depending on MyApplication.getMode().
 */
package com.huawei.bocar.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.bundle.BookServiceUitl;
import com.huawei.bocar.dialog.MyAlertDialog;
import com.huawei.bocar.entity.Passenger;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HeadImgManager;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.ImageDownloader;
import com.huawei.bocar.util.PluginThemeManager;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.UtilTools;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.io.File;
import java.util.HashMap;

/**
 * 个人信息设置
 */
public class PersonalInfoActivity extends MyActivity {

	private EditText name;
	private EditText phone;
	/**
	 * Read once in onCreate from the login passenger; it keys the detail request, the saved image
	 * path, the upload and the photo URL.
	 */
	private String workNo;
	/**
	 * Created on the first showPopMenu call and reused after that; the cancel button and
	 * updateSettingActivity dismiss it without a null check, so it must have been shown first.
	 */
	private PopupWindow mpopupWindow;
	private ImageView headImage;
	private Button savaButton;
	/**
	 * Cropped bitmap from request 3; it stays null until a crop succeeds, and onSuccess writes it
	 * against the photo URL after an upload.
	 */
	private Bitmap photo;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bocar_person_infor);
		// The login passenger must already be set, since getWorkNo is called on it directly.
		workNo = MyApplication.getInstance().getLoginPassenger().getWorkNo();
		initViews();
		getDefaultData();
	}

	private void getDefaultData() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("workNo", workNo);
		HttpUtils.getContentAsync(this,
				getUrl("app/passenger/passenger_detail.do"), param,
				new RequestListener(this, true) {
					@Override
					public void onSuccess(String content) {
						// The photo download starts before parsing, so it runs even when the
						// response gives no Passenger.
						ImageDownloader.getInstance().download(MyApplication.getInstance().getPhotoUrl(workNo), headImage);
						Passenger passenger = new JsonParser<Passenger>().parserEntity(content,
								Passenger.class);
						if (passenger != null) {
							// Replaces the stored login passenger with the server copy;
							// updatePassageData later edits this same object in place.
							MyApplication.getInstance().setLoginPassenger(
									passenger);
							if (!Common.isNull(passenger.getName())) {
								name.setText(passenger.getName());
							}
							if (!Common.isNull(passenger.getPhone())) {
								phone.setText(passenger.getPhone());
								phone.requestFocus();
							}
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page statistics are reported only when getMode() is false; onPause follows the same
		// rule.
		if (!MyApplication.getMode()) {
			StatService.onResume(this, "个人信息页面", true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!MyApplication.getMode()) {
			StatService.onPause(this, "个人信息页面", true);
		}
	}

	private void showPopMenu() {
		// The keyboard is hidden before the popup is shown at the bottom of the screen.
		collapseSoftInputMethod();

		View view = View.inflate(getApplicationContext(),
				R.layout.camera_popup_menu, null);
		Button cameraBt = (Button) view.findViewById(R.id.camera_button);
		Button pictureBt = (Button) view.findViewById(R.id.picture_button);
		Button cancelBt = (Button) view.findViewById(R.id.cancel_button);

		cameraBt.setOnClickListener(this);
		pictureBt.setOnClickListener(this);
		cancelBt.setOnClickListener(this);
		// A tap on the dimmed area around the buttons closes the popup.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});
		// Size and touch settings are applied only once, but the content view is inflated again on
		// every call, so the buttons are fresh views each time, all routed to this activity's
		// onClick.
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(LayoutParams.FILL_PARENT);
			mpopupWindow.setHeight(LayoutParams.FILL_PARENT);
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);
		mpopupWindow
				.setBackgroundDrawable(new ColorDrawable(Color.argb(85, 0, 0, 0)));
		mpopupWindow.showAtLocation(headImage, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();

	}

	protected void initViews() {
		super.initViews();

		headImage = (ImageView) findViewById(R.id.person_info_head_img);
		name = (EditText) findViewById(R.id.person_info_name);
		phone = (EditText) findViewById(R.id.person_info_phone);

		savaButton = (Button) findViewById(R.id.person_info_save_bt);
		PluginThemeManager.setButtonStyleColor(PluginThemeManager.DARK_STYLE, savaButton,16);
		savaButton.setOnClickListener(this);
		headImage.setOnClickListener(this);
		// Input must match an optional leading '+' or digit followed by up to 15 digits, so at
		// most 16 characters; for example "+8613800000000" fits.
		UtilTools.setRegularForEditText(phone,
				"^[\\+0-9][0-9]{0,15}$");

	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.person_info_head_img:
			showPopMenu();

			break;
		case R.id.person_info_save_bt:

			// A name that is empty or is the literal text "null" counts as missing.
			if (Common.isNull(name.getText().toString())
					|| name.getText().toString().equals("null")) {
				toast(R.string.input_username_first);
			} else if (Common.isNull(phone.getText().toString())) {
				toast(R.string.input_userphone_first);
			} else {

				// Digits, '+' and '-' are allowed in any position. Any other number, for example
				// one with a space, opens a confirm dialog and is saved only on the positive
				// button.
				if (!phone.getText().toString().matches("^[0-9-+]*$")) {
					new MyAlertDialog(this, R.string.str_phone_format,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										updatePassageData();
									}
								}
							}).show();
				} else
					updatePassageData();

			}

			break;

		case R.id.camera_button:
			// The camera writes to the fixed file bocar_camera.jpg on external storage, and case 1
			// of onActivityResult rebuilds the same Uri, so both names must match.
			Uri imageUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), "bocar_camera.jpg"));
			Intent intent = new Intent();
			intent.setAction("android.media.action.IMAGE_CAPTURE");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, 1);
			break;

		case R.id.picture_button:
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, 2);

			break;
		case R.id.cancel_button:
			mpopupWindow.dismiss();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1 and 2 come from the popup buttons, and code 3 comes from startPhotoZoom; this
		// class never starts code 60.
		switch (requestCode) {
		// 照相回调
		case 1:
			if (resultCode == RESULT_OK) {
				Uri imageUri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "bocar_camera.jpg"));
				startPhotoZoom(imageUri);
			} else {
				// With a null path, updateSettingActivity only dismisses the popup.
				updateSettingActivity(null);
			}

			break;
		// 相册回调
		case 2:
			// A cancelled pick returns no data, so nothing happens and the popup stays open.
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					startPhotoZoom(uri);
				}
			}
			break;
		// 图片裁切回调
		case 3:
			if (resultCode == RESULT_OK && data != null) {
				// The crop returns the bitmap inline in the extras because startPhotoZoom sets
				// return-data to true.
				photo = data.getExtras().getParcelable("data");
				if (photo != null) {
					String strSavePath = HeadImgManager.getImgSavePath(workNo,
							"jpg");
					// An upload is attempted only after the bitmap has been written to the path
					// HeadImgManager derives from workNo.
					if (HeadImgManager.saveMyBitmap(photo, strSavePath)) {
						updateSettingActivity(strSavePath);
					} else {
						Toast.makeText(this,
								getString(R.string.mrcar_tip_copy_failed),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this,
							getString(R.string.mrcar_tip_read_failed),
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case 60:
			if (resultCode == RESULT_OK) {
				// The stored head image for workNo is shown on the UI thread, and then an upload
				// is started.
				final Bitmap bitmap = HeadImgManager
						.getworkNoHeadImgBitmap(workNo);
				if (bitmap != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							headImage.setImageBitmap(bitmap);
						}
					});
				}
				if (!HeadImgManager.uploadHeadImg(getApplicationContext(),
						workNo, PersonalInfoActivity.this)) {
					Toast.makeText(this,
							R.string.img_upload_failed, Toast.LENGTH_LONG)
							.show();
				}
			}
			break;
		}
	}

	/**
	 * Requests a square crop scaled to 130 by 130 pixels, returned under request code 3.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 130);
		intent.putExtra("outputY", 130);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * The path is only tested for emptiness; uploadHeadImg receives the work number, not the path.
	 */
	public void updateSettingActivity(String strFilePath) {
		mpopupWindow.dismiss();
		if (!Common.isNull(strFilePath)) {
			if (!HeadImgManager.uploadHeadImg(getApplicationContext(),
					workNo, PersonalInfoActivity.this)) {
				Toast.makeText(this,
						R.string.img_upload_failed, Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * After a successful upload, the cropped bitmap is stored via ImageDownloader.saveMyBitmap
	 * against the photo URL, and then the same URL is downloaded into headImage.
	 */
	public void onSuccess(String content) {
		super.onSuccess(content);
		Log.i("OrderApply1", "OrderApply" + content + "content");
		Toast.makeText(this, R.string.img_upload_success, Toast.LENGTH_LONG)
				.show();
		ImageDownloader.saveMyBitmap(photo,
				MyApplication.getInstance().getPhotoUrl(workNo));
		ImageDownloader.getInstance().download(
				MyApplication.getInstance().getPhotoUrl(workNo), headImage);

	}

	public void onError(String content) {
		super.onError(content);
		Toast.makeText(this, R.string.img_upload_failed, Toast.LENGTH_LONG)
				.show();
	}

	public void collapseSoftInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method is active and some view has focus,
		// because the focused view's window token is needed.
		boolean isOpen = imm.isActive();
		if (isOpen) {
			View currentFocus = getCurrentFocus();
			if (currentFocus != null) {
				imm.hideSoftInputFromWindow(
						currentFocus.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	/**
	 * The shared login passenger is modified before the request, so its fields change even if the
	 * update fails. On success it is stored again, setSetting(true) is called, and the activity
	 * finishes after handing off.
	 */
	private void updatePassageData() {
		final Passenger passenger = MyApplication.getInstance()
				.getLoginPassenger();
		passenger.setPhone(phone.getText().toString());
		passenger.setWorkNo(workNo);
		passenger.setName(name.getText().toString());
		// 上传的时候不上传相片。
		passenger.setPhoto("");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("param", Common.writeValueAsString(passenger));
		HttpUtils.getContentAsync(this,
				getUrl("app/passenger/update_passenger.do"), param,
				new RequestListener(this, true) {
					@Override
					public void onSuccess(String content) {
						MyApplication.getInstance().setLoginPassenger(passenger);
						MyApplication.getInstance().setSetting(true);

						if (MyApplication.getMode()) {
							BookServiceUitl.setActoin(
									MyApplication.getInstance(), workNo);
						} else {
							Intent intent = new Intent(
									PersonalInfoActivity.this,
									MainActivity.class);
							startActivity(intent);
						}
						finish();
					}
				});
	}

	/**
	 * Returns true when every character is a digit, '+' or '-', the same rule as the regex in
	 * onClick; an empty string returns true.
	 */
	public boolean phoneFilter(String strPhone) {
		int nLen = strPhone.length();
		for (int i = 0; i < nLen; i++) {
			char value = strPhone.charAt(i);
			if (!(((value >= '0') && (value <= '9')) || (value == '+') || (value == '-'))) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
