/*
 * Builds a two-level expandable river list: parent rows show a river's name and level, and child
 * rows show its area, length, start, end and the owner's name, job and phone. When the adapter is
 * created it copies the "code" attribute of every river graphic held by MapRiverGraphicContainer.
 * A child's map button is shown only when its riverCode is in that copy, and clicking it hands the
 * code to the listener. Because the copy is taken once, graphics added to the container later do
 * not show buttons until a new adapter is built.
 */
package com.welnefen.hzz.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.ArcgisMapRiverDetailsParentBean;
import com.welnefen.hzz.bean.ArcgisMapRiverDetailsSonbean;
import com.welnefen.hzz.home.container.MapRiverGraphicContainer;
import com.welnefen.hzz.home.listener.ArcgisMapRiverDetailsClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图界面 详情 河道recyclerView适配器
 */

public class ArcgisMapRiverDetailsRecyAdapter
        extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View-type keys registered with their layouts in the constructor; each item's type must match
     * one of them so convert can cast it to the right bean.
     */
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_SON = 1;

    private Context context;

    /**
     * 接口
     */
    private ArcgisMapRiverDetailsClickListener listener;

    /**
     * Graphic的code
     */
    private List<String> riverCodeLists;

    /**
     * @param data ArcgisMapRiverDetailsParentBean / ArcgisMapRiverDetailsSonbean
     */
    public ArcgisMapRiverDetailsRecyAdapter(List<MultiItemEntity> data,
                                            Context context,
                                            ArcgisMapRiverDetailsClickListener listener) {
        super(data);
        this.context = context;
        this.listener = listener;
        addItemType(TYPE_PARENT, R.layout.arcgis_map_river_details_recy_parent_item);
        addItemType(TYPE_SON, R.layout.arcgis_map_river_details_recy_son_item);
        // This list is filled here only and is read in convert to decide whether a map button
        // appears.
        riverCodeLists = new ArrayList<>();
        List<Graphic> riverGraphicLists = MapRiverGraphicContainer.getInstance().getRiverGraphicLists();
        // An empty container leaves the list empty, so every map button is hidden.
        if (riverGraphicLists.size() != 0) {
            for (Graphic graphic : riverGraphicLists) {
                // The attribute is cast to String, so a non-string "code" value throws here. A
                // missing code adds null, which only matches a son whose riverCode is also null.
                riverCodeLists.add((String) graphic.getAttributes().get("code"));
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_PARENT:
                //这里需要跟 addItemType 中绑定的布局里面的控件对应
                //一级条目需要显示的数据
                final ArcgisMapRiverDetailsParentBean parentBean = (ArcgisMapRiverDetailsParentBean) item;
                // The level label is filled from the riverLever field.
                helper.setText(R.id.arcgis_map_river_details_recy_parent_item_river_name, parentBean.riverName)
                        .setText(R.id.arcgis_map_river_details_recy_parent_item_river_level, parentBean.riverLever)
                        .setImageResource(R.id.arcgis_map_river_details_recy_parent_item_iv, parentBean.isExpanded() ? R.mipmap.down_black : R.mipmap.right_black);

                //一级条目点击事件
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is taken at click time, because expanding or collapsing
                        // other parents moves this row.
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
                final ArcgisMapRiverDetailsSonbean sonBean = (ArcgisMapRiverDetailsSonbean) item;
                // Each string resource is formatted with the one bean value for its label.
                helper.setText(R.id.arcgis_map_river_details_recy_son_belong, String.format(context.getString(R.string.arcgis_map_river_details_belong), sonBean.area))
                        .setText(R.id.arcgis_map_river_details_recy_son_river_length, String.format(context.getString(R.string.arcgis_map_river_details_river_length), sonBean.riverLength))
                        .setText(R.id.arcgis_map_river_details_recy_son_river_start, String.format(context.getString(R.string.arcgis_map_river_details_river_start), sonBean.riverStart))
                        .setText(R.id.arcgis_map_river_details_recy_son_river_end, String.format(context.getString(R.string.arcgis_map_river_details_river_end), sonBean.riverEnd))
                        .setText(R.id.arcgis_map_river_details_recy_son_river_owner_name, String.format(context.getString(R.string.arcgis_map_river_details_river_owner_name), sonBean.riverOwnerName))
                        .setText(R.id.arcgis_map_river_details_recy_son_river_owner_job, String.format(context.getString(R.string.arcgis_map_river_details_river_owner_job), sonBean.riverOwnerJob))
                        .setText(R.id.arcgis_map_river_details_recy_son_river_owner_phone, String.format(context.getString(R.string.arcgis_map_river_details_river_owner_phone), sonBean.riverOwnerPhone));
                final TextView textView = helper.getView(R.id.arcgis_map_river_details_recy_son_map);
                //地图按钮点击事件
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The river code is sent instead of coordinates, so the listener finds the
                        // river graphic by code.
                        listener.mapClick(sonBean.riverCode);
                    }
                });
                // contains compares with equals, so the son's code must match the graphic
                // attribute exactly. Visibility is set in both branches to reset recycled holders.
                if (riverCodeLists.contains(sonBean.riverCode)) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
                break;
        }
    }

}
