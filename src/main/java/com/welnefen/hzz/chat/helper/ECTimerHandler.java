/*
 * Runs a one-shot or repeating timer on an Android Handler: startTimer queues an empty message
 * carrying this instance's own what code, handleMessage calls the callback when it arrives, and
 * stopTimer and stopped remove or check that pending message. Repeats reuse the delay last given
 * to startTimer.
 */
package com.welnefen.hzz.chat.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ECTimerHandler extends Handler {
    public static final int MAX_WHAT = 8192;
    private static int HANDLER_WHAT = 0;
    private final ECTimerHandler.CallBack mHandlerCallback;
    private final boolean mHandle;
    /**
     * Each instance draws the next code from a static counter shared by all instances.
     */
    private final int mWhat = createWhat();
    private long mDelayMillis = 0L;

    public ECTimerHandler(Looper looper, ECTimerHandler.CallBack callback, boolean isHandle) {
        super(looper);
        this.mHandlerCallback = callback;
        this.mHandle = isHandle;
    }

    /**
     * With no Looper argument the Handler binds to the calling thread's Looper, so that thread
     * must have one.
     */
    public ECTimerHandler(ECTimerHandler.CallBack handlerCallback, boolean isHandle) {
        this.mHandlerCallback = handlerCallback;
        this.mHandle = isHandle;
    }

    private static int createWhat() {
        // Codes run from 1 to 8193: at 8192 the counter still increments to 8193, and the next
        // call resets it and returns 1.
        if (HANDLER_WHAT > 8192) {
            HANDLER_WHAT = 0;
        }

        ++HANDLER_WHAT;
        return HANDLER_WHAT;
    }

    @Override
    protected void finalize() throws Throwable {
        this.stopTimer();
        super.finalize();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == this.mWhat && this.mHandlerCallback != null) {
            // re-arm the timer when the callback asks for it and repeating is enabled
            if (this.mHandlerCallback.onTimerExpired() && this.mHandle) {
                this.sendEmptyMessageDelayed(this.mWhat, this.mDelayMillis);
            }

        }
    }

    public void startTimer(long delayMillis) {
        this.mDelayMillis = delayMillis;
        // Clearing first keeps at most one pending tick, so a restart replaces the old schedule.
        this.stopTimer();
        this.sendEmptyMessageDelayed(this.mWhat, delayMillis);
    }

    public void stopTimer() {
        this.removeMessages(this.mWhat);
    }

    public boolean stopped() {
        return !this.hasMessages(this.mWhat);
    }

    public interface CallBack {
        boolean onTimerExpired();
    }
}
