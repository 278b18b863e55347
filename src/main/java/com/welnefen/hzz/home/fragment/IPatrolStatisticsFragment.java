/*
 * View contract for patrol statistics: it receives bar entries with matching counts, organization
 * choices for the spinner, and calls to show and hide the loading dialog.
 */
package com.welnefen.hzz.home.fragment;

import com.github.mikephil.charting.data.BarEntry;
import com.welnefen.hzz.bean.OrganizationBean;
import com.welnefen.hzz.bean.PatrolCountBean;

import java.util.ArrayList;
import java.util.List;

public interface IPatrolStatisticsFragment {
    void updateData(ArrayList<BarEntry>yValues ,List<PatrolCountBean> recyList);
    void showDialog();
    void dismissDialog();
    void showOrganizationSpinner(List<OrganizationBean> organizationBeans,List<String>names);
}
