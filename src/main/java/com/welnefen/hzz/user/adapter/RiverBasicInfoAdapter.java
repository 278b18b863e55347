/*
 * Shows each basic-info string as the text of one grid cell.
 */
package com.welnefen.hzz.user.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnefen.hzz.R;

import java.util.List;

public class RiverBasicInfoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RiverBasicInfoAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
         // The item is the complete display string, so each bound row shows exactly one string.
         helper.setText(R.id.item_basic_info_tv,item);
    }

}
