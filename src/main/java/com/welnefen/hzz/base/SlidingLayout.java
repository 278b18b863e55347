package com.welnefen.hzz.base;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The app's swipe-back layout: a drag that starts at the left edge moves the
 * window content with the finger, and letting go past a third of the width finishes the activity.
 */
public class SlidingLayout extends FrameLayout {
    private Activity activity;
    private View contentView;
    private int edgeSize;
    private int touchSlop;
    private float downX;
    private boolean fromEdge;

    public SlidingLayout(Activity activity) {
        super(activity);
        edgeSize = (int) (20 * activity.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /**
     * Moves the window's content into this layout and puts this layout in its place.
     */
    public void bindActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        contentView = decorView.getChildAt(0);
        decorView.removeView(contentView);
        addView(contentView);
        decorView.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                fromEdge = downX < edgeSize;
                break;
            case MotionEvent.ACTION_MOVE:
                if (fromEdge && ev.getX() - downX > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = Math.max(0, event.getX() - downX);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                contentView.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dx > getWidth() / 3) {
                    activity.finish();
                } else {
                    contentView.setTranslationX(0);
                }
                return true;
        }
        return fromEdge || super.onTouchEvent(event);
    }
}
