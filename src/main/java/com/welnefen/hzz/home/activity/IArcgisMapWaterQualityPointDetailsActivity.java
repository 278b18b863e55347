/*
 * Contract implemented by the water quality point list screen: replace rows, or finish and return
 * the chosen coordinates.
 */
package com.welnefen.hzz.home.activity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public interface IArcgisMapWaterQualityPointDetailsActivity {
    void finishActivity(double longitude, double latitude);

    void updateRecyDatas(List<MultiItemEntity> lists);
}
