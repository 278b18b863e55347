/*
 * Full-screen viewer for the image URL in the "imgUrl" extra. Glide loads GIFs into a plain
 * ImageView and anything else into a GestureImageView. Only the view in use is shown, and tapping
 * either one closes the screen.
 */
package com.welnefen.hzz.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.polites.android.GestureImageView;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseActivity;

public class ImageViewActivity extends BaseActivity {
    private String imgUrl;
    private ProgressBar mBarLoad;
    private GestureImageView mGivImage;
    private ImageView mIvImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        initData();
        initView();
    }

    private void initData() {
        imgUrl = getIntent().getStringExtra("imgUrl");
    }

    private void initView() {
        mBarLoad = findViewById(R.id.imageView_loading_pb);
        mGivImage = findViewById(R.id.imageView_giv);
        mIvImage = findViewById(R.id.imageView_iv);
        mIvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageViewActivity.this.finish();
            }
        });
        mGivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageViewActivity.this.finish();
            }
        });
        loadImage();
    }

    private void loadImage() {
        // A failed load shows the chat error image; the animation is off and all cached forms are
        // stored on disk.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.chat_img_error)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The extension is the lowercased text after the last dot, so "a.GIF" gives "gif".
        // "x.gif?s=1" gives "gif?s=1" and goes to the gesture view. A URL with no dot compares the
        // whole URL.
        if ((imgUrl.substring(imgUrl.lastIndexOf(".") + 1).toLowerCase()).equals("gif")){
            Glide.with(this).asGif().apply(requestOptions).load(imgUrl).into(mIvImage);
            // into() returns before the image arrives, so the spinner is hidden as soon as the
            // load starts, not when it ends.
            mBarLoad.setVisibility(View.GONE);
            mIvImage.setVisibility(View.VISIBLE);
            mGivImage.setVisibility(View.GONE);
        }else{
            Glide.with(this).load(imgUrl).apply(requestOptions).into(mGivImage);
            mBarLoad.setVisibility(View.GONE);
            mGivImage.setVisibility(View.VISIBLE);
            mIvImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }
}
