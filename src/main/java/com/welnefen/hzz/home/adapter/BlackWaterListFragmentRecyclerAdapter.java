/*
 * Binds each black-water record to one list row. Five text views are filled through formatted
 * string resources, looked up with the context passed in. The rectification code is turned into a
 * readable status before the row is filled.
 */
package com.welnefen.hzz.home.adapter;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.BlackWaterListFragmentRecyclerBean;

import java.util.List;

public class BlackWaterListFragmentRecyclerAdapter extends BaseQuickAdapter<BlackWaterListFragmentRecyclerBean, BaseViewHolder> {

    private Context context;

    public BlackWaterListFragmentRecyclerAdapter(@LayoutRes int layoutResId, @Nullable List<BlackWaterListFragmentRecyclerBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BlackWaterListFragmentRecyclerBean item) {
        // Only the codes "123867" and "123865" map to the not-finished and finished texts. Any
        // other code leaves temp empty, so the status line shows its format with an empty value.
        String rectification = item.getRectification();
        String temp = "";
        if (rectification.equals("123867"))
            temp = context.getString(R.string.not_finished);
        else if (rectification.equals("123865"))
            temp = context.getString(R.string.finished);
        // Each setText returns the helper, so the five fields are chained. Every line fills its
        // own format resource with one bean field, for example the river name into
        // black_water_details_river_name.
        helper.setText(R.id.black_water_list_fragment_recycler_item_river_name,
                String.format(context.getString(R.string.black_water_details_river_name),
                        item.getRivername()))
                .setText(R.id.black_water_list_fragment_recycler_item_river_year,
                        String.format(context.getString(R.string.black_water_details_implyear),
                                item.getImplyear()))
                .setText(R.id.black_water_list_fragment_recycler_item_river_company,
                        String.format(context.getString(R.string.black_water_details_companyname),
                                item.getCompanyname()))
                .setText(R.id.black_water_list_fragment_recycler_item_river_state,
                        String.format(context.getString(R.string.black_water_details_rectification),
                                temp))
                .setText(R.id.black_water_list_fragment_recycler_item_time,
                        String.format(context.getString(R.string.black_water_details_time),
                                item.getDatatime()));
    }
}
