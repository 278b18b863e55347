/*
 * Binds each ArcgisMarkerInfoBean to one row of the layout passed in, through BaseQuickAdapter,
 * filling four text views with the river name, river level, owning area and person name.
 */
package com.welnefen.hzz.patrol.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.ArcgisMarkerInfoBean;

import java.util.List;

public class ResponsibilityChooseRecyAdapter extends BaseQuickAdapter<ArcgisMarkerInfoBean, BaseViewHolder> {

    public ResponsibilityChooseRecyAdapter(@LayoutRes int layoutResId, @Nullable List<ArcgisMarkerInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArcgisMarkerInfoBean item) {
        // setText returns the helper, so the calls chain; every one of the four ids must exist in
        // the row layout.
        helper.setText(R.id.responsibility_choose_recy_item_river_name, item.getRiverName())
                .setText(R.id.responsibility_choose_recy_item_river_level, item.getRiverLevel())
                .setText(R.id.responsibility_choose_recy_item_river_area, item.getBelong())
                .setText(R.id.responsibility_choose_recy_item_river_people, item.getName());
    }
}
