/*
 * Shows the product QR code page with three share buttons. Two buttons pass the fixed share text
 * to Util.shareToTwo with target 0 or 1; the third opens the SMS composer with that text and then
 * reports a share record. Each path sets MyApplication.channel to 1, 2 or 3 to record the channel
 * used, and clicks on other views go to the base class.
 */
package com.huawei.bocar.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.huawei.bocar.BaiduLocationWrapper;
import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.entity.City;
import com.huawei.bocar.entity.Share;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.Util;
import com.huawei.it.hwa.android.mobstat.StatService;

/**
 * 产品二维码活动
 */
public class CodeActivity extends MyActivity {

	/**
	 * 分享内容
	 */
	private static final String shareText = "\u5c0f\u4f19\u4f34\u4eec\uff0c\u5feb\u6765\u5b89\u88c5\u534e\u4e3a\u8ba2\u8f66\u795e\u5668Mr.Car\u5427\uff0c\u62dc\u8bbf\u5ba2\u6237\u3001\u7ad9\u70b9\u5de5\u4f5c\u3001\u665a\u4e0a\u52a0\u73ed\u4e00\u4e2aAPP\u5168\u641e\u5b9a\uff01 \u4e0b\u8f7d\u8bf7\u731b\u6233\uff1ahttp://t.cn/R79Rdyb";
	
	/** 当前城市 */
	private City city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bocar_code);
		initViews();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		// Read once here and used only in the SMS share report.
		city = CityWrapper.getInstance().getCurCity();
		findViewById(R.id.shareMsgBtn).setOnClickListener(this);
		findViewById(R.id.shareWechatBtn).setOnClickListener(this);
		findViewById(R.id.shareCircleBtn).setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//进入此页面时上报统计数据
		StatService.onResume(this, "\u4ea7\u54c1\u4e8c\u7ef4\u7801\u9875\u9762", true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this, "\u4ea7\u54c1\u4e8c\u7ef4\u7801\u9875\u9762", true);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.shareMsgBtn:
			shareMsg();
			break;
		case R.id.shareWechatBtn:
			// 0：分享到微信会话
			Util.shareToTwo(CodeActivity.this, 0, shareText, true);
			MyApplication.channel = 1;
			break;
		case R.id.shareCircleBtn:
			// 1：分享到微信朋友圈
			Util.shareToTwo(CodeActivity.this, 1, shareText, true);
			MyApplication.channel = 2;
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * 短信分享
	 */
	private void shareMsg() {
		//如果没有电话卡，不允许操作
		if(!Util.isSIMcardAvailable(this)){
			toast(R.string.wx_share_no_card);
		}else{
			// The SMS branch records channel 3 both in MyApplication.channel and in the report.
			// The "smsto:" URI carries no number, so the user picks the recipient in the SMS app.
			MyApplication.channel = 3;
			Uri uri = Uri.parse("smsto:");
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", shareText);
			startActivity(it);
			Share shareParam = new Share();
			// The address, city name and work number are set only when available, while the report
			// always carries channel "3" and OS type "A".
			if(BaiduLocationWrapper.getInstance().getBdLocation() != null) {
				shareParam.setAddr(BaiduLocationWrapper.getInstance().getBdLocation().getAddrStr());
			}
			shareParam.setChannel(String.valueOf(3));
			if(city != null) {
				shareParam.setCityName(Common.getLocaleString(city.getNameCn(), city.getNameEn()));
			}
			shareParam.setOsType("A");
			if(MyApplication.getInstance().getLoginPassenger().getWorkNo() != null){
				shareParam.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
			}
			// Reporting happens right after startActivity; whether the user actually sends the
			// message is not checked.
			Util.doShareStatistics(CodeActivity.this, shareParam);
		}
	}
}
