/*
 * View contract for the outfall list: replace rows, or return the chosen coordinates.
 */
package com.welnefen.hzz.home.activity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public interface IArcgisMapOutfallDetailsActivity {
    void updateRecyDatas(List<MultiItemEntity> lists);

    void finishActivity(double longitude, double latitude);
}
