/*
 * View contract for the black-water chart screen: it receives bar entries with their source beans
 * and toggles the refresh indicator.
 */
package com.welnefen.hzz.home.fragment;

import com.github.mikephil.charting.data.BarEntry;
import com.welnefen.hzz.bean.BlackWaterChartBean;

import java.util.ArrayList;
import java.util.List;

public interface IBlackWaterChartFragment {

    void updateData(ArrayList<BarEntry> barEntrys,List<BlackWaterChartBean> barList);

    void closeRefresh();

    void showRefresh();

}
