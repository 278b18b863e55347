/*
 * Declares two parameterless void operations, doResultConfig and getMapDatas.
 */
package com.welnefen.hzz.app.presenter;

public interface ISplashPresenter {
    void doResultConfig();

    void getMapDatas();
}
