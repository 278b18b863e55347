/*
 * Binds each billboard record to a list row: its name, its coordinate text and its first attached
 * image loaded with Glide. Rows whose record has no files get the default background, and their
 * update button is registered so that the hosting screen's child-click listener receives its taps.
 */
package com.welnefen.hzz.user.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnefen.hzz.R;
import com.welnefen.hzz.bean.BillboardBean;
import com.welnefen.hzz.utils.AppUtils;

import java.util.List;

public class BillboardAdapter extends BaseQuickAdapter<BillboardBean, BaseViewHolder> {

    /**
     * Context for Glide requests, kept from the constructor.
     */
    private Context context;

    public BillboardAdapter(@LayoutRes int layoutResId, @Nullable List<BillboardBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BillboardBean item) {

        // Both coordinates must be non-empty. For example, lon "113.2" and lat "23.1" give
        // "113.2,23.1", longitude first. If either is missing, a fixed placeholder text is shown
        // instead.
        String location = "";
        if (!TextUtils.isEmpty(item.getLon()) && !TextUtils.isEmpty(item.getLat())) {
            location = item.getLon() + "," + item.getLat();
        } else {
            location = "暂无";
        }

        helper.setText(R.id.river_billboard_name_et, item.getPublicsignsname())
                .setText(R.id.river_billboard_location_et, location)
                .addOnClickListener(R.id.river_billboard_update_tv);

        final ImageView mImage = helper.getView(R.id.river_billboard_image_iv);
        // Only the first file in the record is shown, and its URL is the file-server prefix
        // followed by that file's relative path.
        if (item.getFileDetail().size() > 0){
            //加载图片
            Glide.with(context).load(AppUtils.getFileSystemIp() + item.getFileDetail().get(0).getFileurl()).listener(new RequestListener<Drawable>() {
                // Returning true marks the failure as handled, so Glide does not apply its own
                // error handling and the fallback background set here stays.
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    mImage.setImageResource(R.mipmap.patrol_background);
                    return true;
                }

                // Returning true means Glide does not set the drawable itself, which is why it is
                // set by hand on the line below.
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    mImage.setImageDrawable(resource);
                    return true;
                }
            }).into(mImage);

        } else {
            // Clearing the recycled view cancels any load still pending from an earlier row, so a
            // late image cannot overwrite the background.
            Glide.with(context).clear(mImage);
            mImage.setImageResource(R.mipmap.patrol_background);
        }

    }

}
