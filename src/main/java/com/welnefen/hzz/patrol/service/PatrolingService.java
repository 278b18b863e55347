/*
 * Runs as a foreground service that keeps an ongoing notification on screen and, while it runs,
 * sends a local "uploadData" broadcast every 30 seconds. onCreate builds the notification, whose
 * tap opens PatrolingActivity, and calls startForeground. onStartCommand arms the 30-second timer
 * on the handler, and the runnable re-posts itself after each broadcast, so the cycle continues
 * until onDestroy removes it. isPost records whether the runnable has been posted, so a restart or
 * teardown can first remove the pending callback. Receivers must register for "uploadData" with
 * LocalBroadcastManager to get the ticks.
 */
package com.welnefen.hzz.patrol.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welnefen.hzz.R;
import com.welnefen.hzz.base.MyApplication;
import com.welnefen.hzz.patrol.activity.PatrolingActivity;

public class PatrolingService extends Service {
    private NotificationManager notificationManager;
    private Notification notification;
    private BroadcastReceiver receiver;
    /**
     * onCreate passes this id to startForeground and onDestroy cancels the same id, so both must
     * stay in step.
     */
    public static final int NOTIFICATION_ID = 2;
    /**
     * Set true by the first onStartCommand; it tells later calls that a callback may be pending
     * and must be removed.
     */
    private boolean isPost=false;
    /**
     * Created without a Looper argument, so it binds to the thread that builds the service, which
     * is the main thread for a Service; every broadcast is sent from there.
     */
    private Handler handler=new Handler();
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {

            Intent intent=new Intent("uploadData");
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(MyApplication.getContext());
            localBroadcastManager.sendBroadcast(intent);
            // Re-posting itself makes the cycle repeat: the first broadcast fires 30 s (30,000 ms)
            // after onStartCommand, then every 30 s after that.
            handler.postDelayed(this,1000*30);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        //点击通知跳转到页面
        Intent intent=new Intent(this, PatrolingActivity.class);
        PendingIntent pendingIntent=PendingIntent.getActivity(this,0,intent,0);
        notificationManager=(NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder=new Notification.Builder(this);
        builder.setContentTitle(getString(R.string.notification_tips_patroling));
        builder.setContentText(getString(R.string.notification_tips_patroling_two));
        builder.setTicker(getString(R.string.notification_tips_patroling));
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.icon);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setOngoing(true);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(false);
        // Notification channels exist only from API 26, so the channel is created and attached to
        // the builder only there; older versions use the builder's priority and defaults instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android 8.0 及以上需要通知渠道
            String CHANNEL_ID = "3";
            //渠道名字
            CharSequence name="河长通";
            // On API 26 and above, the channel's low importance governs how the notification
            // behaves, not the builder's PRIORITY_HIGH.
            int importance= NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel=new NotificationChannel(CHANNEL_ID,name,importance);
            notificationChannel.enableLights(false);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(CHANNEL_ID);//一定要加这句，否则配置channelId就没用
        }
        notification=builder.build();
        // Promotes the service to the foreground with the notification built above, so it stays
        // shown for as long as the service runs.
        startForeground(NOTIFICATION_ID,notification);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //每30秒发送一次上传数据的广播
        if (isPost&&handler!=null&&runnable!=null){
            // Removing the pending callback before posting keeps a single timer chain; without it,
            // two start calls would give two broadcasts per 30 s.
            handler.removeCallbacks(runnable);
        }
        handler.postDelayed(runnable,1000*30);
        isPost=true;
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then runs again and re-arms the timer.
        return START_STICKY;
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is driven only through start and
        // stop.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the ongoing notification shown by startForeground in onCreate.
        notificationManager.cancel(NOTIFICATION_ID);
        if (isPost&&handler!=null&&runnable!=null){
            handler.removeCallbacks(runnable);
            isPost=false;
        }
        // The fields are cleared only after the callback has been removed, so no post tries to use
        // them.
        runnable=null;
        handler=null;
    }

}
