/*
 * Lists downloaded guides as slide-to-delete rows, each showing a name, a download date and a
 * button that either updates the guide or opens it. setDataList and setUpdateList supply the
 * guides and the set of guideClassNameCn values that need an update. An update click builds a City
 * from the local entry data, records it in downloadCities and starts the download through the
 * owning GuideDownloadActivity. Each DownloadListener finds its row by name through findViewHolder
 * and moves the progress bar in place, then redraws the list on success or failure. On that redraw
 * initView reads downloadCities again. Delete clicks go to the listener given by
 * setDelOnclickList, with the row's holder as the clicked view's tag.
 */
package com.huawei.it.iadmin.traveldiscovery.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.activity.DiscoveryDetailActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.GuideDownloadActivity;
import com.huawei.it.iadmin.traveldiscovery.bean.City;
import com.huawei.it.iadmin.traveldiscovery.dao.EntryDao;
import com.huawei.it.iadmin.traveldiscovery.fragment.SearchGuideFragment;
import com.huawei.it.iadmin.traveldiscovery.service.GuideDetailService;
import com.huawei.it.iadmin.traveldiscovery.vo.GuideEntity;
import com.huawei.it.iadmin.traveldiscovery.widget.SlideView;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.NetworkUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * 指南已下载Adapter
 */
