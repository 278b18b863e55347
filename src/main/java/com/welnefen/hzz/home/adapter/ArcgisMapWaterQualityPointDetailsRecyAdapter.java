/*
 * Builds a two-level expandable list of water-quality points: parent rows show a section name and
 * an arrow for their expanded state, and tapping one expands or collapses its children. Child rows
 * fill four labels from formatted string resources. Each child has a map button that passes its
 * coordinates to the listener. Items must be the parent or son bean that matches their item type,
 * because convert casts according to the view type.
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
import com.welnefen.hzz.bean.ArcgisMapWaterDetailsParentBean;
import com.welnefen.hzz.bean.ArcgisMapWaterDetailsSonBean;
import com.welnefen.hzz.home.listener.ArcgisMapDetailsMapBtnListener;

import java.util.List;

public class ArcgisMapWaterQualityPointDetailsRecyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View-type keys registered with their layouts in the constructor; each item's type must be
     * one of these.
     */
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_SON = 1;

    private Context context;

    /**
     * 接口
     */
    private ArcgisMapDetailsMapBtnListener listener;

    /**
     * @param data ArcgisMapWaterDetailsParentBean / ArcgisMapWaterDetailsSonBean
     */
    public ArcgisMapWaterQualityPointDetailsRecyAdapter(List<MultiItemEntity> data,
                                                        Context context,
                                                        ArcgisMapDetailsMapBtnListener listener) {
        super(data);
        this.context = context;
        this.listener = listener;
        // The ids used in convert must exist in the layout registered for each type.
        addItemType(TYPE_PARENT, R.layout.arcgis_map_water_details_recy_parent_item);
        addItemType(TYPE_SON, R.layout.arcgis_map_water_details_recy_son_item);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_PARENT:
                //这里需要跟 addItemType 中绑定的布局里面的控件对应
                //一级条目需要显示的数据
                final ArcgisMapWaterDetailsParentBean parentBean = (ArcgisMapWaterDetailsParentBean) item;
                // The parent's sectionName goes into the view with the river-name id, and the
                // arrow follows the expanded flag at bind time.
                helper.setText(R.id.arcgis_map_water_details_recy_parent_item_river_name, parentBean.sectionName)
                        .setImageResource(R.id.arcgis_map_water_details_recy_parent_item_iv, parentBean.isExpanded() ? R.mipmap.down_black : R.mipmap.right_black);
                //一级条目点击事件
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read on click, because other parents expanding or
                        // collapsing shift this row.
                        int adapterPosition = helper.getAdapterPosition();
                        if (parentBean.isExpanded()) {
                            collapse(adapterPosition, false);
                        } else {
                            expand(adapterPosition, false);
                        }
                    }
                });
                break;
            case TYPE_SON:
                //二级条目需要显示的数据
                final ArcgisMapWaterDetailsSonBean sonBean = (ArcgisMapWaterDetailsSonBean) item;
                // The section-name label is filled from the son's riverName field.
                helper.setText(R.id.arcgis_map_water_details_recy_son_item_section_name, String.format(context.getString(R.string.arcgis_map_water_quality_point_details_section_name), sonBean.riverName))
                        .setText(R.id.arcgis_map_water_details_recy_son_item_section_type, String.format(context.getString(R.string.arcgis_map_water_quality_point_details_section_type), sonBean.sectionType))
                        .setText(R.id.arcgis_map_water_details_recy_son_item_target_quality, String.format(context.getString(R.string.arcgis_map_water_quality_point_details_target_quality), sonBean.targetQuality))
                        .setText(R.id.arcgis_map_water_details_recy_son_item_quality, String.format(context.getString(R.string.arcgis_map_water_quality_point_details_quality), sonBean.quality));
                final TextView textView = helper.getView(R.id.arcgis_map_water_details_recy_son_map);
                //地图按钮点击事件
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes longitude first, then latitude.
                        listener.onMapBtnClickListener(sonBean.longitude, sonBean.latitude);
                    }
                });
                // A zero in either coordinate hides the map button. For example, latitude 0 with
                // longitude 120.1 still hides it. Both branches set visibility so recycled holders
                // are reset.
                if (sonBean.latitude != 0 && sonBean.longitude != 0) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
                break;
        }
    }

}
