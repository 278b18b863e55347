/*
 * Goes to the foreground with an ongoing notification as soon as it is created, then loops a raw
 * audio clip from the first start command until it is destroyed. A later start command restarts
 * playback only if the clip has stopped. START_STICKY asks the system to recreate the service
 * after killing it, which runs onCreate and its foreground call again.
 */
package com.welnefen.hzz.patrol.keepAlive;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.welnefen.hzz.R;

/**
 * 保活服务：巡河期间在前台循环播放一段无声音频，使进程不被系统回收。
 * PatrolingActivity 用 startForegroundService 启动，所以 onCreate 里马上 startForeground。
 */
public class PlayerMusicService extends Service {
    /**
     * A nonzero id, as startForeground requires.
     */
    public static final int NOTIFICATION_ID = 3;
    private MediaPlayer mMediaPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        // The one-argument builder has no channel, so on O and later the channel id set below is
        // what lets the notification show.
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle(getString(R.string.notification_tips_patroling));
        builder.setContentText(getString(R.string.notification_tips_patroling_two));
        builder.setSmallIcon(R.mipmap.icon);
        builder.setOngoing(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "4";
            // IMPORTANCE_MIN keeps the notification quiet and low in the shade. Creating a channel
            // again with the same id does not add a second one, so a recreated service reuses it.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
            builder.setChannelId(CHANNEL_ID);
        }
        startForeground(NOTIFICATION_ID, builder.build());
        // create returns null when the clip cannot be prepared, so every later use of the player
        // checks for null.
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent);
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            // stop comes before release, and the field is cleared so that later calls skip the
            // player.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // true also removes the ongoing notification.
        stopForeground(true);
    }
}
