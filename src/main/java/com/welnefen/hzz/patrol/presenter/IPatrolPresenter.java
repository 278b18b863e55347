/*
 * Contract for a presenter that loads patrol data for its view.
 */
package com.welnefen.hzz.patrol.presenter;

public interface IPatrolPresenter {

    void getPatrolDatas();
}
