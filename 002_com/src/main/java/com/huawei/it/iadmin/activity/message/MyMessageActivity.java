/*
 * Fills the list from the local tables at once, then refreshes those tables from the server in two
 * chained requests: first the types, then the user's messages, after which the list is redrawn.
 * showTypes is the one place that rebuilds the rows and unread counts from the tables. It also
 * runs on every resume, so changes written to the tables while away show up. The "all" row is put
 * first and sums the counts of all types.
 */
package com.huawei.it.iadmin.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.MessageItem;
import com.huawei.it.iadmin.bean.MessageTypeItem;
import com.huawei.it.iadmin.dao.MessageItemDao;
import com.huawei.it.iadmin.dao.MessageTypeDao;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.utils.IUrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message centre: the message types (first "all") with their unread counts. The types and
 * the user's messages are fetched from the server and kept in the local message tables. Picking
 * a type opens its messages (MessagesActivity), or, when MessagesActivity asked for a type,
 * returns it there ("typeCode", "typeVo").
 */
public class MyMessageActivity extends Activity implements AdapterView.OnItemClickListener {

    /** Icon of each message type code. */
    public static final Map<String, Integer> icon_resources = new HashMap<String, Integer>();

    static {
        // The announcement and notification types share one icon; a code missing here gets the
        // "all" icon in the adapter.
        icon_resources.put("all", R.drawable.screens_msg_all);
        icon_resources.put(MessageTypeItem.MsgType.MSG_TYPE_TRAVEL, R.drawable.screens_msg_travel);
        icon_resources.put(MessageTypeItem.MsgType.MSG_TYPE_CAR, R.drawable.screens_msg_car);
        icon_resources.put(MessageTypeItem.MsgType.MSG_TYPE_ANNOUNCEMENT, R.drawable.screens_msg_notice);
        icon_resources.put(MessageTypeItem.MsgType.MSG_TYPE_NOTIFICATION, R.drawable.screens_msg_notice);
    }

