/*
 * Binds each HomeClassBean to a row of the top-left map menu, setting its title text and loading
 * its image with Glide into the row's ImageView.
 */
package com.welnefen.hzz.home.adapter;

import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.HomeClassBean;

import java.util.List;

/**
 * 地图界面的 左上角 recyclerView适配器
 */

public class ArcgisMapTopLeftRecyAdapter extends BaseQuickAdapter<HomeClassBean, BaseViewHolder> {
    /**
     * The layout passed in must contain the title TextView and the ImageView that convert looks up
     * by id.
     */
    public ArcgisMapTopLeftRecyAdapter(@LayoutRes int layoutResId, @Nullable List<HomeClassBean> data) {
        super(layoutResId, data);
    }

    /**
     * mContext is the context the base adapter keeps, and it is used here as the Glide request
     * scope.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeClassBean item) {
        //设置标题
        helper.setText(R.id.arcgis_map_top_left_recy_item_tv, item.getTitle());
        //设置图片
        Glide.with(mContext).load(item.getImage()).into(((ImageView) helper.getView(R.id.arcgis_map_top_left_recy_item_iv)));
    }
}
