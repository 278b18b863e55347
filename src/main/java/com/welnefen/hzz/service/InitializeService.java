package com.welnefen.hzz.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.FileAccessor;

/**
 * The app's initialisation service. start(Context) runs the work at once on
 * the calling thread, because the session check reads the cache folder right after start-up.
 */
public class InitializeService extends IntentService {

    public InitializeService() {
        super("InitializeService");
    }

    public static void start(Context context) {
        performInit(context.getApplicationContext());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        performInit(getApplicationContext());
    }

    private static void performInit(Context context) {
        CCPAppManager.setContext(context);
        FileAccessor.initFileAccess();
    }
}
