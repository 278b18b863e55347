/*
 * Lets the user enter three IP and port pairs, for the main service, the HTML pages and the file
 * system. On creation IPSettingPresenter.initShow fills the fields' hints through the
 * IIPSettingActivity setters, so current values show as hints, not editable text. The toolbar Save
 * text sends the six trimmed values plus the caller's from tag to the presenter, and doFinish,
 * when called, restarts the app from SplashActivity. The class carries its own toolbar, status
 * bar, dialog, font and restart helpers on top of SlidingActivity.
 */
package com.welnefen.hzz.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.welnefen.hzz.R;
import com.welnefen.hzz.app.activity.SplashActivity;
import com.welnefen.hzz.base.SlidingActivity;
import com.welnefen.hzz.update.UpdateUtils;
import com.welnefen.hzz.user.presenter.IPSettingPresenter;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.DialogUtil;
import com.welnefen.hzz.utils.ToastUtil;

//IP地址设置
public class IPSettingActivity extends SlidingActivity implements IIPSettingActivity, View.OnClickListener {

    private EditText mIp;
    private EditText mPort;
    private EditText mHtmlIp;
    private EditText mHtmlPort;
    private EditText mFileSystemIp;
    private EditText mFileSystemPort;
    private IPSettingPresenter mPresenter;
    private DialogUtil dialogUtil;
    //判断从哪个页面跳转过来
    private String from;

    /**
     * from travels as an Intent extra, is read back in onCreate and passed unchanged to doSaveIp.
     */
    public static void showClass(Activity activity,String from) {
        Intent intent = new Intent(activity, IPSettingActivity.class);
        intent.putExtra("from",from);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Android 8.0 透明Activity不能主动切换屏幕方向
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs before super.onCreate so the orientation is fixed before the window is set up
            // for a translucent activity on API 26 and above.
            if (AppUtils.isTranslucentOrFloating(this)) {
                AppUtils.fixOrientation(this);
                Log.i("111111", "api 26 全屏横竖屏切换 crash");
            }
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ipsetting);
        dialogUtil = new DialogUtil(this);
        // Also called in onResume, so a font size changed in system settings while this screen was
        // hidden is reset when it returns.
        setFonts();
        initTranslucentStatus();        // 透明状态栏
        setStatusBarColor(this, getResources().getColor(R.color.top_background));
        //toolbar标题和返回键
        initToolbar(getString(R.string.setting_ip_title), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //获取是从哪个页面进入IP设置
        from=getIntent().getStringExtra("from");
        initView();
        // Must follow initView, which creates mPresenter and the EditTexts the hint setters write
        // to.
        mPresenter.initShow();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 and above a translucent or floating activity drops every orientation request
        // here, pairing with the fix applied in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (AppUtils.isTranslucentOrFloating(this)) {
                Log.i("111111", "api 26 全屏横竖屏切换 crash");
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    private void initView() {
        mIp = findViewById(R.id.ip_setting_ip);
        mPort = findViewById(R.id.ip_setting_port);
        mHtmlIp = findViewById(R.id.ip_setting_html_ip);
        mHtmlPort = findViewById(R.id.ip_setting_html_port);
        mFileSystemIp = findViewById(R.id.ip_setting_file_system_ip);
        mFileSystemPort = findViewById(R.id.ip_setting_file_system_port);

        mPresenter = new IPSettingPresenter(this);
        // 右上角保存
        TextView toolbar_commit = findViewById(R.id.toolbar_commit);
        toolbar_commit.setText(getString(R.string.save));
        toolbar_commit.setVisibility(View.VISIBLE);
        toolbar_commit.setOnClickListener(this);
    }

    @Override
    public void setIpHint(String ip) {
        mIp.setHint(ip);
    }

    @Override
    public void setPortHint(String port) {
        mPort.setHint(port);
    }

    @Override
    public void setHtmlIpHint(String ip) {
        mHtmlIp.setHint(ip);
    }

    @Override
    public void setHtmlPortHint(String port) {
        mHtmlPort.setHint(port);
    }

    @Override
    public void setFileSystemIpHint(String ip) {
        mFileSystemIp.setHint(ip);
    }

    @Override
    public void setFileSystemPortHint(String port) {
        mFileSystemPort.setHint(port);
    }

    @Override
    public void doFinish() {
        //重启软件
        restartApp(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 右上角
            case R.id.toolbar_commit:
                // Hides the keyboard first; each value is trimmed, so a field left empty or
                // holding only spaces reaches the presenter as an empty string, not as its hint.
                AppUtils.hintKeyBord(this);
                mPresenter.doSaveIp(mIp.getText().toString().trim(), mPort.getText().toString().trim(), mHtmlIp.getText().toString().trim(), mHtmlPort.getText().toString().trim(), mFileSystemIp.getText().toString().trim(), mFileSystemPort.getText().toString().trim(),from);
                break;
        }
    }

    //设置toolbar
    public void initToolbar(String title, @Nullable Drawable Iocn, @Nullable View.OnClickListener onClickListener) {
        // The Toolbar's own title is blanked and the text goes into toolbar_textview instead; the
        // click listener is attached only when an icon is given.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        TextView tv = findViewById(R.id.toolbar_textview);
        tv.setText(title);
        setSupportActionBar(toolbar);
        if (Iocn != null) {
            toolbar.setNavigationIcon(Iocn);
            if (onClickListener != null) {
                toolbar.setNavigationOnClickListener(onClickListener);
            }
        }
    }

    public void setStatusBarColor(Activity activity, int color) {
        AppUtils.setStatusBarColor(activity, color);
    }

    public void showDialog() {
        if (dialogUtil != null) {
            if (!dialogUtil.isShowing()) {
                dialogUtil.opendialog(false);
            }

        }
    }

    public void closeDialog() {
        if (dialogUtil.isShowing()) {
            dialogUtil.closedialog();
        }
    }

    public void showToast(String msg) {
        ToastUtil.showLong(this, msg);
    }

    //重置为默认配置，防止系统字体大小影响
    private void setFonts() {
        Resources res = super.getResources();
        // A fresh Configuration reset to defaults replaces the current one, which undoes the
        // system font scale.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        super.onResume();
        UpdateUtils.getInstance().setActivity(this);
        setFonts();
    }

    //透明状态栏
    private void initTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN lets the layout extend under the status bar and LAYOUT_STABLE
            // keeps insets steady when bars show or hide; the bar itself is made transparent.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    // 重启程序
    public void restartApp(boolean KillApp) {
        Intent i = new Intent(this, SplashActivity.class);
        // CLEAR_TOP together with finishAffinity ends this activity and those below it in the
        // task, leaving SplashActivity as the fresh start.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finishAffinity();
        // The process is ended only when KillApp is true; doFinish passes false.
        if (KillApp) {
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeDialog();
    }

    // 结束时不使用过渡动画
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit animation is replaced by none; the toolbar back
        // arrow also goes through here.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 90 go to UpdateUtils.checkInstallPermission; other codes get
        // only the default handling.
        if (requestCode == 90) {
            UpdateUtils.getInstance().checkInstallPermission();
        }
    }
}
