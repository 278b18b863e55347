/*
 * Declares loading water quality points and filtering them by a fuzzy query string.
 */
package com.welnefen.hzz.home.presenter;

/**
 * 水质信息点详情
 */

public interface IArcgisMapWaterQualityPointDetailsPresenter {
    void getWaterQualityPointDatas();

    void doFuzzyQuery(String query);
}
