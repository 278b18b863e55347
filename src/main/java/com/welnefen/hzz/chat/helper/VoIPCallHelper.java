/*
 * Bridges the VoIP SDK and the call screens through one singleton, registered as the SDK's VoIP
 * listener. onCallEvents first updates mHoldingCall from the call state, then forwards the state
 * to the single registered OnCallEventNotifyListener. Only the screen set last through
 * setOnCallEventNotifyListener receives events. The static methods send accept, release and reject
 * to the SDK call manager by call id.
 */
package com.welnefen.hzz.chat.helper;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.welnefen.hzz.utils.DemoUtils;

/**
 * Passes the SDK's call events to the call screen in front (OnCallEventNotifyListener) and its
 * button presses to the SDK.
 */
public class VoIPCallHelper implements ECVoIPCallManager.OnVoIPListener {

    /** True while a chat's video call is being handled by VideoActivity. */
    public static boolean mHandlerVideoCall = false;

    public interface OnCallEventNotifyListener {
        void onCallProceeding(String callId);

        void onCallAlerting(String callId);

        void onCallAnswered(String callId);

        void onCallReleased(String callId);

        void onMakeCallback(ECError error, String callId, String reason);

        void onMakeCallFailed(String callId, int reason);

        void onVideoRatioChanged(VideoRatio videoRatio);
    }

    private static VoIPCallHelper sInstance;
    /**
     * Holds one listener at a time: setting a new one replaces the old, and null stops forwarding
     * while mHoldingCall still tracks states.
     */
    private OnCallEventNotifyListener mListener;
    /** True from a call's answer until it ends. */
    private boolean mHoldingCall;

    public static VoIPCallHelper getInstance() {
        if (sInstance == null) {
            sInstance = new VoIPCallHelper();
        }
        return sInstance;
    }

    public static void setOnCallEventNotifyListener(OnCallEventNotifyListener listener) {
        getInstance().mListener = listener;
    }

    public static boolean isHoldingCall() {
        return getInstance().mHoldingCall;
    }

    public static void acceptCall(String callId) {
        SDKCoreHelper.getVoIPCallManager().acceptCall(callId);
    }

    public static void releaseCall(String callId) {
        SDKCoreHelper.getVoIPCallManager().releaseCall(callId);
    }

    public static void rejectCall(String callId) {
        // Rejections carry REASON_REFUSED, which CallFailReason turns into the refused text.
        SDKCoreHelper.getVoIPCallManager().rejectCall(callId, CallFailReason.REASON_REFUSED);
    }

    public static String getLastwords(String text, String separator) {
        return DemoUtils.getLastwords(text, separator);
    }

    @Override
    public void onCallEvents(ECVoIPCallManager.VoIPCall call) {
        // The flag is updated before the listener check, so isHoldingCall stays correct with no
        // screen listening. ANSWERED sets it true, FAILED or RELEASED set it false, and PROCEEDING
        // or ALERTING leave it unchanged.
        if (call.getCallState() == ECVoIPCallManager.ECCallState.ANSWERED) {
            mHoldingCall = true;
        } else if (call.getCallState() == ECVoIPCallManager.ECCallState.RELEASED
                || call.getCallState() == ECVoIPCallManager.ECCallState.FAILED) {
            mHoldingCall = false;
        }
        if (mListener == null) {
            return;
        }
        switch (call.getCallState()) {
            case PROCEEDING:
                mListener.onCallProceeding(call.getCallId());
                break;
            case ALERTING:
                mListener.onCallAlerting(call.getCallId());
                break;
            case ANSWERED:
                mListener.onCallAnswered(call.getCallId());
                break;
            case FAILED:
                // Passes the SDK's reason code through; CallFailReason.getCallFailReason maps it
                // to a text. For example, SDK_NOT_LOGIN gives the not-logged-in text, and any
                // unmatched code gives the generic call failure.
                mListener.onMakeCallFailed(call.getCallId(), call.getReason());
                break;
            case RELEASED:
                mListener.onCallReleased(call.getCallId());
                break;
            // Any other call state is not forwarded.
            default:
                break;
        }
    }

    @Override
    public void onVideoRatioChanged(VideoRatio videoRatio) {
        // A ratio change with no listener set is dropped.
        if (mListener != null) {
            mListener.onVideoRatioChanged(videoRatio);
        }
    }
}
