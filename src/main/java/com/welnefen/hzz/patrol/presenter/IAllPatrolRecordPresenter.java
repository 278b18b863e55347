/*
 * Contract for a presenter that loads data for its view on request.
 */
package com.welnefen.hzz.patrol.presenter;

public interface IAllPatrolRecordPresenter {
    void getDatas();
}
