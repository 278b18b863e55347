package com.welnefen.hzz.chat.helper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * Holds the details of the current call (set by the chat screen and the call screens).
 */
public class VoiceMeetingService extends Service {

    private static VoiceMeetingService sInstance;

    public String nickname;
    public String contactId;
    public ECVoIPCallManager.CallType callType;
    public boolean outgoingCall;
    public boolean callbackCall;

    public static VoiceMeetingService getInstance() {
        if (sInstance == null) {
            sInstance = new VoiceMeetingService();
        }
        return sInstance;
    }

    /**
     * Forgets the call, once it is hung up or refused.
     */
    public void markVoiceDel() {
        nickname = null;
        contactId = null;
        callType = null;
        outgoingCall = false;
        callbackCall = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
