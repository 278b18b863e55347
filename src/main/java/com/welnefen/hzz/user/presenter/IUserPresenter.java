/*
 * Contract for the user page: the initial display, plus one handler for each tappable item on it.
 */
package com.welnefen.hzz.user.presenter;

public interface IUserPresenter {
    /**
     * 初始化显示
     */
    void doInit();

    /**
     * 头像事件处理
     */
    void doHearIcon();

    /**
     * 姓名
     */
    void donName();

    /**
     * 我的河道
     */
    void doMyRiver();

    /**
     * 我的河道右侧图标
     */
    void doMyRiverRightDrawable();

    /**
     * 巡查统计
     */
    void doPatrolStatistics();
}
