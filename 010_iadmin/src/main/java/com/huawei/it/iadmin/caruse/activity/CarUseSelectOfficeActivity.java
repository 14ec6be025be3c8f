/*
 * Shows a list of offices for the city code passed in the launching intent and returns the tapped
 * office to the caller. onCreate binds the adapter to the shared data list and starts one network
 * request. The request callback never touches the list. It posts a message to selectOfficeHandler,
 * and handleMessage, run on the thread that created the handler, fills data and refreshes the
 * adapter. The chosen item goes back as the "OfficeVO" extra with RESULT_OK, and the activity
 * finishes.
 */
package com.huawei.it.iadmin.caruse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.caruse.R;
import com.huawei.it.iadmin.caruse.adapter.CarUseSelectOfficeAdapter;
import com.huawei.it.iadmin.caruse.bean.OfficeBean;
import com.huawei.it.iadmin.caruse.bean.OfficeListVO;
import com.huawei.it.iadmin.caruse.utils.ActivityManageUtil;
import com.huawei.it.iadmin.caruse.utils.IUrlUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CarUseSelectOfficeActivity extends BaseActivity implements Handler.Callback
{
    /**
     * The adapter gets this same list instance, so the list must be changed in place with clear
     * and addAll. Assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<OfficeListVO> data = new ArrayList<OfficeListVO>();

    private CarUseSelectOfficeAdapter selectOfficeAdapter;

    private Handler selectOfficeHandler;

    private static final int NETWORKDATA = 100;

    private static final int UPMOREDATA = 101;

    private static final int ERRORDATA = 110;

    /**
     * Chooses which message the callback posts: 1 means replace the list (NETWORKDATA), any other
     * value means append (UPMOREDATA).
     */
    private int mPage = 1;

    private ExecutorService allTaskExecutor = Executors.newCachedThreadPool();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_use_select_office);
        setTitle(getString(R.string.lbl_office_title));

        // Created in onCreate, so handleMessage runs on the main thread's looper even though the
        // HTTP callback posts from elsewhere.
        this.selectOfficeHandler = new Handler(this);

        ListView listView = (ListView)findViewById(R.id.pulllistView);

        this.selectOfficeAdapter = new CarUseSelectOfficeAdapter(this, this.data);
        listView.setAdapter(this.selectOfficeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (CarUseSelectOfficeActivity.this.data != null)
                {
                    Intent intent = new Intent();
                    // position indexes data directly, so the adapter's rows must match data one to
                    // one and in the same order.
                    intent.putExtra("OfficeVO", (Serializable)CarUseSelectOfficeActivity.this.data.get(position));
                    CarUseSelectOfficeActivity.this.setResult(RESULT_OK, intent);
                    CarUseSelectOfficeActivity.this.finish();
                }

            }
        });

        getOfficeList(getIntent().getStringExtra("CityCode"));

        ActivityManageUtil.putActivity(this);
    }

    protected void onDestroy()
    {
        this.allTaskExecutor.shutdown();
        super.onDestroy();
    }

    private void getOfficeList(String cityCode)
    {
        RequestParams params = new RequestParams();
        params.add("cityCode", cityCode);
        params.add("isPrivate", "1");

        String mUrl = IUrlUtil.GET_OFFICE_LIST;

        HttpRequest officeListTask = HttpUtils.create(this);
        officeListTask.setUrl(mUrl);
        officeListTask.setParams(params);
        officeListTask.setExpired(0L);
        officeListTask.setCallback(new ObjectCallback<OfficeBean>()
        {
            @Override
            public void onResponse(int status, String msg, OfficeBean vo)
            {
                // All conditions must hold for data to be shown. For example, a returnCode of
                // "100" (case ignored) with an empty officeList still takes the ERRORDATA branch.
                if (status == SUCCESS && vo != null && vo.returnCode.equalsIgnoreCase("100") && vo.officeList != null && vo.officeList.size() > 0)
                {
                    if (CarUseSelectOfficeActivity.this.mPage == 1)
                    {
                        CarUseSelectOfficeActivity.this.selectOfficeHandler.obtainMessage(NETWORKDATA, vo.officeList).sendToTarget();
                    }
                    else
                    {
                        CarUseSelectOfficeActivity.this.selectOfficeHandler.obtainMessage(UPMOREDATA, vo.officeList).sendToTarget();
                    }
                }
                else
                    CarUseSelectOfficeActivity.this.selectOfficeHandler.obtainMessage(ERRORDATA, null).sendToTarget();
            }
        });
        officeListTask.execute();
    }

    public boolean handleMessage(Message msg)
    {
        ArrayList<OfficeListVO> listVOs = (ArrayList)msg.obj;
        if (listVOs != null && !listVOs.isEmpty())
        {
            if (msg.what == NETWORKDATA)
            {
                // Clearing first makes NETWORKDATA a replacement: with 3 rows shown and 5
                // received, the list ends with 5, not 8.
                if (this.data.size() > 0)
                {
                    this.data.clear();
                }

                this.data.addAll(listVOs);
                this.mPage = 1;
            }
            else if (msg.what == UPMOREDATA)
            {
                this.data.addAll(listVOs);
            }

            this.selectOfficeAdapter.notifyDataSetChanged();
        }

        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }
}
