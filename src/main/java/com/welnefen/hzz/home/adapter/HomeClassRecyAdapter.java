/*
 * Fills each home category row with a title, plus an image that Glide loads from the bean's image
 * value into the row's ImageView.
 */
package com.welnefen.hzz.home.adapter;

import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.HomeClassBean;

import java.util.List;

public class HomeClassRecyAdapter extends BaseQuickAdapter<HomeClassBean, BaseViewHolder> {

    public HomeClassRecyAdapter(@LayoutRes int layoutResId, @Nullable List<HomeClassBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeClassBean item) {
        helper.setText(R.id.home_class_recy_item_tv, item.getTitle());
        // A new options object is built on every bind. It center-crops, shows the loading image
        // until the request finishes, and shows the failed image if it fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.loading)
                .error(R.mipmap.load_failed);
        // mContext comes from BaseQuickAdapter, so this constructor takes no context.
        Glide.with(mContext)
                .load(item.getImage())
                .apply(options)
                .into((ImageView) helper.getView(R.id.home_class_recy_item_iv));
    }
}
