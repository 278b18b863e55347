/*
 * Operations the login screen calls: toggling the saved-user list and password visibility, loading
 * stored names and passwords, logging in, saving or deleting stored credentials, and cancelling a
 * login.
 */
package com.welnefen.hzz.login.presenter;

import com.welnefen.hzz.bean.PersonInfoBean;

import java.util.List;

public interface ILoginPresenter {
    void showUsers();
    void showPassword(boolean showPw);
    void init();
    void doLogin(String userName, String passWord);
    List<String> getNames();
    void getPassWords();
    void setPassWords(String name, int position);
    void save(String lastName, String lastPassWord, PersonInfoBean personInfoBean);
    void setIsShowUsers(boolean isShowUsers);
    void deleteUsers(List<String> delUsers, int position);
    void deleteLastNameAndPw();
    void cancleLogin();
}
