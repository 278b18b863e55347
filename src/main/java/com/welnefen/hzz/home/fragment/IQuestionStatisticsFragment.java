/*
 * View contract that DisposeStatisticsFragment implements: it receives pie data, the chart's
 * center text, organization choices for the spinner, and loading-dialog calls.
 */
package com.welnefen.hzz.home.fragment;

import com.github.mikephil.charting.data.PieData;
import com.welnefen.hzz.bean.OrganizationBean;

import java.util.List;

public interface IQuestionStatisticsFragment {
    void updateData(PieData pieData);
    void isShowCenterText(CharSequence centerText);
    void showDialog();
    void dismissDialog();
    void showOrganizationSpinner(List<OrganizationBean> organizationBeans,List<String>names);


}
