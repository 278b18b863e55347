/*
 * Shared base for screens that need a logged-in session. Before anything else, onCreate sends the
 * user back to SplashActivity and kills the process when no person info is cached or the app
 * status is -1. Each instance registers a private receiver for the kick-off broadcast, which shows
 * a modal dialog whose OK button restarts the app. getResources forces the default configuration,
 * so the system font scale has no effect. Helpers set up the toolbar, loading dialog and toasts,
 * and the update utility is given this activity on resume and after request code 90.
 */
package com.welnefen.hzz.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.yuntongxun.ecsdk.ECDevice;
import com.welnefen.hzz.R;
import com.welnefen.hzz.app.activity.SplashActivity;
import com.welnefen.hzz.update.UpdateUtils;
import com.welnefen.hzz.utils.AppStatusManager;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.DialogUtil;
import com.welnefen.hzz.utils.ToastUtil;

/**
 * Subclasses get the session check, kick-off handling and fixed font scale just by extending this
 * class.
 */
public class Base2Activity extends SlidingActivity {

    /**
     * 包含广播接收者
     */
    private InternalReceiver internalReceiver;
    /**
     * Holds the kick-off dialog so that a repeated broadcast does not open a second copy.
     */
    protected AlertDialog alertDialog;
    /**
     * Only set after initToolbar runs, and kept so subclasses can reach the toolbar.
     */
    protected Toolbar mToolBar;
    /**
     * Only created at the end of onCreate, so showDialog and closeDialog must not be called before
     * then.
     */
    private DialogUtil dialogUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // This check runs before super.onCreate. When it fails, the app restarts with the process
        // killed, and no receiver or dialog helper is set up.
        if ((CCPAppManager.getPersonInfoBean() == null) || (AppStatusManager.getInstance().getAppStatus() == -1)) {
            restartApp(true);
            return;
        }
        //解决android8.0 透明主体的Activity无法设置方向的问题
        if (Build.VERSION.SDK_INT >= 26 && AppUtils.isTranslucentOrFloating(this)) {
            AppUtils.fixOrientation(this);
            Log.i("111111","api 26 全屏横竖屏切换 crash");
        }
        super.onCreate(savedInstanceState);
        abstracrRegist();
        dialogUtil = new DialogUtil(this);
    }
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26+ for translucent or floating windows, orientation requests are silently
        // ignored.
        if (Build.VERSION.SDK_INT >= 26 && AppUtils.isTranslucentOrFloating(this)) {
            Log.i("111111","api 26 全屏横竖屏切换 crash");
            return ;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
    private void abstracrRegist() {
        String[] types = new String[1];
        types[0] = "com.welnefen.Intent_ACTION_KICK_OFF";
        // Only the kick-off action is registered here. Subclasses add their own actions through
        // registerReceiver.
        registerReceiver(types);
    }

    protected final void registerReceiver(String[] types) {
        if (types == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();

        // The kick-off action is added to every filter, whatever the caller passes in.
        filter.addAction("com.welnefen.Intent_ACTION_KICK_OFF");
        for (String action : types) {
            filter.addAction(action);
        }
        // One receiver instance is reused on later calls, and onDestroy unregisters it.
        if (internalReceiver == null) {
            internalReceiver = new InternalReceiver();
        }
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 on, the receiver is registered as not exported, so broadcasts from other
            // apps cannot reach it.
            registerReceiver(internalReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(internalReceiver, filter);
        }
    }


    /**
     * Only the kick-off action is handled here. Subclasses that register more actions override
     * this method to handle them.
     */
    protected void handleReceiver(Context context, Intent intent) {
        if(null == intent) return;
        if ("com.welnefen.Intent_ACTION_KICK_OFF".equals(intent.getAction())) {
            if (isFinishing()) {
                return;
            }
            // If the kick-off dialog is already showing, later broadcasts are ignored.
            if (alertDialog != null && alertDialog.isShowing()) {
                return;
            }
            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button restarts, and it keeps the process alive because
                    // processClear is false.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        restartApp(false);
                    }
                }
            };
            AlertDialog.Builder abuilder = new AlertDialog.Builder(this);
            abuilder.setTitle(getString(R.string.alert_dialog_kickoff_title));
            abuilder.setMessage(getString(R.string.kickoff_text));
            abuilder.setPositiveButton(getString(R.string.ok), clickListener);
            // The dialog cannot be cancelled, so the OK button is the only way out.
            abuilder.setCancelable(false);
            alertDialog = abuilder.create();
            alertDialog.show();
        }
    }
    /**
     * The layout must contain R.id.toolbar and R.id.toolbar_textview. The title text goes into the
     * TextView, and the toolbar's own title is cleared. A click listener is only attached when a
     * navigation icon is given.
     */
    public void initToolbar(String title, @Nullable Drawable drawable, @Nullable View.OnClickListener listener){
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        mToolBar.setTitle("");
        TextView mTitle = (TextView) findViewById(R.id.toolbar_textview);
        mTitle.setText(title);
        setSupportActionBar(mToolBar);
        if(drawable != null){
            mToolBar.setNavigationIcon(drawable);
            if(listener != null){
                mToolBar.setNavigationOnClickListener(listener);
            }
        }

    }
    /**
     * 设置状态栏背景颜色
     **/
    public void setStatusBarColor(Activity activity, @ColorInt int color) {
        AppUtils.setStatusBarColor(activity, color);
    }
    /**
     * 显示加载中框来转的控件
     */
    public void showDialog() {
        dialogUtil.opendialog(false);
    }

    /**
     * 关闭dialog
     */
    public void closeDialog() {
        // Closing only happens when the dialog is showing, so calling this twice is harmless.
        if (dialogUtil.isShowing()) {
            dialogUtil.closedialog();
        }
    }

    /**
     * 弹出显示toast
     * @param str toast显示的内容
     */
    public void showToast(String str){
        ToastUtil.showLong(this,str);
    }
    /**
     * Resets the whole resource configuration to defaults, the same reset that getResources does.
     */
    private void setFonts() {
        // create new configuration
        Configuration configuration = new Configuration();
        configuration.setToDefaults();

        // save it into resources
        Resources resources = super.getResources();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, the update singleton is given this activity as its current one.
        UpdateUtils.getInstance().setActivity(this);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here triggers its reset to font scale 1 before the framework
        // applies the new configuration.
        if (newConfig.fontScale != 1)
        {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // When the font scale is not 1, such as 1.3 from system settings, the configuration is
        // replaced with defaults. Text is then measured at scale 1.0 whatever the user chose.
        if (resources.getConfiguration().fontScale != 1) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration,
                    resources.getDisplayMetrics());// 设置默认
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                createConfigurationContext(configuration);
            } else {
                resources.updateConfiguration(configuration,
                        resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    /**
     * 重启应用，processClear 为 true 时同时结束进程
     */
    public void restartApp(boolean processClear) {
        // The ECDevice SDK is shut down before the activity stack is rebuilt from the splash
        // screen.
        ECDevice.unInitial();
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finishAffinity closes every activity in this task, so SplashActivity is the only screen
        // left.
        finishAffinity();
        if (processClear) {
            // With processClear true, the process ends right after the splash screen is launched,
            // so in-memory state such as cached person info is lost.
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Passes on only intents that have an action. handleReceiver then picks by that action.
     */
    private class InternalReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                handleReceiver(context, intent);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // If onCreate returned early, the receiver was never registered, so unregistering
            // throws. The exception is caught and logged.
            unregisterReceiver(internalReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消页面跳转动画
     */
    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 turns off the closing animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 90 returns to the update utility so it can check the install permission
        // again.
        if(requestCode == 90){
            UpdateUtils.getInstance().checkInstallPermission();
        }
    }

}
