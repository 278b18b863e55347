// Stand-in for the Yuntongxun IM/VoIP SDK thread helper (not served by any registry).
package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ECHandlerHelper {
    private static final Handler UI = new Handler(Looper.getMainLooper());
    private static final ScheduledThreadPoolExecutor WORKER = new ScheduledThreadPoolExecutor(1, r -> {
        Thread thread = new Thread(r, "ECHandlerHelper");
        thread.setDaemon(true);
        return thread;
    });

    public static void postDelayedRunnOnUI(Runnable r, long delayMillis) {
        UI.postDelayed(r, delayMillis);
    }

    public static void removeCallbacksRunnOnUI(Runnable r) {
        UI.removeCallbacks(r);
    }

    /** Runs r on the helper's background thread. */
    public void postDelayedRunnOnThead(Runnable r, long delayMillis) {
        WORKER.schedule(r, delayMillis, TimeUnit.MILLISECONDS);
    }
}
