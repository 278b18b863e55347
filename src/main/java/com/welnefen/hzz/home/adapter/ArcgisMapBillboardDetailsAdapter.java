/*
 * Builds a two-level expandable list of billboard details: parent rows show a river name and an
 * arrow that matches their expanded state, and child rows show one billboard with its name, area,
 * picture and a map button. Tapping a parent row expands or collapses its children through
 * BaseMultiItemQuickAdapter. Taps on a child's picture or map button go to the listener passed in.
 * Every item must be the parent or son bean that matches its item type, because convert casts by
 * view type.
 */
package com.welnefen.hzz.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.ArcgisMapBillboardDetailsParentBean;
import com.welnefen.hzz.bean.ArcgisMapBillboardDetailsSonBean;
import com.welnefen.hzz.home.listener.ArcgisMapBillboardDetailsClickListener;
import com.welnefen.hzz.utils.AppUtils;

import java.util.List;

/**
 * 地图界面 详情 告示牌 recyclerView适配器
 */

public class ArcgisMapBillboardDetailsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View-type keys paired with layouts in the constructor; the type each item reports must be
     * one of these for convert to pick a branch.
     */
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_SON = 1;

    private Context context;

    /**
     * 接口
     */
    private ArcgisMapBillboardDetailsClickListener listener;

    /**
     * @param data ArcgisMapBillboardDetailsParentBean / ArcgisMapBillboardDetailsSonBean
     */
    public ArcgisMapBillboardDetailsAdapter(List<MultiItemEntity> data,
                                            Context context,
                                            ArcgisMapBillboardDetailsClickListener listener) {
        super(data);
        this.context = context;
        this.listener = listener;
        // Each type maps to its row layout, and the view ids used in convert must exist in that
        // layout.
        addItemType(TYPE_PARENT, R.layout.arcgis_map_billboard_details_recy_parent_item);
        addItemType(TYPE_SON, R.layout.arcgis_map_billboard_details_recy_son_item);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_PARENT:
                //这里需要跟 addItemType 中绑定的布局里面的控件对应
                //一级条目需要显示的数据
                final ArcgisMapBillboardDetailsParentBean parentBean = (ArcgisMapBillboardDetailsParentBean) item;
                // The arrow is chosen from the expanded flag when the row is bound, so it is right
                // whenever the row is bound again after expanding or collapsing.
                helper.setText(R.id.arcgis_map_billboard_details_recy_parent_item_river_name, parentBean.riverName)
                        .setImageResource(R.id.arcgis_map_billboard_details_recy_parent_item_iv, parentBean.isExpanded() ? R.mipmap.down_black : R.mipmap.right_black);

                //一级条目点击事件
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not when the row is bound,
                        // because expanding or collapsing another parent shifts the rows below it.
                        int adapterPosition = helper.getAdapterPosition();
                        if (parentBean.isExpanded()) {
                            // The second argument turns off the expand/collapse animation.
                            collapse(adapterPosition, false);
                        } else {
                            expand(adapterPosition, false);
                        }
                    }
                });
                break;
            case TYPE_SON:
                //二级条目需要显示的数据
                final ArcgisMapBillboardDetailsSonBean sonBean = (ArcgisMapBillboardDetailsSonBean) item;
                // Each format string takes the bean value as its single argument.
                helper.setText(R.id.arcgis_map_billboard_details_recy_son_item_billboard_name, String.format(context.getString(R.string.arcgis_map_billboard_details_billboard_name), sonBean.billboardName))
                        .setText(R.id.arcgis_map_billboard_details_recy_son_item_area, String.format(context.getString(R.string.arcgis_map_billboard_details_belong), sonBean.billboardArea));
                final TextView textView = helper.getView(R.id.arcgis_map_billboard_details_recy_son_item_map);
                final ImageView mImageView = helper.getView(R.id.arcgis_map_billboard_details_recy_son_item_iv);
                // The placeholder shows while the picture loads, and the error image shows if the
                // load fails; centerCrop fills the view.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.loading)
                        .error(R.mipmap.load_failed);
                //加载图片
                Glide.with(context)
                        .load(AppUtils.getFileSystemIp() + sonBean.imageUrl) // 要加载的图片url
                        .apply(options)
                        .into(mImageView);
                //图片点击事件
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is built the same way as the one passed to Glide, so the
                        // listener gets the address that was loaded, plus the view it was shown
                        // in.
                        listener.onPictureClick(AppUtils.getFileSystemIp() + sonBean.imageUrl, mImageView);
                    }
                });
                //地图按钮点击事件
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Longitude is passed before latitude.
                        listener.onMapClick(sonBean.longitude, sonBean.latitude);
                    }
                });
                // A zero in either coordinate counts as no location: latitude 30.5 with longitude
                // 0 hides the button. Both branches set visibility because recycled holders keep
                // the state of the item they last showed.
                if (sonBean.latitude != 0 && sonBean.longitude != 0) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
                break;
        }
    }
}
