/*
 * Lets the user search for people, pick some of them and send them an SMS invitation, while
 * showing how many invites are left today. On create it asks the server for today's remaining
 * count and the SMS text. The search button then fills the shared result list through a second
 * request, and the invite buttons lead to a third POST that sends the chosen employee numbers. The
 * request callbacks mostly pass a message code and the server text to MyHandler, which updates the
 * views on the main thread and closes the progress dialog each request opened. A bottom dialog
 * lets the user review the selection, and when it closes its lists are copied back into the main
 * adapter.
 */
package com.huawei.it.iadmin.activity.operating;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.http.resp.StringCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.me.BaseActivity;
import com.huawei.it.iadmin.activity.operating.adapter.InviteFriendsSearchAdapter;
import com.huawei.it.iadmin.activity.operating.adapter.InvitePopListAdapter;
import com.huawei.it.iadmin.activity.operating.adapter.OnItemClickListener;
import com.huawei.it.iadmin.bean.InviteSearch;
import com.huawei.it.iadmin.bean.InviteSearchList;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.mjet.utility.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener {
    private EditText inviteSearchEt;
    private ImageView inviteSearchDelete;
    private ListView inviteSearchResult;
    private TextView inviteSearchBtn;
    /**
     * Result-list adapter built over inviteSearchDataAll. It tracks which rows are checked, and
     * the activity reads that back through getSelectSearchContact.
     */
    private InviteFriendsSearchAdapter adapter;

    /**
     * Carries request results to the main thread. It is created first in onCreate because the
     * count request started there posts to it.
     */
    private MyHandler handler;
    /**
     * Holds the search results. getSearchDirectManager appends to it, and closing the review
     * dialog replaces the reference with that dialog adapter's full list.
     */
    private List<InviteSearch> inviteSearchDataAll = new ArrayList<InviteSearch>();
    /**
     * The contacts currently chosen. The bottom bar, the review dialog, the confirmation dialog
     * and the send request all read it.
     */
    private List<InviteSearch> inviteSelectData = new ArrayList<InviteSearch>();
    private TextView inviteFriendsSelectNum;
    private RelativeLayout inviteFriendsSelectNumLayout;
    private Button inviteSoonBtn;
    private ProgressDialog dialogPd;
    private Dialog dialogInvite;
    private TextView dialogInviteFriendsSelectNum;
    private RelativeLayout dialogInviteFriendsSelectLayout;
    private ListView popListView;
    private Button dialogInviteSoonBtn;
    private InvitePopListAdapter popEntryAdapter;
    /**
     * Today's remaining invites as text. It stays "0" until the count request answers and is
     * passed through Integer.parseInt when it goes to the adapter, so it must hold digits.
     */
    private String inviteFriendsNumToday = "0";
    private TextView inviteFriendsNum;
    /**
     * Message codes for MyHandler: 1 and 2 are the search outcome, 3 and 4 the daily-count
     * outcome, 5 and 6 the send outcome.
     */
    private static final int SHOW_DATA = 1;
    private static final int SHOW_ERROR_MSG = 2;
    private static final int SHOW_INVITE_DATA = 3;
    private static final int SHOW_INVITE_ERROR = 4;
    private static final int SHOW_SEND_DATA = 5;
    private static final int SHOW_SEND_ERROR = 6;
    /**
     * SMS body returned by the count request and shown in the confirmation dialog. The count
     * request reports success only when this is non-empty.
     */
    private String smsContent = "";
    /**
     * True when the server gave a canInviteNum, which puts the screen in capped mode; false hides
     * the remaining-count text.
     */
    private boolean isLimitInviteNum = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before getInviteFriendsNum runs, because that request's callback
        // posts to it.
        handler = new MyHandler(this);
        setContentView(R.layout.invite_friends);
        // initView creates the adapter that the count callback and the dismiss listener set up in
        // initDialog both use, so it has to run before them.
        initView();
        setTitle();
        getInviteFriendsNum();
        initDialog();
    }

    private void setTitle() {
        View back = findViewById(R.id.me_topar_back_iv);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }


    private void initView() {
        inviteSearchBtn = (TextView) findViewById(R.id.invite_search_btn);
        inviteFriendsSelectNum = (TextView) findViewById(R.id.invite_friends_select_num);
        inviteFriendsSelectNumLayout = (RelativeLayout) findViewById(R.id.invite_friends_select_num_layout);
        inviteSoonBtn = (Button) findViewById(R.id.invite_soon_btn);
        inviteSearchEt = (EditText) findViewById(R.id.invite_search_et);
        inviteSearchDelete = (ImageView) findViewById(R.id.invite_search_delete);
        inviteSearchResult = (ListView) findViewById(R.id.invite_search_result);
        inviteFriendsNum = (TextView) findViewById(R.id.invite_friends_num);
        inviteSearchBtn.setOnClickListener(this);
        inviteSearchDelete.setOnClickListener(this);
        inviteFriendsSelectNumLayout.setOnClickListener(this);
        inviteSoonBtn.setOnClickListener(this);
        // The adapter starts with a limit of 0 in capped mode. The real values reach it later,
        // through setIsLimitInviteNum in the count callback and setInviteFriendsNumToday in
        // SHOW_DATA.
        adapter = new InviteFriendsSearchAdapter(this, inviteSearchDataAll, Integer.parseInt(inviteFriendsNumToday), isLimitInviteNum);
        inviteSearchResult.setAdapter(adapter);
        inviteSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    inviteSearchDelete.setVisibility(View.VISIBLE);

                } else {
                    inviteSearchDelete.setVisibility(View.GONE);
                }
            }
        });
        // Each selection change in the result list re-reads the chosen contacts and redraws the
        // bottom bar with their count.
        adapter.setOnClickItemListeners(new OnItemClickListener() {
            @Override
            public void onItemClick() {
                inviteSelectData = adapter.getSelectSearchContact();
                if (inviteSelectData != null) {
                    refurbishBottomLayout();
                }
            }
        });

    }

    /**
     * Builds the review dialog once per activity. showDialog later gives it a fresh adapter each
     * time it opens.
     */
    private void initDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.invite_popwin_layout, null);
        dialogInvite = new Dialog(this, R.style.CustomDialog);
        dialogInvite.setContentView(view);
        dialogInvite.setCancelable(true);
        dialogInvite.setCanceledOnTouchOutside(true);
        popListView = (ListView) dialogInvite.findViewById(R.id.invite_pop_list);
        dialogInviteFriendsSelectNum = (TextView) dialogInvite.findViewById(R.id.dialog_invite_friends_select__num);
        dialogInviteFriendsSelectLayout = (RelativeLayout) dialogInvite.findViewById(R.id.dialog_invite_friends_select_layout);
        dialogInviteSoonBtn = (Button) dialogInvite.findViewById(R.id.dialog_invite_soon_btn);
        Window dialogWindow = dialogInvite.getWindow();
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM|Gravity.LEFT);
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        // Docks the dialog at the bottom at full width, with a height of half the screen plus 48
        // pixels; on a display 1920 pixels tall that is 1008.
        lp.height = m.getDefaultDisplay().getHeight() / 2 + 48;
        dialogWindow.setAttributes(lp);
        // Tapping the count header closes the dialog, which runs the dismiss listener below.
        dialogInviteFriendsSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogInvite != null && dialogInvite.isShowing()) {
                    dialogInvite.dismiss();
                }
            }
        });
        dialogInviteSoonBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inviteFriendsBtn();
            }
        });
        // On every dismissal, however it is caused, the selection edited in the dialog becomes the
        // main selection and the main list and bottom bar redraw, so edits made in the dialog are
        // kept.
        dialogInvite.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                inviteSelectData = popEntryAdapter.getSelectSearchContact();
                inviteSearchDataAll = popEntryAdapter.getSelectSearchContactAll();
                adapter.setSearchSelectContact(inviteSelectData);
                adapter.notifyDataSetChanged();
                refurbishBottomLayout();
            }
        });
        // A touch on the dialog's root view closes it. Returning false leaves the event unconsumed
        // by this listener.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (dialogInvite != null && dialogInvite.isShowing()) {
                    dialogInvite.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * With at least one pick, the remaining-count text is hidden and the select bar shows the pick
     * count; for example, 3 picks formats invite_friends_select with "3". With no picks the bar is
     * hidden, and the count text shows only in capped mode.
     */
    private void refurbishBottomLayout() {
        if (inviteSelectData.size() > 0) {
            setVisibility("invite_friends_num", View.GONE);
            setVisibility("select_friends_layout", View.VISIBLE);
            inviteFriendsSelectNum.setText(String.format(getString(R.string.invite_friends_select), inviteSelectData.size() + ""));
        } else {
            if (isLimitInviteNum){
                setVisibility("invite_friends_num", View.VISIBLE);
                setVisibility("select_friends_layout", View.GONE);
            }else if (!isLimitInviteNum){
                setVisibility("invite_friends_num", View.GONE);
                setVisibility("select_friends_layout", View.GONE);
            }
        }
    }

    /**
     * Each opening builds a new InvitePopListAdapter from the current selection and full list and
     * hands it the dialog and its count label.
     */
    private void showDialog() {
        dialogInviteFriendsSelectNum.setText(String.format(getString(R.string.invite_friends_select), inviteSelectData.size() + ""));
        popEntryAdapter = new InvitePopListAdapter(this, inviteSelectData, dialogInvite, dialogInviteFriendsSelectNum, inviteSearchDataAll);
        popListView.setAdapter(popEntryAdapter);
        dialogInvite.show();
    }

    /**
     * Asks for today's remaining invites and the SMS text for the current account. It ends by
     * posting SHOW_INVITE_DATA or SHOW_INVITE_ERROR, except on a JSON error.
     */
    private void getInviteFriendsNum() {
        showProgress();
        RequestParams params = new RequestParams();
        params.add("w3Account", IPreferences.getW3Account());
        HttpUtils.create(this).setUrl(IUrlUtil.GET_TODAY_INVITE_NUMS)
                .setParams(params).setMethod(HttpRequest.Method.POST)
                .setCallback(new JSONCallback() {
                    @Override
                    public void onResponse(int status, String msg, JSONObject js) {
                        try {
                            if (status == SUCCESS && js != null) {
                                String returnCode = js.getString("returnCode");
                                String returnMessage = js.getString("returnMessage");
                                // A non-empty canInviteNum sets capped mode with that count. If it
                                // is missing or empty, the count falls back to "0" and the adapter
                                // is switched to uncapped mode at once.
                                if (js.has("canInviteNum") && !TextUtils.isEmpty(js.getString("canInviteNum"))) {
                                    inviteFriendsNumToday = js.getString("canInviteNum");
                                    isLimitInviteNum = true;
                                }else {
                                    inviteFriendsNumToday = "0";
                                    isLimitInviteNum = false;
                                    adapter.setIsLimitInviteNum(isLimitInviteNum);
                                }
                                if (js.has("smsContent")){
                                    smsContent = js.getString("smsContent");
                                }
                                // Success needs returnCode "100" and a non-empty SMS text;
                                // otherwise the error case toasts returnMessage. In both cases the
                                // count label is updated.
                                if (returnCode.equals("100") && !StringUtils.isEmptyOrNull(inviteFriendsNumToday) && !StringUtils.isEmptyOrNull(smsContent)) {
                                    sendToUIHandler(SHOW_INVITE_DATA, returnMessage);
                                } else {
                                    sendToUIHandler(SHOW_INVITE_ERROR, returnMessage);
                                }
                            } else {
                                // A failed or empty response also resets the count to "0" and
                                // toasts the transport message.
                                inviteFriendsNumToday = "0";
                                sendToUIHandler(SHOW_INVITE_ERROR, msg);
                            }
                        } catch (Exception e) {
                            // A missing JSON key lands here. It only closes the spinner and logs,
                            // so the handler gets no message and the count label keeps its text.
                            if (dialogPd != null && dialogPd.isShowing()) {
                                dialogPd.dismiss();
                            }
                            LogTool.i("" + e);
                        }
                    }

                }).execute();
    }

    /**
     * Searches people by keyword and appends any hits to inviteSearchDataAll before signalling
     * SHOW_DATA. A non-zero status, a null body or an empty member list all lead to the no-data
     * view.
     */
    private void getSearchDirectManager(String keyWord) {
        showProgress();
        RequestParams params = new RequestParams();
        params.add("searchValue", keyWord);
        params.add("pageSize", "100000");
        params.add("searchType", "0");
        // The search language follows IUtility.isChinese(): "zh" when it is true, "en" otherwise.
        params.add("lang", IUtility.isChinese() ? "zh" : "en");
        HttpUtils.create(this).setUrl(IUrlUtil.GET_SEARCH_PERSON_INFO)
                .setParams(params)
                .setCallback(new ObjectCallback<InviteSearchList>() {
                    @Override
                    public void onResponse(int statusCode, String msg, InviteSearchList inviteSearchList) {
                        if (statusCode == 0 && inviteSearchList != null) {
                            if (inviteSearchList.members != null && inviteSearchList.members.size() > 0) {
                                // Results are appended rather than replacing the list, which is
                                // why searchManager calls adapter.clear() before each search.
                                inviteSearchDataAll.addAll(inviteSearchList.members);
                                handler.obtainMessage(SHOW_DATA).sendToTarget();
                            }else {
                                handler.obtainMessage(SHOW_ERROR_MSG).sendToTarget();
                            }
                        }else {
                            handler.obtainMessage(SHOW_ERROR_MSG).sendToTarget();
                        }
                    }
                }).execute();
    }

    /**
     * An empty box only shows a hint toast. Otherwise the keyboard is hidden, the adapter cleared
     * and the request sent.
     */
    private void searchManager() {
        String content = inviteSearchEt.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showMessage(InviteFriendsActivity.this, getString(R.string.invite_friends_empty_hint), Toast.LENGTH_SHORT);
        } else {
            hideKeyboard();
            adapter.clear();
            getSearchDirectManager(content);
        }
    }

    /**
     * Handles the four views registered in initView. The select bar opens the review dialog, and
     * the invite button goes to the SMS confirmation.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invite_search_btn:
                searchManager();
                break;
            case R.id.invite_search_delete:
                inviteSearchEt.setText("");
                break;
            case R.id.invite_friends_select_num_layout:
                showDialog();
                break;
            case R.id.invite_soon_btn:
                inviteFriendsBtn();
                break;
        }
    }

    /**
     * Builds a confirmation dialog that names the first selected person, shows the total pick
     * count and the server's SMS text. Confirming sends the request and closes the dialog, and
     * cancel only closes it. Because it reads inviteSelectData.get(0), it needs at least one pick.
     */
    private void inviteFriendsBtn() {
        final Dialog d = new Dialog(InviteFriendsActivity.this, R.style.CustomDialog);
        d.setContentView(R.layout.invite_sms_dialog);
        d.setCancelable(true);
        // A tap outside does not close this dialog, but the back key does.
        d.setCanceledOnTouchOutside(false);
        TextView sendSms = (TextView) d.findViewById(R.id.invite_send_sms);
        TextView cancelTv = (TextView) d.findViewById(R.id.cancel_tv);
        TextView inviteSmsContent = (TextView) d.findViewById(R.id.invite_sms_content);
        TextView inviteFriendsDialogHint = (TextView) d.findViewById(R.id.invite_friends_dialog_hint);
        inviteFriendsDialogHint.setText(String.format(getString(R.string.invite_friends_dialog_hint),
                inviteSelectData.get(0).getPerson_notes_cn(), inviteSelectData.size() + ""));
        inviteSmsContent.setText(smsContent);
        sendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSendMsmNet();
                d.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * Sends the chosen people's employee numbers as a JSON array under waitInviteUserList, along
     * with the account.
     */
    private void getSendMsmNet() {
        showProgress();
        List<String> empNo = new ArrayList<String>();
        Gson gson = new Gson();
        RequestParams params = new RequestParams();
        params.add("w3Account", IPreferences.getW3Account());
        for (int i = 0; i < inviteSelectData.size(); i++) {
            empNo.add(inviteSelectData.get(i).getEmployee_Number());
        }
        JSONArray empNoList;
        try {
            //将工号转为jsonarry
            empNoList = new JSONArray(gson.toJson(empNo));
        } catch (JSONException e1) {
            // If parsing fails, an empty array is sent instead.
            empNoList = new JSONArray();
        }
        params.add("waitInviteUserList", empNoList);
        HttpUtils.create(this).setUrl(IUrlUtil.GET_SEND_SMS)
                .setMethod(HttpRequest.Method.POST)
                .setParams(params)
                .setCallback(new StringCallback() {
                    @Override
                    public void onResponse(int status, String s, String response) {
                        // An empty body reports the transport message s. A body is parsed and
                        // counts as success only with SUCCESS status and returnCode "100", which
                        // makes MyHandler open the success screen.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject js = new JSONObject(response);
                                String returnCode = js.getString("returnCode");
                                String returnMessage = js.getString("returnMessage");
                                if (status == SUCCESS && returnCode.equals("100") && !StringUtils.isEmptyOrNull(inviteFriendsNumToday)) {
                                    sendToUIHandler(SHOW_SEND_DATA, returnMessage);
                                } else {
                                    sendToUIHandler(SHOW_SEND_ERROR, returnMessage);
                                }
                            } catch (JSONException e) {
                                // A malformed body only closes the spinner and shows no message.
                                if (dialogPd != null && dialogPd.isShowing()) {
                                    dialogPd.dismiss();
                                }
                                e.printStackTrace();
                            }
                        }else {
                            sendToUIHandler(SHOW_SEND_ERROR, s);
                        }

                    }
                }).execute();
    }

    /**
     * Opens a back-cancellable, indeterminate spinner with a custom layout and stores it in
     * dialogPd, where MyHandler later closes it. Returns null if showing the spinner throws.
     */
    private ProgressDialog showProgress() {
        ProgressDialog dialogPd1 = null;
        try {
            dialogPd = ProgressDialog.show(this, "", "", true, true);
            dialogPd.setCanceledOnTouchOutside(false);
            dialogPd.setContentView(R.layout.invite_loading_dialog);
            dialogPd1 = dialogPd;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialogPd1;
    }

    /**
     * Wraps a result code and its payload, usually the server's returnMessage, into a Message for
     * MyHandler.
     */
    private void sendToUIHandler(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Static and holding only a weak reference, so pending messages don't keep the activity alive.
     * Messages that arrive after the activity is collected are dropped.
     */
    public static class MyHandler extends Handler {
        WeakReference<InviteFriendsActivity> inviteFriendsActivity;

        MyHandler(InviteFriendsActivity activity) {
            inviteFriendsActivity = new WeakReference<InviteFriendsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            InviteFriendsActivity activity = inviteFriendsActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case SHOW_DATA:
                        activity.adapter.notifyDataSetChanged();
                        // Each time results arrive, the latest remaining count is pushed into the
                        // adapter.
                        activity.adapter.setInviteFriendsNumToday(Integer.parseInt(activity.inviteFriendsNumToday));
                        activity.setVisibility("invite_search_result", View.VISIBLE);
                        activity.setVisibility("noDataView", View.GONE);
                        break;
                    case SHOW_ERROR_MSG:
                        activity.setVisibility("invite_search_result", View.GONE);
                        activity.setVisibility("noDataView", View.VISIBLE);
                        break;
                    case SHOW_INVITE_DATA:
                        if (activity.isLimitInviteNum){
                            activity.setVisibility("invite_friends_num", View.VISIBLE);
                        }else {
                            activity.setVisibility("invite_friends_num", View.GONE);
                        }
                        // Fills invite_friends_num with the count; for example, "5" when
                        // canInviteNum was 5.
                        activity.inviteFriendsNum.setText(String.format(activity.getString(R.string.invite_friends_num), activity.inviteFriendsNumToday + ""));
                        break;
                    case SHOW_INVITE_ERROR:
                        if (activity.isLimitInviteNum){
                            activity.setVisibility("invite_friends_num", View.VISIBLE);
                        }else {
                            activity.setVisibility("invite_friends_num", View.GONE);
                        }
                        activity.inviteFriendsNum.setText(String.format(activity.getString(R.string.invite_friends_num), activity.inviteFriendsNumToday + ""));
                        // msg.obj may be null, in which case String.valueOf makes the toast read
                        // "null".
                        String errorMsg = String.valueOf(msg.obj);
                        ToastUtil.showMessage(activity, errorMsg, Toast.LENGTH_SHORT);
                        break;
                    case SHOW_SEND_DATA:
                        // A successful send opens the success screen and finishes this one.
                        Intent intent = new Intent(activity, InviteFriendsSuccessActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                        break;
                    case SHOW_SEND_ERROR:
                        String failMsg = String.valueOf(msg.obj);
                        ToastUtil.showMessage(activity, failMsg, Toast.LENGTH_SHORT);
                        break;
                }
                // Every message, whatever its code, ends by closing the spinner the request
                // opened.
                if (activity.dialogPd != null && activity.dialogPd.isShowing()) {
                    activity.dialogPd.dismiss();
                }
            }
        }
    }
}
