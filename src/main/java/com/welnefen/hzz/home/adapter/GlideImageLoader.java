/*
 * Feeds banner images to Glide: each path is loaded center-cropped into the banner's ImageView,
 * with the patrol background shown while loading and on failure.
 */
package com.welnefen.hzz.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;
import com.welnefen.hzz.R;

public class GlideImageLoader extends com.youth.banner.loader.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.patrol_background)
                .error(R.mipmap.patrol_background);
        Glide.with(context)
                .load((String) path)
                .apply(options)
                .into(imageView);
    }
}