public class GuideDownloadAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter. setDataList and remove change it without notifying, so new contents
	 * appear only after notifyDataSetChanged is called.
	 */
	private List<GuideEntity> dataList = new ArrayList<GuideEntity>();
	private LayoutInflater inflater = null;
	/**
	 * Used by formatTime for every row's date.
	 */
	private SimpleDateFormat dateFormat = null; // 跨年日期格式
	private SimpleDateFormat monthFormat = null; // 一年内日期格式
	private SimpleDateFormat hourFormat = null; // 当天时间格式
	/**
	 * Loaded from a string array resource in the constructor.
	 */
	private String[] weeks; // 一周7天，索引从0开始
	private Calendar today, yesterday, beforeYesterday;
	/**
	 * Holds guideClassNameCn values; a row whose name is in this set shows the update button
	 * instead of the open button.
	 */
	private Set<String> updateGuideList = new HashSet<String>();

	private ListView listView;
	/**
	 * When true the rows are in delete mode: the delete icon replaces the download frame. The
	 * change shows on the next getView.
	 */
	private boolean isCheck;
	private View.OnClickListener delOnclickList;

	public void setCheck(boolean check) {
		isCheck = check;
	}

	public void setDelOnclickList(View.OnClickListener delOnclickList) {
		this.delOnclickList = delOnclickList;
	}

	private SlideView.OnSlideListener onSlideListener = new SlideView.OnSlideListener() {
		@Override
		public void onSlide(View view, int status) {
		}
	};

	/**
	 * The activity is kept as mContext because downloads, resources and startActivity all go
	 * through it.
	 */
	public GuideDownloadAdapter(GuideDownloadActivity context) {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		monthFormat = new SimpleDateFormat("MM-dd");
		hourFormat = new SimpleDateFormat("hh:mm");
		weeks = context.getResources().getStringArray(R.array.weeks);
		today = Calendar.getInstance();
		yesterday = Calendar.getInstance();
		beforeYesterday = Calendar.getInstance();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
	}

	/**
	 * The argument must not be null, since addAll needs a collection.
	 */
	public void setDataList(List<GuideEntity> dataList) {
		this.dataList.clear();
		this.dataList.addAll(dataList);
	}

	/**
	 * 设置哪些国家需要更新
	 */
	public void setUpdateList(Set<String> updateClass) {
		// Copies the given names so later changes to the caller's set do not reach the adapter.
		updateGuideList.clear();
		updateGuideList.addAll(updateClass);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The cast holds because every row this adapter creates is a SlideView wrapping the
		// inflated layout.
		SlideView slideView = (SlideView) convertView;

		// 初始化界面对象及赋值
		ViewChildHolder holder = null;
		// A new row is inflated, wrapped in a SlideView that carries the holder as its tag, and
		// added to viewHolderList so findViewHolder can reach it. The list grows by one per
		// created row, not per bind.
		if (convertView == null) {
			holder = new ViewChildHolder();
			View view = inflater.inflate(R.layout.guide_download_item, null);
			holder.nameTv = (TextView) view
					.findViewById(R.id.guide_download_item_country_name_tv);
			holder.timeTv = (TextView) view
					.findViewById(R.id.guide_download_item_update_time_tv);

			holder.btnDownload = (Button) view.findViewById(R.id.download_btn);

			holder.prossBarhandlell = (LinearLayout) view
					.findViewById(R.id.guide_download_item_progress_ll);

			holder.progressSizeTv = (TextView) view
					.findViewById(R.id.guide_download_item_progress_size_tv);
			holder.progressBar = (ProgressBar) view
					.findViewById(R.id.guide_download_item_progress_pb);

			holder.delImg = (ImageView) view.findViewById(R.id.del_img);
			holder.downloadFl = (FrameLayout) view
					.findViewById(R.id.download_fl);

			// 使用自定义的控件SlideView
			slideView = new SlideView(mContext);
			slideView.setContentView(view);
			slideView.setTag(holder);

			holder.slideView = slideView;

			viewHolderList.add(holder);
		} else {
			holder = (ViewChildHolder) convertView.getTag();
		}
		// Position and tags are reset on every bind because holders are recycled. The delete icon
		// and the slide delete button both carry the holder, so the shared delete listener can
		// read holder.position.
		holder.position = position;
		holder.nameTv.setTag(position);
		holder.delImg.setTag(holder);

		if (isCheck) {
			holder.downloadFl.setVisibility(View.GONE);
			holder.delImg.setVisibility(View.VISIBLE);
		} else {
			holder.downloadFl.setVisibility(View.VISIBLE);
			holder.delImg.setVisibility(View.GONE);
		}

		holder.delImg.setOnClickListener(delOnclickList);

		// The slide view's delete button is fetched again on each bind and wired to the same
		// shared delete listener.
		holder.delBtn = slideView.getDeleteBtn();
		holder.delBtn.setTag(holder);
		holder.delBtn.setOnClickListener(delOnclickList);

		GuideEntity vo = dataList.get(position);

		// 处理页面显示数据
		initView(vo, holder);

		return slideView;
	}

	/**
	 * Chooses the Chinese or English display name and falls back to the class name when the
	 * display name is empty; under a Chinese locale, an empty displayNameCn shows
	 * guideClassNameCn.
	 */
	private void initView(GuideEntity vo, ViewChildHolder holder) {
		if (IUtility.isChinese()) {
			holder.nameTv
					.setText(TextUtils.isEmpty(vo.displayNameCn) ? vo.guideClassNameCn
							: vo.displayNameCn);
		} else {
			holder.nameTv
					.setText(TextUtils.isEmpty(vo.displayNameEn) ? vo.guideClassNameEn
							: vo.displayNameEn);
		}

		// The button and progress state are reset first so a recycled row does not keep another
		// guide's progress bar.
		holder.btnDownload.setVisibility(View.VISIBLE);
		holder.prossBarhandlell.setVisibility(View.GONE);

		holder.timeTv.setText(formatTime(vo.downloadTime));

		// With no pending updates, or when this guide is not in the set, the button shows the open
		// style and text.
		if (updateGuideList != null && updateGuideList.size() > 0) {
			if (updateGuideList.contains(vo.guideClassNameCn)) {
				holder.btnDownload
						.setBackgroundResource(R.drawable.guide_detail_download_bg);
				holder.btnDownload.setTextColor(Color.WHITE);
				holder.btnDownload.setText(mContext.getResources().getString(
						R.string.update_hint));
			} else {
				holder.btnDownload
						.setBackgroundResource(R.drawable.guide_detail_open_bg);
				holder.btnDownload.setTextColor(mContext.getResources()
						.getColor(R.color.c_0));
				holder.btnDownload.setText(mContext.getResources().getString(
						R.string.down_load_open_hint));
			}
		} else {
			holder.btnDownload
					.setBackgroundResource(R.drawable.guide_detail_open_bg);
			holder.btnDownload.setTextColor(mContext.getResources().getColor(
					R.color.c_0));
			holder.btnDownload.setText(mContext.getResources().getString(
					R.string.down_load_open_hint));
		}

		// A new listener is bound on each bind so it carries the current holder and entity.
		holder.btnDownload.setOnClickListener(new DeleteClickListenre(holder,
				vo));

		// Cleared so a recycled holder no longer matches the previous guide in findViewHolder. It
		// is set again only when this guide has a download record.
		holder.className = null;
		// The map is keyed by city or country Chinese name, so a row shows download state only
		// when its guideClassNameCn equals that key.
		City city = downloadCities.get(vo.guideClassNameCn);
		if (city != null) {// 正在下载
			// Below 100 the bar replaces the button; at 40 the bar shows 40. At 100 (set by
			// onSuccess) the row shows the open button again.
			if (city.progress < 100) {
				holder.btnDownload.setVisibility(View.GONE);
				holder.prossBarhandlell.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress(city.progress);
				holder.className = vo.guideClassNameCn;
			} else {
				// 刷新完成该item
				holder.btnDownload.setVisibility(View.VISIBLE);
				holder.prossBarhandlell.setVisibility(View.GONE);
				holder.progressBar.setProgress(city.progress);
				holder.className = vo.guideClassNameCn;
				holder.btnDownload
						.setBackgroundResource(R.drawable.guide_detail_open_bg);
				holder.btnDownload.setTextColor(mContext.getResources()
						.getColor(R.color.c_0));
				holder.btnDownload.setText(mContext.getResources().getString(
						R.string.down_load_open_hint));
			}
		}
	}

	/**
	 * Treats the value as epoch milliseconds and formats it as year-month-day in the default time
	 * zone.
	 */
	private String formatTime(long timeStr) {
		Date date = new Date(timeStr);
		return dateFormat.format(date);
	}

	public static class ViewChildHolder {
		public TextView nameTv;
		private TextView timeTv;
		private ProgressBar progressBar;
		private TextView progressSizeTv;
		private LinearLayout prossBarhandlell;
		private Button btnDownload;
		public SlideView slideView;

		public View delBtn;
		public ImageView delImg;

		private FrameLayout downloadFl;

		public int position;
		/**
		 * Set only while this row has a download in progress or finished; findViewHolder matches
		 * on it.
		 */
		String className;
	}

	/**
	 * Keyed by cityNameCn, or by countryNameCn when the city name is empty. An entry is removed
	 * when its download fails.
	 */
	private Map<String, City> downloadCities = new HashMap<String, City>();

	/**
	 * Each callback looks the row up again by name instead of keeping the constructor's holder,
	 * because the row may have been recycled for another guide by then.
	 */
	class DownloadListener implements GuideDetailService.GuideDetailDownloadListener {
		private int progress;
		ViewChildHolder viewHolder = null;
		private City city;

		public DownloadListener(ViewChildHolder view, City city) {
			this.viewHolder = view;
			this.city = city;
		}

		@Override
		public void onStart() {
			city.state = SearchGuideFragment.STATE_GUIDE_DOWNLOADING;
			// Progress starts at 1 so a redraw through initView, which checks for below 100, still
			// shows the bar.
			city.progress = 1;
			viewHolder = findViewHolder(TextUtils.isEmpty(city.cityNameCn) ? city.countryNameCn
					: city.cityNameCn);
			if (viewHolder != null) {
				viewHolder.btnDownload.setVisibility(View.GONE);
				viewHolder.prossBarhandlell.setVisibility(View.VISIBLE);
				viewHolder.progressBar.setProgress(1);
			}

		}

		@Override
		public void onProgress(int progress) {
			this.progress = progress;
			city.progress = progress;
			viewHolder = findViewHolder(TextUtils.isEmpty(city.cityNameCn) ? city.countryNameCn
					: city.cityNameCn);
			if (viewHolder != null) {
				viewHolder.btnDownload.setVisibility(View.GONE);
				viewHolder.prossBarhandlell.setVisibility(View.VISIBLE);
				viewHolder.progressBar.setProgress(progress);
				// Appends a percent sign to the raw progress value; 37 shows "37%".
				viewHolder.progressSizeTv.setText(progress + "%");
			}
		}

		@Override
		public void onSuccess() {
			city.state = SearchGuideFragment.STATE_GUIDE_DOWNLOADED;
			// Setting 100 before the redraw makes initView show the open button for this guide.
			city.progress = 100;
			GuideDownloadAdapter.this.notifyDataSetChanged();
		}

		@Override
		public void onFail(int errType, String errMsg) {
			// Removing the record makes the redraw fall back to the normal button, because
			// initView finds no City for the row.
			downloadCities.remove(TextUtils.isEmpty(city.cityNameCn) ? city.countryNameCn
					: city.cityNameCn);
			GuideDownloadAdapter.this.notifyDataSetChanged();
		}
	}

	/**
	 * Handles the row's main button. The action is chosen by the button's current text: the update
	 * text starts a download and any other text opens the guide.
	 */
	private class DeleteClickListenre implements View.OnClickListener {

		private ViewChildHolder holder;
		private GuideEntity vo;

		public DeleteClickListenre(ViewChildHolder holder, GuideEntity vo) {
			this.holder = holder;
			this.vo = vo;
		}

		@Override
		public void onClick(View arg0) {
			if (holder == null || vo == null)
				return;
			String text = holder.btnDownload.getText().toString();
			if (text.equals(mContext.getResources().getString(
					R.string.update_hint))) {
				// With no network, or with no local entry for detailClassName, the click does
				// nothing.
				if (NetworkUtil.getNewWorkStryle(mContext) != NetworkUtil.NETWORK_TYPE.NETWORK_NULL) {
					List<EntryVo> localList = EntryDao.getInstance(
							Plugin.getContainerApplication())
							.getClassNameEntryList(vo.detailClassName);
					EntryVo tEntryVo = null;
					if (localList.size() > 0) {
						tEntryVo = localList.get(0);
					}
					if (tEntryVo != null) {
						// The bar is shown at once, and className is set so the listener's
						// findViewHolder can find this row.
						holder.btnDownload.setVisibility(View.GONE);
						holder.prossBarhandlell.setVisibility(View.VISIBLE);
						holder.progressBar.setProgress(1);
						holder.className = vo.guideClassNameCn;

						City city = new City();
						city.countryCode = tEntryVo.countryCode;
						city.countryNameCn = tEntryVo.countryNameCN;
						city.countryNameEn = tEntryVo.countryNameEN;
						city.cityCode = tEntryVo.cityCode;
						city.cityNameCn = tEntryVo.cityNameCN;
						city.cityNameEn = tEntryVo.cityNameEN;
						// Uses the same key rule (city name, else country name) as
						// DownloadListener, so the failure callback removes this same entry.
						downloadCities.put(
								TextUtils.isEmpty(city.cityNameCn) ? city.countryNameCn
										: city.cityNameCn, city);
						// 触发下载
						if (mContext != null) {
							mContext.downloadGude(city, true,
									new DownloadListener(holder, city));
						}
					}
				}
			} else {// 立即打开
				// Opens DiscoveryDetailActivity with the full local entry list, the class names,
				// the guide entity and showType 1.
				List<EntryVo> localList = EntryDao.getInstance(
						Plugin.getContainerApplication()).getClassNameEntryList(
						vo.detailClassName);
				// 打开指南
				String className = vo.detailClassName;
				Intent intent = new Intent(mContext,
						DiscoveryDetailActivity.class);
				intent.putExtra("entryVo", (Serializable) localList);
				intent.putExtra("className", className);
				intent.putExtra("cnClassName", vo.guideClassNameCn);
				intent.putExtra("guideVo", vo);
				intent.putExtra("showType", 1);
				mContext.startActivity(intent);
			}
		}

	}


	/**
	 * Does a linear search over every holder created so far and returns the first whose className
	 * matches; it returns null for a null name or when nothing matches.
	 */
	public ViewChildHolder findViewHolder(String className) {
		if (className == null)
			return null;
		for (ViewChildHolder holder : viewHolderList) {
			if (className.equals(holder.className)) {
				return holder;
			}
		}
		return null;
	}

	/**
	 * Posts 51 messages (size 0 to 500 in steps of 10), one every 100 ms, each tagged with the
	 * adapter position in arg1.
	 */
	private void pregress(final int postion) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				int i = 0;
				while (i <= 500) {
					try {
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = postion;
						msg.getData().putInt("size", i);
						handler.sendMessage(msg);
						sleep(100);
						i += 10;
					} catch (Exception e) {
						// Code -1 falls into the handler's default case.
						handler.obtainMessage(-1).sendToTarget();
						e.printStackTrace();
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Runs on the thread that created the adapter. It turns an adapter position into a child index
	 * by subtracting the first visible position, so only rows on screen are updated.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int index = msg.arg1;
				int visiblePos = listView.getFirstVisiblePosition();
				int offset = index - visiblePos;
				// 只有在可见区才更新
				if (offset >= 0) {
					View view = listView.getChildAt(offset);
					ViewChildHolder holder = (ViewChildHolder) view.getTag();
					holder.progressBar.setProgress(msg.getData().getInt("size"));
					// The percent is progress over max; if the bar's max were 500, a size of 250
					// would give 0.5 and show "50%".
					float num = (float) holder.progressBar.getProgress()
							/ (float) holder.progressBar.getMax();
					int result = (int) (num * 100);
					holder.progressSizeTv.setText(result + "%");
					// When the bar reaches its max, the row switches to the open button and the
					// time text shows today's date followed by the update string.
					if (holder.progressBar.getProgress() == holder.progressBar
							.getMax()) {
						// 设置打开
						holder.btnDownload
								.setBackgroundResource(R.drawable.guide_detail_open_bg);
						holder.btnDownload.setTextColor(mContext.getResources()
								.getColor(R.color.c_0));
						holder.btnDownload.setText(mContext.getResources()
								.getString(R.string.down_load_open_hint));
						// 改变按钮状态，以及移除
						holder.prossBarhandlell.setVisibility(View.GONE);
						holder.btnDownload.setVisibility(View.VISIBLE);
						// 设置更新时间
						holder.timeTv
								.setText(new SimpleDateFormat("yyyy-MM-dd")
										.format(new Date())
										+ mContext.getResources().getString(
												R.string.update_hint));

					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Holds every holder ever created by getView, in creation order; findViewHolder searches it.
	 */
	private List<ViewChildHolder> viewHolderList = new ArrayList<ViewChildHolder>();
	private GuideDownloadActivity mContext;

	/**
	 * Removes by index only; no redraw happens here.
	 */
	public void remove(int position) {
		dataList.remove(position);
	}
}
