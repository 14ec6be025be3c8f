/*
 * Shows a grid of vehicles (left list of plate numbers) against 48 quarter-hour time columns
 * (right list of status cells), with the title row and content kept in horizontal scroll sync.
 * getTimeFragment builds the column times and sets the query time; loadData posts that time to the
 * server. onSuccess rebuilds both lists from the parsed statusSet strings and then selects the
 * current-time column. Selecting a column updates the three per-status counts, highlights the
 * column, and lets clickTime move the date label to the next or previous day when the column lies
 * across midnight.
 */
package com.huawei.bocar.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.bocar.DateWheel.adapter.MyLeftAdapter;
import com.huawei.bocar.DateWheel.adapter.MyRightAdapter;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.entity.CarCollection;
import com.huawei.bocar.entity.CarSourseBean;
import com.huawei.bocar.entity.CarStatusInfo;
import com.huawei.bocar.fragment.TimeFragment;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.UtilTools;
import com.huawei.bocar.view.NoScrollListView;
import com.huawei.bocar.view.SyncHorizontalScrollView;
import com.huawei.bocar.view.TitleSyncHorizontalScrollView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class WanOrderBocarPassenger extends MyActivity {
	private LinearLayout leftContainerView;// 左边静态列表
	private ListView leftListView; // 左边List
	private LinearLayout rightContainerView; // 右边整体容器
	private List<String> leftAdapterData = new ArrayList<String>(); // 左边静态List数据
	private NoScrollListView rightListView;// List
	private SyncHorizontalScrollView contentHorsv;// 内容横向滚动条
	private MyLeftAdapter myLeftAdapter;// 左List适配器
	private MyRightAdapter myRightAdapter;// 右List适配器
	private int officeId; // 办公地点编号
	private TextView finishText, freeText, orderText, dataTextView; // 完成旧单，可用，预定,日期
	private View errorLayout, errorView, buttomView;// 错误布局，底部布局
	private DateFormat dateFormat; // 日期格式化
	private final Handler mainHandler = new Handler(); // 更改线程中状态
	private ImageButton updateButton; // 更新
	private List<CarCollection> carCollectionList = new ArrayList<CarCollection>(); // 车辆状态列表
	private TitleSyncHorizontalScrollView titleScrollView; // 头标题
	private RelativeLayout timeView;// 时间栏目
	/**
	 * Index of the last 00:00 column in the current window, or -1 when the window has no midnight.
	 */
	private int indexOO = -1;
	/**
	 * Stays false until the first highlight, so the default oldId of 0 is not cleared by mistake.
	 */
	private boolean isClick;
	private int oldId;
	private Calendar calendar;
	/**
	 * Wall-clock time as HH:mm, set by getTimeFragment and read by clickTime.
	 */
	private String currentTime = "";
	/**
	 * Time of the current column as yyyyMMddHHmm, sent as queryTime by loadData, so
	 * getTimeFragment must run before the first loadData.
	 */
	private String currentTiem;

	/**
	 * 初始化时间参数
	 * 
	 * @param splitSize
	 *            时间分割大小,15分钟的分割
	 * 
	 * */
	public TimeFragment[] getTimeFragment(int splitSize) {
		DateFormat dateFormatCurrent = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
		DateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		DateFormat timesForm = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		DateFormat min = new SimpleDateFormat("mm", Locale.getDefault());
		// Entries stay null if an exception interrupts the loop, because the catch below returns
		// the partly filled array.
		TimeFragment[] timesDemo = new TimeFragment[48];
		try {
			Calendar calendar = Calendar.getInstance();
			currentTime = dateFormat.format(calendar.getTime());
			int m = Integer.parseInt(min.format(calendar.getTime())); // 当前分钟
			String str = timesForm.format(calendar.getTime()); // 当前的yyyy-MM-dd HH:mm
			String now = str.split(":")[0];
			// Rounds up to the next quarter hour: 10:07 becomes 10:15 through getMin, and 10:50
			// becomes 11:00 by adding an hour to 10:00.
			if (m > 45) {
				calendar.setTime(timesForm.parse(now + ":00"));
				calendar.add(Calendar.HOUR, 1);
			} else {
				calendar.setTime(timesForm.parse(now + getMin(m)));
			}
			// Starting six hours back means slot 24 (24 × 15 = 360 minutes later) is the rounded
			// current time; with 10:15, the slots run from 04:15 to 16:00.
			calendar.add(Calendar.HOUR, -6);
			for (int i = 0; i < 48; i++) {
				TimeFragment timeDemo = new TimeFragment();
				String time = dateFormat.format(calendar.getTime());
				String timeCurrent = dateFormat.format(Calendar.getInstance().getTime());
				timeDemo.setTime(time);
				if (time.equals("00:00")) {
					indexOO = i;
				}
				// Slot 24 is the current column. If rounding moved it to tomorrow's 00:00 (for
				// example, at 23:50), the date label is switched to the next day.
				if (i == 24) {
					if (time.equals("00:00") && !timeCurrent.equals("00:00")) {
						intDate(true);
					}
					currentTiem = dateFormatCurrent.format(calendar.getTime());
					timeDemo.setCurrentTime(true);
				}
				timesDemo[i] = timeDemo;
				calendar.add(Calendar.MINUTE, splitSize);
			}
		} catch (Exception e) {

		}
		return timesDemo;
	}

	/**
	 * 点击标题时间，更新显示的日期
	 * */
	private void clickTime(String time) {
		// Both values are seconds since midnight: 63900 is 17:45, 43200 is 12:00, 85500 is 23:45
		// and 20700 is 05:45.
		int second = formatDate(time);
		int currentSecond = formatDate(currentTime);
		boolean isTime = false, isCurrtime = false;
		// After 17:45 the window reaches past midnight, so a column before noon must belong to
		// tomorrow. Otherwise the label is reset to today.
		if (currentSecond > 63900) {
			isTime = true;
		}
		if (isTime && second < 43200) {
			intDate(true);
		} else {
			intDate(false);
		}
		// Near or after midnight, a column after noon belongs to the previous day. For example, at
		// 02:00 (7200), clicking 22:00 (79200) shows yesterday's date.
		if (currentSecond > 85500 || currentSecond < 20700) {
			isCurrtime = true;
		}
		if (isCurrtime && second > 43200) {
			removeDate(currentSecond);
		}
	}

	/**
	 * Maps a minute to the quarter at or above it: 0 gives :00 and 7 gives :15. Minutes above 45
	 * are handled by the caller before this is reached.
	 */
	private String getMin(int m) {
		if (m < 1) {
			return ":00";
		} else if (m < 16) {
			return ":15";
		} else if (m < 31) {
			return ":30";
		} else if (m < 46) {
			return ":45";
		} else {
			return ":" + m;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tab_view);
		initViews();
		this.leftContainerView = (LinearLayout) findViewById(R.id.left_container);
		this.leftListView = (ListView) findViewById(R.id.left_container_listview);
		this.rightContainerView = (LinearLayout) findViewById(R.id.right_container);
		this.rightListView = (NoScrollListView) findViewById(R.id.right_container_listview);
		this.contentHorsv = (SyncHorizontalScrollView) findViewById(R.id.content_horsv);
		dataTextView = (TextView) findViewById(R.id.dataTextView);
		this.errorLayout = findViewById(R.id.error_layout);
		freeText = (TextView) findViewById(R.id.free_currtime);
		finishText = (TextView) findViewById(R.id.finish_currtime);
		orderText = (TextView) findViewById(R.id.order_currtime);
		timeView = (RelativeLayout) findViewById(R.id.time_relativelayout);
		updateButton = (ImageButton) findViewById(R.id.update_view);
		errorView = findViewById(R.id.erroe_view);
		buttomView = findViewById(R.id.buttom_view);
		this.updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// intDate(false) runs first so that getTimeFragment can still switch the label to
				// the next day. getTimeFragment then refreshes currentTiem before loadData sends
				// it.
				intDate(false);
				getTimeFragment(15);
				loadData();
			}
		});

		officeId = this.getIntent().getIntExtra("officeId", 0);
		titleScrollView = (TitleSyncHorizontalScrollView) findViewById(R.id.titleScrollView);
		// This also sets currentTiem, which the loadData call below needs.
		titleScrollView.setSomeParam(getTimeFragment(15), this);
		titleScrollView.setScrollView(contentHorsv);
		contentHorsv.setScrollView(titleScrollView);
		myLeftAdapter = new MyLeftAdapter(this, leftAdapterData);
		leftListView.setAdapter(myLeftAdapter);
		UtilTools.setListViewHeightBasedOnChildren(leftListView);
		this.rightContainerView.setBackgroundColor(Color.GRAY);
		loadData();
		intDate(false);
	}

	/**
	 * Highlights column currentID, or the id of v when v is given, in every row, and clears the
	 * column highlighted before. It runs on the main thread, posted through mainHandler.
	 */
	public void setCloumBackGroud(final View v, final int currentID) {
		final int bgColor = getResources().getColor(R.color.car_color_bg);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				int id = currentID;
				if (v != null) {
					LinearLayout rootView = (LinearLayout) v;
					id = rootView.getId();
				}
				// The column index is used directly as the child index inside each row. Only rows
				// that are currently attached children of the list are recoloured.
				for (int i = 0; i < rightListView.getChildCount(); i++) {
					LinearLayout itemView = (LinearLayout) rightListView.getChildAt(i);
					((LinearLayout) itemView.getChildAt(id)).setBackgroundColor(bgColor);
					// The previous column is cleared only after a first highlight and only when a
					// different column is chosen.
					if (isClick && id != oldId) {
						((LinearLayout) itemView.getChildAt(oldId)).setBackgroundColor(Color.TRANSPARENT);
					}
				}
				oldId = id;
				isClick = true;
			}
		});

	}

	/**
	 * Each component is 0–98 and padded to two digits, so the result is always six digits (for
	 * example, 7, 42 and 5 give "074205").
	 */
	public static String getRandColorCode() {
		String r, g, b;
		Random random = new Random();
		r = "" + random.nextInt(99);
		g = "" + random.nextInt(99);
		b = "" + random.nextInt(99);

		if (r.length() == 1) {
			r = "0" + r;
		}
		if (g.length() == 1) {
			g = "0" + g;
		}
		if (b.length() == 1) {
			b = "0" + b;
		}

		return r + g + b;
	}

	/**
	 * 显示当前日期，isNewDay 为 true 时显示次日
	 */
	private void intDate(boolean isNewDay) {
		DateFormat dateFormatTime = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		DateFormat dateFormatTimeNew = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
		dateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
		// Sets the shared dateFormat and calendar, which removeDate later reuses, so this must run
		// before removeDate.
		calendar = Calendar.getInstance();
		String str = dateFormat.format(calendar.getTime());
		String str1 = dateFormatTime.format(calendar.getTime());
		dataTextView.setText(str);
		if (isNewDay) {
			try {
				// Parses today plus "0000" as midnight, then moves one day forward. Adding to
				// DAY_OF_WEEK advances the date just as adding to DAY_OF_MONTH does.
				calendar.setTime(dateFormatTimeNew.parse(str1 + "0000"));
				calendar.add(Calendar.DAY_OF_WEEK, 1);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			dataTextView.setText("" + dateFormat.format(calendar.getTime()));
		}
	}

	/**
	 * 显示前一天的日期
	 */
	private void removeDate(int currentSecond) {
		calendar = Calendar.getInstance();
		try {
			// Between 23:45 and 23:59 the window has already moved to the next day, so the
			// afternoon columns are today and the date is left unchanged.
			if (currentSecond > 85500 && currentSecond <= 86340) {
				calendar.add(Calendar.DAY_OF_WEEK, 0);
			} else {
				calendar.add(Calendar.DAY_OF_WEEK, -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dataTextView.setText("" + dateFormat.format(calendar.getTime()));
	}

	/***
	 * 将 HH:mm 转换为秒数
	 */
	public static int formatDate(String time) {
		// "10:15" gives 10 × 3600 + 15 × 60 = 36900. Input without a colon or with non-numeric
		// parts throws.
		String[] times = time.split(":");
		int timeResult = (Integer.parseInt(times[0])) * 60 * 60 + Integer.parseInt(times[1]) * 60;
		return timeResult;
	}

	/**
	 * 加载服务器数据
	 */
	private void loadData() {
		showProgressDialog("正在加载中...");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("officeCode", "" + officeId);
		param.put("interval", "1");
		param.put("queryTime", currentTiem);
		// 48 matches the number of time columns built by getTimeFragment.
		param.put("intervalNum", "48");
		param.put("pageNo", "0");
		param.put("pageSize", "10000");
		load(MyApplication.getInstance().getUrl("app/passenger/query_car_resource.do"), param);
	}

	protected HashMap<String, String> mParams = new HashMap<String, String>(0);
	private String mUrl;

	protected void load(String url, HashMap<String, String> params) {
		// putAll overwrites earlier values for the same keys, so repeated loads send the latest
		// parameters.
		mParams.putAll(params);
		mUrl = url;
		HttpUtils.getContentAsync(this, url, this.mParams, this);
	}

	private List<CarSourseBean> mList = new ArrayList<CarSourseBean>();

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		closeProgressDialog();
		List<CarSourseBean> page = new JsonParser<CarSourseBean>().parserList(content, CarSourseBean[].class);
		// The three lists are cleared and refilled in place because the adapters keep references
		// to these same instances.
		mList.clear();
		carCollectionList.clear();
		leftAdapterData.clear();
		// A null parse result is treated as empty and leads to the error view below.
		if (page != null) {
			mList.addAll(page);
		}
		if (mList.size() > 0) {
			errorLayout.setVisibility(View.GONE);
			for (int i = 0; i < mList.size(); i++) {
				CarCollection carCollection = new CarCollection(); // 列表
				String newCarNumber;
				if (mList.get(i).VehicleNo == null) {
					newCarNumber = getString(R.string.no_carnumber);
					leftAdapterData.add(newCarNumber);
				} else {
					String carNumber = mList.get(i).VehicleNo;
					// Inserts a space after the first two characters, so "AB1234" becomes "AB
					// 1234". Plates shorter than two characters make substring throw.
					newCarNumber = carNumber.substring(0, 2) + " " + carNumber.substring(2);
					leftAdapterData.add(newCarNumber);
				}
				// Commas are removed so that each remaining character is one column's status
				// digit. A non-digit character makes parseInt throw.
				String carColor = mList.get(i).statusSet.replaceAll(",", "");
				for (int j = 0; j < carColor.length(); j++) {
					CarStatusInfo carStatusInfo = new CarStatusInfo();
					int status = Integer.parseInt(carColor.substring(j, j + 1));
					int color = status;
					// The color field receives a resource id, not a color value: 1, 2 and 3 each
					// get their own resource, and any other digit gets white.
					switch (color) {
						case 1:
							color = R.color.car_color_free;
							break;
						case 2:
							color = R.color.car_color_ing;
							break;
						case 3:
							color = R.color.car_color_order;
							break;
						default:
							color = R.color.white;
							break;
					}
					carStatusInfo.setColor(color);
					carStatusInfo.setStatus(status);
					carCollection.getCarStatusInfoList().add(carStatusInfo);
				}
				carCollectionList.add(carCollection);
			}
			// The adapter and both listeners are created only on the first non-empty result. Later
			// loads only notify, because the lists are reused.
			if (myRightAdapter == null) {
				myRightAdapter = new MyRightAdapter(this, carCollectionList);
				myRightAdapter.setItemCloumClickListenner(new MyRightAdapter.ItemCloumClickListenner() {
					@Override
					public void ItemCloumClick(View v) {
						// Title labels sit two positions ahead of data columns, so a column id of
						// 5 selects label 7. The title click handler subtracts the 2 again.
						titleScrollView.performLabelClick((v.getId() + 2), true);
					}
				});
				titleScrollView.setTimeScrollViewClick(new TitleSyncHorizontalScrollView.TimeScrollViewClick() {
					@Override
					public void click(int currentIndex, String time) {
						int current = currentIndex - 2;
						clickTime(time);
						int[] str = getColorTotal(mList, current);
						freeText.setText("" + str[0]);
						finishText.setText("" + str[1]);
						orderText.setText("" + str[2]);
						setCloumBackGroud(null, current);
					}
				});
				rightListView.setAdapter(myRightAdapter);
			}
			UtilTools.setListViewHeightBasedOnChildren(rightListView);
			titleScrollView.setScroll(false);
			// The time columns are rebuilt because the window moves with the clock between loads.
			titleScrollView.setSomeParam(getTimeFragment(15), this);
			myLeftAdapter.notifyDataSetChanged();
			myRightAdapter.notifyDataSetChanged();
			timeView.setVisibility(View.VISIBLE);
			buttomView.setVisibility(View.VISIBLE);
			// Posted to run after the list lays out its rows, so the current column can be
			// highlighted and counted on existing children.
			rightListView.post(new Runnable() {
				@Override
				public void run() {
					titleScrollView.performLabelClickCurrentTime();
					// 第一次显示统计数据
					int[] str = getColorTotal(mList, (titleScrollView.currentTimeViewId - 2));
					finishText.setText("" + str[1]);
					freeText.setText("" + str[0]);
					orderText.setText("" + str[2]);
					setCloumBackGroud(null, (titleScrollView.currentTimeViewId - 2));
				}
			});
		} else {
			myLeftAdapter.notifyDataSetChanged();
			if (myRightAdapter != null) {
				myRightAdapter.notifyDataSetChanged();
			}
			errorView();
		}
	}

	/**
	 * 统计指定时间列中各状态的车辆数
	 * */
	private int[] getColorTotal(List<CarSourseBean> mList, int id) {
		int[] colorTotal = new int[3];
		// Counts one column across all vehicles: slot 0 counts status 1, slot 1 counts status 2
		// and slot 2 counts status 3. An empty list gives {0, 0, 0}, and an id outside the status
		// string throws.
		if (mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				String carColor = mList.get(i).statusSet.replaceAll(",", "");
				String color = carColor.substring(id, id + 1);
				if (color.equals("1")) {
					colorTotal[0] = colorTotal[0] + 1;
				}
				if (color.equals("2")) {
					colorTotal[1] = colorTotal[1] + 1;
				}
				if (color.equals("3")) {
					colorTotal[2] = colorTotal[2] + 1;
				}
			}
		}
		return colorTotal;
	}

	@Override
	public void onPrepare() {
		super.onPrepare();
	}

	@Override
	public void onException(Exception e) {
		super.onException(e);
		errorView();
	}

	@Override
	public void onError(String error) {
		super.onError(error);
		errorView();
	}

	/**
	 * Shows the error layout and hides the time bar. The bottom bar keeps its current visibility.
	 */
	private void errorView() {
		errorLayout.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		timeView.setVisibility(View.GONE);
	}
}
