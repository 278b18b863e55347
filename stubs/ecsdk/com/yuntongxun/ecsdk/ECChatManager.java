// Stand-in for the Yuntongxun IM/VoIP SDK chat manager (not served by any registry): sends
// through the in-process ECRegistry, copies media files locally, and "records" voice as silent
// AMR. Every listener is called on the main thread.
package com.yuntongxun.ecsdk;

import android.os.SystemClock;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class ECChatManager {

    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);
    }

    public interface OnDownloadMessageListener {
        void onDownloadMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int totalByte, int progressByte);
    }

    public interface OnRecordTimeoutListener {
        void onRecordingTimeOut(long duration);

        void onRecordingAmplitude(double amplitude);
    }

    public interface OnStopVoiceRecordingListener {
        void onRecordingComplete();
    }

    /** Longest recording; then onRecordingTimeOut ends it. */
    private static final long MAX_RECORD_MILLIS = 60 * 1000;

    private ECVoiceMessageBody recordingBody;
    private long recordingStart;
    private Runnable recordingTimeout;

    ECChatManager() {
    }

    /**
     * Fills in what the sender side of a message needs (a new msgId unless it has one, form = the
     * logged-in account, sessionId = to unless set, direction SEND, status SENDING) and returns.
     * Then, posted: the message goes to its receivers (see ECRegistry.send), its status becomes
     * SUCCESS and listener gets error 200. With no account logged in, or no receiver, nothing is
     * sent, the status becomes FAILED and the error is SDK_NOT_LOGIN or PARAMS_INVALID.
     */
    public void sendMessage(final ECMessage message, final OnSendMessageListener listener) {
        if (message.getMsgId() == null) {
            message.setMsgId(UUID.randomUUID().toString());
        }
        message.setForm(ECDevice.getAccount());
        if (message.getSessionId() == null) {
            message.setSessionId(message.getTo());
        }
        message.setDirection(ECMessage.Direction.SEND);
        message.setMsgStatus(ECMessage.MessageStatus.SENDING);
        final int code = ECDevice.getAccount() == null ? SdkErrorCode.SDK_NOT_LOGIN
                : TextUtils.isEmpty(message.getTo()) ? SdkErrorCode.PARAMS_INVALID : SdkErrorCode.REQUEST_SUCCESS;
        if (code == SdkErrorCode.REQUEST_SUCCESS) {
            ECRegistry.send(message);
        }
        ECHandlerHelper.postDelayedRunnOnUI(() -> {
            message.setMsgStatus(code == SdkErrorCode.REQUEST_SUCCESS
                    ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
            if (listener != null) {
                listener.onSendMessageComplete(new ECError(code), message);
            }
        }, 0);
    }

    /**
     * Copies the body's remoteUrl file to its localUrl (posted, on the main thread), then reports
     * onProgress once and the result: 200, or FILE_NOT_EXIST when either path is missing or the
     * copy fails. The body's length is left as it is.
     */
    public void downloadMediaMessage(final ECMessage message, final OnDownloadMessageListener listener) {
        ECHandlerHelper.postDelayedRunnOnUI(() -> {
            ECFileMessageBody body = (ECFileMessageBody) message.getBody();
            int code = SdkErrorCode.FILE_NOT_EXIST;
            if (body.getRemoteUrl() != null && body.getLocalUrl() != null && new File(body.getRemoteUrl()).isFile()) {
                File to = new File(body.getLocalUrl());
                if (to.getParentFile() != null) {
                    to.getParentFile().mkdirs();
                }
                try (InputStream in = new FileInputStream(body.getRemoteUrl()); OutputStream out = new FileOutputStream(to)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    code = SdkErrorCode.REQUEST_SUCCESS;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int size = (int) to.length();
                listener.onProgress(message.getMsgId(), size, size);
            }
            listener.onDownloadMessageComplete(new ECError(code), message);
        }, 0);
    }

    /**
     * Starts a recording into the body's local file: one amplitude report, and after 60 s
     * onRecordingTimeOut with the file written. No microphone is used: the file is silent AMR-NB,
     * as long as the recording lasted.
     */
    public void startVoiceRecording(ECVoiceMessageBody body, final OnRecordTimeoutListener listener) {
        recordingBody = body;
        recordingStart = SystemClock.uptimeMillis();
        ECHandlerHelper.postDelayedRunnOnUI(() -> listener.onRecordingAmplitude(0), 0);
        recordingTimeout = () -> {
            long duration = finishRecording();
            listener.onRecordingTimeOut(duration);
        };
        ECHandlerHelper.postDelayedRunnOnUI(recordingTimeout, MAX_RECORD_MILLIS);
    }

    public void stopVoiceRecording(final OnStopVoiceRecordingListener listener) {
        finishRecording();
        ECHandlerHelper.postDelayedRunnOnUI(() -> listener.onRecordingComplete(), 0);
    }

    /** Writes the recording's file and returns its length in ms (0 when none was running). */
    private long finishRecording() {
        if (recordingBody == null) {
            return 0;
        }
        ECHandlerHelper.removeCallbacksRunnOnUI(recordingTimeout);
        long duration = Math.min(SystemClock.uptimeMillis() - recordingStart, MAX_RECORD_MILLIS);
        File file = new File(recordingBody.getLocalUrl());
        recordingBody = null;
        // AMR-NB: the "#!AMR\n" header, then one 32-byte 12.2 kbit/s frame (header byte 0x3C)
        // per 20 ms.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
            byte[] frame = new byte[32];
            frame[0] = 0x3C;
            for (long i = 0; i < duration / 20; i++) {
                out.write(frame);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return duration;
    }
}
