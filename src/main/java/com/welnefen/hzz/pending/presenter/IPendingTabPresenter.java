/*
 * Contract for loading and paging the pending and finished lists of a tab.
 */
package com.welnefen.hzz.pending.presenter;

public interface IPendingTabPresenter {


    void getDatas(String type, String depart);

    void addMorePengdingDatas();

    void addMorePengingFinishDatas();
}
