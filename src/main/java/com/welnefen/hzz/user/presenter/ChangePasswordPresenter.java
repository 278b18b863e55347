/*
 * Validates the change-password form, sends the new password through SettingModel and reports the
 * server's answer back to ChangePasswordActivity. handlerChangePassword runs its checks in a fixed
 * order, stops at the first failure and clears each error once its check passes. Only when every
 * check passes does it show the progress dialog and send the request, with this presenter as the
 * listener. Both onSucceed and onFailed close that dialog.
 */
package com.welnefen.hzz.user.presenter;

import android.text.TextUtils;

import com.yanzhenjie.nohttp.rest.Response;
import com.welnefen.hzz.R;
import com.welnefen.hzz.nohttp.HttpListener;
import com.welnefen.hzz.user.activity.ChangePasswordActivity;
import com.welnefen.hzz.user.model.SettingModel;
import com.welnefen.hzz.utils.CCPAppManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordPresenter implements IChangePasswordPresenter, HttpListener<String> {
    private ChangePasswordActivity mView;
    private SettingModel mModel;

    public ChangePasswordPresenter(ChangePasswordActivity view){
        mView = view;
        mModel = new SettingModel(view);
    }

    @Override
    public void handlerChangePassword(String originalPassword, String newPassword, String repetitionPassword) {
        //原密码
        if(TextUtils.isEmpty(originalPassword)){
            mView.showOriginalPasswordError(mView.getString(R.string.password_original_password_null),true);
            return;
        }
        mView.showOriginalPasswordError("",false);


        // Compares the input with the password held in CCPAppManager's person info, so that bean
        // must be loaded before this runs.
        if(!originalPassword.equals(CCPAppManager.getPersonInfoBean().getPassword())){
            mView.showOriginalPasswordError(mView.getString(R.string.password_original_password_error),true);
            return;
        }
        mView.showOriginalPasswordError("",false);


        //新密码
        if(TextUtils.isEmpty(newPassword)){
            mView.showNewPasswordError(mView.getString(R.string.password_new_password_null),true);
            return;
        }
        mView.showNewPasswordError("",false);

        // Rejects any space: removing spaces must leave the string unchanged. For example, "ab c"
        // becomes "abc" and fails the check.
        if(!newPassword.replace(" ","").equals(newPassword)){
            mView.showNewPasswordError(mView.getString(R.string.password_new_password_error),true);
            return;
        }
        mView.showNewPasswordError("",false);

        //重复新密码
        if(!newPassword.equals(repetitionPassword)){
            mView.showRepetitionNewPasswordError(mView.getString(R.string.password_repetition_new_password_error),true);
            return;
        }
        mView.showRepetitionNewPasswordError("",false);

        // Checked after the repeat match, so an unchanged password is reported on the new-password
        // field, not the repeat field.
        if(originalPassword.equals(newPassword)){
            mView.showNewPasswordError(mView.getString(R.string.password_repetition_new_password_same),true);
            return;
        }
        mView.showNewPasswordError("",false);

        mView.showDialog();
        mModel.changePassword(newPassword,CCPAppManager.getPersonInfoBean().getId(),this);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        String result = response.get();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing or null code stays -1 and is treated as failure.
            int code = -1;
            if(!jsonObject.isNull("code")){
                code = jsonObject.getInt("code");
            }
            // Only code 60005 counts as success; any other code, including 0, shows the failure
            // toast.
            if(code == 60005){
                mView.showToast(mView.getString(R.string.password_change_password_succeed));
                mView.changePasswordSucceed();
            }else{
                mView.showToast(mView.getString(R.string.password_change_password_error));
            }
        } catch (JSONException e) {
            mView.showToast(mView.getString(R.string.password_change_password_error));
            e.printStackTrace();
        }finally {
            // Runs on success, on a server error and on a JSON parse failure alike.
            mView.closeDialog();
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        mView.showToast(mView.getString(R.string.password_change_password_error));
        mView.closeDialog();
    }

    @Override
    public void setAutoLogin(boolean isAutoLogin) {
        // Clears the remembered password before storing the auto-login choice.
        mModel.clearLastPassWord();
        mModel.setAutoLogin(isAutoLogin);
    }
}
