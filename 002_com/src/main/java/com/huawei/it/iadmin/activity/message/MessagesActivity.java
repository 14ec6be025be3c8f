/*
 * Lists stored messages of one type, or of all types, and opens each message's target screen on
 * click. onCreate builds the views, resolves the current city record and binds an adapter to
 * showDataList. selectMessageByType then reads typeCode and typeVo from the intent and refills
 * that list from MessageItemDao. The "read all" header button marks the type read and reloads, and
 * a row click dispatches on the item's type code, then marks it read. Both back paths finish with
 * RESULT_OK and a "backType" extra.
 */
package com.huawei.it.iadmin.activity.message;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.me.BaseActivity;
import com.huawei.it.iadmin.activity.order.OrderDormDetailActivity;
import com.huawei.it.iadmin.bean.MessageItem;
import com.huawei.it.iadmin.bean.MessageTypeItem;
import com.huawei.it.iadmin.bean.MsgCity;
import com.huawei.it.iadmin.dao.MessageItemDao;
import com.huawei.it.iadmin.dao.MsgCityDao;
import com.huawei.it.iadmin.midl.ITravelService;
import com.huawei.it.iadmin.util.IPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessagesActivity extends BaseActivity {

    private ImageView headerBackImageView;
    private View headerBackView;
    private TextView titleNameTextView;
    private ListView messageListView;
    private TextView arrawDownImageView;
    /**
     * Each reload clears and refills this same list object, which is also the one passed to the
     * adapter.
     */
    private List<MessageItem> showDataList = new ArrayList<MessageItem>();
    private RelativeLayout mLoading;
    private RelativeLayout mNoData;
    private int mPage = 1;

    /** 网络出错 **/
    private static final int ERRORDATA = 110;

    /** 上拉加载数据数据 **/
    private static final int UPMOREDATA = 101;

    /**
     * Request code for MyMessageActivity started by showFragment; onActivityResult reloads the
     * list with the type it returns.
     */
    private static final int REQUEST_CODE_SELECT = 17;

    private static final int NETWORKDATA = 100;
    private ProgressDialog pd;
    private String typeCode; // 类型ID---是从第一级穿过来的

    MessagesActivity instance;
    private MsgCity msgCityBean;
    private MessageTypeItem typeVo;

    private MessageTypeListAdapter mAdapter;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list_layout);
        initView();
        initData();
        initListener();

    }

    private void initView() {

        titleNameTextView = (TextView) findViewById(R.id.id_header_centerTitle);
        headerBackImageView = (ImageView) findViewById(R.id.id_header_back);
        arrawDownImageView = (TextView) findViewById(R.id.id_header_arrawDown);
        headerBackView = findViewById(R.id.id_header_back);
        mNoData = (RelativeLayout) findViewById(R.id.rl_travel_apply_order_noData);
        mLoading = (RelativeLayout) findViewById(R.id.rl_tao_loading_view);
        messageListView = (ListView) findViewById(R.id.message_list);
        messageListView.setEmptyView(mNoData);
        messageListView.setVisibility(View.GONE);
        arrawDownImageView.setVisibility(View.VISIBLE);
        // The header's arrow view is used as the "read all" button.
        arrawDownImageView.setText(R.string.read_all); // 全部已读

    }

    private void initData() {

        // The current city is stored as a JSON string. If it is empty, fails to parse or has no
        // stored record, a fallback MsgCity with lastUpdateTime 0 and the parsed code (possibly
        // null) is used.
        String currentCity = IPreferences.getCurrentCity();
        String cityCode = null;
        if (!TextUtils.isEmpty(currentCity)) {
            try {
                JSONObject json = new JSONObject(currentCity);
                cityCode = json.getString("cityCode");
                msgCityBean = MsgCityDao.getInstance(this).getMsgCityByCode(cityCode);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (msgCityBean == null) {
            msgCityBean = new MsgCity();
            msgCityBean.lastUpdateTime = 0;
            msgCityBean.cityCode = cityCode;
        }

        titleNameTextView.setText(R.string.my_message); //消息中心
        headerBackImageView.setVisibility(View.VISIBLE);

        // setAdapter runs before selectMessageByType assigns typeCode and typeVo, so on first
        // creation the adapter gets their null values.
        setAdapter();
        // Every branch of selectMessageByType dismisses this dialog.
        showPDialog();
        Intent data = getIntent();
        selectMessageByType(data);
    }

    private void setAdapter() {

        mAdapter = new MessageTypeListAdapter(this, showDataList, typeVo,
                MyMessageActivity.icon_resources.get(typeCode));
        messageListView.setAdapter(mAdapter);
    }

    private void showFragment() {
        Intent intent = new Intent(this, MyMessageActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle;
        // The Back key reports backType 2 and the header back button reports 1.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Intent intent = new Intent();
            intent.putExtra("backType", 2);
            setResult(RESULT_OK, intent);
            finish();
            handle = true;
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }

    private void selectMessageByType(Intent data) {
        // Called with the launch intent and with MyMessageActivity results, so a result overwrites
        // typeCode and typeVo.
        typeCode = data.getStringExtra("typeCode");
        typeVo = (MessageTypeItem) data.getSerializableExtra("typeVo");
        // "-1" or a missing code dismisses the dialog and returns, leaving the list
        // empty.
        if (("-1".equals(typeCode)) || null == typeCode) {
            dismissPDialog();
            return;
        }
        // "all" loads every stored item; any other code loads only that type. A null or empty
        // query result clears the shown list.
        if ("all".equals(typeCode)) {
            dismissPDialog();
            List<MessageItem> list  = MessageItemDao.getInstance(MessagesActivity.this).getAllItemList();
            if (null != list && list.size() > 0) {
                showDataList.clear();
                showDataList.addAll(list);
                mAdapter.updateListView(showDataList);
            } else {
                showDataList.clear();
                mAdapter.updateListView(showDataList);
            }
            return;
        } else {
            dismissPDialog();
            List<MessageItem> list = MessageItemDao.getInstance(MessagesActivity.this).getMessageInfoByTypeId(typeCode);
            if (null != list && list.size() > 0) {
                showDataList.clear();
                showDataList.addAll(list);
                mAdapter.updateListView(showDataList);
            }else {
                showDataList.clear();
                mAdapter.updateListView(showDataList);
            }
        }
    }

    private void initListener() {

        arrawDownImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageItemDao dao = MessageItemDao.getInstance(getApplicationContext());
                // Marks every message of the current type read in the database, then reloads from
                // the launch intent, which resets typeCode to its launch value.
                dao.readAllByType(typeCode);
                selectMessageByType(getIntent());
            }
        });

        headerBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("backType", 1);
                setResult(RESULT_OK, intent);
                finish();
            }

        });

        messageListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes showDataList directly, since no header rows are added.
                MessageItem messageItem = showDataList.get(position);
                // Types "08" and "07" open the in-app detail screen with the whole item.
                if ("08".equals(messageItem.type)||"07".equals(messageItem.type)) {

                    Intent intent = new Intent(MessagesActivity.this, MessagesDetailsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("messageItem", messageItem);
                    startActivity(intent);
                } else if("04".equals(messageItem.type)){

                    Intent questions_intent = new Intent();
                    // The language is "zh_CN" only when the current language is exactly zh_CN;
                    // every other language sends "en_US".
                    questions_intent.putExtra("lang", IChanneLanguageUtils.getLanguage().equals("zh_CN") ? "zh_CN" : "en_US");
                    try{
                        // Any exception from the service call is printed and swallowed, so the
                        // item is still marked read below.
                        MBusAccess.getInstance().callService("TakeAlongBundle", "openTakeAlongDetailActivity",null,questions_intent,messageItem.docId);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else if ("05".equals(messageItem.type)) {
                    Intent questions_intent = new Intent();
                    questions_intent.putExtra("lang", IChanneLanguageUtils.getLanguage().equals("zh_CN") ? "zh_CN" : "en_US");
                    questions_intent.putExtra("INTENT_QUESTION_ID",messageItem.docId);
                    try{
                        MBusAccess.getInstance().callService("DiscoveryBundle", "startQAAQuestionDetailActivity",null,questions_intent,messageItem.docId);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else if ("01".equals(messageItem.type)) {// 当 type=1时 是团队出差单消息--调转对应的出差单详情页面
                    // Type "01" rows without a docId open nothing.
                    if(!TextUtils.isEmpty(messageItem.docId)){
                        Bundle body = new Bundle();
                        body.putString("trNo", messageItem.docId);
                        ITravelService.Proxy.asInterface().toTrDetailByTrNoAsync(null, body);
                    }

                } else if ("10".equals(messageItem.type)) {// 住宿消息
                    Intent intent = new Intent();
                    intent.setClass(MessagesActivity.this, OrderDormDetailActivity.class);// 住宿个人单
                    intent.putExtra("accomOrderNo", messageItem.docId);
                    intent.putExtra("accommodationType", "1");
                    startActivity(intent);
                }

                // Every clicked row is marked read and saved, whatever its type, even types with
                // no handler above; the refresh then redraws it.
                messageItem.is_read="1";
                MessageItemDao.getInstance(MessagesActivity.this).update(messageItem);
                mAdapter.updateListView(showDataList);

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null result returns before super is called; the result code is not checked.
        if (data == null) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SELECT:
                selectMessageByType(data);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
