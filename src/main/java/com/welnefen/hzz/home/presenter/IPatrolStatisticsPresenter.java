/*
 * Implemented by DisposeStatisticsPresenter, where timePosition 0 to 3 selects the date range.
 */
package com.welnefen.hzz.home.presenter;

public interface IPatrolStatisticsPresenter {
    void handlerOrganizationData();

    void handlerStatisticsInfo(String parentId,int timePosition);
}
