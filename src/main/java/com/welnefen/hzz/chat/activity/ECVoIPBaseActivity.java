/*
 * Base screen for a VoIP call. On create and on each new intent, init() reads the call direction
 * and type from the intent. For incoming calls it parses the remote "key=value" entries, and it
 * may redirect to MultiVideoconference or VideoActivity and finish itself. While in the foreground
 * it holds a wake lock, turns off the keyguard and registers as VoIPCallHelper's event listener;
 * onPause releases the wake lock. Accept, release and reject hand mCallId to VoIPCallHelper.
 * finish() is delayed by posting OnCallFinish to the UI handler, and onNewIntent removes a pending
 * post so the screen stays for the new call.
 */
package com.welnefen.hzz.chat.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.welnefen.hzz.base.Base2Activity;
import com.welnefen.hzz.chat.helper.ECNotificationManager;
import com.welnefen.hzz.chat.helper.SDKCoreHelper;
import com.welnefen.hzz.chat.helper.VoIPCallHelper;
import com.welnefen.hzz.chat.helper.VoiceMeetingService;
import com.welnefen.hzz.chat.view.ECCallControlUILayout;
import com.welnefen.hzz.chat.view.ECCallHeadUILayout;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.DemoUtils;
import com.welnefen.hzz.utils.LogUtil;

