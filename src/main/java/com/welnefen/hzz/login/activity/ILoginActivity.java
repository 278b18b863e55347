/*
 * Declares the screen operations a login view must offer: filling the name and password fields,
 * switching icons and the password input type, showing either the password row or the saved-user
 * list, choosing or deleting a listed user, opening the main screen and showing the logo.
 */
package com.welnefen.hzz.login.activity;

import androidx.annotation.DrawableRes;

public interface ILoginActivity {

    void setUserName(String userName);

    void setPassWord(String passWorld);

    void setUserShow(@DrawableRes int resId);

    void setUserShowNone();

    void setPasswordShow(@DrawableRes int resId);

    void setInputType(int inputType);

    void showPasswordPart(boolean ifShow);

    void itemChoose(int position);

    void closeUsersShow();

    void setIsShowUsers(boolean isShowUsers);

    void showActivity();

    void showLoginLogo(String logo, String description);
    
    void deleteUsers(int position);
}
