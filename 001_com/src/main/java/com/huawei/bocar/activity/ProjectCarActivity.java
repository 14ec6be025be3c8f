/*
 * Lets the user book a car for a project. The user picks a start and end time, a start point, a
 * main destination and up to four extra destinations, then chooses one vehicle from the project's
 * available cars and submits the order. The start and end picks both use one shared wheel dialog,
 * and only the callback changes between them; once both times are set, the project vehicle list is
 * queried. Text watchers on the four fields, plus a car-list tap, decide whether the submit button
 * is enabled. Results from the destination pickers come back through onActivityResult and are
 * written into the shared address fields and the extra-destination list.
 */
package com.huawei.bocar.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.DateWheel.listener.BaseDialog;
import com.huawei.bocar.DateWheel.listener.DateWheelView;
import com.huawei.bocar.DateWheel.listener.DateWheelView2;
import com.huawei.bocar.DateWheel.listener.DateWheelView3;
import com.huawei.bocar.DateWheel.listener.DateWheelView4;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.PreferencesWrapper;
import com.huawei.bocar.R;
import com.huawei.bocar.adapter.ProjectCarAdapter;
import com.huawei.bocar.dialog.MyAlertDialog;
import com.huawei.bocar.entity.Addr;
import com.huawei.bocar.entity.City;
import com.huawei.bocar.entity.Contacts;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.entity.Passenger;
import com.huawei.bocar.entity.ProjectCarEntity;
import com.huawei.bocar.entity.ProjectCarOrder;
import com.huawei.bocar.entity.ProjectEntity;
import com.huawei.bocar.entity.Route;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.Page;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;
import com.huawei.bocar.util.TimeUtil;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 项目用车下单Activity
 */
public class ProjectCarActivity extends MyActivity implements CityWrapper.CityListener, TextWatcher {

	private Button submit_button;

	/**
	 * ListView adapter that shows the same mlistAddr list that addToView renders into
	 * linlayout_content.
	 */
	private WantorderEndAddAdapter mdapter;

	private ImageButton back_button;

	/** 开始时间 */
	private TextView startTimeView;

	/** 结束时间 */
	private TextView endTimeView;

	private TextView fromPlaceView;

	private TextView toPlaceView;

	private TextView projectNameTv = null;

	private LinearLayout changeStart_time;
	private LinearLayout changeEnd_time;
	private LinearLayout startPosition_row;
	private LinearLayout endPosition_row;

	/** 多目的地容器 */
	private LinearLayout linlayout_content;

	private ListView wantorder_end_item_layout;

	private ImageButton wantorder_end_add_bt;

	/**
	 * Extra destinations after the main one; the add button and setOtherToAddr each keep it to at
	 * most four entries.
	 */
	private List<Addr> mlistAddr = new ArrayList<Addr>();

	private ProjectEntity mProjectEntity = null;

	private double currentLng = 0;
	private double currentLat = 0;

