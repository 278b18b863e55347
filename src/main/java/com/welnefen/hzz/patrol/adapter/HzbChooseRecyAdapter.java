/*
 * Binds each HzbBean to a row by writing its getHzbName value into the row's name text; the row
 * layout and the data list come from the caller.
 */
package com.welnefen.hzz.patrol.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.HzbBean;

import java.util.List;

public class HzbChooseRecyAdapter extends BaseQuickAdapter<HzbBean,BaseViewHolder> {

	public HzbChooseRecyAdapter(@LayoutRes int layoutResId, @Nullable List<HzbBean> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, HzbBean item) {
		helper.setText(R.id.hzb_choose_recy_item_name,item.getHzbName());
	}
}
