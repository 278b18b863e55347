// The app's crash-log writer: UploadCrashMessageService uploads
// <sd>/hzz/crash/<fileName>, but nothing wrote those logs or started the service.
package com.welnefen.hzz.crash;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * crash日志：写入 hzz/crash，下次启动时交给 UploadCrashMessageService 上传。
 */
public class CrashHandler {

    /**
     * Hands each log left by an earlier run to the upload service, then has every uncaught
     * exception's stack trace written to a new log before the previous handler runs.
     */
    public static void init(Context context) {
        File[] logs = crashDir().listFiles();
        if (logs != null) {
            for (File log : logs) {
                context.startService(new Intent(context, UploadCrashMessageService.class).putExtra("fileName", log.getName()));
            }
        }
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                File dir = crashDir();
                dir.mkdirs();
                try {
                    PrintWriter writer = new PrintWriter(new File(dir, "crash_" + System.currentTimeMillis() + ".txt"));
                    throwable.printStackTrace(writer);
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, throwable);
                }
            }
        });
    }

    /**
     * The folder UploadCrashMessageService reads its files from.
     */
    private static File crashDir() {
        String root = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
        return new File(root, "hzz/crash");
    }
}
