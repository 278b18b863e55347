/*
 * View callbacks for patrol count and length text and the pull-to-refresh indicator.
 */
package com.welnefen.hzz.patrol.fragment;

public interface IPatrolFragment {

    void setCountsTotal(String counts, String length);

    void setCountsMonth(String counts);

    void closeRefresh();

    void showRefresh();
}
