/*
 * Contract for the black and odorous water list, paged and filtered by river name, and for chart
 * data.
 */
package com.welnefen.hzz.home.model;

import com.welnefen.hzz.nohttp.HttpListener;

/**
 * apply: 黑臭水体
 */

public interface IBlackWaterModel {

        void getBlackWaterListDatas(HttpListener<String> listener, String pageNumber,
                                    String riverName);

        void getBlackWaterChartDatas(HttpListener<String> listener);
}
