/*
 * Lists the airports of the current city and returns the one the user taps to the calling screen.
 * initViews creates the adapter and attaches it to the list, and setData then fills it from
 * AirportCodeWrapper by the current city's id. A tap puts the chosen AirportCode on the launching
 * intent, sets RESULT_OK and finishes.
 */
package com.huawei.bocar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.bocar.AirportCodeWrapper;
import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.R;
import com.huawei.bocar.adapter.AirportAdapter;
import com.huawei.bocar.entity.AirportCode;
import com.huawei.bocar.entity.City;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

public class AirportListActivity extends MyActivity implements AdapterView.OnItemClickListener
{
    private ListView airportListview;

    private AirportAdapter mAirportAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bocar_airport_select);
        // initViews must come first, because setData fills the adapter that initViews creates.
        initViews();
        setData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        StatService.onResume(this, "机场页面", true);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        StatService.onPause(this, "机场页面", true);
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        mAirportAdapter = new AirportAdapter(getApplicationContext());
        airportListview = (ListView)findViewById(R.id.airport_listview);
        airportListview.setOnItemClickListener(this);
        airportListview.setAdapter(mAirportAdapter);
    }

    private void setData()
    {
        City curCity = CityWrapper.getInstance().getCurCity();
        if (curCity != null)
        {
            // Looks up the airports by the current city's id through AirportCodeWrapper.
            List<AirportCode> mAirportCodes = AirportCodeWrapper.getInstance().getAirportCodeListByCityId(curCity.getId());
            mAirportAdapter.notifyDataSetChanged(mAirportCodes);
        }
        else
        {
            // With no current city, the list is shown empty instead of being left unset.
            mAirportAdapter.notifyDataSetChanged(new ArrayList<AirportCode>());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> viewGroup, View arg1, int position, long arg3)
    {
        AirportCode mAirportCode = (AirportCode)viewGroup.getAdapter().getItem(position);
        // The launching intent is reused as the result, so its existing extras go back together
        // with "AirportCode".
        Intent it = getIntent();
        it.putExtra("AirportCode", mAirportCode);
        setResult(Activity.RESULT_OK, it);
        finish();

    }

}
