/*
 * Shared base for screens that need a logged-in session. It sends the user back to SplashActivity
 * and kills the process when no person info is cached, checked in onCreate and again on each
 * resume, with onCreate also checking for app status -1. It registers a receiver for the kick-off
 * broadcast, which shows a modal dialog whose OK button restarts the app. It also keeps the system
 * font scale fixed at 1 and draws the layout under a transparent status bar. A tap outside the
 * focused EditText hides the keyboard, and onDestroy closes the dialogs this class opened.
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
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
 * Unlike Base2Activity, this class also checks the session on resume, lays out under the status
 * bar, hides the keyboard on outside taps and closes its dialogs on destroy.
 */
public class BaseActivity extends SlidingActivity {

    /**
     * 包含广播接收者
     */
    private InternalReceiver internalReceiver;
    /**
     * Holds the kick-off dialog so repeated broadcasts are ignored while it shows and onDestroy
     * can cancel it.
     */
    protected AlertDialog alertDialog;
    /**
     * Null until onCreate passes the session check. showDialog checks for null, but closeDialog
     * does not.
     */
    private DialogUtil dialogUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //解决android8.0 透明主体的Activity无法设置方向的问题
        if (Build.VERSION.SDK_INT >= 26 && AppUtils.isTranslucentOrFloating(this)) {
            AppUtils.fixOrientation(this);
            Log.i("111111","api 26 全屏横竖屏切换 crash");
        }
        // This session check runs after the orientation fix and before super.onCreate. When it
        // fails, the app restarts with the process killed and nothing below runs.
        if((CCPAppManager.getPersonInfoBean() == null) || (AppStatusManager.getInstance().getAppStatus() == -1)){
            restartApp(true);
            return;
        }
        super.onCreate(savedInstanceState);
        abstracrRegist();
        dialogUtil = new DialogUtil(this);
        // Runs after super.onCreate, once the window exists, to make the status bar transparent.
        initTranslucentStatus();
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
        registerReceiver(types);
    }

    protected final void registerReceiver(String[] types) {
        if (types == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();

        // The kick-off action is always part of the filter, plus any action passed in types.
        filter.addAction("com.welnefen.Intent_ACTION_KICK_OFF");
        for (String action : types) {
            filter.addAction(action);
        }
        if (internalReceiver == null) {
            internalReceiver = new InternalReceiver();
        }
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 on, the receiver is registered as not exported, so only broadcasts from
            // inside the app reach it.
            registerReceiver(internalReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(internalReceiver, filter);
        }
    }


    /**
     * Subclasses override this to handle the extra actions they register. Note that this version
     * returns early for any action while the kick-off dialog is showing.
     */
    protected void handleReceiver(Context context, Intent intent) {
        if(null == intent) return;
        // This check comes before the action test, so while the kick-off dialog is up, every
        // broadcast delivered here is dropped.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        if ("com.welnefen.Intent_ACTION_KICK_OFF".equals(intent.getAction())) {
            if (isFinishing()) {
                return;
            }
            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        restartApp(false);
                    }
                }
            };
            AlertDialog.Builder abuilder = new AlertDialog.Builder(this);
            abuilder.setTitle(getString(R.string.alert_dialog_kickoff_title));
            abuilder.setMessage(getString(R.string.kickoff_text));
            abuilder.setPositiveButton(getString(R.string.ok), clickListener);
            abuilder.setCancelable(false);
            alertDialog = abuilder.create();
            alertDialog.show();
        }
    }
    /**
     * The layout must contain R.id.toolbar and R.id.toolbar_textview. The toolbar is not kept in a
     * field here, unlike in Base2Activity.
     */
    public void initToolbar(String title, @Nullable Drawable drawable, @Nullable View.OnClickListener listener){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        TextView mTitle = (TextView) findViewById(R.id.toolbar_textview);
        mTitle.setText(title);
        setSupportActionBar(toolbar);
        if(drawable != null){
            toolbar.setNavigationIcon(drawable);
            if(listener != null){
                toolbar.setNavigationOnClickListener(listener);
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
        // The null check allows calls before onCreate finishes. The isShowing check stops a second
        // spinner from opening.
        if(dialogUtil != null && !dialogUtil.isShowing()) {
            dialogUtil.opendialog(false);
        }
    }

    /**
     * 关闭dialog
     */
    public void closeDialog() {
        // dialogUtil is not null-checked here, so onDestroy relies on onCreate having got past the
        // session check.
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
     * Resets the resource configuration to defaults, the same reset that getResources does.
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
        // The update singleton is pointed at this activity before the session check, so it is set
        // even when the app is about to restart.
        UpdateUtils.getInstance().setActivity(this);
        // If the session was cleared while this screen was in the background, the app restarts
        // with the process killed when the screen comes back.
        if(CCPAppManager.getPersonInfoBean() == null){
            restartApp(true);
            return;
        }

    }

    private void initTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= 21) {
            // LAYOUT_FULLSCREEN lets the content draw under the status bar, LAYOUT_STABLE keeps
            // insets steady, and the bar itself is made transparent. This only happens on API 21
            // and up.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 重启应用，processClear 为 true 时同时结束进程
     */
    public void restartApp(boolean processClear) {
        ECDevice.unInitial();
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finishAffinity closes every activity in this task, so SplashActivity is the only screen
        // left.
        finishAffinity();
        if (processClear) {
            // With processClear true, the process ends right after the splash screen is launched.
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here resets the font scale to 1 before the new configuration is
        // applied.
        if (newConfig.fontScale != 1)
        {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // A font scale such as 1.3 makes the configuration reset to defaults, so text always uses
        // scale 1.0.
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

    private class InternalReceiver extends BroadcastReceiver {

        /**
         * Passes on only intents that have an action.
         */
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                handleReceiver(context, intent);
            }
        }
    }

    /**
     * 点击任意区域隐藏键盘
     * 当用户触发MotionEvent.ACTION_DOWN时隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a touch-down may hide the keyboard. The event is then dispatched the normal way, so
        // the touched view still gets it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();      // 当前获得焦点的View
            if (isShouldHideInput(v, event)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    // v is not null here, because isShouldHideInput only returns true for a
                    // non-null EditText.
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * 判断隐藏键盘
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText is tested. With any other focused view or none, the keyboard is
        // left alone.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // For example, an EditText at (100,200) with size 300x80 accepts x between 100 and 400
            // and y between 200 and 280. A tap at (50,250) lies outside, so focus is cleared and
            // true is returned. The bounds are strict, so a tap exactly on an edge counts as
            // outside.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // A tap inside the field keeps its focus, and the keyboard stays open.
                v.requestFocus();
                return false;
            } else {
                // 取消edittext焦点响应
                v.clearFocus();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // If onCreate returned early, no receiver was registered and unregistering throws. The
            // exception is caught so the cleanup below still runs.
            unregisterReceiver(internalReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancelling a kick-off dialog that is still showing keeps a dialog from outliving this
        // activity's window.
        if(alertDialog != null ){
            if(alertDialog.isShowing()){
                alertDialog.cancel();
            }
        }
        // Closes the loading spinner as well. This needs dialogUtil, which exists only when
        // onCreate got past the session check.
        closeDialog();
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
