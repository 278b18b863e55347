/*
 * Downloads an update APK in a background service and shows progress as a notification.
 * onStartCommand starts one download at a time, guarded by hasStart. downFile streams the HTTP
 * body to external storage on a worker thread and posts progress and error messages to handler,
 * which runs on the main thread. The handler refreshes the foreground progress notification. At
 * 100 percent or on error it posts a tappable notification, either to install or to restart the
 * service and retry, and then stops the service. The static notification manager, builder and
 * context are set in onCreate and must exist before any notification is shown.
 */
package com.welnefen.hzz.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.welnefen.hzz.Global;
import com.welnefen.hzz.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通知栏更新
 */
public class UpdateService extends Service {
    private static final String TAG = "UpdateService";

    /**
     * Message codes sent from the download thread to handler; for DOWNLOAD, arg1 carries the
     * percentage.
     */
    private static final int DOWNLOAD = 110;//下载中
    private static final int DOWNLOAD_ERROR = 111;//下载出错
    private static NotificationManager nm;
    private static NotificationCompat.Builder mBuilder;

    private String url;
    private String name;
    /**
     * True while a download thread is running, so repeated start commands don't launch a second
     * download. The handler resets it on completion or error.
     */
    private boolean hasStart = false;

    /**
     * Set to the service in onCreate; the handler uses it to build the FileProvider URI.
     */
    public static Context context;

