/*
 * Wraps one receiver registered in code for screen on, screen off and unlock, and passes each
 * event to a single listener; these screen events are not delivered to receivers declared in the
 * manifest. setScreenReceiverListener registers and stopScreenReceiverListener unregisters, and
 * the two must come in pairs, because only the newest receiver is kept for unregistering.
 */
package com.welnefen.hzz.patrol.keepAlive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕亮、灭和解锁的广播，并转给 SreenStateListener。
 */
public class ScreenReceiverUtil {
    /**
     * The context that registers the receiver, and therefore also the one that must unregister it.
     */
    private Context mContext;
    private SreenBroadcastReceiver mScreenReceiver;
    private SreenStateListener mStateReceiverListener;

    public ScreenReceiverUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 注册屏幕状态广播
     */
    public void setScreenReceiverListener(SreenStateListener mStateReceiverListener) {
        this.mStateReceiverListener = mStateReceiverListener;
        // Each call makes and registers a new receiver, so stop must run before setting a listener
        // again.
        this.mScreenReceiver = new SreenBroadcastReceiver();
        IntentFilter mScreenFilter = new IntentFilter();
        mScreenFilter.addAction(Intent.ACTION_SCREEN_ON);
        mScreenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mScreenFilter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, mScreenFilter);
    }

    /**
     * 注销屏幕状态广播
     */
    public void stopScreenReceiverListener() {
        if (mScreenReceiver != null) {
            // With no registered receiver, stop only clears the listener, so calling it twice does
            // not throw.
            mContext.unregisterReceiver(mScreenReceiver);
            mScreenReceiver = null;
        }
        mStateReceiverListener = null;
    }

    private class SreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts still queued when stop ran are dropped here because the listener has been
            // cleared.
            if (mStateReceiverListener == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mStateReceiverListener.onSreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mStateReceiverListener.onSreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // USER_PRESENT arrives when the keyguard is dismissed, separately from SCREEN_ON,
                // so a device without a lock can send both.
                mStateReceiverListener.onUserPresent();
            }
        }
    }

    // 屏幕状态监听
    public interface SreenStateListener {
        void onSreenOn();

        void onSreenOff();

        void onUserPresent();
    }
}
