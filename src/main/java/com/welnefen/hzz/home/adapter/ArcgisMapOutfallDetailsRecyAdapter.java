/*
 * Builds a two-level expandable list of outfall details: parent rows show the outfall name, its
 * area and an expand arrow, and tapping one expands or collapses its children. Child rows fill
 * seven labels from formatted string resources. Each child has a map button that passes the
 * outfall's coordinates to the listener. Items must be the parent or son bean that matches their
 * item type, because convert casts by view type.
 */
package com.welnefen.hzz.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.ArcgisMapOutfallDetailsParentBean;
import com.welnefen.hzz.bean.ArcgisMapOutfallDetailsSonBean;
import com.welnefen.hzz.home.listener.ArcgisMapDetailsMapBtnListener;

import java.util.List;

/**
 * 地图界面 详情 排污口recyclerView适配器
 */

public class ArcgisMapOutfallDetailsRecyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View-type keys registered with their layouts in the constructor; each item's type must equal
     * one of them.
     */
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_SON = 1;

    private Context context;

    /**
     * 接口
     */
    private ArcgisMapDetailsMapBtnListener listener;

    /**
     * @param data ArcgisMapOutfallDetailsParentBean / ArcgisMapOutfallDetailsSonBean
     */
    public ArcgisMapOutfallDetailsRecyAdapter(List<MultiItemEntity> data,
                                              Context context,
                                              ArcgisMapDetailsMapBtnListener listener) {
        super(data);
        this.context = context;
        this.listener = listener;
        // The ids set in convert must exist in the layout registered for that type.
        addItemType(TYPE_PARENT, R.layout.arcgis_map_outfall_details_recy_parent_item);
        addItemType(TYPE_SON, R.layout.arcgis_map_outfall_details_recy_son_item);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_PARENT:
                //这里需要跟 addItemType 中绑定的布局里面的控件对应
                //一级条目需要显示的数据
                final ArcgisMapOutfallDetailsParentBean parentBean = (ArcgisMapOutfallDetailsParentBean) item;
                helper.setText(R.id.arcgis_map_outfall_details_recy_parent_item_outfall_name, parentBean.outfallName)
                        .setText(R.id.arcgis_map_outfall_details_recy_parent_item_area, parentBean.area)
                        .setImageResource(R.id.arcgis_map_outfall_details_recy_parent_item_iv, parentBean.isExpanded() ? R.mipmap.down_black : R.mipmap.right_black);

                //一级条目点击事件
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current adapter position is read inside the click, because rows
                        // shift as other parents expand or collapse.
                        int adapterPosition = helper.getAdapterPosition();
                        if (parentBean.isExpanded()) {
                            // false turns off the animation for the change.
                            collapse(adapterPosition, false);
                        } else {
                            expand(adapterPosition, false);
                        }
                    }
                });
                break;
            case TYPE_SON:
                //二级条目需要显示的数据
                final ArcgisMapOutfallDetailsSonBean sonBean = (ArcgisMapOutfallDetailsSonBean) item;
                // The time label keeps only the first ten characters of time, so a value shorter
                // than ten characters, or null, throws while the row is bound.
                helper.setText(R.id.arcgis_map_outfall_details_recy_son_item_river_name, String.format(context.getString(R.string.arcgis_map_outfall_details_river_name), sonBean.riverName))
                        .setText(R.id.arcgis_map_outfall_details_recy_son_item_time, String.format(context.getString(R.string.arcgis_map_outfall_details_time), sonBean.time.substring(0, 10)))
                        .setText(R.id.arcgis_map_outfall_details_recy_son_item_type, String.format(context.getString(R.string.arcgis_map_outfall_details_type), sonBean.type))
                        .setText(R.id.arcgis_map_outfall_details_recy_son_item_partition, String.format(context.getString(R.string.arcgis_map_outfall_details_partition), sonBean.partition))
                        .setText(R.id.arcgis_map_outfall_details_recy_son_item_out_way, String.format(context.getString(R.string.arcgis_map_outfall_details_out_way), sonBean.outWay))
                        .setText(R.id.arcgis_map_outfall_details_recy_son_item_in_way, String.format(context.getString(R.string.arcgis_map_outfall_details_in_way), sonBean.inWay))
                        .setText(R.id.arcgis_map_outfall_details_recy_son_item_code, String.format(context.getString(R.string.arcgis_map_outfall_details_code), sonBean.code));
                final TextView textView = helper.getView(R.id.arcgis_map_outfall_details_recy_son_map);
                //地图按钮点击事件
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes longitude first, then latitude, to the listener.
                        listener.onMapBtnClickListener(sonBean.longitude, sonBean.latitude);
                    }
                });
                // Either coordinate being zero counts as a missing location and hides the button.
                // Both branches set visibility so a recycled holder does not keep the previous
                // item's state.
                if (sonBean.latitude != 0 && sonBean.longitude != 0) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
                break;
        }
    }
}
