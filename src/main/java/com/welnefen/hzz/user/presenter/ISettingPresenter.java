package com.welnefen.hzz.user.presenter;

public interface ISettingPresenter {
    /**
     * 获取信息
     */
    void getSettings();


    /**
     * 版本更新
     */
    void checkUpdate(boolean isManual);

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
     * 获取语音播报语言类型
     * @return
     */
    int getLanguageType();

    /**
     * 设置语音播报
     */
    void saveLanguage(int position);
}
