/*
 * Posts and cancels the chat's system notifications through a lazily created singleton and static
 * helpers. Every post goes through getManager, which on Android O and later first registers the
 * "chat" channel so the notification can be shown. The message notification reuses one fixed id,
 * so each newer message replaces the shown one, and a tap opens ChattingActivity on that message's
 * session. The call notification is ongoing and stays until cancelCCPNotification removes its id.
 */
package com.welnefen.hzz.chat.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.MyApplication;
import com.welnefen.hzz.chat.activity.ChattingActivity;

/**
 * Notifications of the chat: an ongoing call and the newest received message, each under an id
 * that the update and patrol notifications do not use.
 */
public class ECNotificationManager {

    public static final int CALL_NOTIFICATION_ID = 4;
    public static final int MESSAGE_NOTIFICATION_ID = 5;
    private static final String CHANNEL_ID = "chat";

    private static ECNotificationManager sInstance;

    public static ECNotificationManager getInstance() {
        if (sInstance == null) {
            sInstance = new ECNotificationManager();
        }
        return sInstance;
    }

    private static NotificationManager getManager() {
        Context context = MyApplication.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating the same channel id on every call does not add
        // a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.chat_toolbar), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return manager;
    }

    /**
     * Shows the message; a tap opens its chat.
     */
    public void showNewMessageNotification(ECMessage msg, String text) {
        Context context = MyApplication.getContext();
        Intent intent = new Intent(context, ChattingActivity.class);
        // The same session id fills both extras the chat screen is opened with.
        intent.putExtra("recipients", msg.getSessionId());
        intent.putExtra("contact_user", msg.getSessionId());
        // The intent is started from the application context rather than an activity, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every message notification share one
        // PendingIntent, whose extras are overwritten by the newest message's session.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.chat_notification_new_message))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // With one fixed id, a second message replaces the first notification instead of stacking
        // beside it.
        getManager().notify(MESSAGE_NOTIFICATION_ID, builder.build());
    }

    /**
     * Removes the new-message notification.
     */
    public void forceCancelNotification() {
        // Cancels only the message id, so an ongoing call notification stays.
        cancelCCPNotification(MESSAGE_NOTIFICATION_ID);
    }

    public static void cancelCCPNotification(int id) {
        getManager().cancel(id);
    }

    /**
     * Shows that a call is going on while its screen is away.
     */
    public static void showCallingNotification(ECVoIPCallManager.CallType callType) {
        Context context = MyApplication.getContext();
        // setOngoing keeps it from being swiped away; only
        // cancelCCPNotification(CALL_NOTIFICATION_ID) removes it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(callType == ECVoIPCallManager.CallType.VIDEO ? R.string.voip_video : R.string.voip_voice))
                .setContentText(context.getString(R.string.chat_notification_calling))
                .setOngoing(true);
        getManager().notify(CALL_NOTIFICATION_ID, builder.build());
    }
}
