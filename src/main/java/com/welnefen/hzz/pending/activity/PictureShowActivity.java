/*
 * Opens a full-screen, zoomable viewer for one picture address, moving the tapped view into it
 * with a shared-element transition. The picture is loaded through Glide and the screen closes on a
 * tap. BaseActivity's sliding is turned off for this screen.
 */
package com.welnefen.hzz.pending.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.polites.android.GestureImageView;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.BaseActivity;

/**
 * 查看大图：按原尺寸加载地址中的图片，可缩放，点击关闭
 */
public class PictureShowActivity extends BaseActivity {

    /**
     * url must be a full address. view is the tapped picture, which moves into this screen.
     */
    public static void showClass(Activity activity, String url, View view) {
        Intent intent = new Intent(activity, PictureShowActivity.class);
        intent.putExtra("url", url);
        // The transition name from resources must also be set on the image view in this screen's
        // layout, or the picture has no target to move into.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, activity.getString(R.string.picture_show_transition));
        // Where scene transitions are not supported, the options are ignored and the screen opens
        // normally.
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_show);
        GestureImageView imageView = findViewById(R.id.picture_show_giv);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PictureShowActivity.this.finish();
            }
        });
        // The picture keeps its own size rather than the view's, so zooming in shows its detail.
        RequestOptions options = new RequestOptions()
                .override(Target.SIZE_ORIGINAL)
                .placeholder(R.mipmap.loading)
                .error(R.mipmap.load_failed);
        // A null url or a failed load shows the load_failed image. Loading is tied to this
        // activity, so leaving the screen stops it.
        Glide.with(this).load(getIntent().getStringExtra("url")).apply(options).into(imageView);
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }
}