    private final List<MessageTypeItem> types = new ArrayList<MessageTypeItem>();
    /**
     * Unread count per type code, replaced as a whole by each showTypes.
     */
    private Map<String, Integer> unread = new HashMap<String, Integer>();
    private TypeAdapter adapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_message_activity);
        ((TextView) findViewById(R.id.title)).setText(R.string.my_message);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = findViewById(R.id.empty_view);
        ListView listView = (ListView) findViewById(R.id.my_message_list);
        adapter = new TypeAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Stored data is shown first so the screen is filled before the network answers.
        showTypes();
        fetchTypes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showTypes();
    }

    private void showTypes() {
        types.clear();
        // A null from the table gives no rows and shows the empty view; an empty but non-null list
        // still yields the lone "all" row.
        List<MessageTypeItem> stored = MessageTypeDao.getInstance(this).getClassNameEntryList();
        if (stored != null) {
            MessageTypeItem all = new MessageTypeItem();
            all.typeCode = "all";
            all.typeNameCn = "全部消息";
            all.typeNameEn = "All messages";
            types.add(all);
            types.addAll(stored);
        }
        unread = MessageItemDao.getInstance(this).getUnreadNumByType();
        emptyView.setVisibility(types.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void fetchTypes() {
        RequestParams params = new RequestParams();
        // Type names are asked for in the device's language: "zh_CN" when it is Chinese, "en_US"
        // otherwise.
        params.add("lang", IUtility.isChinese() ? "zh_CN" : "en_US");
        HttpUtils.create(getApplicationContext()).setUrl(IUrlUtil.GET_MESSAGETYPELIST).setParams(params)
                .setCallback(new ObjectCallback<JsonObject>() {
                    @Override
                    public void onResponse(int code, String msg, JsonObject result) {
                        JsonArray data = dataOf(result);
                        if (data != null) {
                            MessageTypeDao dao = MessageTypeDao.getInstance(MyMessageActivity.this);
                            for (JsonElement e : data) {
                                dao.addOrUpdate(new Gson().fromJson(e, MessageTypeItem.class));
                            }
                        }
                        // This runs even when the type answer failed or was rejected, so messages
                        // are still refreshed against the types already stored.
                        fetchMessages();
                    }
                }).execute();
    }

    private void fetchMessages() {
        RequestParams params = new RequestParams();
        // Messages are asked for the account and current city kept in preferences.
        params.add("userAccount", IPreferences.getW3Account());
        params.add("cityCode", IPreferences.getCurrentCityCode());
        HttpUtils.create(getApplicationContext()).setUrl(IUrlUtil.GET_MESSAGE_LIST_NEW).setParams(params)
                .setCallback(new ObjectCallback<JsonObject>() {
                    @Override
                    public void onResponse(int code, String msg, JsonObject result) {
                        JsonArray data = dataOf(result);
                        if (data != null) {
                            MessageItemDao dao = MessageItemDao.getInstance(MyMessageActivity.this);
                            for (JsonElement e : data) {
                                MessageItem item = new Gson().fromJson(e, MessageItem.class);
                                // The stored row's read flag is copied over, so a message already
                                // read stays read after the server's copy replaces it. New
                                // messages keep whatever flag came in the JSON.
                                MessageItem known = dao.getMessageItem(item.msgId);
                                if (known != null) {
                                    item.is_read = known.is_read;
                                }
                                dao.addOrUpdate(item);
                            }
                        }
                        // The answer may arrive after the screen closed; the tables are still
                        // updated, but the list is not redrawn then.
                        if (!isFinishing()) {
                            showTypes();
                        }
                    }
                }).execute();
    }

    /**
     * Accepts an answer only when its "returnCode" is "100" and "data" is an array. A null result,
     * another code or a missing or non-array "data" gives null, which callers treat as nothing to
     * store. For example, {"returnCode":"100","data":{}} gives null.
     */
    private static JsonArray dataOf(JsonObject result) {
        if (result == null || !result.has("returnCode")
                || !"100".equals(result.get("returnCode").getAsString()) || !result.has("data")
                || !result.get("data").isJsonArray()) {
            return null;
        }
        return result.getAsJsonArray("data");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageTypeItem type = types.get(position);
        Intent intent = new Intent(this, MessagesActivity.class);
        intent.putExtra("typeCode", type.typeCode);
        // Both the code and the whole type object go out; the "all" row is sent with code "all"
        // and its own names.
        intent.putExtra("typeVo", type);
        // getCallingActivity is non-null only when this screen was started for a result. A plain
        // launch therefore opens MessagesActivity, while a launch for a result from
        // MessagesActivity hands the choice back and closes.
        if (getCallingActivity() != null
                && MessagesActivity.class.getName().equals(getCallingActivity().getClassName())) {
            setResult(RESULT_OK, intent);
            finish();
        } else {
            startActivity(intent);
        }
    }

    /**
     * Builds rows by hand from the shared types and unread fields, so it is redrawn each time
     * showTypes rebuilds them.
     */
    private class TypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public Object getItem(int position) {
            return types.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MyMessageActivity.this).inflate(R.layout.screens_message_type_item, parent, false);
            }
            MessageTypeItem type = types.get(position);
            Integer icon = icon_resources.get(type.typeCode);
            convertView.findViewById(R.id.message_type_icon).setBackgroundResource(icon == null ? R.drawable.screens_msg_all : icon);
            ((TextView) convertView.findViewById(R.id.message_type_name)).setText(
                    IUtility.isChinese() ? type.typeNameCn : type.typeNameEn);
            int count = 0;
            // For "all", the count is the sum over unread, e.g. 2 travel and 3 car messages give
            // 5. Another type takes its own entry, or 0 when it has none.
            if ("all".equals(type.typeCode)) {
                for (Integer n : unread.values()) {
                    count += n;
                }
            } else if (unread.get(type.typeCode) != null) {
                count = unread.get(type.typeCode);
            }
            TextView countView = (TextView) convertView.findViewById(R.id.message_type_unread);
            countView.setText(String.valueOf(count));
            // A zero count hides the badge rather than showing "0".
            countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
