/*
 * Fills each row of the user's river list with the river's name and its level text.
 */
package com.welnefen.hzz.user.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.RiverBean;

import java.util.List;

public class MyRiverAdapter extends BaseQuickAdapter<RiverBean, BaseViewHolder> {

    public MyRiverAdapter(@LayoutRes int layoutResId, @Nullable List<RiverBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RiverBean item) {

        // The level comes from the bean as ready-made text and is not formatted here.
        helper.setText(R.id.my_river_name_tv, item.getRiverName())
                .setText(R.id.my_river_level_tv, item.getRiverLevelStr());

    }

}
