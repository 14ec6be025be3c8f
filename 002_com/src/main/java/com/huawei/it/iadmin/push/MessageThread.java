/*
 * Queues incoming push-message JSON and turns it into system notifications on one background
 * thread. add() appends to a copy-on-write list, and run() wakes every two seconds to pass the
 * head of the queue to broadcast(), so a burst of messages is shown one at a time. broadcast()
 * parses the fields and notifies only for types 07 and 08 or for messages addressed to the
 * signed-in account. It always removes the message afterwards. noti() posts the notification on a
 * fixed channel with an intent that opens MessagesPushActivity.
 */
package com.huawei.it.iadmin.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.message.MessagesPushActivity;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * com.huawei.it.iadmin.push
 *
 * @Description APP推送消息禁抖
 */
public class MessageThread extends Thread {

    /**
     * Copy-on-write, so add() on other threads and the loop's reads need no lock. Duplicates are
     * kept, and each remove drops only the first equal entry.
     */
    private CopyOnWriteArrayList<String> messages = new CopyOnWriteArrayList<>();
    /**
     * Per-message counter used by calTimes: counts go 1, 2, 3, and the fourth call removes the
     * message from both the queue and this map.
     */
    private Map<String, Integer> timesMap = new HashMap<>();
    private static MessageThread instance;
    /**
     * Static and incremented before each notification, so every PendingIntent gets its own request
     * code.
     */
    private static int requestCode = 0;
    private Context mcontext;

    private MessageThread() {
    }

    /**
     * The first call creates and starts the thread; later calls return the same running thread.
     */
    public static MessageThread getInstance() {
        if (instance == null) {
            instance = new MessageThread();
            instance.start();
        }
        return instance;
    }


    @Override
    public void run() {
        // Endless loop that handles at most one message per pass and then sleeps 2000 ms, so three
        // queued messages appear about two seconds apart.
        while (true) {
            if (messages.size() > 0) {
                String message = messages.get(0);
                broadcast(message);
            }

            try {
                sleep(2000);
            } catch (InterruptedException e) {
                if (!TextUtils.isEmpty(e.getMessage()))
                    LogTool.i("Exception", e.getMessage());
            }
        }
    }

    public void add(Context context, String message) {
        // The last caller's context is used for every later notification; if none was set,
        // broadcast falls back to ContainerApp.getInstance().
        mcontext = context;
        messages.add(message);
    }

    public void broadcast(String message) {
        try {
            // All six keys are required: getString throws on a missing one, the catch below
            // swallows the error and no notification is shown.
            JSONObject json = (new JSONObject(message));

            String msgType = json.getString("msgType");
            String msgTitle = json.getString("msgTitle");
            String msgContent = json.getString("msgContent");
            String msgSource = json.getString("msgSource");
            String msgUrl = json.getString("msgUrl");
            String msguserId = json.getString("w3Account");


            LogTool.i("百度推送", msgType + msgTitle + msgContent + msgSource + msgUrl);
            // Types 07 and 08 go to every user. Other types are shown only when w3Account matches
            // the signed-in account ignoring case, so ABC matches abc; an empty w3Account is
            // dropped.
            if ("07".equals(msgType) || "08".equals(msgType) ||
                    (!TextUtils.isEmpty(msguserId) && msguserId.equalsIgnoreCase(IPreferences.getW3Account()))) {

                Intent mintent;
                // NEW_TASK is needed because the context may be the application rather than an
                // activity.
                mintent = new Intent(Intent.ACTION_MAIN);
                mintent.addCategory(Intent.CATEGORY_LAUNCHER);
                mintent.setClass(mcontext == null ? ContainerApp.getInstance() : mcontext, MessagesPushActivity.class);
                mintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mintent.putExtra("msgxxContent", msgContent);
                mintent.putExtra("msgxxTitle", msgTitle);
                mintent.putExtra("msgUrl", msgUrl);
                mintent.putExtra("msgType", msgType);
                mintent.putExtra("msgSource", msgSource);
                mintent.putExtra("msguserId", msguserId);
                // NOTIFICATION_ID is fixed, so each new notification replaces the previous one
                // instead of stacking.
                noti(mcontext == null ? ContainerApp.getInstance() : mcontext, mintent, msgTitle, msgContent, NOTIFICATION_ID, msgType);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Removing in finally drops the message even when parsing failed, so a bad message
            // does not stay at the head of the queue.
            messages.remove(message);
        }
    }

    private void calTimes(String message) {
        try {
            Integer times = timesMap.get(message);
            if (times == null) {
                times = 0;
            }
            if (times >= 3) {
                messages.remove(message);
                timesMap.remove(message);
            } else {
                times++;
                timesMap.put(message, times);
            }
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage()))
                LogTool.i("Exception", e.getMessage());
        }
    }

    //发出通知
    private void noti(Context context, Intent intent, String title, String message, int notifyId, String msgType) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // PendingIntent matching ignores extras and every intent has the same action, category and
        // class. A fresh request code keeps FLAG_CANCEL_CURRENT from cancelling the intent of an
        // earlier notification.
        // Android 12+ refuses a PendingIntent that does not say whether it is mutable.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, ++requestCode, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Notification channels exist from API 26. Creating the same channel id again leaves the
        // existing channel in place, so doing it for every notification is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Push messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setSmallIcon(R.drawable.logo)
                .setDefaults(Notification.DEFAULT_SOUND);

        // Types 07 and 08 show a fixed string resource instead of the message body; msgType cannot
        // be null here because getString returned it.
        if (msgType.equals("07") || msgType.equals("08")) {
            builder.setContentText(context.getResources().getString(R.string.message_look_detail));
        } else {
            builder.setContentText(message);
        }

        Notification notification = builder.build();
        // Auto-cancel removes the notification from the shade when it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(notifyId, notification);
    }

    private final static int NOTIFICATION_ID = 2457;
    private final static String CHANNEL_ID = "push_messages";

}
