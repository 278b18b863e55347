/*
 * Declares loading and paging of notices, each filtered by an information type.
 */
package com.welnefen.hzz.home.presenter;

/**
 * 所有公告
 */

public interface IAllNotifyPresenter {
    void doLoadMoreRequested(int informationType);

    void getNotifyData(int informationType);
}