    /**
     * Shows the final notification, done or failed, with a tap action. It is posted under id 2
     * through the manager, separate from the foreground id 1 used by showNotification, and it is
     * removed when tapped.
     */
    private void showFinishNotification(String title, String content, String ticker,
                                         boolean isWrite,
                                         PendingIntent pendingIntent) {
        mBuilder.setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setTicker(ticker)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)//设置该通知优先级
                .setAutoCancel(true)
                .setOngoing(isWrite)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.mipmap.icon);
        // On API 26 and above a notification needs a channel, so the channel with id "3" is
        // registered before building.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "3";
            String channelName = "河长通";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                    importance);
            channel.enableLights(false);
            channel.setShowBadge(true);//显示图标
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            nm.createNotificationChannel(channel);
            mBuilder.setChannelId(channelId);
        }
        Notification notification = mBuilder.build();
        nm.notify(2, notification);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // arg1 is 0 to 99 for progress steps. It is exactly 100 only in the final
                    // message, which is sent after the file is closed.
                    int prog_rate = msg.arg1;
                    //更新状态栏
                    showNotification(name + "升级程序", "正在下载中", "开始下载", true,
                            false, 100, prog_rate);
                    // The 100 message starts the finish path: clear hasStart, build an installer
                    // intent for hzt.apk under Global.SAVE_PATH, wrap it in a PendingIntent with
                    // request code 1010, post the finish notification, then stop the service.
                    if (prog_rate >= 100) {
                        hasStart = false;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // From API 24 a FileProvider content URI replaces the file: URI, with read
                        // permission granted to the activity that opens it.
                        if (Build.VERSION.SDK_INT >= 24) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri apkUri = FileProvider.getUriForFile(UpdateService.context,
                                    "com.welnefen.hzz.fileprovider", new File(Global.SAVE_PATH,
                                            "hzt.apk"));
                            intent.setDataAndType(apkUri, "application/vnd.android" +
                                    ".package-archive");
                        }else {
                            intent.setDataAndType(Uri.fromFile(new File(Global.SAVE_PATH,
                                    "hzt.apk")), "application/vnd" +
                                    ".android.package-archive");
                        }

                        PendingIntent pi = PendingIntent.getActivity(UpdateService.this, 1010,
                                intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        showFinishNotification(name + "升级程序", "下载完成,点击安装", "下载完成", false,
                                pi);
                        stopSelf();
                    }
                    break;
                case DOWNLOAD_ERROR:
                    hasStart = false;
                    // The retry action is a PendingIntent that starts this service again with the
                    // same download_url and name extras. Because hasStart is already false,
                    // tapping it reruns onStartCommand and begins a fresh download.
                    Intent serviceintent = new Intent(UpdateService.this, UpdateService.class);
                    serviceintent.putExtra("download_url", url);
                    serviceintent.putExtra("name", name);
                    PendingIntent pi = PendingIntent
                            .getService(UpdateService.this, 1011, serviceintent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                    showFinishNotification(name + "升级程序", "下载失败,点击重试", "下载失败", false, pi);
                    stopSelf();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // These static fields are reassigned each time the service is created, so the handler and
        // the show methods use the current instance.
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // While a download is running, further start commands do nothing except return. When
        // intent is null, url and name keep the values the fields already held.
        if (!hasStart) {
            if (intent != null) {
                url = intent.getStringExtra("download_url");
                name = intent.getStringExtra("name");
            }
            showNotification(name + "升级程序", "正在下载中", "开始下载", true, false, 100, 0);
            downFile(url);
            hasStart = true;
        }
        // START_REDELIVER_INTENT asks the system to restart the service with the last intent if it
        // is killed before stopSelf.
        return Service.START_REDELIVER_INTENT;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Updates the in-progress notification and keeps the service in the foreground under id 1.
     * Sound and vibration are cleared so that frequent progress updates stay silent. Callers pass
     * max 100 and the percentage as prog.
     */
    private void showNotification(String title, String content, String ticker, boolean isWrite,
                                  boolean indeterminate,
                                  int max, int prog) {
        mBuilder.setContentTitle(title)
                .setContentText(content)
                .setTicker(ticker)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)//设置该通知优先级
                .setOngoing(isWrite)
                .setSound(null)
                .setVibrate(null)
                .setSmallIcon(R.mipmap.icon)
                .setProgress(max, prog, indeterminate);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "3";
            String channelName = "河长通";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                    importance);
            channel.enableLights(false);
            channel.setShowBadge(true);//显示图标
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            nm.createNotificationChannel(channel);
            mBuilder.setChannelId(channelId);
        }
        Notification notification = mBuilder.build();
        startForeground(1, notification);
    }


    /**
     * Runs the download on a new thread so network and file I/O stay off the main thread. Results
     * reach the notifications only through handler messages.
     */
    void downFile(final String urlStr) {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection http = null;
                InputStream in = null;
                FileOutputStream fs = null;
                try {
                    URL url = new URL(urlStr);
                    http = (HttpURLConnection) url.openConnection();
                    http.setConnectTimeout(20000);
                    http.setRequestProperty("User-Agent",
                            "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
                    in = http.getInputStream();
                    // getContentLength returns -1 when the server sends no length. In that case
                    // only the first chunk produces a progress message, with arg1 0, and the bar
                    // jumps to 100 at the end.
                    long fileSize = http.getContentLength();
                    // Writes to the external storage root when it is mounted; otherwise it uses
                    // the fixed path /mnt/sdcard.
                    String SDCard = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
                    File file = new File(SDCard, "hzt.apk");
                    // Creates the parent directory if it is missing. An existing file is truncated
                    // when the FileOutputStream opens it.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                    }
                    fs = new FileOutputStream(file);
                    byte[] buffer = new byte[1024 * 8];
                    int len;
                    long bufferSize = 0L;
                    // p is the next percentage threshold. Example with fileSize 1,000,000 and 8 KB
                    // chunks: the first chunk always sends a message and p becomes 5. After seven
                    // chunks bufferSize is 57,344, which is 5 percent, so another message goes out
                    // and p becomes 10. If one read jumps several steps, p still rises by only 5
                    // per message, so messages follow on consecutive chunks until p catches up.
                    int p = 0;
                    while ((len = in.read(buffer)) != -1) {
                        Message msg = new Message();
                        bufferSize += len;
                        // 进度每增加5%才通知一次
                        if (p == 0 || (fileSize > 0 && (int) (bufferSize * 100L / fileSize) >= p)) {
                            p = p + 5;
                            if (fileSize > 0) {
                                // Capped at 99 so that 100, which starts the install flow, is sent
                                // only after the loop ends and the file is flushed and closed.
                                msg.arg1 = Math.min(99, (int) (100L * bufferSize / fileSize));
                            }

                            msg.what = DOWNLOAD;
                            handler.sendMessage(msg);
                        }
                        fs.write(buffer, 0, len);
                    }
                    fs.flush();
                    fs.close();
                    if (in != null) {
                        in.close();
                    }
                    Message done = new Message();
                    done.what = DOWNLOAD;
                    done.arg1 = 100;
                    handler.sendMessage(done);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = DOWNLOAD_ERROR;
                    handler.sendMessage(msg);
                } finally {
                    // Close errors are swallowed because the result message has already been sent.
                    // Streams that were already closed are closed again here, which has no effect.
                    try {
                        if (fs != null) {
                            fs.close();
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (Exception ignored) {
                    }
                    if (http != null) {
                        http.disconnect();
                    }
                }
            }
        }.start();
    }
}
