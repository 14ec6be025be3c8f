/*
 * Screen for filling in and submitting hotel bookings for a trip. The trip detail arrives as JSON
 * in the "VO" extra and is wrapped in a SubmitBookingHotelBean, whose accommodationList feeds the
 * list adapter; the service loads hotel levels into the adapter and later submits the bean. A row
 * asks this activity for a city through gotoCityPager, which stores the row's index in a field
 * that onActivityResult reads back. On a successful submit the form is swapped for a confirmation
 * view whose buttons broadcast a close event and finish.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ApartmentOrder.adapter.BookingHotelAdapter;
import com.huawei.it.iadmin.activity.ApartmentOrder.bean.HotelOrderBean;
import com.huawei.it.iadmin.activity.ApartmentOrder.bean.SubmitBookingHotelBean;
import com.huawei.it.iadmin.activity.ApartmentOrder.bean.TrDetailInfoVO;
import com.huawei.it.iadmin.activity.ApartmentOrder.img.PhotoBaseActivity;
import com.huawei.it.iadmin.activity.ApartmentOrder.service.BookingHotelService;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.utils.IDialogUtilNew;
import com.huawei.it.iadmin.widget.common.OptionDialog;

import java.util.ArrayList;
import java.util.List;

public class BookingHotelActivity extends PhotoBaseActivity implements BookingHotelService.OnResponseListener<String>
        , BookingHotelAdapter.OnAdapterListener, BookingHotelService.OnSubmitListener {
    private static final String TAG = BookingHotelActivity.class.getSimpleName();

    private LinearLayout inrdsystemLl;
    private TextView inrdsystemTv;
    private ListView bookingHotelLv;
    private BookingHotelAdapter adapter;
    private BookingHotelService service;
    private LinearLayout addLl;
    /**
     * Holds the trip data and the R&D choice; the adapter's rows are copied back into its
     * accommodationList just before each submit.
     */
    private SubmitBookingHotelBean bean;
    /**
     * Request code for the city picker launched in gotoCityPager and checked in onActivityResult.
     */
    private static final int RESULT_CITY_CODE = 100;
    private ProgressDialog pd;

    /**
     * hotelSize is the number of accommodations the trip had at load time and caps how many rows
     * may exist; index is the row that last opened the city picker, so the result can be written
     * to that row.
     */
    private int hotelSize, index;

    @Override
    protected int inflateView() {
        return R.layout.activity_booking_hotel;
    }

    @Override
    protected void initView() {
        inrdsystemLl = (LinearLayout) findViewById(R.id.inrdsystem_ll);
        inrdsystemTv = (TextView) findViewById(R.id.inrdsystem_desc_tv);
        bookingHotelLv = (ListView) findViewById(R.id.booking_hotel_lv);
        addLl = (LinearLayout) findViewById(R.id.add_ll);
        adapter = new BookingHotelAdapter(this, new ArrayList<HotelOrderBean>(), service);
        adapter.setOnAdapterListener(this);
        bookingHotelLv.setAdapter(adapter);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setTitleText(R.string.hotel_title);
        setSubmitText(R.string.iadmin_submit);
        // The "VO" extra must hold JSON of a TrDetailInfoVO; the bean built from it supplies both
        // the row list and the date range given to the adapter.
        TrDetailInfoVO vo = new Gson().fromJson(getIntent().getStringExtra("VO"), TrDetailInfoVO.class);
        service = new BookingHotelService();
        // The load runs asynchronously and its result reaches OnSuccess, which passes the level
        // string to the adapter.
        service.loadHotelLevel(this, this);
        bean = new SubmitBookingHotelBean(vo);
        hotelSize = bean.accommodationList.size();
        adapter.replaceAll(bean.accommodationList);
        adapter.setBeginAndEndDate(bean);
    }

    @Override
    protected void initEvent() {
        inrdsystemLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] strings = getResources().getStringArray(R.array.hotel_dialog_inrdsystem_desc);
                List<OptionDialog.DataItem> dataItems = new ArrayList<OptionDialog.DataItem>();
                // The first option maps to id "1" and the second to "0"; the chosen id becomes
                // bean.isRd.
                dataItems.add(new OptionDialog.DataItem(strings[0], "1"));
                dataItems.add(new OptionDialog.DataItem(strings[1], "0"));
                selectRDSystem(inrdsystemTv, R.string.hotel_dialog_inrdsystem_title, dataItems);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows edited in the list live in the adapter, so they are copied into the bean
                // before it is sent.
                bean.accommodationList = adapter.getItems();
                service.submit(BookingHotelActivity.this, bean, BookingHotelActivity.this);
            }
        });
        addLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: a trip loaded with 2 accommodations allows a new row only while the
                // adapter holds fewer than 2; at 2 or more a tip toast is shown instead.
                if (adapter.getCount() >= hotelSize) {
                    ToastUtil.showToast(BookingHotelActivity.this, getString(R.string.hotel_add_tip));
                } else {
                    adapter.addItem(bean.initHotelOrderBean());
                }
            }
        });
    }

    private void selectRDSystem(final TextView tv, final @StringRes int titleId, final List<OptionDialog.DataItem> typeList) {
        final OptionDialog dialog = new OptionDialog(this, R.style.OptionDialog, typeList);
        dialog.setTitleText(titleId);
        dialog.setOnItemSelectListener(new OptionDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(String tagId, int position, OptionDialog.DataItem item) {
                tv.setText(item.name);
                bean.isRd = item.id;
            }
        });
        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful city pick is handled; an empty "CityItem" string is ignored, and only
        // type 0, which is also the default when the extra is missing, updates a row.
        if (requestCode == RESULT_CITY_CODE && resultCode == RESULT_OK) {
            String cityItem = data.getStringExtra("CityItem");
            if (!TextUtils.isEmpty(cityItem)) {
                int type = data.getIntExtra("type", 0);
                if (type == 0) {
                    HotelOrderBean order = adapter.getItem(index);
                    // Writes the city into the row chosen in gotoCityPager, checked against the
                    // trip's city codes; a true result shows a warning toast, and the list is
                    // redrawn in both cases.
                    boolean isDiffCity = order.setCityData(cityItem, bean.cityCodeList);
                    if (isDiffCity) {
                        ToastUtil.showToast(this, getString(R.string.hotel_toast_select_city));
                    }
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only on finger down: if an EditText has focus and the touch lands outside it, the soft
        // keyboard is hidden; the event is still dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * on-window rectangle. Example: an EditText at (100,200) sized 300x50 spans x 100 to 400 and y
     * 200 to 250, so a touch at (150,220) keeps the keyboard and one at (50,220) hides it; strict
     * comparisons treat a touch exactly on the border as outside.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void gotoCityPager(int pos) {
        // Stored before launching so onActivityResult knows which row the chosen city belongs to.
        index = pos;
        // The picker is resolved by an implicit action built from this app's package name.
        Intent i = new Intent(getPackageName() + ".UseSelectCity");
        startActivityForResult(i, RESULT_CITY_CODE);
    }

    @Override
    public void showProgress() {
        // The dialog is created on the first call and reused on later calls.
        if (pd == null) {
            pd = IDialogUtilNew.showProgress(this, false, true);
        } else {
            pd.show();
        }
    }

    @Override
    public void OnSuccess(String data) {
        adapter.setLevel(data);
    }

    @Override
    public void OnSubmitSuccess() {
        // Replaces the form with a confirmation view; each button sends the close broadcast with
        // its own type, 1 from the hotel list button and 2 from the home button, and then
        // finishes.
        View view = getLayoutInflater().inflate(R.layout.item_booking_hotel_success, null);
        Button gotoHotelListBtn = (Button) view.findViewById(R.id.goto_hotel_list_btn);
        Button gotoHomeBtn = (Button) view.findViewById(R.id.goto_home_btn);
        gotoHotelListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendBroadCast(1);
                finish();
            }
        });
        gotoHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendBroadCast(2);
                finish();
            }
        });
        replace(view);
    }

    @Override
    public void hideProgress() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Broadcasts the close action, with TYPE telling receivers which button was pressed.
     */
    private void sendBroadCast(int type) {
        Intent i = new Intent("com.huawei.iadmin.bookinghotel.close");
        i.putExtra("TYPE", type);
        this.sendBroadcast(i);
    }

    @Override
    public void OnFailed() {

    }
}
