/*
 * Callbacks the change-password presenter uses: report success, or show or hide each field's
 * error.
 */
package com.welnefen.hzz.user.activity;

public interface IChangePasswordActivity {

    void changePasswordSucceed();

    void showOriginalPasswordError(String msg, boolean isShow);

    void showNewPasswordError(String msg, boolean isShow);

    void showRepetitionNewPasswordError(String msg, boolean isShow);

}