	/**
	 * Set to true when a start time is picked; from then on callBack1 rejects end times that are
	 * not after tempMillis.
	 */
	private boolean flag = false;
	/**
	 * Last click times for the 1500 ms debounce in onClick; currentTime is shared by the start and
	 * end pickers.
	 */
	private long currentTime, currentTime2;
	private Intent intent;
	private Addr fromAddr, toAddr;
	private String StrApend;
	private OrderApply orderApply;
	public String custWorkNo;
	private City city;
	private String bookCarWorkNo;
	/**
	 * Epoch millis of the accepted start time, or 0 before one is accepted; the end callback
	 * compares against it.
	 */
	private long tempMillis = 0;
	private PreferencesWrapper pref;
	private ImageButton str_mmediately_image;
	private ImageView guide_time_select;// 提示影藏
	private SimpleDateFormat sdfHour, sdfMin;
	private ListView projectCarListView = null;
	/**
	 * Start and end times for the order request as "yyyy-MM-dd HH:mm:00", built by the date
	 * callbacks and sent unchanged by submitApply.
	 */
	private String startTimeStr = null;
	private String endTimeStr = null;
	/** 时间格式为yyyy-MM-dd HH:mm */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale
			.getDefault());
	/**
	 * Created once, the first time a query comes back empty, then reused as the car list's empty
	 * view.
	 */
	TextView emptyTextView = null;

	/**
	 * Sets up the views, reads the ProjectEntity extra, and creates the shared date dialog in the
	 * current city's timezone with the start-time callback. It also registers for city changes so
	 * that onChange can refresh city.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bocar_project_car);
		StrApend = getString(R.string.string_apend_addr);
		sdfHour = new SimpleDateFormat("HH", Locale.getDefault());
		sdfMin = new SimpleDateFormat("mm", Locale.getDefault());
		Intent intent = getIntent();
		mProjectEntity = (ProjectEntity) intent.getSerializableExtra("ProjectEntity");
		initViews();
		dialog = new BaseDialog(this, callBack, CityWrapper.getInstance()
				.getTimezoneByCurCity(), BaseDialog.DIALOG_TYPE_PROJECT);
		// 注册监听器
		CityWrapper.getInstance().addListener(this);
	}

	@Override
	protected void onDestroy() {
		// The listener added in onCreate is removed here so the city singleton does not keep
		// holding this finished activity.
		super.onDestroy();
		// 移除监听器
		CityWrapper.getInstance().removeListener(this);
	}

	/**
	 * Finds the views and routes their clicks to onClick, and attaches this activity as text
	 * watcher on the four fields that gate submission. The method ends with the submit button
	 * disabled and grey until onTextChanged sees every field filled and a car selected.
	 */
	@Override
	protected void initViews() {
		super.initViews();

		wantorder_end_add_bt = (ImageButton) this.findViewById(R.id.wantorder_end_add_bt);
		startTimeView = (TextView) this.findViewById(R.id.wantorder_start_time);
		endTimeView = (TextView) this.findViewById(R.id.wantorder_end_time);
		bookCarWorkNo = MyApplication.getInstance().getLoginPassenger().getWorkNo();
		wantorder_end_item_layout = (ListView) this.findViewById(R.id.wantorder_end_item_layout);
		fromPlaceView = (TextView) this.findViewById(R.id.wantorder_start_position);
		toPlaceView = (TextView) this.findViewById(R.id.wantorder_end_position);
		changeStart_time = (LinearLayout) this.findViewById(R.id.change_start_time);
		changeEnd_time = (LinearLayout) this.findViewById(R.id.change_end_time);
		startPosition_row = (LinearLayout) this.findViewById(R.id.start_position_row);
		endPosition_row = (LinearLayout) this.findViewById(R.id.end_position_row);

		back_button = (ImageButton) this.findViewById(R.id.btn_back);
		submit_button = (Button) this.findViewById(R.id.submit_button);
		guide_time_select = (ImageView) this.findViewById(R.id.guide_time_select);
		linlayout_content = (LinearLayout) this.findViewById(R.id.linlayout_content);
		wantorder_end_add_bt.setOnClickListener(this);
		endPosition_row.setOnClickListener(this);
		back_button.setOnClickListener(this);
		toPlaceView.setOnClickListener(this);
		fromPlaceView.setOnClickListener(this);
		changeStart_time.setOnClickListener(this);
		changeEnd_time.setOnClickListener(this);
		startPosition_row.setOnClickListener(this);
		submit_button.setOnClickListener(this);

		guide_time_select.setOnClickListener(this);

		mdapter = new WantorderEndAddAdapter(mlistAddr);
		wantorder_end_item_layout.setAdapter(mdapter);

		startTimeView.addTextChangedListener(this);
		endTimeView.addTextChangedListener(this);
		fromPlaceView.addTextChangedListener(this);
		toPlaceView.addTextChangedListener(this);

		// 提示未关闭过时显示时间选择提示
		pref = PreferencesWrapper.getInstance();
		// Defaults to true, so the time-selection hint shows until the user dismisses it in
		// onClick, which stores false.
		boolean flag = pref.getPreferenceBooleanValue("guide_time_select_tip", true);
		if (!flag) {
			guide_time_select.setVisibility(View.GONE);
		}

		projectNameTv = (TextView) findViewById(R.id.tv_project_name);
		if (mProjectEntity != null) {
			String value = Common.getLocaleString(mProjectEntity.itemNameCN,
					mProjectEntity.itemNameEN);
			projectNameTv.setText(value);
		}

		projectCarListView = (ListView) findViewById(R.id.lv_project_car);
		projectCarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				ProjectCarAdapter adapter = (ProjectCarAdapter) projectCarListView
						.getAdapter();
				if (adapter != null) {
					adapter.setSelectedIndex(arg2);
					// Choosing a car is not a text change, so the submit-button check is run by
					// hand with dummy arguments.
					ProjectCarActivity.this.onTextChanged(null, 0, 0, 0);
				}
			}
		});

		submit_button.setEnabled(false);
		submit_button.setBackgroundResource(R.drawable.selector_grey_btn);
	}

	/**
	 * Queries the project's vehicles for the chosen time window and shows them in
	 * projectCarListView. Times are sent as epoch milliseconds in string form, with page 1 and
	 * page size 100. The request is sent only when both time views hold a Date tag, so picking
	 * only a start does nothing until an end exists.
	 */
	private void loadProjectCar() {

		// 开始时间；只有开始和结束时间都已选择时才查询
		String start = "";
		if (startTimeView.getTag() != null) {
			Date date = (Date) startTimeView.getTag();
			if (date != null) {
				start = date.getTime() + "";
			}

			// 结束时间
			String end = "";
			if (endTimeView.getTag() != null) {
				Date endDate = (Date) endTimeView.getTag();
				if (endDate != null) {
					end = endDate.getTime() + "";
				}
				// Reached only when both tags are set; projectCode comes from mProjectEntity,
				// which onCreate read from the intent.
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("projectCode", mProjectEntity.itemCode);
				param.put("startTime", start);
				param.put("endTime", end);
				param.put("pageCur", "1");
				param.put("pageSize", "100");

				HttpUtils.getProjectAsync(this, getProjectUrl("projectVehicles"), param,
						new RequestListener(this, true) {
							@Override
							public void onSuccess(String content) {
								MyLog.i("项目用车返回", "" + content);
								Page<ProjectCarEntity> list = new JsonParser<ProjectCarEntity>()
										.parserPage(content, ProjectCarEntity[].class);
								// A parsed page replaces the adapter, so any earlier car selection
								// is dropped.
								if (list != null) {
									projectCarListView.setAdapter(new ProjectCarAdapter(
											ProjectCarActivity.this, list.getContent()));
								} else {
									// With nothing parsed, an empty adapter is installed so the
									// list clears and its empty view can show.
									List<ProjectCarEntity> list2 = new ArrayList<ProjectCarEntity>();
									ProjectCarAdapter adapter = new ProjectCarAdapter(
											ProjectCarActivity.this, list2);
									projectCarListView.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									// The empty TextView is added to the list's parent once; later
									// empty results reuse it through setEmptyView.
									if (emptyTextView == null) {
										emptyTextView = new TextView(ProjectCarActivity.this);
										emptyTextView.setText(getString(R.string.project_car_no_car));
										emptyTextView.setLayoutParams(new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												LinearLayout.LayoutParams.MATCH_PARENT));
										emptyTextView.setGravity(Gravity.CENTER);
										((ViewGroup) projectCarListView.getParent())
												.addView(emptyTextView);
										projectCarListView.setEmptyView(emptyTextView);
									}
								}
							}
						});
			}
		}
	}

	/**
	 * Binds each extra destination to a row with a name field and a remove button; the list
	 * reference it holds is the activity's mlistAddr.
	 */
	private final class WantorderEndAddAdapter extends BaseAdapter {
		private List<Addr> mlist = new ArrayList<Addr>();
		private LayoutInflater inflater;

		public WantorderEndAddAdapter(List<Addr> list) {
			mlist = list;
			inflater = LayoutInflater.from(getApplicationContext());
		}

		public void setData(List<Addr> list) {
			mlist = list;
			notifyDataSetChanged();
		}

		public int getCount() {
			return mlist.size();
		}

		public Object getItem(int position) {
			return mlist.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses convertView with the ViewHolder stored in its tag, so each inflated row is bound
		 * only once and then rebound by position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.bocar_wantorder_add_item, parent,
						false);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.setData(position);
			return convertView;
		}

		/**
		 * Holds one row's views and the position last bound to it, so click handling always acts
		 * on the row's current index.
		 */
		private final class ViewHolder implements View.OnClickListener {
			private final ImageButton mItemButton;

			private final TextView mItemText;
			private int mPosition;

			public ViewHolder(View item) {
				mItemText = (TextView) item.findViewById(R.id.item_wantorder_end_position);
				mItemButton = (ImageButton) item
						.findViewById(R.id.item_wantorder_end_reduce_bt);
				mItemText.setOnClickListener(this);
				mItemButton.setOnClickListener(this);
			}

			public void setData(int position) {
				mPosition = position;
				mItemText.setText(mlist.get(position).getName());
			}

			/**
			 * Tapping the name opens the destination picker with request code 401 and the row
			 * index as "item", and onActivityResult writes the chosen address back to that index.
			 * The remove button deletes the entry and refreshes this list only.
			 */
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.item_wantorder_end_position:
					intent = new Intent(ProjectCarActivity.this, DestinationActivity.class);
					if (!TextUtils.isEmpty(mItemText.getText().toString())) {
						intent.putExtra("keyword", mItemText.getText().toString());
					}
					intent.putExtra("item", mPosition);
					intent.putExtra("address", "end");
					intent.putExtra("Longitude", currentLng);
					intent.putExtra("Latitude", currentLat);
					intent.putExtra("from", "projectCar");
					startActivityForResult(intent, 401);
					break;
				case R.id.item_wantorder_end_reduce_bt:
					mlist.remove(mPosition);
					notifyDataSetChanged();
					break;
				default:
					break;
				}
			}

		}
	}

	/**
	 * Rebuilds linlayout_content from mlistAddr, with one inflated row per entry. Each row's text
	 * and button carry their index as a tag, which the click handlers use to find the entry.
	 */
	public void addToView() {
		linlayout_content.removeAllViews();
		for (int position = 0; position < mlistAddr.size(); position++) {
			final View item = LayoutInflater.from(this).inflate(
					R.layout.bocar_wantorder_add_item, null);
			final TextView ItemText = (TextView) item
					.findViewById(R.id.item_wantorder_end_position);
			final ImageButton ItemButton = (ImageButton) item
					.findViewById(R.id.item_wantorder_end_reduce_bt);
			// Tags are indexes at build time; this stays correct because every removal ends by
			// rebuilding all rows.
			ItemButton.setTag(position);
			ItemText.setTag(position);
			ItemText.setText(mlistAddr.get(position).getName());
			ItemText.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					intent = new Intent(ProjectCarActivity.this, DestinationActivity.class);
					if (!TextUtils.isEmpty(ItemText.getText().toString())) {
						intent.putExtra("keyword", ItemText.getText().toString());
					}

					intent.putExtra("item", ((Integer) ItemText.getTag()).intValue());
					intent.putExtra("address", "end");
					intent.putExtra("Longitude", currentLng);
					intent.putExtra("Latitude", currentLat);
					intent.putExtra("from", "projectCar");
					startActivityForResult(intent, 401);
				}
			});

			ItemButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The entry is removed from the list first; the full rebuild after it
					// renumbers the tags of the rows that remain.
					mlistAddr.remove(((Integer) v.getTag()).intValue());
					linlayout_content.removeViewAt((Integer) v.getTag());
					addToView();
				}
			});
			linlayout_content.addView(item);
		}
	}

	/**
	 * Pre-fills the form from the launching intent. A cloned re_OrderApply takes priority, then
	 * contacts, then route; otherwise only the current city is taken. If cloning fails, orderApply
	 * stays null and the contacts/route branches are used.
	 */
	@SuppressLint("SimpleDateFormat")
	private void getOrderFromIntent() {
		Intent in = getIntent();
		OrderApply re_OrderApply = (OrderApply) in.getSerializableExtra("re_OrderApply");
		boolean reApply = in.getBooleanExtra("reApply", false);
		Contacts contacts = (Contacts) in.getSerializableExtra("contacts");
		Route route = (Route) in.getSerializableExtra("route");

		if (re_OrderApply != null) {
			try {
				orderApply = re_OrderApply.clone();
			} catch (CloneNotSupportedException e) {
				if (!TextUtils.isEmpty(e.getMessage()))
					MyLog.i("Exception", e.getMessage());
			}
		}

		if (null != orderApply) {
			if (reApply) {
				// For a re-application the id is cleared, so the server gets the copy as a new
				// order.
				orderApply.setId(null);
			}
			String timezone = CityWrapper.getInstance().getTimezoneByCityId(
					orderApply.getCityId());
			// Times are shown in the order city's timezone, and the Date tags keep the exact
			// instants for loadProjectCar.
			startTimeView.setText(TimeUtil.getSimpleDateFormat("MM-dd HH:mm", timezone)
					.format(orderApply.getStartDate()));
			endTimeView.setText(TimeUtil.getSimpleDateFormat("MM-dd HH:mm", timezone)
					.format(orderApply.getEndDate()));
			fromPlaceView.setText(orderApply.getFromPlace());
			startTimeView.setTag(orderApply.getStartDate());
			endTimeView.setTag(orderApply.getEndDate());
			fromAddr = orderApply.getAddrFrom();
			setOtherToAddr(route);
			if (null != orderApply.getCityId()) {
				city = CityWrapper.getInstance().getCityById(orderApply.getCityId());
				if (city != null) {
					CityWrapper.getInstance().setCurCity(orderApply.getCityId());
				}
			}
			bookCarWorkNo = orderApply.getCustWorkNo();
		} else if (contacts != null) {
			bookCarWorkNo = contacts.getContactsNo();
			city = CityWrapper.getInstance().getCurCity();
		} else if (route != null) {
			fromPlaceView.setText(route.getFromPlace());
			fromAddr = new Addr();
			fromAddr.setName(route.getFromPlace());
			fromAddr.setAddr(route.getFromAddr());
			fromAddr.setPosLat(route.getFromLat());
			fromAddr.setPosLon(route.getFromLon());
			setOtherToAddr(route);
			city = CityWrapper.getInstance().getCurCity();
		} else {
			city = CityWrapper.getInstance().getCurCity();
		}
		MyLog.i("lolin", city + "");
	}

	protected void onPause() {
		super.onPause();
		StatService.onPause(this, "项目订车页面", true);
	}

	protected void onResume() {
		super.onResume();
		StatService.onResume(this, "项目订车页面", true);
	}

	/**
	 * Sets the main destination and rebuilds mlistAddr from either the existing order (route null)
	 * or a route. A destination that was saved as one joined string is split on the StrApend
	 * marker, the same marker AddEndStr prepends when submitApply joins destinations.
	 */
	private void setOtherToAddr(Route route) {
		String strAddr, strName;
		mlistAddr.clear();
		if (null == route && null != orderApply) {
			toAddr = orderApply.getAddrTo();
			strAddr = orderApply.getToAddr() + "";
			strName = orderApply.getToPlace() + "";
			// Neither string holds the marker, so there is a single destination and it is used as
			// is.
			if (strName.indexOf(StrApend) == -1 && strAddr.indexOf(StrApend) == -1) {
				toAddr.setName(strName);
				toAddr.setAddr(strAddr);
			} else if (strName.indexOf(StrApend) != -1 && strAddr.indexOf(StrApend) != -1) {
				// Both strings are joined lists, for example "A"+marker+"B"+marker+"C", which
				// splits into three parts. A becomes the main destination and B and C go into
				// mlistAddr.
				String[] AddrNames = strName.split(StrApend);
				String[] AddrAddrs = strAddr.split(StrApend);
				toAddr.setAddr(AddrAddrs[0]);
				toAddr.setName(AddrNames[0]);
				// Starting at 1 skips the main destination; the i < 5 bound keeps at most four
				// extras, matching the add-button limit.
				for (int i = 1; i < AddrAddrs.length && i < 5; i++) {
					mlistAddr.add(new Addr(AddrNames[i], AddrAddrs[i]));
				}
				addToView();
			} else if (strName.indexOf(StrApend) != -1 && strAddr.indexOf(StrApend) == -1) {
				toAddr.setAddr(strAddr);
				toAddr.setName(strName);
			}
		} else if (null != route) {
			toAddr = new Addr();
			strAddr = route.getToAddr() + "";
			strName = route.getToPlace() + "";
			if (strName.indexOf(StrApend) == -1 && strAddr.indexOf(StrApend) == -1) {
				toAddr.setName(strName);
				toAddr.setAddr(strAddr);
			} else if (strName.indexOf(StrApend) != -1 && strAddr.indexOf(StrApend) != -1) {
				String[] AddrNames = strName.split(StrApend);
				String[] AddrAddrs = strAddr.split(StrApend);
				toAddr.setAddr(AddrAddrs[0]);
				toAddr.setName(AddrNames[0]);
				for (int i = 1; i < AddrAddrs.length && i < 5; i++) {
					mlistAddr.add(new Addr(AddrNames[i], AddrAddrs[i]));
				}
				addToView();
			} else if (strName.indexOf(StrApend) != -1 && strAddr.indexOf(StrApend) == -1) {

				toAddr.setName(strName);
				toAddr.setAddr(strAddr);
			}
			toAddr.setPosLat(route.getToLat());
			toAddr.setPosLon(route.getToLon());
		}
		// The tag on toPlaceView holds the destination address; submitApply reads it back as the
		// start of the joined address string.
		toPlaceView.setText(toAddr.getName());
		toPlaceView.setTag(toAddr.getAddr());
	}

	private BaseDialog dialog = null;
	/**
	 * Callback for the end-time dialog; only the DateWheelView4 overload does any work.
	 */
	private BaseDialog.OnDateSetListener callBack1 = new BaseDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DateWheelView view, int year, int monthOfYear, int dayOfMonth) {

		}

		// Accepts an end time only if no start has been picked or it is strictly after tempMillis;
		// otherwise an alert is shown and nothing changes. On success it stores the display text,
		// the Date tag and endTimeStr, then reloads the car list.
		@Override
		public void onDateSet(DateWheelView4 view, Calendar resultCalendar) {
			if (resultCalendar != null) {
				int month = resultCalendar.get(Calendar.MONTH) + 1;
				int day = resultCalendar.get(Calendar.DAY_OF_MONTH);
				int hour = resultCalendar.get(Calendar.HOUR_OF_DAY);
				int minute = resultCalendar.get(Calendar.MINUTE);
				final String strTime = parseInt2String(month) + "-" + parseInt2String(day)
						+ " " + parseInt2String(hour) + ":" + parseInt2String(minute);
				if (flag && resultCalendar.getTimeInMillis() <= tempMillis) {
					new MyAlertDialog(ProjectCarActivity.this, R.string.end_early_start,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int id) {

								}
							}).show();
				} else {
					endTimeView.setText(strTime);
					endTimeView.setTag(resultCalendar.getTime());

					final int year1 = resultCalendar.get(Calendar.YEAR);
					// The year is prepended and seconds fixed at 00, which gives the full
					// "yyyy-MM-dd HH:mm:00" string the order request uses.
					endTimeStr = parseInt2String(year1) + "-" + strTime + ":00";
					loadProjectCar();
				}
			}
		}

		@Override
		public void onDateSet(DateWheelView2 view, Calendar resultCalendar) {

		}

		@Override
		public void onDateSet(DateWheelView3 view, Calendar resultCalendar) {

		}
	};

	// 选择结束时间
	private void openDatePickDialog1() {
		dialog.setCallBack(callBack1);
		openDatePickDialog(getString(R.string.dialog_title3));
	}

	/**
	 * Callback for the start-time dialog; the shared dialog is created with it and
	 * openDatePickDialog sets it back before each start pick.
	 */
	private BaseDialog.OnDateSetListener callBack = new BaseDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DateWheelView view, int year, int monthOfYear, int dayOfMonth) {

		}

		// Applies a new start time. It builds the display text "MM-dd HH:mm" and the request
		// string with year and ":00". If the start is later than the current end, an alert asks
		// the user to confirm before anything is stored.
		@Override
		public void onDateSet(DateWheelView4 view, Calendar resultCalendar) {
			if (resultCalendar != null) {
				// Set even if the alert below is later cancelled, which turns on the end-time
				// check.
				flag = true;
				int month = resultCalendar.get(Calendar.MONTH) + 1;
				int day = resultCalendar.get(Calendar.DAY_OF_MONTH);
				int hour = resultCalendar.get(Calendar.HOUR_OF_DAY);
				int minute = resultCalendar.get(Calendar.MINUTE);
				final String strTime = parseInt2String(month) + "-" + parseInt2String(day)
						+ " " + parseInt2String(hour) + ":" + parseInt2String(minute);
				final Calendar resultCalendar1 = resultCalendar;

				// Built before the branch, so the alert's confirm handler can store the same
				// string later.
				final int year1 = resultCalendar.get(Calendar.YEAR);
				final String newStartTimeStr = parseInt2String(year1) + "-" + strTime + ":00";

				// Only a start strictly after the current end raises the alert, and the new start
				// is stored only once it is accepted. Confirming clears the end time, so the car
				// list is not reloaded until a new end is picked.
				if (endTimeView.getTag() != null
						&& resultCalendar.getTimeInMillis() > ((Date) endTimeView.getTag()).getTime()) {
					MyAlertDialog alertDialog = new MyAlertDialog(ProjectCarActivity.this,
							R.string.end_early_start, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int id) {
									if (id == DialogInterface.BUTTON_POSITIVE) {
										endTimeView.setText("");
										endTimeView.setTag(null);
										int month = resultCalendar1.get(Calendar.MONTH) + 1;
										int day = resultCalendar1.get(Calendar.DAY_OF_MONTH);
										int hour = resultCalendar1.get(Calendar.HOUR_OF_DAY);
										int minute = resultCalendar1.get(Calendar.MINUTE);
										final String strTime = parseInt2String(month) + "-"
												+ parseInt2String(day) + " "
												+ parseInt2String(hour) + ":"
												+ parseInt2String(minute);
										startTimeView.setTag(resultCalendar1.getTime());
										startTimeView.setText(strTime);
										tempMillis = resultCalendar1.getTimeInMillis();
										startTimeStr = newStartTimeStr;
									}
								}
							});
					alertDialog.show();

				} else {
					// No conflict with the end time: the start is stored at once and the car list
					// is reloaded, which happens only if an end is already set.
					tempMillis = resultCalendar.getTimeInMillis();
					startTimeView.setTag(resultCalendar.getTime());
					startTimeStr = newStartTimeStr;
					startTimeView.setText(strTime);
					loadProjectCar();
				}
			}
		}

		@Override
		public void onDateSet(DateWheelView2 view, Calendar resultCalendar) {

		}

		@Override
		public void onDateSet(DateWheelView3 view, Calendar resultCalendar) {

		}
	};

	/**
	 * Swaps the start callback back in, because openDatePickDialog1 may have left the end callback
	 * on the shared dialog.
	 */
	private void openDatePickDialog() {
		dialog.setCallBack(callBack);

		openDatePickDialog(getString(R.string.dialog_title2));

	}

	/**
	 * Sets the title and shows the shared dialog; the caller must have set the callback first.
	 */
	private void openDatePickDialog(String title) {
		dialog.setTitleText(title);
		dialog.show();
	}

	/**
	 * Left-pads single-character numbers with one zero, for example 5 becomes "05" while 12 stays
	 * "12". Once a zero is prepended the length is 2, so the loop stops.
	 */
	public String parseInt2String(int num) {
		String string = num + "";
		while (string.length() == 1) {
			string = "0" + string;
		}
		return string;
	}

	@SuppressLint("ResourceAsColor")
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.submit_button:
			// Clicks less than 1500 ms after the last accepted one are ignored, which stops a
			// double tap from submitting twice.
			if (System.currentTimeMillis() - currentTime2 > 1500) {
				submitApply();
				currentTime2 = System.currentTimeMillis();
			}
			break;
		case R.id.change_start_time:
			// The start and end pickers share currentTime, so opening either one blocks both for
			// 1500 ms.
			if (System.currentTimeMillis() - currentTime > 1500) {
				openDatePickDialog();
				currentTime = System.currentTimeMillis();
			}
			break;
		case R.id.change_end_time:
			if (System.currentTimeMillis() - currentTime > 1500) {
				openDatePickDialog1();
				currentTime = System.currentTimeMillis();
			}
			break;
		case R.id.wantorder_start_position:
			intent = new Intent(this, DestinationActivity.class);
			if (!TextUtils.isEmpty(fromPlaceView.getText().toString())) {
				intent.putExtra("keyword", fromPlaceView.getText().toString());
			}
			intent.putExtra("address", "start");
			intent.putExtra("Longitude", currentLng);
			intent.putExtra("Latitude", currentLat);
			intent.putExtra("from", "projectCar");
			startActivityForResult(intent, 4);
			break;
		case R.id.wantorder_end_position:
			intent = new Intent(this, DestinationActivity.class);
			if (!TextUtils.isEmpty(toPlaceView.getText().toString())) {
				intent.putExtra("keyword", toPlaceView.getText().toString());
			}
			intent.putExtra("address", "end");
			intent.putExtra("Longitude", currentLng);
			intent.putExtra("Latitude", currentLat);
			intent.putExtra("from", "projectCar");
			startActivityForResult(intent, 5);
			break;
		case R.id.wantorder_end_add_bt:
			// At most four extra destinations. A new empty entry is added, both list views are
			// refreshed, and the ListView scrolls to the first unnamed entry.
			if (mlistAddr.size() < 4) {
				mlistAddr.add(new Addr(new String(), new String()));
				mdapter.notifyDataSetChanged();
				addToView();
				setListSelection();
			} else {
				toast(R.string.addr_end_4max);
			}
			break;

		case R.id.guide_time_select:
			guide_time_select.setVisibility(View.GONE);
			// Storing false keeps the hint hidden on later launches, as initViews checks this key.
			pref.setPreferenceBooleanValue("guide_time_select_tip", false);
			break;
		}
	}

	private String AddEndStr(String str) {
		return this.getString(R.string.string_apend_addr) + str;
	}

	/**
	 * Scrolls the extra-destination ListView to the first entry with an empty name, if there is
	 * one.
	 */
	private void setListSelection() {
		for (int i = 0; i < mlistAddr.size(); i++) {
			if ((mlistAddr.get(i).getName()).length() == 0) {
				wantorder_end_item_layout.setSelection(i);
				break;
			}
		}
	}

	/**
	 * Routes picker results by request code. 1 and 10007 set the booking work numbers, 401
	 * replaces an extra destination at the returned index, 4 sets the start, 5 sets the main
	 * destination, and 998 applies a whole route. Any result other than RESULT_OK is ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				Bundle bundle = intent.getExtras();
				bundle.getString("passenger_name");
				bundle.getString("passenger_phone");
				custWorkNo = bundle.getString("custWorkNo");
				bookCarWorkNo = bundle.getString("custWorkNo");
			}
			if (requestCode == 401) {
				Addr addr = (Addr) intent.getSerializableExtra("addr");
				int item = intent.getIntExtra("item", -1);
				// An index of -1 means the picker sent no "item" extra, so nothing is replaced.
				if (item != -1) {
					mlistAddr.set(item, addr);
					addToView();
					setListSelection();
				}
			}
			if (requestCode == 4) {
				// 起始地点
				Addr addr = (Addr) intent.getSerializableExtra("addr");
				fromPlaceView.setText(addr.getName());
				fromAddr = addr;
			}

			if (requestCode == 5) {
				Addr addr = (Addr) intent.getSerializableExtra("addr");
				toPlaceView.setText(addr.getName());
				toPlaceView.setTag(addr.getAddr());
				toAddr = addr;
			}
			// For contacts, bookCarWorkNo ends up as the contacts number, because the second
			// assignment overwrites the work number.
			if (requestCode == 10007 && resultCode == RESULT_OK) {
				Contacts contacts;
				try {
					contacts = (Contacts) intent.getExtras().get("itBookCarContacts");
					contacts.getName();
					contacts.getPhone();
					custWorkNo = contacts.getWorkNo();
					bookCarWorkNo = contacts.getWorkNo();
					bookCarWorkNo = contacts.getContactsNo();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
			if (requestCode == 998 && resultCode == RESULT_OK) {
				Route route = (Route) intent.getSerializableExtra("route");
				setOtherToAddr(route);
				// The route's coordinates are set again on toAddr here, so they are also present
				// on the order-based path inside setOtherToAddr.
				toAddr.setPosLat(route.getToLat());
				toAddr.setPosLon(route.getToLon());
				fromPlaceView.setText(route.getFromPlace());
				fromAddr = new Addr();
				fromAddr.setName(route.getFromPlace());
				fromAddr.setAddr(route.getFromAddr());
				fromAddr.setPosLat(route.getFromLat());
				fromAddr.setPosLon(route.getFromLon());
			}

		}
	}

	/**
	 * Returns true as soon as any extra destination still has an empty name; submitApply then
	 * blocks the order.
	 */
	private boolean IsbLvItem() {
		for (int i = 0; i < mlistAddr.size(); i++) {
			if (TextUtils.isEmpty(mlistAddr.get(i).getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks, builds and sends the project car order. It requires every extra destination to be
	 * named, a car to be selected, and that car to have both a driver name and phone. The order is
	 * a single entry in an "orderList" that is serialized to a string and posted to the "carOrder"
	 * endpoint. On a zero state code the activity finishes.
	 */
	private void submitApply() {
		if (orderApply == null) {
			orderApply = new OrderApply();
			orderApply.setSource("30");
		}
		if (IsbLvItem()) {// 检查多目的地是否为空
			toast(R.string.str_want_order_to_empty);
		} else {
			ProjectCarAdapter adapter = (ProjectCarAdapter) projectCarListView.getAdapter();
			if (adapter == null || adapter.getSelectedItem() == null) {// 未选择车辆
				toast(R.string.office_position_title);
			} else {
				ProjectCarEntity carEntity = adapter.getSelectedItem();
				if (!TextUtils.isEmpty(carEntity.driverPhone)
						&& !TextUtils.isEmpty(carEntity.driverName)) {
					Passenger info = MyApplication.getInstance().getLoginPassenger();
					String userName = PreferencesWrapper.getInstance()
							.getPreferenceStringValue("prjectuserName");

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("w3Account", userName);
					map.put("userPhone", info.getPhone());
					map.put("userName", info.getName());
					map.put("projectCode", mProjectEntity.itemCode);
					Date tag = (Date) startTimeView.getTag();
					// The times sent are the strings kept by the date callbacks, not the Date tags
					// read around them.
					map.put("startTime", startTimeStr);
					tag = (Date) endTimeView.getTag();
					map.put("endTime", endTimeStr);
					map.put("vehicleId", carEntity.vehicleId);
					map.put("driverName", carEntity.driverName);
					map.put("driverPhone", carEntity.driverPhone);
					map.put("vehicleCode", carEntity.vehicleCode);

					List<HashMap<String, Object>> mlist = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> list = new HashMap<String, Object>();

					// Under "fromAddr" the displayed name is sent, and under "fromPlace" the
					// stored address; toAddr and toPlace below follow the same pattern.
					list.put("fromAddr", fromPlaceView.getText().toString());
					list.put("fromPlace", fromAddr.getAddr());
					if (fromAddr.getPosLat() != null) {
						list.put("fromLat", fromAddr.getPosLat());
					}
					if (fromAddr.getPosLon() != null) {
						list.put("fromLon", fromAddr.getPosLon());
					}

					// Destinations are joined into one name and one address string, each extra
					// prefixed by the marker that setOtherToAddr splits on. They are rebuilt from
					// toPlaceView on every submit, so a repeat submit does not stack extras.
					StringBuilder Namestr = new StringBuilder();
					StringBuilder Addrstr = new StringBuilder();
					Namestr.append(toPlaceView.getText().toString());
					Addrstr.append((String) toPlaceView.getTag());

					for (int i = 0; i < mlistAddr.size(); i++) {
						Namestr.append(AddEndStr(mlistAddr.get(i).getName()));
						Addrstr.append(AddEndStr(mlistAddr.get(i).getAddr()));
					}
					toAddr.setName(Namestr.toString());
					toAddr.setAddr(Addrstr.toString());
					list.put("toAddr", toAddr.getName());
					list.put("toPlace", toAddr.getAddr());
					if (toAddr.getPosLat() != null) {
						list.put("toLat", toAddr.getPosLat());
					}
					if (toAddr.getPosLon() != null) {
						list.put("toLon", toAddr.getPosLon());
					}

					mlist.add(list);

					map.put("addrList", mlist);

					ProjectCarOrder orderApply = new ProjectCarOrder();
					List<HashMap<String, Object>> m1list = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object> map2 = new HashMap<String, Object>();
					m1list.add(map);
					map2.put("orderList", m1list);
					String str = Common.writeValueAsString(map2);

					HttpUtils.getProjectAsync2(this, getProjectUrl("carOrder"),
							str, new RequestListener(this, true) {
								@Override
								public void onSuccess(String content) {
									MyLog.i("项目用车返回", "" + content);
									int errNo = HttpUtils.getContentStateCode(content);
									// Only state code 0 counts as success; any other code leaves
									// the form as it is so the user can retry.
									if (errNo == 0) {
										toast(R.string.str_book_success);
										finish();
									} else {
										toast(R.string.str_opt_failed);
									}
								}
							});
				} else {
					toast(R.string.str_opt_failed);
				}
			}
		}
	}

	/**
	 * Called by the city singleton after the current city changes; it only refreshes the cached
	 * city.
	 */
	@Override
	public void onChange() {
		city = CityWrapper.getInstance().getCurCity();
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	/**
	 * Enables the submit button only when start, end, from and to texts are all non-empty and a
	 * car is selected in the current adapter. The car-list item click also calls this directly.
	 */
	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		boolean startFlag = startTimeView.getText().toString().length() > 0;
		boolean endFlag = endTimeView.getText().toString().length() > 0;
		boolean framFlag = fromPlaceView.getText().toString().length() > 0;
		boolean toFlag = toPlaceView.getText().toString().length() > 0;
		ProjectCarAdapter adapter = (ProjectCarAdapter) projectCarListView.getAdapter();
		boolean resource = (adapter != null && adapter.getSelectedItem() != null);

		if (startFlag && endFlag && framFlag && toFlag && resource) {
			submit_button.setEnabled(true);
			submit_button.setBackgroundResource(R.drawable.selector_blue_btn);
		} else {
			submit_button.setEnabled(false);
			submit_button.setBackgroundResource(R.drawable.selector_grey_btn);
		}
	}
}
