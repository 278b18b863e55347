/*
 * Declares a single request that loads the data for the pie chart.
 */
package com.welnefen.hzz.home.presenter;

/**
 * BlackWaterFrag统计表饼状图
 */

public interface IBlackWaterChartPresenter {
    void getChartDatas();
}
