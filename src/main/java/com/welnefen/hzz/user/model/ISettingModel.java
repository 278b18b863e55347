package com.welnefen.hzz.user.model;

import android.app.Activity;

import com.welnefen.hzz.nohttp.HttpListener;

public interface ISettingModel {

    /**
     * 版本更新
     */
    void checkUpdate(boolean isManual,Activity activity);

    /**
     * 设置是否自动登录
     * @param isAutoLogin
     */
    void setAutoLogin(boolean isAutoLogin);

    /**
     * 设置是否保存密码
     * @param isSavePw
     */
    void setSavePw(boolean isSavePw);

    /**
     * 设置是否夜间模式
     * @param isNight
     */
    void setIsNight(boolean isNight);

    /**
     * 获取是否自动登录
     * @return
     */
    boolean getAutoLogin();

    /**
     * 获取是否保存密码
     * @return
     */
    boolean getSavePw();

    /**
     * 获取语音播报语言
     * @return
     */
    String getLanguage();

    /**
     * 获取版本名
     * @return
     */
    String getTheVersion();

    /**
     * 存储语音播报语言
     * @param voiceLanguage
     */
    void saveLanguage(String voiceLanguage);

    /**
     * 获取是否夜间模式
     * @return
     */
    boolean getIsNight();

    /**
     * 获取Ip地址
     * @return
     */
    String getIp();

    /**
     * 获取Ip端口号
     * @return
     */
    String getPort();

    /**
     * 获取HtmlIp
     * @return
     */
    String getHtmlIp();

    /**
     * 获取HtmlPort
     * @return
     */
    String getHtmlPort();

    /**
     * 获取FileSystem地址
     * @return
     */
    String getFileSystemIp();

    /**
     * 获取FileSystem端口号
     * @return
     */
    String getFileSystemPort();

    /**
     * 设置Ip地址
     * @param
     */
    void setIp(String ip);

    /**
     * 设置Ip端口
     * @param
     */
    void setPort(String port);

    /**
     * 设置HtmlIp地址
     * @param
     */
    void setHtmlIp(String htmlIp);

    /**
     * 设置HtmlIp端口
     * @param
     */
    void setHtmlPort(String htmlPort);

    /**
     * 设置FileSystemIp地址
     * @param
     */
    void setFileSystemIp(String fileSystemIp);

    /**
     * 设置FileSystemIp端口
     * @param
     */
    void setFileSystemPort(String fileSystemPort);

    /**
     * 清除上一次留存的密码
     */
    void clearLastPassWord();

    /**
     * 修改密码
     * @param newPassword
     * @param httpListener
     */
    void changePassword(String newPassword, String id, HttpListener<String> httpListener);
}
