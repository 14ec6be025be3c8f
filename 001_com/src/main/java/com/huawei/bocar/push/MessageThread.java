/*
 * Queues raw push payloads and turns each one into a system notification, working on a single
 * background thread. add() appends a copy of each payload while the user is logged in. run() wakes
 * every two seconds and hands the head of the queue to broadcast(), which parses it and either
 * notifies at once or first fetches the order details over HTTP. The polling thread shares the
 * queue, the failure-count map and the in-flight marker with the request callbacks: a success or a
 * final failure removes the head, and a counted failure clears the marker so the head is sent
 * again. Because only the head is ever processed, a payload that keeps failing holds back
 * everything behind it until calTimes() drops it.
 */
package com.huawei.bocar.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.R;
import com.huawei.bocar.activity.ApplyDetailActivity;
import com.huawei.bocar.activity.ApplyDetailBaseActivity;
import com.huawei.bocar.activity.ExamineAndApproveDetailActivity;
import com.huawei.bocar.activity.ParkingFareActivity;
import com.huawei.bocar.entity.OrderAllot;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.PushMessage;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Extends Thread so the polling loop runs apart from whoever calls add(); all per-payload state
 * lives in instance fields that the loop and the request callbacks both read and change.
 */
public class MessageThread extends Thread {

    private static final String TAG = "MessageThread";
    /**
     * The same id is used to create the channel on Android O and later and to build every
     * notification, so all pushes land in one channel.
     */
    private static final String CHANNEL_ID = "push_messages";

    /**
     * Set by getInstance() the first time it finds no instance, and reused after that.
     */
    private static MessageThread instance;

    /**
     * Pending payloads in arrival order; index 0 is the one being worked on. A copy-on-write list
     * lets the polling loop read the head while callbacks remove entries, with no external lock.
     */
    private CopyOnWriteArrayList<String> messages = new CopyOnWriteArrayList<String>();

    /**
     * Failure count per payload, keyed by the payload text, so payloads with equal text share one
     * count. An entry is created on the first failure and removed together with its payload on the
     * fourth.
     */
    private Map<String, Integer> timesMap = new HashMap<String, Integer>();

    /**
     * The queued entry whose broadcast is waiting for an answer. It is compared by reference, so
     * a later equal entry is still broadcast. Cleared by calTimes() to allow a retry.
     */
    private volatile String inFlight;

    /**
     * Returns the shared thread, creating and starting it on first use, so payloads added later
     * are picked up with no further call.
     */
    @SuppressWarnings("deprecation")
    public static MessageThread getInstance() {

        if (instance == null) {
            instance = new MessageThread();
            instance.start();
        }

        return instance;
    }

    /**
     * Polls forever. A message stays at the head until a success callback or calTimes() removes
     * it. It is broadcast once, and again after each counted failure, so only one request for it
     * is in flight at a time.
     */
    @Override
    public void run() {

        // Has no exit, so the thread keeps polling even while the queue is empty.
        while (true) {

            // Only the head is examined. Example: with queue [A, B] and A in flight, each tick
            // sees A == inFlight and does nothing. B is reached only after A is removed; B then
            // differs from inFlight and is broadcast on the next tick.
            if (messages.size() > 0) {
                final String message = messages.get(0);
                if (message != inFlight) {
                    // The head is marked before it is sent, so later ticks do not send it again
                    // while its request is still pending.
                    inFlight = message;
                    broadcast(message);
                }
            }

            try {
                // The two-second pause sets how fast the loop spins. It also sets how soon a retry
                // starts after calTimes() clears inFlight, and how soon the next payload starts
                // after a removal.
                Thread.sleep(2 * 1000);
            }
            catch (InterruptedException e) {
                // An interrupt is only logged and then swallowed, so it cannot end the loop.
                if (!TextUtils.isEmpty(e.getMessage())) {
                    MyLog.i("Exception", e.getMessage());
                }
            }
        }
    }

