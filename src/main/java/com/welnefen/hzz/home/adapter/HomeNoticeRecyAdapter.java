/*
 * Shows home notices as a list in which each row displays only the notice title.
 */
package com.welnefen.hzz.home.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.HomeNoticeBean;

import java.util.List;

public class HomeNoticeRecyAdapter extends BaseQuickAdapter<HomeNoticeBean, BaseViewHolder> {

    public HomeNoticeRecyAdapter(@LayoutRes int layoutResId, @Nullable List<HomeNoticeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeNoticeBean item) {
        // Each bind sets the row's single text view, so a recycled row always gets the current
        // item's title.
        helper.setText(R.id.home_notice_recy_item_tv, item.getTitle());
    }
}
