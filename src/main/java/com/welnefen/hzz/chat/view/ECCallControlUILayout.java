/*
 * Inflates a bar of three call buttons and sends each press to one delegate. setIncomingCall
 * switches between the answer/refuse pair and the hang-up button by showing or hiding their
 * wrapping layouts, and it always unlocks all three buttons. Presses are dropped until a delegate
 * is set. setControlEnable lets the host lock every button at once, for example while a press is
 * being handled.
 */
package com.welnefen.hzz.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welnefen.hzz.R;

/**
 * The buttons of a call screen: answer and refuse for an incoming call not yet answered, hang up
 * otherwise. Presses go to the OnCallControlDelegate.
 */
public class ECCallControlUILayout extends LinearLayout implements View.OnClickListener {

    /**
     * Each callback receives the panel itself and the pressed button, so one delegate can serve
     * several panels and can disable the exact view that was tapped.
     */
    public interface OnCallControlDelegate {
        void onViewAccept(ECCallControlUILayout controlPanelView, ImageButton view);

        void onViewRelease(ECCallControlUILayout controlPanelView, ImageView view);

        void onViewReject(ECCallControlUILayout controlPanelView, ImageButton view);
    }

    private final ImageButton mAcceptBtn;
    private final ImageButton mRejectBtn;
    private final ImageView mReleaseBtn;
    private OnCallControlDelegate mDelegate;

    public ECCallControlUILayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the inflated children directly to this LinearLayout, which is why
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.ec_call_control_layout, this, true);
        mAcceptBtn = findViewById(R.id.call_accept_btn);
        mRejectBtn = findViewById(R.id.call_reject_btn);
        mReleaseBtn = findViewById(R.id.call_release_btn);
        mAcceptBtn.setOnClickListener(this);
        mRejectBtn.setOnClickListener(this);
        mReleaseBtn.setOnClickListener(this);
    }

    public void setOnCallControlDelegate(OnCallControlDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * true: answer and refuse (an incoming call); false: hang up.
     */
    public void setIncomingCall(boolean incoming) {
        // Visibility is set on the wrapping layouts, not the buttons, so anything else inside a
        // layout hides with its button, and GONE frees the space for the other side.
        findViewById(R.id.call_accept_layout).setVisibility(incoming ? View.VISIBLE : View.GONE);
        findViewById(R.id.call_reject_layout).setVisibility(incoming ? View.VISIBLE : View.GONE);
        findViewById(R.id.call_release_layout).setVisibility(incoming ? View.GONE : View.VISIBLE);
        // A panel locked by setControlEnable(false) in one state becomes usable again when the
        // state is switched.
        setControlEnable(true);
    }

    public void setControlEnable(boolean enable) {
        mAcceptBtn.setEnabled(enable);
        mRejectBtn.setEnabled(enable);
        mReleaseBtn.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        // A tap before setOnCallControlDelegate is ignored rather than queued.
        if (mDelegate == null) {
            return;
        }
        if (v == mAcceptBtn) {
            mDelegate.onViewAccept(this, mAcceptBtn);
        } else if (v == mRejectBtn) {
            mDelegate.onViewReject(this, mRejectBtn);
        } else {
            mDelegate.onViewRelease(this, mReleaseBtn);
        }
    }
}
