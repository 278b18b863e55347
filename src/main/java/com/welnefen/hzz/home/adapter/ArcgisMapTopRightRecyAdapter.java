/*
 * Drives the map's layer panel: each row has a left icon that switches a map layer on or off and a
 * right icon that appears while that layer is on. Tapping the left icon flips a per-row flag,
 * shows or hides the right icon, and calls the matching overlay setter on the activity. Tapping
 * the right icon asks the activity to show details for that row. The flags are sized to the list
 * once, in the constructor, so the list must not grow afterwards.
 */
package com.welnefen.hzz.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.ArcgisMapTopRightClassBean;
import com.welnefen.hzz.home.activity.ArcgisMapActivity;
import com.welnefen.hzz.view.ClickImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图界面的 调图层 recyclerView适配器
 */

public class ArcgisMapTopRightRecyAdapter extends RecyclerView.Adapter<ArcgisMapTopRightRecyAdapter.ViewHolder> {

    //上下文
    private Context context;

    /**
     * Holds one flag per row, true while that row's layer is on. Every flag starts false.
     */
    private List<Boolean> isShowRight;

    private List<ArcgisMapTopRightClassBean> list;

    private ArcgisMapActivity activity;

    /**
     * The activity is both the target for layer visibility changes and the opener of the details
     * screen.
     */
    public ArcgisMapTopRightRecyAdapter(List<ArcgisMapTopRightClassBean> list, ArcgisMapActivity activity) {
        this.list = list;
        this.activity = activity;
        initShow();
    }

    /**
     * 初始化图层显示隐藏集合
     */
    private void initShow() {
        // Clearing before filling keeps exactly one flag per item if this runs again.
        if (isShowRight == null) {
            isShowRight = new ArrayList<>();
        }
        if (isShowRight.size() != 0) {
            isShowRight.clear();
        }
        // For example, a four-item list gives four false flags, so every layer starts off and
        // every right icon starts hidden.
        for (int i = 0; i < list.size(); i++) {
            isShowRight.add(false);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the first parent that asks for a view holder and then reused.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.arcgis_map_top_right_recy_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.mLeftIv.setImageResource(list.get(position).getImageLeft());
        holder.mRightIv.setImageResource(list.get(position).getImageRight());
        // INVISIBLE rather than GONE keeps the right icon's space in the row.
        if (isShowRight.get(position)) {
            holder.mRightIv.setVisibility(View.VISIBLE);
        } else {
            holder.mRightIv.setVisibility(View.INVISIBLE);
        }
        //左侧图标点击事件 切换图层显示
        holder.mLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is switched from the old flag, then the flag is flipped and the new
                // value drives the overlay. Reading the flag after the flip is what makes the
                // overlay match the icon.
                if (isShowRight.get(position)) {
                    holder.mRightIv.setVisibility(View.INVISIBLE);
                } else {
                    holder.mRightIv.setVisibility(View.VISIBLE);
                }
                setIsShowRight(position, !isShowRight.get(position));
                setOverlayVisibility(position, isShowRight.get(position));
            }
        });
        //图层详情点击事件
        holder.mRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row index so the activity can tell which layer's details to open.
                activity.showDetailsActivity(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ClickImageView mLeftIv, mRightIv;

        public ViewHolder(View view) {
            super(view);
            mLeftIv = view.findViewById(R.id.arcgis_map_top_right_recy_item_iv_left);
            mRightIv = view.findViewById(R.id.arcgis_map_top_right_recy_item_iv_right);
        }
    }

    /**
     * 设置显示/隐藏集合的值
     *
     * @param position int
     * @param isShow   boolean
     */
    private void setIsShowRight(int position, boolean isShow) {
        // Positions past the end of the flag list are ignored rather than written.
        if (isShowRight == null || position >= isShowRight.size()) {
            return;
        }
        isShowRight.set(position, isShow);
    }

    /**
     * 设置各个图层的隐藏和显示
     *
     * @param position  int
     * @param isVisible boolean
     */
    private void setOverlayVisibility(int position, boolean isVisible) {
        // Rows 0 to 3 map to the river, billboard, outfall and water-quality-point overlays. Any
        // other row flips only its icon and flag.
        switch (position) {
            case 0:
                activity.setRiverOverlayVisibility(isVisible);
                break;
            case 1:
                activity.setRiverBillboardOverlayVisibility(isVisible);
                break;
            case 2:
                activity.setOutfallOverlayVisibility(isVisible);
                break;
            case 3:
                activity.setWaterQualityPointOverlayVisibility(isVisible);
                break;
        }
    }

}
