/*
 * View callbacks for a settings screen to show night mode, saved password, auto-login, language,
 * version and server address.
 */
package com.welnefen.hzz.user.activity;

public interface ISettingActivity {

    void setIsNight(boolean isNight);

    void setSavePassWord(boolean isSave);

    void setAutoLogin(boolean isLogin);

    void setLanguage(String language);

    void setTheVersion(String theVersion);

    void setIp(String ip);

    void setPort(String port);
}
