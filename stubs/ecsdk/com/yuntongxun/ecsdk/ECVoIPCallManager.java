// Stand-in for the Yuntongxun IM/VoIP SDK call manager (not served by any registry). There is no
// audio or video: an outgoing call is answered at once by the far side, and the states are
// reported to the OnVoIPListener on the main thread.
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.UUID;

public class ECVoIPCallManager {

    public enum CallType {VOICE, VIDEO}

    public enum ECCallState {PROCEEDING, ALERTING, ANSWERED, FAILED, RELEASED}

    /** One state change of a call. reason is an SdkErrorCode for FAILED, else 0. */
    public static class VoIPCall {
        private final String callId;
        private final ECCallState callState;
        private final int reason;

        VoIPCall(String callId, ECCallState callState, int reason) {
            this.callId = callId;
            this.callState = callState;
            this.reason = reason;
        }

        public String getCallId() {
            return callId;
        }

        public ECCallState getCallState() {
            return callState;
        }

        public int getReason() {
            return reason;
        }
    }

    public interface OnVoIPListener {
        void onCallEvents(VoIPCall call);

        /** For a video call, once it is answered. */
        void onVideoRatioChanged(VideoRatio videoRatio);
    }

    private OnVoIPListener listener;
    private CallType lastCallType;

    ECVoIPCallManager() {
    }

    public void setOnVoIPCallListener(OnVoIPListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the new call's id and reports PROCEEDING, ALERTING and ANSWERED; with no account
     * logged in or no number, PROCEEDING then FAILED.
     */
    public String makeCall(CallType type, String number) {
        String callId = UUID.randomUUID().toString();
        lastCallType = type;
        report(callId, ECCallState.PROCEEDING, 0);
        int reason = ECDevice.getAccount() == null ? SdkErrorCode.SDK_NOT_LOGIN
                : TextUtils.isEmpty(number) ? SdkErrorCode.PARAMS_INVALID : 0;
        if (reason != 0) {
            report(callId, ECCallState.FAILED, reason);
            return callId;
        }
        ECRegistry.CALLS.put(callId, ECCallState.ALERTING);
        report(callId, ECCallState.ALERTING, 0);
        acceptCall(callId);
        return callId;
    }

    /** Reports ANSWERED for an open call not yet answered. */
    public void acceptCall(String callId) {
        if (ECRegistry.CALLS.get(callId) != ECCallState.ALERTING) {
            return;
        }
        ECRegistry.CALLS.put(callId, ECCallState.ANSWERED);
        report(callId, ECCallState.ANSWERED, 0);
        if (lastCallType == CallType.VIDEO) {
            ECHandlerHelper.postDelayedRunnOnUI(() -> {
                if (listener != null) {
                    listener.onVideoRatioChanged(new VideoRatio(640, 480));
                }
            }, 0);
        }
    }

    public void rejectCall(String callId, int reason) {
        releaseCall(callId);
    }

    /** Reports RELEASED once for an open call; a closed or unknown id does nothing. */
    public void releaseCall(String callId) {
        if (ECRegistry.CALLS.remove(callId) != null) {
            report(callId, ECCallState.RELEASED, 0);
        }
    }

    public void sendDTMF(String callId, char number) {
    }

    private void report(final String callId, final ECCallState state, final int reason) {
        ECHandlerHelper.postDelayedRunnOnUI(() -> {
            if (listener != null) {
                listener.onCallEvents(new VoIPCall(callId, state, reason));
            }
        }, 0);
    }
}
