/*
 * ListView whose first row is a zero-height TextView header that grows as the user drags down at
 * the top. onTouchEvent tracks raw y between events and feeds each pull into setHeaderHeight,
 * which picks the pull or release text against the threshold. On release it either starts a
 * refresh, leaving the header open and calling the listener, or collapses the header. mRefreshing
 * blocks further pulls until stopRefresh clears it. onLoadMore is never called here.
 */
package com.welnefen.hzz.view.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.welnefen.hzz.R;

/**
 * A ListView with pull-to-refresh: pulling down at the top of the list shows a header; releasing
 * it pulled further than REFRESH_HEIGHT dp calls IXListViewListener.onRefresh(), and the header
 * stays until stopRefresh().
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The threshold is in dp and is scaled by density wherever it is compared, e.g. 60 dp is 120
     * px at density 2.
     */
    private static final int REFRESH_HEIGHT = 60;
    /** The header follows the finger at this fraction of its way. */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener mListener;
    private final TextView mHeader;
    private boolean mEnablePullRefresh = true;
    private boolean mRefreshing;
    /**
     * -1 means no down was seen, so the first move after it uses its own y and gives a zero delta.
     */
    private float mLastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        // Height 0 keeps the header invisible until a pull; list rows need AbsListView layout
        // params.
        mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Not selectable, so tapping the header gives no item click.
        addHeaderView(mHeader, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    /**
     * Loading more at the bottom is not offered, so the flag changes nothing.
     */
    public void setPullLoadEnable(boolean enable) {
    }

    /**
     * Hides the header after a refresh.
     */
    public void stopRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Pulls only when refresh is enabled, no refresh is running and the first row is
                // visible; once the header is open, upward moves count too, so it can shrink.
                if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
                        && (mHeader.getLayoutParams().height > 0 || deltaY > 0)) {
                    // Finger travel is divided by 1.8: dragging 180 px adds 100 px of header.
                    setHeaderHeight((int) (mHeader.getLayoutParams().height + deltaY / OFFSET_RADIO));
                    // Keeps the list at the top while the header grows.
                    setSelection(0);
                    // Consumes the move so the list does not also scroll.
                    return true;
                }
                break;
            default:
                // Up, cancel and every other action end the gesture.
                mLastY = -1;
                if (mHeader.getLayoutParams().height > 0 && !mRefreshing) {
                    // At or past the threshold, refresh starts and the header keeps its pulled
                    // height until stopRefresh; shorter pulls snap back to zero.
                    if (mHeader.getLayoutParams().height >= REFRESH_HEIGHT * getResources().getDisplayMetrics().density) {
                        mRefreshing = true;
                        mHeader.setText(R.string.xlistview_header_loading);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Every event also reaches ListView, except the moves consumed above.
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        // Worked out on each call, so the text switches exactly when the height crosses the
        // threshold.
        int refreshHeight = (int) (REFRESH_HEIGHT * getResources().getDisplayMetrics().density);
        mHeader.setText(height >= refreshHeight ? R.string.xlistview_header_release : R.string.xlistview_header_pull);
        // Negative heights from upward moves become 0; the params object is changed in place and
        // requestLayout applies it.
        mHeader.getLayoutParams().height = Math.max(0, height);
        mHeader.requestLayout();
    }
}
