/*
 * Contract for paged record loading by tag, load-more, and choosing a month range.
 */
package com.welnefen.hzz.patrol.presenter;

public interface IMyPatrolRecordPresenter {
    void getDatas(int tag);

    void doLoadMoreRequested(int tag);

    void setMonth(int month);
}
