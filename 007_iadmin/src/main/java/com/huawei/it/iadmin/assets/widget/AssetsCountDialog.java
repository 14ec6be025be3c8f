/*
 * Shows one asset's details in a dialog. Once created, it binds its views, requests the detail
 * record for assetsNo, and stores the first returned record and its accessories. The network
 * callback draws nothing itself: it only posts DETAIL_NETWORK_DATA or DETAIL_ERROR_DATA to the
 * handler the caller supplied, and the handler's owner is left to call setViewData or
 * setDetailErrorDataData. The adapter holds the same accessory list object, so rows appear by
 * filling that list and calling notifyDataSetChanged.
 */
package com.huawei.it.iadmin.assets.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.assets.R;
import com.huawei.it.iadmin.assets.adapter.AssetsDetailAccessoryAdapter;
import com.huawei.it.iadmin.assets.bean.AssetsDetailAccessory;
import com.huawei.it.iadmin.assets.bean.AssetsDetailInfo;
import com.huawei.it.iadmin.assets.bean.AssetsDetailInfoList;
import com.huawei.it.iadmin.assets.util.AssetNumberFormatter;
import com.huawei.it.iadmin.assets.util.IUrlUtil;
import com.huawei.it.iadmin.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AssetsCountDialog extends Dialog {

	/**
	 * The message sent to the caller's handler once a usable record has been stored.
	 */
	public static final int DETAIL_NETWORK_DATA = 1000;

	/**
	 * The message sent for a failed, empty or unrecognised response.
	 */
	public static final int DETAIL_ERROR_DATA = 1100;

	private Context mContext;

	private TextView assets_count_dialog_btn;

	private TextView assets_count_dialog_title;

	private TextView assets_count_dialog_number;

	private TextView assets_count_dialog_description;

	private TextView assets_count_dialog_duse;

	private TextView assets_count_dialog_buy_name;

	private TextView assets_count_dialog_buy_department;

	private TextView assets_detail_accessory_empty;

	private ListView assetsCountDialogAccessoryList;

	private AssetsDetailAccessoryAdapter assetsDetailAccessoryAdapter;

	/**
	 * This list is passed to the adapter by reference. It must be mutated in place and never
	 * reassigned, or the ListView would stop seeing the new entries.
	 */
	private List<AssetsDetailAccessory> assetsDetailAccessoryList = new ArrayList<AssetsDetailAccessory>();

	/**
	 * Starts as an empty object and is replaced by the first record of a successful response.
	 * setViewData reads whatever this field holds at the time it is called.
	 */
	private AssetsDetailInfo assetsDetailInfo = new AssetsDetailInfo();

	private String assetsNo;

	/**
	 * Supplied by the caller and must not be null, because every response ends in sendToUIHandler.
	 * Messages carry only a what code and no payload.
	 */
	private Handler handler;

	private ScrollView assets_count_dialog_scroll;

	private View loading_layout;

	/**
	 * Scrolls back to the top. It is posted with a 200 ms delay after the visibility and adapter
	 * changes made just before it, rather than run at once.
	 */
	private Runnable srcollRun = new Runnable() {
		@Override
		public void run() {
			assets_count_dialog_scroll.scrollTo(0, 0);
		}
	};

	/**
	 * The theme argument is passed straight to Dialog. The asset number is used both for the title
	 * and as the request parameter.
	 */
	public AssetsCountDialog(Context context, int theme, String assetsNo, Handler handler) {
		super(context, theme);
		this.mContext = context;
		this.assetsNo = assetsNo;
		this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assets_count_dialog);
		// Views are bound and the request is started here, so each onCreate sends one detail
		// request.
		intiViewData();
	}

	private void intiViewData() {
		assets_count_dialog_btn = (TextView) findViewById(R.id.assets_count_dialog_btn);
		assets_count_dialog_title = (TextView) findViewById(R.id.assets_count_dialog_title);
		assets_count_dialog_number = (TextView) findViewById(R.id.assets_count_dialog_number);
		assets_count_dialog_description = (TextView) findViewById(R.id.assets_count_dialog_description);
		assets_count_dialog_duse = (TextView) findViewById(R.id.assets_count_dialog_duse);
		assets_count_dialog_buy_name = (TextView) findViewById(R.id.assets_count_dialog_buy_name);
		assets_count_dialog_buy_department = (TextView) findViewById(R.id.assets_count_dialog_buy_department);
		assets_detail_accessory_empty = (TextView) findViewById(R.id.assets_detail_accessory_empty);
		assets_count_dialog_scroll = (ScrollView) findViewById(R.id.assets_count_dialog_scroll);
		loading_layout = findViewById(R.id.loading_layout);
		assetsCountDialogAccessoryList = (ListView) findViewById(R.id.assets_count_dialog_accessory_list);
		// The adapter wraps the shared list, which is still empty at this point. The ListView
		// fills once data is added and the adapter is notified.
		assetsDetailAccessoryAdapter = new AssetsDetailAccessoryAdapter(mContext, assetsDetailAccessoryList);
		assetsCountDialogAccessoryList.setAdapter(assetsDetailAccessoryAdapter);

		assets_count_dialog_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The title shows the raw asset number through the string resource's format placeholder.
		// Only the number field uses AssetNumberFormatter.
		assets_count_dialog_title.setText(String.format(mContext.getResources().getString(R.string.assets_count_dialog_title), assetsNo));
		// The request starts only after every view field is assigned, so setViewData can safely
		// touch them whenever the reply arrives.
		getDetailDataNet();

	}

	private void getDetailDataNet() {
		RequestParams params = new RequestParams();
		// Queries page 1 with a page size of 1, so at most one record is expected for this asset
		// number.
		params.add("assetNumber", assetsNo);
		params.add("currentPage", 1);
		params.add("pageSize", 1);
		HttpUtils.create(mContext).setUrl(IUrlUtil.GET_ASSET_DETAIL).setParams(params).setCallback(new ObjectCallback<AssetsDetailInfoList>() {

			@Override
			public void onResponse(int statusCode, String responseString, AssetsDetailInfoList assetsDetailInfoList) {
				// Success needs transport status 0, a parsed body, returnCode "100" and at least one
				// record. Anything else, including a null body, goes to the error path.
				if (statusCode == 0 && assetsDetailInfoList != null && "100".equalsIgnoreCase(assetsDetailInfoList.returnCode)
						&& assetsDetailInfoList.data != null && !assetsDetailInfoList.data.isEmpty()) {
					// Only the first record is kept, even if the service returns more.
					assetsDetailInfo = assetsDetailInfoList.data.get(0);
					// Accessories are appended to the shared list rather than replacing it, so the
					// adapter keeps pointing at the same object.
					assetsDetailAccessoryList.addAll(assetsDetailInfo.accessoryInformation);
					sendToUIHandler(DETAIL_NETWORK_DATA);
				}else{
					sendToUIHandler(DETAIL_ERROR_DATA);
				}

			}
		}).execute();

	}

	/**
	 * Wraps the code in a fresh Message with no extra data and hands it to the caller's handler.
	 */
	private void sendToUIHandler(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * Meant to follow a DETAIL_NETWORK_DATA message. It fills the text fields from the stored
	 * record, then swaps the loading layout for the content and the close button.
	 */
	public void setViewData() {
		assets_count_dialog_number.setText(AssetNumberFormatter.format(assetsDetailInfo.assetNumber));
		assets_count_dialog_description.setText(assetsDetailInfo.assetDescription);
		assets_count_dialog_duse.setText(assetsDetailInfo.usagePurpose);
		assets_count_dialog_buy_name.setText(assetsDetailInfo.ownerName);
		assets_count_dialog_buy_department.setText(assetsDetailInfo.assetOwnerDeptName);
		// With two accessories the list is shown and the empty label hidden. With none, the label
		// is shown instead.
		if (assetsDetailAccessoryList.size() > 0) {
			assets_detail_accessory_empty.setVisibility(View.GONE);
			assetsCountDialogAccessoryList.setVisibility(View.VISIBLE);
		} else {
			assetsCountDialogAccessoryList.setVisibility(View.GONE);
			assets_detail_accessory_empty.setVisibility(View.VISIBLE);
		}
		assetsDetailAccessoryAdapter.notifyDataSetChanged();
		loading_layout.setVisibility(View.GONE);
		assets_count_dialog_btn.setVisibility(View.VISIBLE);
		// new Handler() binds to the calling thread's Looper, so this method must run on a thread
		// that has one, such as the UI thread.
		new Handler().postDelayed(srcollRun, 200);
	}

	/**
	 * Meant to follow a DETAIL_ERROR_DATA message. It shows a no-data toast and closes the dialog.
	 */
	public void setDetailErrorDataData() {
		ToastUtil.show(mContext, mContext.getString(R.string.no_data));
		dismiss();
	}

	/**
	 * Fills the accessory list with five fixed sample entries and shows them the same way
	 * setViewData does. It leaves the text fields and the close button untouched.
	 */
	private void testData() {
		AssetsDetailAccessory assetsCountDialogAccessoryBean = new AssetsDetailAccessory();
		assetsCountDialogAccessoryBean.accessoryDescription = "鼠标";
		assetsCountDialogAccessoryBean.accessoryQuantity = "x2";
		AssetsDetailAccessory assetsCountDialogAccessoryBean1 = new AssetsDetailAccessory();
		assetsCountDialogAccessoryBean1.accessoryDescription = "键盘";
		assetsCountDialogAccessoryBean1.accessoryQuantity = "x1";
		AssetsDetailAccessory assetsCountDialogAccessoryBean0 = new AssetsDetailAccessory();
		assetsCountDialogAccessoryBean0.accessoryDescription = "键0盘";
		assetsCountDialogAccessoryBean0.accessoryQuantity = "x1";
		AssetsDetailAccessory assetsCountDialogAccessoryBean3 = new AssetsDetailAccessory();
		assetsCountDialogAccessoryBean3.accessoryDescription = "键3盘";
		assetsCountDialogAccessoryBean3.accessoryQuantity = "x1";
		AssetsDetailAccessory assetsCountDialogAccessoryBean4 = new AssetsDetailAccessory();
		assetsCountDialogAccessoryBean4.accessoryDescription = "键4盘";
		assetsCountDialogAccessoryBean4.accessoryQuantity = "x1";
		AssetsDetailAccessory assetsCountDialogAccessoryBean5 = new AssetsDetailAccessory();
		assetsCountDialogAccessoryBean5.accessoryDescription = "键5盘";
		assetsCountDialogAccessoryBean5.accessoryQuantity = "x1";
		AssetsDetailAccessory assetsCountDialogAccessoryBean6 = new AssetsDetailAccessory();
		assetsCountDialogAccessoryBean6.accessoryDescription = "键6盘";
		assetsCountDialogAccessoryBean6.accessoryQuantity = "x1";
		AssetsDetailAccessory assetsCountDialogAccessoryBean7 = new AssetsDetailAccessory();
		assetsCountDialogAccessoryBean7.accessoryDescription = "键7盘";
		assetsCountDialogAccessoryBean7.accessoryQuantity = "x1";
		AssetsDetailAccessory assetsCountDialogAccessoryBean8 = new AssetsDetailAccessory();
		assetsCountDialogAccessoryBean8.accessoryDescription = "键8盘";
		assetsCountDialogAccessoryBean8.accessoryQuantity = "x1";
		AssetsDetailAccessory assetsCountDialogAccessoryBean9 = new AssetsDetailAccessory();
		assetsCountDialogAccessoryBean9.accessoryDescription = "键9盘";
		assetsCountDialogAccessoryBean9.accessoryQuantity = "x1";

		assetsDetailAccessoryList.add(assetsCountDialogAccessoryBean);
		assetsDetailAccessoryList.add(assetsCountDialogAccessoryBean1);
		assetsDetailAccessoryList.add(assetsCountDialogAccessoryBean0);
		assetsDetailAccessoryList.add(assetsCountDialogAccessoryBean3);
		assetsDetailAccessoryList.add(assetsCountDialogAccessoryBean4);
		if (assetsDetailAccessoryList.size() > 0) {
			assets_detail_accessory_empty.setVisibility(View.GONE);
			assetsCountDialogAccessoryList.setVisibility(View.VISIBLE);
		} else {
			assetsCountDialogAccessoryList.setVisibility(View.GONE);
			assets_detail_accessory_empty.setVisibility(View.VISIBLE);
		}
		assetsDetailAccessoryAdapter.notifyDataSetChanged();
		loading_layout.setVisibility(View.GONE);
		new Handler().postDelayed(srcollRun, 200);
	}

	/**
	 * Only delegates to Dialog.dismiss. Both the close button and the error path end here.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
	}

}
