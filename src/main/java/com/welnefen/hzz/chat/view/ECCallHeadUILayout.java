/*
 * Inflates the call header and keeps three views: the name line, a state text line and an
 * elapsed-time Chronometer. The timer stays as laid out until startCallTimer shows it and starts
 * it from the current clock. stopCallTimer then freezes the shown length.
 */
package com.welnefen.hzz.chat.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnefen.hzz.R;

/**
 * The top of a call screen: the other side's name, the call's state and, once answered, its
 * length.
 */
public class ECCallHeadUILayout extends LinearLayout {

    public interface OnSendDTMFDelegate {
        void sendDTMF(char number);
    }

    private final TextView mNameTv;
    private final TextView mHintTv;
    private final Chronometer mChronometer;

    public ECCallHeadUILayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ec_call_head_layout, this, true);
        mNameTv = findViewById(R.id.call_name_tv);
        mHintTv = findViewById(R.id.call_hint_tv);
        mChronometer = findViewById(R.id.call_chronometer);
    }

    public void setCallName(String name) {
        mNameTv.setText(name);
    }

    public void setCallTextMsg(String text) {
        mHintTv.setText(text);
    }

    /**
     * Starts counting the call's length from 00:00.
     */
    public void startCallTimer() {
        // The base is the boot-relative clock, so wall-clock changes do not affect the count, and
        // setting it to now is what makes the display read 00:00.
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.setVisibility(View.VISIBLE);
        mChronometer.start();
    }

    public void stopCallTimer() {
        // Stopping only freezes the display, so the view stays visible and shows the last length.
        mChronometer.stop();
    }
}
