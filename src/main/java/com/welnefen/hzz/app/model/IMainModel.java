/*
 * Declares the data operations the main screen's presenter relies on: update checks, user and exit
 * flags, profile refresh, startup cache requests, pending and unread counts, and group sync.
 * Network results arrive through HttpListener callbacks.
 */
package com.welnefen.hzz.app.model;

import android.app.Activity;

import com.welnefen.hzz.nohttp.HttpListener;

public interface IMainModel {
    /**
     * desc: IMainPresenter调用去检查更新
     */
    void doCheckUpdate(boolean silent, Activity activity);

    /**
     * desc: 获取当前用户ID
     */
    String getUserId();

    boolean getFullyExit();

    void setFullyExit(boolean b);

    /**
     * desc: 主动获取个人信息
     */
    void getPersonInfo();

    /**
     * desc: 获取系统缓存数据
     */
    void doCacheData(HttpListener<String> mListener);

    void getPendingNum(HttpListener<String> mListener, String dept);

    /**
     * desc: 获取当前未读消息
     */
    int getChatNum();

    /**
     * desc: 同步群组
     *
     * @param userId
     */
    void syncGroup(String userId, HttpListener<String> mListener);
}
