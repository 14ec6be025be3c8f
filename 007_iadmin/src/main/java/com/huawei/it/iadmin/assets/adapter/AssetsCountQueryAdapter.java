/*
 * Binds the rows of an asset count screen: each row shows an asset, two photo slots and two result
 * buttons, and a loss place and reason when the second result is chosen. Two lists are kept in
 * step by position: assetsCountList drives display and holds each row's result flag, while
 * assetsCountQueryList.assetCountInfo receives the values the user enters. Photo paths come from
 * the public maps keyed by asset number. Clicks are forwarded to the listener, which must be set
 * before rows are clicked, since the calls are not null-checked. Every getView also copies asset
 * numbers and handlers into the second list.
 */
package com.huawei.it.iadmin.assets.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.assets.R;
import com.huawei.it.iadmin.assets.bean.AssetsCount;
import com.huawei.it.iadmin.assets.bean.AssetsCountQueryList;
import com.huawei.it.iadmin.log.LogTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetsCountQueryAdapter extends BaseAdapter {

	/** 上下文 */
	private Context mContext;

	/** LayoutInflater */
	private LayoutInflater mInflater;

	/** 缓存 - 确认明细 */
	private AssetsCountQueryList assetsCountQueryList;

	/** 缓存 - 盘点明细 */
	private List<AssetsCount> assetsCountList;

	/** 图片路径 - 资产照片 */
	public Map<String, String> imgPath = new HashMap<String, String>();

	/** 图片路径 - 资产铭牌 */
	public Map<String, String> imgNumberPath = new HashMap<String, String>();

	/** 回调函数 */
	private OnAssetsCountItemClickListener onAssetsCountItemClickListener;

	/** 丢失原因 - 是否待保存 */
	private boolean isLoseCause = true;

	/**
	 * 构造函数
	 */
	public AssetsCountQueryAdapter(Context ctx, List<AssetsCount> assetsCountList, AssetsCountQueryList assetsCountQueryList) {
		mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
		this.assetsCountList = assetsCountList;
		this.assetsCountQueryList = assetsCountQueryList;
	}

	@Override
	public int getCount() {
		// Only the display list sets the row count. assetCountInfo is expected to have the same
		// size, since the same position indexes both.
		return assetsCountList.size();
	}

	@Override
	public Object getItem(int position) {
		return assetsCountList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.assets_count_query_item, null);
			viewHolder = new ViewHolder();
			viewHolder.assetsCountItemNo = (TextView) convertView.findViewById(R.id.assets_count_item_no);
			viewHolder.assetsInfoTv = (TextView) convertView.findViewById(R.id.assets_info_tv);
			viewHolder.assetsCountItemInfo = (TextView) convertView.findViewById(R.id.assets_count_item_info);
			viewHolder.assetsCountItemRight = (TextView) convertView.findViewById(R.id.assets_count_item_right);
			viewHolder.assetsCountItemLose = (TextView) convertView.findViewById(R.id.assets_count_item_lose);
			viewHolder.assetsCountItemLoseAddress = (TextView) convertView.findViewById(R.id.assets_count_item_lose_address);
			viewHolder.assetsCountItemLoseCause = (EditText) convertView.findViewById(R.id.assets_count_item_lose_cause);
			viewHolder.assetsCountItemPhoto = (ImageView) convertView.findViewById(R.id.assets_count_item_photo);
			viewHolder.assetsCountItemNumberPhoto = (ImageView) convertView.findViewById(R.id.assets_count_item_number_photo);
			viewHolder.assetsCountItemPhotoLayout = (LinearLayout) convertView.findViewById(R.id.assets_count_item_photo_layout);
			viewHolder.assetsCountItemLoseLayout = (LinearLayout) convertView.findViewById(R.id.assets_count_item_lose_layout);
			viewHolder.inputLosePlaceRl = (RelativeLayout) convertView.findViewById(R.id.input_lose_place_rl);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Binding happens first, then setQueryData copies asset number and handler for every row,
		// not just this one, into assetCountInfo.
		setViewData(viewHolder, position);
		setQueryData();
		return convertView;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setViewData(final ViewHolder viewHolder, final int position) {
		// The asset number is also the key looked up in imgPath and imgNumberPath below.
		viewHolder.assetsCountItemNo.setText(assetsCountList.get(position).getAssetNumber());
		viewHolder.assetsCountItemInfo.setText(assetsCountList.get(position).getAssetDescription());
		// When no path is stored for the asset number, the image view shows the sample again.
		if (!TextUtils.isEmpty(imgPath.get(assetsCountList.get(position).getAssetNumber())))
			ImageLoader.getInstance().displayImage(
					 "file://" + imgPath.get(assetsCountList.get(position).getAssetNumber()), viewHolder.assetsCountItemPhoto);
		else {
			// Cancelling any pending load stops an image requested for this view's previous row
			// from landing on it later.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.assetsCountItemPhoto);
			viewHolder.assetsCountItemPhoto.setImageResource(R.mipmap.asset_photo_sample);
		}
		// The nameplate slot follows the same rule with its own map and sample image.
		if (!TextUtils.isEmpty(imgNumberPath.get(assetsCountList.get(position).getAssetNumber())))
		ImageLoader.getInstance().displayImage(
				 "file://" + imgNumberPath.get(assetsCountList.get(position).getAssetNumber()), viewHolder.assetsCountItemNumberPhoto);
		else {
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.assetsCountItemNumberPhoto);
			viewHolder.assetsCountItemNumberPhoto.setImageResource(R.mipmap.asset_lable_sample);
		}
		// Listeners are rebuilt on every bind so each captures the current position of a recycled
		// row.
		viewHolder.assetsCountItemPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onAssetsCountItemClickListener.onAssetsPhotoClick(position);
			}
		});
		viewHolder.assetsCountItemNumberPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onAssetsCountItemClickListener.onAssetsNumberPhotoClick(position);
			}
		});
		viewHolder.assetsInfoTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onAssetsCountItemClickListener.onAssetsDetailClick(position);
			}
		});

		// Order matters: setPhotoUpView may hide the loss layout, and setAssetsLoseView then sets
		// its final visibility from the result flag.
		setPhotoUpView(position, viewHolder);
		setAssetsLoseView(position, viewHolder);


		viewHolder.assetsCountItemRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Example: tapping the first button on row 3 sets that asset's result flag to 1
				// and assetCountInfo[3]'s verification to "01" before notifying the listener. The
				// second button sets 2 and "02".
				assetsCountList.get(position).setAssetsResultFlag(1);
				assetsCountQueryList.assetCountInfo.get(position).setAssetCountVerification("01");
				onAssetsCountItemClickListener.onAssetsRight(position);
			}
		});

		viewHolder.assetsCountItemLose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				assetsCountList.get(position).setAssetsResultFlag(2);
				assetsCountQueryList.assetCountInfo.get(position).setAssetCountVerification("02");
				onAssetsCountItemClickListener.onAssetsLose(position);
			}
		});

		viewHolder.inputLosePlaceRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The place view itself is passed so the dialog can write the chosen place
				// straight into this row.
				onAssetsCountItemClickListener.onAssetsLosePlaceDialog(viewHolder.assetsCountItemLoseAddress, position);
			}
		});

		viewHolder.assetsCountItemLoseCause.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Disallow the touch request for parent scroll on touch of child view
				switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						// Only move events are claimed, so the list does not take over a drag
						// inside the reason field.
						v.getParent().requestDisallowInterceptTouchEvent(true);
						break;
				}
				// Returning false leaves normal handling of the event to the EditText.
				return false;
			}
		});

		// The previous watcher is bound to this view's earlier position. Without removing it,
		// typing here would also overwrite that other row's reason.
		if (viewHolder.loseCauseWatcher != null) {
			viewHolder.assetsCountItemLoseCause.removeTextChangedListener(viewHolder.loseCauseWatcher);
		}
		viewHolder.loseCauseWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// The flag is one field shared by all rows. Each edit sets it here, so every
				// afterTextChanged that follows saves once.
				isLoseCause = true;
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (isLoseCause) {
					// Saves the trimmed text into the record at the position this watcher was
					// built for.
					assetsCountQueryList.assetCountInfo.get(position).setAssetLostReason(viewHolder.assetsCountItemLoseCause.getText().toString().trim());
					isLoseCause = false;
				}
			}
		};
		// The row's own place and reason are filled in before its watcher is added, so this saves
		// nothing.
		viewHolder.assetsCountItemLoseAddress.setText(assetsCountQueryList.assetCountInfo.get(position).getAccidentPlace());
		viewHolder.assetsCountItemLoseCause.setText(assetsCountQueryList.assetCountInfo.get(position).getAssetLostReason());
		// The watcher is added last, so only the user's own edits reach the record.
		viewHolder.assetsCountItemLoseCause.addTextChangedListener(viewHolder.loseCauseWatcher);
	}

	private void setPhotoUpView(int position, ViewHolder viewHolder) {
		// A photo value of "01" or result flag 2 hides the photo slots. The check is
		// case-insensitive, and a null photo value would throw here.
		if (assetsCountList.get(position).getAssetPhoto().equalsIgnoreCase("01")
				|| assetsCountList.get(position).getAssetsResultFlag() == 2) {
			viewHolder.assetsCountItemPhotoLayout.setVisibility(View.GONE);
		} else if (assetsCountList.get(position).getAssetsResultFlag() == 1 ||
				!assetsCountList.get(position).getAssetPhoto().equalsIgnoreCase("01") &&
				assetsCountList.get(position).getAssetsResultFlag() != 2) {
			// This branch covers every other case, since its condition always holds once the first
			// test fails. The loss layout is hidden here as well.
			viewHolder.assetsCountItemPhotoLayout.setVisibility(View.VISIBLE);
			viewHolder.assetsCountItemLoseLayout.setVisibility(View.GONE);
		}
	}

	private void setAssetsLoseView(final int position, final ViewHolder viewHolder) {
		// Flag 2 shows the loss layout and swaps the two button colours. Any other flag, including
		// unset, hides the loss layout and leaves photo visibility as setPhotoUpView chose.
		if (assetsCountList.get(position).getAssetsResultFlag() == 2) {
			viewHolder.assetsCountItemRight.setTextColor(mContext.getResources().getColor(R.color.font_color_1_press));
			viewHolder.assetsCountItemLose.setTextColor(mContext.getResources().getColor(R.color.assets_right));
			viewHolder.assetsCountItemLoseLayout.setVisibility(View.VISIBLE);
			viewHolder.assetsCountItemPhotoLayout.setVisibility(View.GONE);
		} else {
			viewHolder.assetsCountItemRight.setTextColor(mContext.getResources().getColor(R.color.assets_right));
			viewHolder.assetsCountItemLose.setTextColor(mContext.getResources().getColor(R.color.font_color_1_press));
			viewHolder.assetsCountItemLoseLayout.setVisibility(View.GONE);
		}
	}

	private void setQueryData() {
		for (int i = 0; i < assetsCountList.size(); i++) {
			// The size check runs inside the loop, so on a mismatch it logs and copies nothing,
			// stopping at i = 0.
			if (assetsCountList.size() != assetsCountQueryList.assetCountInfo.size()) {
				LogTool.e("盘点明细数据数量 != 确认明细数据数量");
				break;
			}
			assetsCountQueryList.assetCountInfo.get(i).setAssetNumber(assetsCountList.get(i).getAssetNumber());
			assetsCountQueryList.assetCountInfo.get(i).setCurrentHandler(assetsCountList.get(i).getCurrentHandler());
		}
	}


	/**
	 * Needed before any photo, detail, result or place tap, because each tap calls this listener
	 * directly.
	 */
	public void setOnAssetsCountItemClickListener(OnAssetsCountItemClickListener onAssetsCountItemClickListener) {
		this.onAssetsCountItemClickListener = onAssetsCountItemClickListener;
	}

	/**
	 * Holds the row's views plus the watcher currently attached to its reason field, so the next
	 * bind can remove that watcher.
	 */
	static class ViewHolder {
		TextView assetsCountItemNo;
		TextView assetsInfoTv;
		TextView assetsCountItemInfo;
		TextView assetsCountItemRight;
		TextView assetsCountItemLose;
		TextView assetsCountItemLoseAddress;
		EditText assetsCountItemLoseCause;
		ImageView assetsCountItemPhoto;
		ImageView assetsCountItemNumberPhoto;
		LinearLayout assetsCountItemPhotoLayout;
		LinearLayout assetsCountItemLoseLayout;
		RelativeLayout inputLosePlaceRl;
		TextWatcher loseCauseWatcher;
	}
}