    /**
     * Only enqueues the payload; parsing, fetching and notifying happen later on this thread, not
     * on the caller's.
     */
    public void add(String message) {
        // Payloads that arrive while logged out are dropped, not held for later; a debug log is
        // the only trace of them.
        if (!MyApplication.getInstance().isLogin()) {
            MyLog.d(TAG, "没有登陆");
        }
        else {
            // new String makes each entry a distinct object even when the text repeats, which the
            // reference check against inFlight in run() depends on.
            messages.add(new String(message));
        }
    }

    /**
     * Dispatches on the push code. Most codes fetch the full order from
     * "app/passenger/apply_detail.do" before notifying. For those codes the message leaves the
     * queue only through onSuccess or through calTimes() after repeated failures. A payload that
     * does not parse, or has an unknown code, is removed at once. Codes 3003, 1009 and 1010 build the
     * notification straight from the push data and remove the message at once.
     */
    @SuppressWarnings("unchecked")
    public void broadcast(final String message) {
        // Every payload is logged raw before parsing, including the ones that are later discarded.
        Log.i("message", "" + message);
        // A payload that does not parse gives null here and is removed by the final else branch.
        PushMessage pushMessage = new JsonParser<PushMessage>().parser(message,
                PushMessage.class);

        if (pushMessage != null) {

            // 预约成功
            if ("1001".equals(pushMessage.getCode())) {
                HashMap<String, String> param = new HashMap<String, String>();
                // The id is turned into text by string concatenation, so a missing id is sent as
                // the text "null" rather than failing here.
                param.put("id", "" + pushMessage.getData().get("id"));
                // The request runs asynchronously, so broadcast() returns at once. The head stays
                // in the queue, marked as in flight, until one of the three callbacks below runs.
                HttpUtils.getContentAsync(
                        MyApplication.getInstance(),
                        MyApplication.getInstance().getUrl("app/passenger/apply_detail.do"),
                        param,
                        new RequestListener(MyApplication.getInstance(), false) {

                            @Override
                            public void onSuccess(String result) {

                                // Removal comes before parsing, so a response that does not parse
                                // into an OrderApply still uses up the payload and shows nothing.
                                messages.remove(message);

                                OrderApply orderApply = new JsonParser<OrderApply>()
                                        .parserEntity(
                                                result,
                                                OrderApply.class);

                                if (orderApply != null) {

                                    String title = MyApplication.getInstance().getString(
                                            R.string.str_noti_apply_alloted_title);
                                    String content = "";

                                    // One formatted line per allotment is appended with no
                                    // separator. With two allotments the content is the two
                                    // formatted strings joined end to end; with none it stays
                                    // empty.
                                    for (int i = 0; i < orderApply.getAllots().size(); i++) {
                                        OrderAllot allot = orderApply.getAllots().get(i);
                                        content += MyApplication.getInstance().getString(
                                                R.string.str_noti_apply_alloted_content,
                                                allot.getDriverName(), allot.getCarCode());
                                    }

                                    Intent it = new Intent(MyApplication.getInstance(),
                                            ApplyDetailBaseActivity.class);
                                    it.putExtra("OrderApply", orderApply);
                                    it.putExtra("OrderApply_id",
                                            orderApply.getId());
                                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is
                                    // started from the application context rather than from an
                                    // activity.
                                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    // The order id serves as both the notification id and the
                                    // PendingIntent request code, so a later push about the same
                                    // order replaces this notification instead of adding a second
                                    // one.
                                    noti(MyApplication.getInstance(), it, title, content,
                                            orderApply.getId());
                                }
                            }

                            @Override
                            public void onError(String error) {
                                // Both failure callbacks count the attempt. Until the limit is
                                // reached the payload stays at the head, and clearing inFlight
                                // lets a later tick send it again.
                                calTimes(message);
                            }

                            @Override
                            public void onException(Exception e) {
                                calTimes(message);
                            }
                        });
            }

            // 待评价
            else if ("1002".equals(pushMessage.getCode())) {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("id", "" + pushMessage.getData().get("id"));
                HttpUtils.getContentAsync(
                        MyApplication.getInstance(),
                        MyApplication.getInstance().getUrl("app/passenger/apply_detail.do"),
                        param,
                        new RequestListener(MyApplication.getInstance(), false) {

                            @Override
                            public void onSuccess(String result) {

                                messages.remove(message);

                                OrderApply orderApply = new JsonParser<OrderApply>()
                                        .parserEntity(
                                                result,
                                                OrderApply.class);

                                if (orderApply != null) {

                                    String title = MyApplication.getInstance().getString(
                                            R.string.str_noti_apply_eval_title);
                                    // Unlike 1001, the content here is a fixed string and does not
                                    // depend on the fetched order.
                                    String content = MyApplication.getInstance().getString(
                                            R.string.str_noti_apply_eval_content);

                                    Intent it = new Intent(MyApplication.getInstance(),
                                            ApplyDetailBaseActivity.class);
                                    it.putExtra("OrderApply", orderApply);
                                    it.putExtra("OrderApply_id",
                                            orderApply.getId());
                                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    noti(MyApplication.getInstance(), it, title, content,
                                            orderApply.getId());
                                }
                            }

                            @Override
                            public void onError(String error) {
                                calTimes(message);
                            }

                            @Override
                            public void onException(Exception e) {
                                calTimes(message);
                            }
                        });
            }

            // 预约被退回
            else if ("1003".equals(pushMessage.getCode())) {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("id", "" + pushMessage.getData().get("id"));
                HttpUtils.getContentAsync(
                        MyApplication.getInstance(),
                        MyApplication.getInstance().getUrl("app/passenger/apply_detail.do"),
                        param,
                        new RequestListener(MyApplication.getInstance(), false) {

                            @Override
                            public void onSuccess(String result) {

                                messages.remove(message);

                                OrderApply orderApply = new JsonParser<OrderApply>()
                                        .parserEntity(
                                                result,
                                                OrderApply.class);

                                if (orderApply != null) {

                                    String title = MyApplication.getInstance().getString(
                                            R.string.str_noti_apply_back_title);
                                    // The back reason from the fetched order is formatted into the
                                    // content string.
                                    String content = MyApplication.getInstance().getString(
                                            R.string.str_noti_apply_back_content,
                                            orderApply.getBackReason());

                                    Intent it = new Intent(MyApplication.getInstance(),
                                            ApplyDetailBaseActivity.class);
                                    it.putExtra("OrderApply", orderApply);
                                    it.putExtra("OrderApply_id",
                                            orderApply.getId());
                                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    noti(MyApplication.getInstance(), it, title, content,
                                            orderApply.getId());
                                }
                            }

                            @Override
                            public void onError(String error) {
                                calTimes(message);
                            }

                            @Override
                            public void onException(Exception e) {
                                calTimes(message);
                            }
                        });
            }

            // 预约转至其他办事处
            else if ("1004".equals(pushMessage.getCode())) {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("id", "" + pushMessage.getData().get("id"));
                HttpUtils.getContentAsync(
                        MyApplication.getInstance(),
                        MyApplication.getInstance().getUrl("app/passenger/apply_detail.do"),
                        param,
                        new RequestListener(MyApplication.getInstance(), false) {

                            @Override
                            public void onSuccess(String result) {

                                messages.remove(message);

                                OrderApply orderApply = new JsonParser<OrderApply>()
                                        .parserEntity(
                                                result,
                                                OrderApply.class);

                                if (orderApply != null) {

                                    String title = MyApplication.getInstance().getString(
                                            R.string.str_noti_apply_redirect_office_title);
                                    // Both office names are passed to Common.getLocaleString, and
                                    // its result fills the content string.
                                    String content = MyApplication.getInstance().getString(
                                            R.string.str_noti_apply_redirect_office_content,
                                            Common.getLocaleString(orderApply.getOffice().getNameCn(),
                                                    orderApply.getOffice().getNameEn()));

                                    // This code opens ApplyDetailActivity, while every other
                                    // fetched code opens ApplyDetailBaseActivity.
                                    Intent it = new Intent(MyApplication.getInstance(),
                                            ApplyDetailActivity.class);
                                    it.putExtra("OrderApply", orderApply);
                                    it.putExtra("OrderApply_id",
                                            orderApply.getId());
                                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    noti(MyApplication.getInstance(), it, title, content,
                                            orderApply.getId());
                                }
                            }

                            @Override
                            public void onError(String error) {
                                calTimes(message);
                            }

                            @Override
                            public void onException(Exception e) {
                                calTimes(message);
                            }
                        });
            }

            // 预约取消
            else if ("1005".equals(pushMessage.getCode())) {
                // Codes 1005 to 1008 and 1011 repeat the 1002 pattern: fetch the order, remove the
                // payload on success, notify with fixed title and content strings, and count
                // failures through calTimes().
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("id", "" + pushMessage.getData().get("id"));
                HttpUtils.getContentAsync(
                        MyApplication.getInstance(),
                        MyApplication.getInstance().getUrl("app/passenger/apply_detail.do"),
                        param,
                        new RequestListener(MyApplication.getInstance(), false) {

                            @Override
                            public void onSuccess(String result) {

                                messages.remove(message);

                                OrderApply orderApply = new JsonParser<OrderApply>()
                                        .parserEntity(
                                                result,
                                                OrderApply.class);

                                if (orderApply != null) {

                                    String title = MyApplication.getInstance().getString(
                                            R.string.str_noti_apply_cancel_title);
                                    String content = MyApplication.getInstance().getString(
                                            R.string.str_noti_apply_cancel_content);

                                    Intent it = new Intent(MyApplication.getInstance(),
                                            ApplyDetailBaseActivity.class);
                                    it.putExtra("OrderApply", orderApply);
                                    it.putExtra("OrderApply_id",
                                            orderApply.getId());
                                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    noti(MyApplication.getInstance(), it, title, content,
                                            orderApply.getId());

                                }
                            }

                            @Override
                            public void onError(String error) {
                                calTimes(message);
                            }

                            @Override
                            public void onException(Exception e) {
                                calTimes(message);
                            }
                        });
            }

            // 预约已开始用车
            else if ("1006".equals(pushMessage.getCode())) {

                HashMap<String, String> param = new HashMap<String, String>();
                param.put("id", "" + pushMessage.getData().get("id"));
                HttpUtils.getContentAsync(
                        MyApplication.getInstance(),
                        MyApplication.getInstance().getUrl("app/passenger/apply_detail.do"),
                        param,
                        new RequestListener(MyApplication.getInstance(), false) {

                            @Override
                            public void onSuccess(String result) {

                                messages.remove(message);

                                OrderApply orderApply = new JsonParser<OrderApply>()
                                        .parserEntity(
                                                result,
                                                OrderApply.class);

                                if (orderApply != null) {

                                    String title = MyApplication.getInstance().getString(
                                            R.string.str_noti_apply_start_title);
                                    String content = MyApplication.getInstance().getString(
                                            R.string.str_noti_apply_start_content);

                                    Intent it = new Intent(MyApplication.getInstance(),
                                            ApplyDetailBaseActivity.class);
                                    it.putExtra("OrderApply", orderApply);
                                    it.putExtra("OrderApply_id",
                                            orderApply.getId());
                                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    noti(MyApplication.getInstance(), it, title, content,
                                            orderApply.getId());

                                }
                            }

                            @Override
                            public void onError(String error) {
                                calTimes(message);
                            }

                            @Override
                            public void onException(Exception e) {
                                calTimes(message);
                            }
                        });
            }

            // 预约完成
            else if ("1007".equals(pushMessage.getCode())) {

                HashMap<String, String> param = new HashMap<String, String>();
                param.put("id", "" + pushMessage.getData().get("id"));
                HttpUtils.getContentAsync(
                        MyApplication.getInstance(),
                        MyApplication.getInstance().getUrl("app/passenger/apply_detail.do"),
                        param,
                        new RequestListener(MyApplication.getInstance(), false) {

                            @Override
                            public void onSuccess(String result) {

                                messages.remove(message);

                                OrderApply orderApply = new JsonParser<OrderApply>()
                                        .parserEntity(
                                                result,
                                                OrderApply.class);

                                if (orderApply != null) {

                                    String title = MyApplication.getInstance().getString(
                                            R.string.str_noti_apply_finish_title);
                                    String content = MyApplication.getInstance().getString(
                                            R.string.str_noti_apply_finish_content);

                                    Intent it = new Intent(MyApplication.getInstance(),
                                            ApplyDetailBaseActivity.class);
                                    it.putExtra("OrderApply", orderApply);
                                    it.putExtra("OrderApply_id",
                                            orderApply.getId());
                                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    noti(MyApplication.getInstance(), it, title, content,
                                            orderApply.getId());

                                }
                            }

                            @Override
                            public void onError(String error) {
                                calTimes(message);
                            }

                            @Override
                            public void onException(Exception e) {
                                calTimes(message);
                            }
                        });
            }

            // 修改预约信息
            else if ("1008".equals(pushMessage.getCode())) {

                HashMap<String, String> param = new HashMap<String, String>();
                param.put("id", "" + pushMessage.getData().get("id"));
                HttpUtils.getContentAsync(
                        MyApplication.getInstance(),
                        MyApplication.getInstance().getUrl("app/passenger/apply_detail.do"),
                        param,
                        new RequestListener(MyApplication.getInstance(), false) {

                            @Override
                            public void onSuccess(String result) {

                                messages.remove(message);

                                OrderApply orderApply = new JsonParser<OrderApply>()
                                        .parserEntity(
                                                result,
                                                OrderApply.class);

                                if (orderApply != null) {

                                    String title = MyApplication.getInstance().getString(
                                            R.string.str_noti_apply_modify_title);
                                    String content = MyApplication.getInstance().getString(
                                            R.string.str_noti_apply_modify_content);

                                    Intent it = new Intent(MyApplication.getInstance(),
                                            ApplyDetailBaseActivity.class);
                                    it.putExtra("OrderApply", orderApply);
                                    it.putExtra("OrderApply_id",
                                            orderApply.getId());
                                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    noti(MyApplication.getInstance(), it, title, content,
                                            orderApply.getId());

                                }
                            }

                            @Override
                            public void onError(String error) {
                                calTimes(message);
                            }

                            @Override
                            public void onException(Exception e) {
                                calTimes(message);
                            }
                        });
            }

            // 停车收费说明
            else if ("3003".equals(pushMessage.getCode())) {
                // No request is made for 3003, so the payload is removed at once and never reaches
                // calTimes().
                messages.remove(message);
                // Title and text come straight from the push data; the casts need those entries to
                // be strings or null.
                String title = (String) pushMessage.getData().get("title");
                String content = (String) pushMessage.getData().get("info");

                Intent it = new Intent(MyApplication.getInstance(), ParkingFareActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // A fixed id is used, so each new 3003 notice replaces the one still showing
                // instead of stacking up.
                noti(MyApplication.getInstance(), it, title, content, 10101010);

            }

            // 审核审批
            else if ("1009".equals(pushMessage.getCode())) {

                messages.remove(message);
                // The cast unboxes the stored object, so the id entry must hold an Integer. The
                // same number then serves as the notification id.
                int id = (int) pushMessage.getData().get("id");

                Intent it = new Intent(MyApplication.getInstance(),
                        ExamineAndApproveDetailActivity.class);
                // Only the id is passed to the screen; no order is fetched for this code.
                it.putExtra("id", id);

                String title = MyApplication.getInstance().getString(
                        R.string.str_noti_apply_examine_title);
                String content = MyApplication.getInstance().getString(
                        R.string.str_noti_apply_examine_content);

                noti(MyApplication.getInstance(), it, title, content, id);

            }

            // 审批结果
            else if ("1010".equals(pushMessage.getCode())) {

                messages.remove(message);

                int id = (int) pushMessage.getData().get("id");
                String approvalStatus = (String) pushMessage.getData().get("approvalStatus");

                String title;

                // Only the exact string "1" selects the pass title. Any other status, including a
                // missing one, selects the refuse title.
                if ("1".equals(approvalStatus)) {
                    title = MyApplication.getInstance().getString(
                            R.string.str_noti_apply_examine_pass_title);
                }
                else {
                    title = MyApplication.getInstance().getString(
                            R.string.str_noti_apply_examine_refuse_title);
                }
                String content = MyApplication.getInstance().getString(
                        R.string.str_noti_apply_examine_content);

                // The screen gets only OrderApply_id, without the OrderApply object that the
                // fetched codes attach.
                Intent it = new Intent(MyApplication.getInstance(), ApplyDetailBaseActivity.class);
                it.putExtra("OrderApply_id", id);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                noti(MyApplication.getInstance(), it, title, content, id);

            }

            // 长期用车
            else if ("1011".equals(pushMessage.getCode())) {

                HashMap<String, String> param = new HashMap<String, String>();
                param.put("id", "" + pushMessage.getData().get("id"));
                HttpUtils.getContentAsync(
                        MyApplication.getInstance(),
                        MyApplication.getInstance().getUrl("app/passenger/apply_detail.do"),
                        param,
                        new RequestListener(MyApplication.getInstance(), false) {

                            @Override
                            public void onSuccess(String result) {

                                messages.remove(message);

                                OrderApply orderApply = new JsonParser<OrderApply>()
                                        .parserEntity(
                                                result,
                                                OrderApply.class);

                                if (orderApply != null) {

                                    String title = MyApplication.getInstance().getString(
                                            R.string.str_noti_apply_longtimtcar_title);
                                    String content = MyApplication.getInstance().getString(
                                            R.string.str_noti_apply_longtimtcar_content);

                                    Intent it = new Intent(MyApplication.getInstance(),
                                            ApplyDetailBaseActivity.class);
                                    it.putExtra("OrderApply", orderApply);
                                    it.putExtra("OrderApply_id",
                                            orderApply.getId());
                                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    noti(MyApplication.getInstance(), it, title, content,
                                            orderApply.getId());

                                }
                            }

                            @Override
                            public void onError(String error) {
                                calTimes(message);
                            }

                            @Override
                            public void onException(Exception e) {
                                calTimes(message);
                            }
                        });
            }

            else {
                // Unknown codes are discarded at once, so they cannot block the queue.
                messages.remove(message);
            }

        }
        else {
            // Payloads that do not parse are discarded the same way, so they cannot block the
            // queue either.
            messages.remove(message);
        }

    }

    /**
     * Counts a failed fetch for this message. Calls 1 to 3 raise the count to 1, 2, 3. The fourth
     * call sees 3 and drops the message and its counter, so a message is tried about four times
     * before it is given up on. Each failure lets run() broadcast the message again. The broad
     * catch keeps a failure here from reaching the request callback.
     */
    private void calTimes(String message) {
        // The marker is cleared before counting, so run() acts on its next tick either way. It
        // re-sends the same head if the count went up, or it sends the new head if this payload
        // was dropped.
        inFlight = null;
        try {
            Integer times = timesMap.get(message);
            if (times == null) {
                // A payload with no stored count starts from zero.
                times = 0;
            }

            if (times >= 3) {
                // Removing by value drops the first entry with equal text. That entry is the head
                // being processed, because only the head is ever sent.
                messages.remove(message);
                timesMap.remove(message);
            }
            else {
                times++;
                timesMap.put(message, times);
            }
        }
        catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
        }
    }

    /**
     * Builds and posts one notification that opens the given intent when tapped; id is used both
     * as the PendingIntent request code and as the notification id.
     */
    @SuppressWarnings("deprecation")
    private void noti(Context context, Intent intent, String title, String content, int id) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code and a
        // matching intent before making this one. A tap therefore carries the current extras, not
        // those of an older push about the same id.
        PendingIntent pi = PendingIntent.getActivity(
                context,
                id,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        // Android O and later need a channel before a notification can post. Creating a channel
        // whose id already exists does not fail, so calling this on every notification works.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Push messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The builder takes the channel id, so on O and later the notification posts into the
        // channel created above.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentIntent(pi)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setSmallIcon(R.drawable.login_logo)
                .setDefaults(Notification.DEFAULT_SOUND);
        mBuilder.setContentText(content);
        Notification notification = mBuilder.build();
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(id, notification);
    }

    /**
     * Private, so getInstance() is the only way to create the thread.
     */
    private MessageThread() {

    }
}