public class ECVoIPBaseActivity extends Base2Activity implements VoIPCallHelper.OnCallEventNotifyListener,
        ECCallControlUILayout.OnCallControlDelegate, ECCallHeadUILayout.OnSendDTMFDelegate {
    public static final String EXTRA_CALL_NUMBER = "com.welnefen.hzz.VoIP_CALL_NUMBER";
    public static final String EXTRA_CALL_NAME = "com.welnefen.hzz.VoIP_CALL_NAME";

    public static final String EXTRA_OUTGOING_CALL = "com.welnefen.hzz.VoIP_OUTGOING_CALL";
    public static final String ACTION_VOICE_CALL = "com.welnefen.hzz.intent.ACTION_VOICE_CALL";
    public static final String ACTION_VIDEO_CALL = "com.welnefen.hzz.intent.ACTION_VIDEO_CALL";
    public static final String ACTION_CALLBACK_CALL = "com.welnefen.hzz.intent.ACTION_VIDEO_CALLBACK";

    protected ECVoIPCallManager.CallType mCallType;
    protected String mCallId;

    protected String mCallNumber;
    protected String mPhoneNumber;
    protected String mCallName;

    protected boolean mIncomingCall = false;
    private static final String TAG = "ECSDK_Demo.ECVoIPBaseActivity";
    private static final String KEY_CONFIG = "confid";
    private static final String KEY_NAME = "nickname";
    private static final String KEY_TEL = "tel";
    private static final String KEY_CONFIG_TYPE = "conftype";
    private static final String KEY_CONFIG_SUD = "sud";
    public AudioManager mAudioManager;
    protected int mMeetingType;
    protected String mMeetingNo;
    public boolean isConnect = false;

    /**
     * Calls super.finish() directly, skipping the overridden delayed finish(), so running it
     * closes the screen instead of posting itself again.
     */
    final Runnable OnCallFinish = new Runnable() {

        @Override
        public void run() {
            ECVoIPBaseActivity.super.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("111111", "onCreate: ECVoIPBaseActivity");
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        initProwerManager();
        // A true result means the intent was missing or the call was redirected and this screen
        // already finished, so the default type is not set.
        if (init()) {
            return;
        }

        // An intent without a call type extra is handled as a voice call.
        if (mCallType == null) {
            mCallType = ECVoIPCallManager.CallType.VOICE;
        }

    }

    private PowerManager.WakeLock mWakeLock;
    private KeyguardManager.KeyguardLock mKeyguardLock = null;
    private KeyguardManager mKeyguardManager = null;

    protected void initProwerManager() {

        // The tag uses the runtime class name, so each subclass gets its own wake lock tag.
        mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(0x10000006,
                "CALL_ACTIVITY#"
                        + super.getClass().getName());
        mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
    }

    private Intent sIntent;

    private boolean init() {
        if (getIntent() == null) {
            return true;
        }
        sIntent = getIntent();
        Log.i("111111", "onCreate: ECVoIPBaseActivity init");
        // The extra marks an outgoing call; when absent it reads as false, so the call is taken as
        // incoming.
        mIncomingCall = !getIntent().getBooleanExtra(EXTRA_OUTGOING_CALL, false);
        VoiceMeetingService.getInstance().outgoingCall = mIncomingCall;
        mCallType = (ECVoIPCallManager.CallType) getIntent().getSerializableExtra(
                "com.ccp.phone.call_type");
        if (mIncomingCall) {
            // Each entry is matched by its key prefix and its value is taken with getLastwords and
            // "=". For example, "tel=123" fills mPhoneNumber. "conftype=2" does not start with
            // "confid", so it reaches the meeting type branch.
            String[] number = getIntent().getExtras().getStringArray("com.ccp.phone.remote");

            if (number != null && number.length > 0) {
                for (String num : number) {
                    if (num.startsWith(KEY_TEL)) {
                        mPhoneNumber = DemoUtils.getLastwords(num, "=");
                    } else if (num.startsWith(KEY_NAME)) {
                        mCallName = DemoUtils.getLastwords(num, "=");
                    } else if (num.startsWith(KEY_CONFIG)) {
                        mMeetingNo = DemoUtils.getLastwords(num, "=");
                    } else if (num.startsWith(KEY_CONFIG_TYPE)) {
                        // A value that is not a number makes parseInt throw NumberFormatException,
                        // which nothing here catches.
                        mMeetingType = Integer.parseInt(DemoUtils.getLastwords(num, "="));
                    } else if (num.startsWith(KEY_CONFIG_SUD)) {
                        LogUtil.d(TAG, "get invitemeeting sud = " + DemoUtils.getLastwords(num, "="));
                    } else if (num.startsWith("dpname")) {
                        CCPAppManager.PHONE = DemoUtils.getLastwords(num, "=");
                    }
                }
            }
        }

        // A type 2 meeting invite opens MultiVideoconference with the meeting number as both
        // conference id and room name. super.finish() closes this screen at once, without the
        // delay.
        if (mMeetingNo != null && mMeetingType == 2) {
            Intent intent = new Intent(this, MultiVideoconference.class);
            intent.putExtra("com.ccp.phone.videoconf.conferenceId", mMeetingNo);
            intent.putExtra("com.voice.demo.ccp.VIDEO_CREATE", "");
            intent.putExtra("com.voice.demo.ccp.VIDEO_CALL_INVITE", getIntent().getStringExtra("com.ccp.phone.callId"));
            intent.putExtra("ChatroomName", mMeetingNo);
            startActivity(intent);
            super.finish();
            return true;
        }
        // The static flag is set before redirecting, so while it stays true a later video intent
        // stays on this screen. The forwarded intent is forced to the incoming direction.
        if (!VoIPCallHelper.mHandlerVideoCall && mCallType == ECVoIPCallManager.CallType.VIDEO) {
            VoIPCallHelper.mHandlerVideoCall = true;
            Intent intent = new Intent(this, VideoActivity.class);
            intent.putExtras(getIntent().getExtras());
            intent.putExtra(EXTRA_OUTGOING_CALL, false);
            startActivity(intent);
            super.finish();
            return true;
        }
        return false;
    }

    protected boolean isEqualsCall(String callId) {
        // An empty id never matches, so events arriving before mCallId is set are ignored.
        return !TextUtils.isEmpty(callId) && callId.equals(mCallId);
    }

    protected boolean needNotify(String notifyCallId) {
        // Events for this call are acted on only while the screen is not finishing.
        return !isFinishing() && isEqualsCall(notifyCallId);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Wake lock and keyguard state are set up again on every resume, because onPause releases
        // them.
        enterIncallMode();
        VoIPCallHelper.setOnCallEventNotifyListener(ECVoIPBaseActivity.this);
        ECNotificationManager.cancelCCPNotification(1);
    }


    @Override
    protected void onPause() {
        super.onPause();
        releaseWakeLock();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A call still held when the screen is hidden gets an ongoing-call notification of the
        // same call type.
        if (VoIPCallHelper.isHoldingCall()) {
            ECNotificationManager.showCallingNotification(mCallType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 接听电话
     */
    @Override
    public void onViewAccept(ECCallControlUILayout v, ImageButton button) {
        if (v != null) {
            // Controls are disabled first so further taps cannot send a second accept for the same
            // call.
            v.setControlEnable(false);
        }
        VoIPCallHelper.acceptCall(mCallId);
    }

    /**
     * 挂断
     */
    @Override
    public void onViewRelease(ECCallControlUILayout v, ImageView button) {
        if (v != null) {
            v.setControlEnable(false);
        }
        VoIPCallHelper.releaseCall(mCallId);
        VoiceMeetingService.getInstance().markVoiceDel();
    }

    /**
     * 拒绝电话
     */
    @Override
    public void onViewReject(ECCallControlUILayout v, ImageButton button) {
        if (v != null) {
            v.setControlEnable(false);
        }
        VoIPCallHelper.rejectCall(mCallId);
        VoiceMeetingService.getInstance().markVoiceDel();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.e("setintent");
        // Removing the pending finish must come before init(), which may itself finish; otherwise
        // the delayed close from the last call would close the screen for this one.
        ECHandlerHelper.removeCallbacksRunnOnUI(OnCallFinish);
        setIntent(intent);
        if (init()) {
            return;
        }
        if (mCallType == null) {
            mCallType = ECVoIPCallManager.CallType.VOICE;
        }

    }

    @Override
    public void finish() {
        // Closing is delayed by 500 ms; hfFinish posts with no delay, which still runs after the
        // current UI message.
        ECHandlerHelper.postDelayedRunnOnUI(OnCallFinish, 500);
    }

    public void hfFinish() {
        ECHandlerHelper.postDelayedRunnOnUI(OnCallFinish, 0);
    }

    @Override
    public void onCallProceeding(String arg0) {
    }

    @Override
    public void onCallAlerting(String arg0) {
    }

    @Override
    public void onCallAnswered(String arg0) {
    }

    @Override
    public void onCallReleased(String arg0) {
    }

    @Override
    public void onMakeCallback(ECError arg0, String arg1, String arg2) {
    }

    @Override
    public void onMakeCallFailed(String arg0, int arg1) {
    }

    // 音量键调节通话音量
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the stream the SDK uses for call audio, and returning true consumes
        // the key so the default handling does not also change the volume.
        int streamType = ECDevice.getECVoIPSetupManager().getStreamType();
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            adjustStreamVolumeDown(streamType);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            adjustStreamVolumeUo(streamType);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * FLAG_SHOW_UI shows the system volume slider; without an AudioManager the key press does
     * nothing.
     */
    public final void adjustStreamVolumeDown(int streamType) {
        if (mAudioManager != null) {
            mAudioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
    }


    public final void adjustStreamVolumeUo(int streamType) {
        if (mAudioManager != null) {
            mAudioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
    }

    @Override
    public void onVideoRatioChanged(VideoRatio videoRatio) {

    }

    @Override
    public void sendDTMF(char number) {
        SDKCoreHelper.getVoIPCallManager().sendDTMF(mCallId, number);
    }

    protected void enterIncallMode() {

        // Without reference counting, one release frees the lock however often it was acquired,
        // and the isHeld check skips acquiring twice.
        if (!mWakeLock.isHeld()) {
            mWakeLock.setReferenceCounted(false);
            mWakeLock.acquire();
        }
        // A new keyguard lock is created on each resume. releaseWakeLock re-enables the keyguard
        // only when the wake lock is held.
        mKeyguardLock = mKeyguardManager.newKeyguardLock("");
        mKeyguardLock.disableKeyguard();
    }

    protected void releaseWakeLock() {
        // Errors from releasing are logged and dropped, so onPause never fails here.
        try {
            if (mWakeLock.isHeld()) {
                if (mKeyguardLock != null) {
                    mKeyguardLock.reenableKeyguard();
                    mKeyguardLock = null;
                }
                mWakeLock.release();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }
}
