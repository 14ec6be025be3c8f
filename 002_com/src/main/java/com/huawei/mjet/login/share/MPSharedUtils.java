/*
 * Reads and writes one shared login record through a content provider whose URI is built from
 * W3Constants' authority plus "/sharedinfo". getMeapSharedClientInfo queries the provider and maps
 * the first row into an MPSharedClientInfo that holds an MPLoginUserInfo. saveMEAPSharedClientInfo
 * inserts a full record. The other methods update single columns or delete with no selection, so
 * they act on every row the provider exposes. Each call resolves the URI through getContentUri,
 * which caches the string in a static field.
 */
package com.huawei.mjet.login.share;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.mjet.login.multiform.model.MPLoginUserInfo;
import com.huawei.mjet.utility.StringUtils;
import com.huawei.mjet.utility.W3Constants;

public class MPSharedUtils {
	protected static final String LOG_TAG = MPSharedUtils.class.getSimpleName();
	/**
	 * Cached URI string. Empty means it is not yet built; getContentUri fills it on first use and
	 * reuses it after that.
	 */
	private static String CONTENT_URI_STR = "";

	/**
	 * 获取共享登录信息
	 */
	public static MPSharedClientInfo getMeapSharedClientInfo(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(getContentUri(context), null, null, null, null);
		MPSharedClientInfo sharedClientInfo = null;
		// Returns null when the provider gives no cursor or zero rows. A non-empty cursor is
		// handed to initMeapSharedClientInfo, which closes it, so it is closed here only on the
		// empty path.
		if (cursor != null && cursor.getCount() > 0) {// 有数据
			sharedClientInfo = initMeapSharedClientInfo(cursor);
		} else if (cursor != null) {
			cursor.close();
		}
		return sharedClientInfo;
	}

	/**
	 * Reads only the first row. The seven user columns are read unconditionally, but deviceID is
	 * read only when getColumnIndex finds it (index >= 0), so providers without that column still
	 * produce a result, just with no device ID set.
	 */
	private static MPSharedClientInfo initMeapSharedClientInfo(Cursor cursor) {
		cursor.moveToFirst();
		MPSharedClientInfo sharedClientInfo = new MPSharedClientInfo();

		MPLoginUserInfo loginUserInfo = new MPLoginUserInfo();

		loginUserInfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
		loginUserInfo.setUserCookie(cursor.getString(cursor.getColumnIndex("userCookie")));
		loginUserInfo.setUserAESKey(cursor.getString(cursor.getColumnIndex("userAESKey")));
		loginUserInfo.setUserType(cursor.getString(cursor.getColumnIndex("userType")));

		loginUserInfo.setUserNameEN(cursor.getString(cursor.getColumnIndex("userNameEN")));
		loginUserInfo.setUserNameZH(cursor.getString(cursor.getColumnIndex("userNameZH")));
		loginUserInfo.setUserCN(cursor.getString(cursor.getColumnIndex("userCN")));

		sharedClientInfo.setLoginUserInfo(loginUserInfo);
		if(cursor.getColumnIndex("deviceID") >=0 ){
		    sharedClientInfo.setDeviceID(cursor.getString(cursor.getColumnIndex("deviceID")));
		}
		cursor.close();
		return sharedClientInfo;
	}

	/**
	 * 保存登录信息
	 */
	public static android.net.Uri saveMEAPSharedClientInfo(Context context, MPSharedClientInfo sharedClientInfo) {
		android.net.Uri resultUri = null;
		ContentResolver contentResolver = context.getContentResolver();
		android.net.Uri uri = getContentUri(context);
		// The query is used to inspect which columns the provider has. A null cursor skips the
		// insert, and the method then returns null.
		Cursor cursor = contentResolver.query(uri, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			MPLoginUserInfo loginUserInfo = sharedClientInfo.getLoginUserInfo();
			ContentValues values = new ContentValues();
			values.put("userName", loginUserInfo.getUserName());
			values.put("userPassword", loginUserInfo.getUserPassword());
			values.put("userCookie", loginUserInfo.getUserCookie());
			values.put("userAESKey", loginUserInfo.getUserAESKey());
			values.put("userType", loginUserInfo.getUserType());

			values.put("userNameEN", loginUserInfo.getUserNameEN());
			values.put("userNameZH", loginUserInfo.getUserNameZH());
			values.put("userCN", loginUserInfo.getUserCN());
			// The dual password and the public key are written only when the provider exposes a
			// loginPassword column, so records for providers without it omit both values.
			if(cursor.getColumnIndex("loginPassword") >=0 ){
				//双密码
				values.put("loginPassword", loginUserInfo.getUserDualPassword());
				//存入登录时公钥信息
				values.put("publicKey", loginUserInfo.getDynamicPublicRSAKey());
			}
			// Closed before the insert. The returned Uri is whatever the provider's insert yields.
			cursor.close();
			resultUri = contentResolver.insert(uri, values);
		}
		return resultUri;
	}

	/**
	 * 清空登录信息
	 */
	public static boolean removeMEAPSharedClientInfo(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		int rowID = contentResolver.delete(getContentUri(context), null, null);
		// True whenever the delete count is zero or more, so an empty table also reports true.
		return rowID >= 0 ? true : false;
	}

	/**
	 * 清会话
	 */
	public static int clearCookie(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		// An empty string, not null, so the column is overwritten rather than removed. The return
		// value is the updated-row count.
		values.put("userCookie", "");
		return contentResolver.update(getContentUri(context), values, null, null);
	}

	/**
	 * 保存会话
	 */
	public static int saveCookie(Context context, String cookie) {
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("userCookie", cookie);
		return contentResolver.update(getContentUri(context), values, null, null);
	}

	/**
	 * 存AES
	 */
	public static int saveAESKey(Context context, String aesKey) {
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("userAESKey", aesKey);
		return contentResolver.update(getContentUri(context), values, null, null);
	}

	/**
	 * 清密码
	 */
	public static int clearUserPassword(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("userPassword", "");
		// Clears both the single and the dual password columns in one update.
		values.put("loginPassword", "");
		return contentResolver.update(getContentUri(context), values, null, null);
	}

	public static android.net.Uri getContentUri(Context context) {
		// The string is built only once, so later changes to W3Constants' authority are not picked
		// up after the first call.
		if (StringUtils.isEmptyOrNull(CONTENT_URI_STR)) {
			CONTENT_URI_STR = "content://" + W3Constants.getW3Authorites() + "/sharedinfo";
		}

		return android.net.Uri.parse(CONTENT_URI_STR);
	}
}
