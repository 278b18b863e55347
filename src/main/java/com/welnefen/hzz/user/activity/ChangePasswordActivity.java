/*
 * Collects the current password and the new one twice, and hands them to ChangePasswordPresenter
 * when the confirm button is pressed. Three TextWatchers copy each field's text into a String
 * field and clear that field's error as the user types, so the presenter reads the latest text and
 * an old error disappears on the next edit. The presenter answers through the
 * IChangePasswordActivity methods: an error method per field, or changePasswordSucceed, which
 * turns off auto-login and restarts the app.
 */
package com.welnefen.hzz.user.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseActivity;
import com.welnefen.hzz.user.presenter.ChangePasswordPresenter;

//修改密码
public class ChangePasswordActivity extends BaseActivity implements IChangePasswordActivity, View.OnClickListener {

    private EditText mOriginalPassword;
    private EditText mNewPassword;
    private EditText mRepetitionNewPassword;
    private Button mConfirmChange;
    private ChangePasswordPresenter mPresenter;

    private TextInputLayout mOriginalPasswordWrapper, mNewPasswordWrapper, mRepetitionNewPasswordWrapper;

    /**
     * Latest text of each field, written only by the watchers; each stays null until its field is
     * first edited, so pressing confirm before typing passes null for that field.
     */
    private String mOriginalPasswordStr, mNewPasswordStr, mRepetitionNewPasswordStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Created before initView and the listeners, since both a click and the success callback
        // go through the presenter.
        mPresenter = new ChangePasswordPresenter(this);
        setStatusBarColor(this, getResources().getColor(R.color.top_background));
        initToolbar(getString(R.string.setting_change_password), getResources().getDrawable(R.mipmap.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();
        initListener();
    }

    private void initView() {
        mOriginalPassword = findViewById(R.id.original_password);
        mNewPassword = findViewById(R.id.new_password);
        mRepetitionNewPassword = findViewById(R.id.repetition_new_password);
        mConfirmChange = findViewById(R.id.confirm_change);

        mOriginalPasswordWrapper = findViewById(R.id.original_password_wrapper);
        mNewPasswordWrapper = findViewById(R.id.new_password_wrapper);
        mRepetitionNewPasswordWrapper = findViewById(R.id.repetition_new_password_wrapper);
    }

    private void initListener() {
        // Every watcher does its work only in afterTextChanged, once the edit is applied, so s
        // holds the final text.
        mOriginalPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mOriginalPasswordStr = s.toString();
                // An empty message with isShow false hides any error left under the field by an
                // earlier check.
                showOriginalPasswordError("", false);
            }
        });


        mNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mNewPasswordStr = s.toString();
                showNewPasswordError("", false);
            }
        });

        mRepetitionNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mRepetitionNewPasswordStr = s.toString();
                showRepetitionNewPasswordError("", false);
            }
        });

        mConfirmChange.setOnClickListener(this);
    }

    @Override
    public void changePasswordSucceed() {
        // The dialog cannot be cancelled, so OK is the only way out and the auto-login flag is
        // always cleared before the restart.
        new AlertDialog.Builder(this).setMessage(getString(R.string.password_dialog_message)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs before restartApp so the flag is already set when the restarted app starts.
                mPresenter.setAutoLogin(false);
                restartApp(false);
            }
        }).setCancelable(false).create().show();
    }

    @Override
    public void showOriginalPasswordError(String msg, boolean isShow) {
        // The message is set first and then the error area enabled or disabled; with isShow false
        // the error line is hidden even if msg is not empty.
        mOriginalPasswordWrapper.setError(msg);
        mOriginalPasswordWrapper.setErrorEnabled(isShow);
    }

    @Override
    public void showNewPasswordError(String msg, boolean isShow) {
        mNewPasswordWrapper.setError(msg);
        mNewPasswordWrapper.setErrorEnabled(isShow);
    }

    @Override
    public void showRepetitionNewPasswordError(String msg, boolean isShow) {
        mRepetitionNewPasswordWrapper.setError(msg);
        mRepetitionNewPasswordWrapper.setErrorEnabled(isShow);
    }

    /**
     * Entry point for other screens; no extras are needed.
     */
    public static void showClass(Activity activity) {
        activity.startActivity(new Intent(activity, ChangePasswordActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Confirm is the only view given this listener, so the view id is not checked.
        mPresenter.handlerChangePassword(mOriginalPasswordStr, mNewPasswordStr, mRepetitionNewPasswordStr);
    }
}
