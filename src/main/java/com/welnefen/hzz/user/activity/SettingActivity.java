/*
 * Shows the settings screen and ties it to SettingPresenter, which holds the stored values.
 * onCreate finds the views and creates the presenter in initView, asks the presenter for the
 * current settings, and only then attaches the listeners. The presenter sends values back through
 * the ISettingActivity setters at the bottom of the class. Switch changes are written straight to
 * the presenter, with auto-login and save-password kept consistent in both directions. Taps on
 * rows open other screens, start an update check, or show the language and logout dialogs.
 */
package com.welnefen.hzz.user.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseActivity;
import com.welnefen.hzz.user.presenter.SettingPresenter;

/**
 * Note: 设置界面
 */

public class SettingActivity extends BaseActivity implements ISettingActivity, View.OnClickListener {
    private SettingPresenter mPresenter;
    private SwitchCompat mAutoLogin, mSavePw, mNight;
    private TextView mVersion, mCheckUpdate, mLoginOut, mLanguage, mChangePassword, mContactUs, mIp, mPort;
    private CardView mLanguageItem, mIpItem;

    /**
     * Static entry point, so callers need not build the Intent themselves.
     */
    public static void showClass(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setStatusBarColor(this, getResources().getColor(R.color.top_background));

        initToolbar(getString(R.string.setting), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView must run first because it also creates mPresenter, which the next two calls
        // use.
        initView();
        // Listeners are attached after this request, so setter calls the presenter makes before
        // then only update the switches and are not sent back as user changes.
        mPresenter.getSettings();
        initListener();
    }

    private void initListener() {
        // Turning auto-login on also forces save-password on. Calling setChecked on mSavePw fires
        // that switch's own listener, so the presenter is told to save the password as well.
        mAutoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.setAutoLogin(isChecked);
                if (isChecked) {
                    if (!mSavePw.isChecked()) {
                        mSavePw.setChecked(true);
                    }
                }
            }
        });

        // Mirror rule: turning save-password off forces auto-login off. For example, switching
        // save-password off while auto-login is on calls setSavePw(false), then
        // mAutoLogin.setChecked(false), then setAutoLogin(false). That last listener does nothing
        // further for false, so the chain stops.
        mSavePw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.setSavePw(isChecked);
                if (!isChecked) {
                    if (mAutoLogin.isChecked()) {
                        mAutoLogin.setChecked(false);
                    }
                }
            }
        });

        mNight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.setIsNight(isChecked);
            }
        });
        mCheckUpdate.setOnClickListener(this);
        mLoginOut.setOnClickListener(this);
        mLanguageItem.setOnClickListener(this);
        mChangePassword.setOnClickListener(this);
        mContactUs.setOnClickListener(this);
        mIpItem.setOnClickListener(this);
    }

    private void initView() {
        mAutoLogin = findViewById(R.id.setting_auto_login);
        mSavePw = findViewById(R.id.setting_save_pw);
        mNight = findViewById(R.id.setting_night);
        mVersion = findViewById(R.id.setting_version);
        mCheckUpdate = findViewById(R.id.setting_check_update);
        mLoginOut = findViewById(R.id.setting_login_out);
        // The presenter gets this activity as its view, so it can call the setters below.
        mPresenter = new SettingPresenter(this);
        mLanguage = findViewById(R.id.setting_language);
        mLanguageItem = findViewById(R.id.setting_language_item);
        mChangePassword = findViewById(R.id.setting_change_password);
        mContactUs = findViewById(R.id.setting_contact_us);
        mIpItem = findViewById(R.id.setting_ip_item);
        mIp = findViewById(R.id.setting_ip);
        mPort = findViewById(R.id.setting_port);
    }

    @Override
    public void onClick(View view) {
        // One handler serves every clickable row registered in initListener, dispatched by view
        // id.
        switch (view.getId()) {
            case R.id.setting_change_password:
                ChangePasswordActivity.showClass(this);
                break;
            case R.id.setting_check_update:
                mPresenter.checkUpdate(true);
                break;
            case R.id.setting_contact_us:
                ContactUsActivity.showClass(this);
                break;
            case R.id.setting_ip_item:
                // The "1" is passed as given to the IP settings screen.
                IPSettingActivity.showClass(this, "1");
                break;
            case R.id.setting_language_item:
                // The stored language index preselects the matching item. Indices follow the array
                // order below: 0 is mandarin, 1 is cantonese, 2 is the third entry. Picking an
                // item saves that index immediately and closes the dialog without needing a
                // confirm button.
                int type = mPresenter.getLanguageType();
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.setting_choose))
                        .setSingleChoiceItems(new String[]{getString(R.string.setting_mandarin), getString(R.string.setting_cantonese), getString(R.string.setting_lmz)}, type, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPresenter.saveLanguage(which);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();
                break;
            case R.id.setting_login_out:
                // Not cancelable, so only Cancel or OK closes the dialog.
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.setting_login_out_hint))
                        .setNegativeButton(getString(R.string.cancel), null)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stored auto-login is switched off before restartApp(false) runs.
                                mPresenter.setAutoLogin(false);
                                restartApp(false);
                            }
                        })
                        .setCancelable(false)
                        .create().show();
                break;
        }
    }

    /**
     * Presenter callbacks. Once listeners are attached, setChecked on a switch whose state changes
     * also fires its listener and writes the value back.
     */
    @Override
    public void setAutoLogin(boolean isAuto) {
        mAutoLogin.setChecked(isAuto);
    }

    @Override
    public void setSavePassWord(boolean isSave) {
        mSavePw.setChecked(isSave);
    }

    @Override
    public void setTheVersion(String Version) {
        mVersion.setText(Version);
    }

    @Override
    public void setIsNight(boolean isNight) {
        mNight.setChecked(isNight);
    }

    @Override
    public void setLanguage(String s) {
        mLanguage.setText(s);
    }

    @Override
    public void setIp(String s) {
        mIp.setText(s);
    }

    @Override
    public void setPort(String s) {
        mPort.setText(s);
    }
}
