/*
 * Declares the persisted login state and the two network calls: stored and last-used credentials,
 * the save-password and auto-login flags, server address and branding settings, the token request,
 * and the user-info request, whose results come back through HttpListener callbacks.
 */
package com.welnefen.hzz.login.model;

import com.welnefen.hzz.nohttp.HttpListener;

public interface ILoginModel {
    boolean getIsSavePw();
    boolean getIsAutoLogin();
    String getNames();
    String getPassWords();
    String getLastUserName();
    String getLastPassWord();
    void saveUserNames(String userNames);
    void savePassWords(String passWords);
    void saveLastUserName(String lastUserName);
    void saveLastPassWord(String lastPassWord);
    void saveUserId(String userId);
    void saveToken(String token);
    void doLogin(String userName, String passWord, HttpListener<String> listener);
    void doUserInfo(String token_type, String access_token, HttpListener<String> listener2);
    String getBaseIp();
    String getBasePort();
    String getLogoUrl();
    String getDescription();

    void cancleDoLogin();
}
