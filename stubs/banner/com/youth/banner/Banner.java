// Stand-in for the Banner 1.4 library (com.youth.banner): a ViewPager of images loaded through the
// given ImageLoader, a title line with the page number, autoplay and page clicks.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, this Banner neither loops its pages endlessly nor pauses autoplay while
 * touched: the pager holds just the images, so autoplay jumps back from the last page to the
 * first, and touches leave the timer running.
 */
public class Banner extends FrameLayout {
    private final ViewPager mViewPager;
    private final TextView mTitleView;
    private final List<Object> mImages = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private boolean mAutoPlay = true;
    private int mDelayTime = 2000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mImages.size();
            if (count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
            }
            mHandler.postDelayed(this, mDelayTime);
        }
    };

    /**
     * Only this two-argument constructor exists here, unlike the library's Banner, which can also
     * be built from a Context alone.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setBackgroundColor(0x80000000);
        mTitleView.setSingleLine(true);
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        mTitleView.setPadding(padding * 2, padding, padding * 2, padding);
        addView(mTitleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        // One style here: the title line with the page number.
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        // The page number stays at the end of the title line.
        return this;
    }

    public Banner setBannerAnimation(Transformer transformer) {
        // Pages change without an animation in this stand-in.
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        mImages.clear();
        mImages.addAll(imageUrls);
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        mTitles.clear();
        mTitles.addAll(titles);
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        mAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /** Shows the images and titles set so far, from the first page. */
    public Banner start() {
        mViewPager.setAdapter(new BannerPagerAdapter());
        showTitle(0);
        startAutoPlay();
        return this;
    }

    public void update(List<?> imageUrls, List<String> titles) {
        setImages(imageUrls);
        setBannerTitles(titles);
        start();
    }

    public void startAutoPlay() {
        mHandler.removeCallbacks(mAutoPlayTask);
        if (mAutoPlay) {
            mHandler.postDelayed(mAutoPlayTask, mDelayTime);
        }
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    private void showTitle(int position) {
        int count = mImages.size();
        if (count == 0) {
            mTitleView.setVisibility(View.GONE);
            return;
        }
        // A page with no title gets an empty one here, while the library throws when a title style
        // is used and the numbers of titles and images differ.
        String title = position < mTitles.size() ? mTitles.get(position) : "";
        mTitleView.setText(title + "  " + (position + 1) + "/" + count);
        mTitleView.setVisibility(View.VISIBLE);
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = mImageLoader.createImageView(getContext());
            mImageLoader.displayImage(getContext(), mImages.get(position), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
