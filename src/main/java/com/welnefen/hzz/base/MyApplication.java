/*
 * Sets up process-wide services when the app process starts, and keeps a static reference to
 * itself so other code can reach an application context through getContext. attachBaseContext runs
 * first and installs MultiDex. onCreate then starts crash reporting, creates the preferences
 * wrapper, starts background initialization and the crash handler, registers activity lifecycle
 * logging, makes sure a stored user key exists, and finally applies the global NoHttp settings.
 * The lifecycle callbacks and onLowMemory only write log lines.
 */
package com.welnefen.hzz.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.tencent.bugly.crashreport.CrashReport;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;
import com.welnefen.hzz.crash.CrashHandler;
import com.welnefen.hzz.service.InitializeService;
import com.welnefen.hzz.utils.AesUtils;
import com.welnefen.hzz.utils.LogUtil;
import com.welnefen.hzz.utils.SharePreUtils;

public class MyApplication extends Application {
    public static final String TAG="MyApplication";

    /**
     * Stays null until onCreate assigns it, so getContext returns null if it is called earlier
     * than that.
     */
    private static MyApplication context;
    private SharePreUtils sharePreUtils;


    @Override
    public void onCreate() {
        super.onCreate();
        //参数一：应用程序上下文，参数二：appId
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Assigned before the remaining setup steps, so getContext returns this instance from here
        // on.
        context = this;
        sharePreUtils=new SharePreUtils(context,"hzz_user_file");

        InitializeService.start(this);//初始化
        CrashHandler.init(this);//crash日志写入与上传
        registerActivityLifecycleCallbacks(cb);

        // An empty default stands for "no key stored yet". On a first launch, getString returns
        // "", so a key is generated and saved. On every later launch the saved value is non-empty
        // and is kept unchanged.
        String userKey = sharePreUtils.getString("user_key", "");
        if (userKey.equals("")){
            sharePreUtils.putString("user_key", AesUtils.generateKey());
        }

        // Both timeouts are 15 * 1000 = 15000 ms. The database cache store and the cookie store
        // are built but disabled, so responses are not cached and cookies are not kept. Every
        // request carries a JSON Accept header.
        NoHttp.initialize(InitializationConfig.newBuilder(getApplicationContext())
                // 全局连接服务器超时时间，单位毫秒。
                .connectionTimeout( 15 * 1000)
                // 全局等待服务器响应超时时间，单位毫秒。
                .readTimeout(15 * 1000)
                // 配置缓存，此处关闭。
                .cacheStore(new DBCacheStore(getApplicationContext()).setEnable(false))
                // 配置Cookie，此处关闭。
                .cookieStore(new DBCookieStore(getApplicationContext()).setEnable(false))
                .addHeader("Accept", "application/json;charset=UTF-8")
                .build());
    }

    /**
     * Each callback logs only the event name, not which activity raised it. It takes effect once
     * it is registered in onCreate.
     */
    private ActivityLifecycleCallbacks cb=new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
           LogUtil.e(TAG, "onActivityCreated: " );

        }

        @Override
        public void onActivityStarted(Activity activity) {
            LogUtil.e(TAG, "onActivityStarted: " );
        }

        @Override
        public void onActivityResumed(Activity activity) {
            LogUtil.e(TAG, "onActivityResumed: " );
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LogUtil.e(TAG, "onActivityPaused: " );
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LogUtil.e(TAG, "onActivityStopped: " );
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            LogUtil.e(TAG, "onActivitySaveInstanceState: " );
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtil.e(TAG, "onActivityDestroyed: " );
        }
    };

    /**
     * 获得Application上下文.
     *
     * @return the context
     */
    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so installing here makes classes from secondary
        // dex files loadable before any startup code uses them.
        MultiDex.install(this);
        LogUtil.e(TAG, "attachBaseContext: " );
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.e(TAG, "onLowMemory: " );
    }
}
