/*
 * Declares loading the outfall list and filtering it by a fuzzy query string.
 */
package com.welnefen.hzz.home.presenter;

/**
 * 排污口详情
 */

public interface IArcgisMapOutfallDetailsPresenter {
    void getOutfallDatas();

    void doFuzzyQuery(String query);
}
