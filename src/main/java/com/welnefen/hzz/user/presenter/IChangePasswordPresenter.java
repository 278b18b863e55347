package com.welnefen.hzz.user.presenter;

public interface IChangePasswordPresenter {
    /**
     * 修改密码
     * @param originalPassword 原密码
     * @param newPassword 新密码
     * @param repetitionPassword 重复新密码
     */
    void handlerChangePassword(String originalPassword,String newPassword,String repetitionPassword);

    /**
     * 设置自动登录
     * @param isAuto
     */
    void setAutoLogin(boolean isAuto);
}
