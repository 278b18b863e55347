/*
 * Runs one VoIP voice or video call screen, incoming or outgoing, on top of the ECDevice SDK.
 * onCreate binds the views, then initCall reads the intent to decide direction and type, and
 * updateUI configures video rendering, either places the call or shows the answer button, and
 * registers this activity for call events through VoIPCallHelper. Button taps go to onClick, which
 * drives the SDK directly; SDK events come back through the OnCallEventNotifyListener callbacks,
 * which update the hint text and timer. mCurrentCallId is the call handle shared by accept, reject
 * and release. mMaxSizeRemote decides which GL view is passed first to the display window.
 */
package com.welnefen.hzz.chat.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;
import com.yuntongxun.ecsdk.voip.video.OnCameraInitListener;
import com.welnefen.hzz.R;
import com.welnefen.hzz.chat.helper.CallFailReason;
import com.welnefen.hzz.chat.helper.VoIPCallHelper;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.ToastUtil;
import com.welnefen.hzz.utils.UserSharePreferences;

public class VoIPCallActivity extends FragmentActivity implements View.OnClickListener,
        VoIPCallHelper.OnCallEventNotifyListener {

    /**
     * Boolean extra read in initCall; when it is absent or false the screen treats the call as
     * incoming.
     */
    public static final String EXTRA_OUTGOING_CALL = "com.welnefen.hzz.VoIP_OUTGOING_CALL";
    /**
     * 呼叫类型
     */
    public static final String EXTRA_CALL_TYPE = "com.welnefen.hzz.VoIP_CALL_TYPE";
    /**
     * 昵称 主要是点击拨打按钮后，显示在通话界面
     */
    public static final String EXTRA_CALL_NAME = "com.welnefen.hzz.VoIP_CALL_NAME";
    /**
     * 号码  主要是点击拨打按钮后，根据号码拨打电话
     */
    public static final String EXTRA_CALL_NUMBER = "com.welnefen.hzz.VoIP_CALL_NUMBER";

    /**
     * Derived once in initCall and then used by updateUI and by the refuse button to choose
     * between rejecting and releasing.
     */
    protected boolean mIncomingCall = false;
    private static final String KEY_TEL = "tel";
    private static final String KEY_NAME = "nickname";

    private LinearLayout mCallRoot;
    private Button mAnswerBtn;
    private Button mRefusedBtn;
    private TextView mCallNameTv;
    private TextView mCallHintTv;
    private Chronometer mChronometer;
    private TextView mTypeHintTv;
    private ImageView mVoiceIv;
    private TextView mVoiceTv;
    private ImageView mLoudspeakerIv;
    private TextView mLoudspeakerTv;
    private ImageView mCameraSwitch;
    private ECOpenGlView mSelfGlView;
    private ECOpenGlView mRemoteView;

    private ECVoIPCallManager.CallType mCallType;

    /**
     * Peer number: the caller for an incoming call, the dialled number for an outgoing one. For an
     * incoming call it may be overwritten by a tel entry in the remote info array.
     */
    private String mCallId;

    private String mNikeName;

    /**
     * Starts true, so the remote view is passed first to setGlDisplayWindow. Both tapping the
     * local preview and onCallAnswered invert it before calling attachGlView.
     */
    private boolean mMaxSizeRemote = true;



    /**
     * Camera index and ratio passed to selectCamera; they start at 1 and 0 and are swapped
     * together by the camera switch button.
     */
    private int camera = 1;
    private int ratio = 0;
    /**
     * SDK call handle: returned by makeCall for outgoing calls, or taken from the intent for
     * incoming ones. Every accept, reject and release uses it.
     */
    private String mCurrentCallId;
    private ECCaptureView mCaptureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before initCall, because updateUI dereferences them straight away.
        setContentView(R.layout.activity_voip_call);

        initView();

        initCall();

        // Listeners are attached only after updateUI, so a tap cannot arrive before the call type
        // and call id are set.
        initListener();
    }

    private void initView() {

        mCallRoot = (LinearLayout) findViewById(R.id.video_root);
        mAnswerBtn = (Button) findViewById(R.id.voip_answer_btn);
        mRefusedBtn = (Button) findViewById(R.id.voip_refused_btn);
        mCallNameTv = (TextView) findViewById(R.id.voip_call_name_tv);
        mCallHintTv = (TextView) findViewById(R.id.voip_call_hint_tv);
        mChronometer = (Chronometer) findViewById(R.id.voip_chronometer);

        mTypeHintTv = (TextView) findViewById(R.id.voip_type_hint_tv);

        mVoiceIv = (ImageView) findViewById(R.id.voip_voice_iv);
        mVoiceTv = (TextView) findViewById(R.id.voip_voice_tv);
        mLoudspeakerIv = (ImageView) findViewById(R.id.voip_loudspeaker_iv);
        mLoudspeakerTv = (TextView) findViewById(R.id.voip_loudspeaker_tv);

        mCameraSwitch = (ImageView) findViewById(R.id.voip_camera_switch_iv);

        mRemoteView = (ECOpenGlView) findViewById(R.id.voip_video_view);
        mSelfGlView = (ECOpenGlView) findViewById(R.id.voip_localvideo_view);


    }

    private void initCall() {
        // Inverts the outgoing flag, so an intent without EXTRA_OUTGOING_CALL is handled as an
        // incoming call.
        mIncomingCall = !getIntent().getBooleanExtra(EXTRA_OUTGOING_CALL, false);

        if (mIncomingCall) {
            // Incoming calls use their own extra keys, which are separate from the EXTRA_
            // constants above.
            mCurrentCallId = getIntent().getStringExtra("com.ccp.phone.callId");
            mCallId = getIntent().getStringExtra("com.ccp.phone.caller");
            mCallType = (ECVoIPCallManager.CallType) getIntent().getSerializableExtra("com.ccp.phone.call_type");
        } else {
            mCallType = (ECVoIPCallManager.CallType) getIntent().getSerializableExtra(EXTRA_CALL_TYPE);
            mNikeName = getIntent().getStringExtra(EXTRA_CALL_NAME);
            mCallId = getIntent().getStringExtra(EXTRA_CALL_NUMBER);
        }

        updateUI();

    }

    private void updateUI() {

        // Only video calls get the camera switch, the GL render types and a capture view; voice
        // calls just hide the switch.
        if (mCallType == ECVoIPCallManager.CallType.VIDEO) {
            mTypeHintTv.setText(getString(R.string.voip_video));
            mCameraSwitch.setVisibility(View.VISIBLE);
            mRemoteView.setGlType(ECOpenGlView.RenderType.RENDER_REMOTE);
            mRemoteView.setAspectMode(ECOpenGlView.AspectMode.CROP);
            mSelfGlView.setGlType(ECOpenGlView.RenderType.RENDER_PREVIEW);
            mSelfGlView.setAspectMode(ECOpenGlView.AspectMode.CROP);
            // The listener reports only a failed camera start, for example when another app holds
            // the camera, as a long toast.
            mCaptureView = new ECCaptureView(this);
            mCaptureView.setOnCameraInitListener(new OnCameraInitListener() {
                @Override
                public void onCameraInit(boolean isCameraStatus) {
                    if (!isCameraStatus) {
                        ToastUtil.showLong(VoIPCallActivity.this, R.string.voip_camera_occupation);
                    }
                }
            });
            setCaptureView(mCaptureView);
            attachGlView();
        } else {
            mTypeHintTv.setText(getString(R.string.voip_voice));
            mCameraSwitch.setVisibility(View.GONE);
        }

        if (mIncomingCall) {
            mTypeHintTv.setVisibility(View.VISIBLE);
            mAnswerBtn.setVisibility(View.VISIBLE);
            mRefusedBtn.setText(getString(R.string.voip_button_refuse));

            // Remote info arrives as strings that start with tel or nickname and contain '='. The
            // part after '=' becomes mCallId or mNikeName. If several entries match, the later one
            // wins, and any other entry is ignored.
            Bundle extras = getIntent().getExtras();
            String[] remote = extras.getStringArray("com.ccp.phone.remote");
            if (remote != null && remote.length > 0) {
                for (String key : remote) {
                    if (key.startsWith(KEY_TEL)) {
                        mCallId = VoIPCallHelper.getLastwords(key, "=");
                    } else if (key.startsWith(KEY_NAME)) {
                        mNikeName = VoIPCallHelper.getLastwords(key, "=");
                    }
                }
            }
        } else {
            mTypeHintTv.setVisibility(View.GONE);
            mAnswerBtn.setVisibility(View.GONE);
            mRefusedBtn.setText(getString(R.string.voip_button_on_hook));
            mCallHintTv.setText(getString(R.string.voip_hint_net_connect));
            // Before dialling, the local user's name and id are handed to the SDK as caller info.
            // makeCall then returns the handle stored in mCurrentCallId.
            VoIPCallUserInfo userInfo = new VoIPCallUserInfo();
            userInfo.setNickName(CCPAppManager.getClientUser().getUserName());
            userInfo.setPhoneNumber(CCPAppManager.getClientUser().getUserId());
            ECDevice.getECVoIPSetupManager().setVoIPCallUserInfo(userInfo);
            mCurrentCallId = ECDevice.getECVoIPCallManager().makeCall(mCallType, mCallId);
        }
        // For an incoming call without a nickname entry, mNikeName is still null here.
        mCallNameTv.setText(mNikeName);

        // Every call starts on the loudspeaker with camera 1 selected, and only then is this
        // activity registered for call events.
        ECDevice.getECVoIPSetupManager().enableLoudSpeaker(true);
        ECDevice.getECVoIPSetupManager().selectCamera(camera, ratio, 30, ECVoIPSetupManager.Rotate.ROTATE_AUTO, true);
        VoIPCallHelper.setOnCallEventNotifyListener(this);
    }


    /**
     * Hands the capture view to the SDK when the setup manager exists, and always adds it to the
     * layout, even when the setup manager is null.
     */
    public void setCaptureView(ECCaptureView captureView) {

        ECVoIPSetupManager setup = ECDevice.getECVoIPSetupManager();
        if (setup != null) {
            setup.setCaptureView(captureView);
        }
        addCaptureView(captureView);
    }


    /**
     * Replaces any previous capture view in the root layout. It returns early if the root or the
     * new view is null.
     */
    private void addCaptureView(ECCaptureView captureView) {
        if (mCallRoot == null || captureView == null) {
            return;
        }

        mCallRoot.removeView(mCaptureView);
        mCaptureView = null;
        mCaptureView = captureView;

        // The capture view is given a 1 by 1 pixel size, so it sits in the view tree while taking
        // almost no space on screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1, 1);
        mCallRoot.addView(captureView, params);
        mCaptureView.setVisibility(View.VISIBLE);
    }


    /**
     * Binds both GL views to the SDK. Their argument order flips with mMaxSizeRemote, so tapping
     * the preview swaps their roles. It does nothing when the setup manager is null.
     */
    private void attachGlView() {

        ECVoIPSetupManager voipSetupApi = ECDevice.getECVoIPSetupManager();
        if (voipSetupApi == null) {
            return;
        }
        if (mMaxSizeRemote) {
            voipSetupApi.setGlDisplayWindow(mRemoteView, mSelfGlView);
        } else {
            voipSetupApi.setGlDisplayWindow(mSelfGlView, mRemoteView);
        }
    }
    private void initListener() {
        mCameraSwitch.setOnClickListener(this);
        mSelfGlView.setOnClickListener(this);
        mVoiceIv.setOnClickListener(this);
        mLoudspeakerIv.setOnClickListener(this);
        mAnswerBtn.setOnClickListener(this);
        mRefusedBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.voip_answer_btn:
                // Hiding the answer button here also matters for the refuse button, which then
                // releases the call instead of rejecting it.
                mTypeHintTv.setVisibility(View.GONE);
                mAnswerBtn.setVisibility(View.GONE);
                mRefusedBtn.setText(getString(R.string.voip_button_on_hook));
                if (mCallType == ECVoIPCallManager.CallType.VIDEO) {
                    mSelfGlView.setVisibility(View.VISIBLE);
                }
                // The timer restarts from zero at the moment of answering, before acceptCall is
                // sent.
                mChronometer.setBase(SystemClock.elapsedRealtime());
                mChronometer.setVisibility(View.VISIBLE);
                mChronometer.start();
                ECDevice.getECVoIPCallManager().acceptCall(mCurrentCallId);
                break;
            case R.id.voip_camera_switch_iv:
                // Toggles the camera index and loads the matching stored ratio. For example,
                // camera 1 becomes 0 with ratio from getFrontCamera, and the next tap sets 1 with
                // getRearCamera. The beauty filter is switched on again on every switch.
                if (camera == 1) {
                    camera = 0;
                    ratio = UserSharePreferences.getFrontCamera();
                } else {
                    camera = 1;
                    ratio = UserSharePreferences.getRearCamera();
                }
                ECDevice.getECVoIPSetupManager().selectCamera(camera, ratio, 30, ECVoIPSetupManager.Rotate.ROTATE_AUTO, true);
                ECDevice.getECVoIPSetupManager().setBeautyFilter(true);
                break;

            case R.id.voip_localvideo_view:
                // Tapping the small preview swaps which GL view is passed first, then rebinds
                // both.
                mMaxSizeRemote = !mMaxSizeRemote;
                attachGlView();
                break;
            case R.id.voip_loudspeaker_iv:
                // Reads the SDK's current speaker state and applies the opposite, so the icon and
                // text colour always follow the new state rather than a local flag.
                if (ECDevice.getECVoIPSetupManager().getLoudSpeakerStatus()) {
                    mLoudspeakerIv.setBackgroundResource(R.drawable.call_speaker);
                    ECDevice.getECVoIPSetupManager().enableLoudSpeaker(false);
                    mLoudspeakerTv.setTextColor(getResources().getColor(R.color.voip_mute));
                } else {
                    mLoudspeakerIv.setBackgroundResource(R.drawable.call_speaker_pressed);
                    ECDevice.getECVoIPSetupManager().enableLoudSpeaker(true);
                    mLoudspeakerTv.setTextColor(getResources().getColor(R.color.voip_speaker));
                }
                break;
            // This button both refuses an incoming call and hangs up an outgoing or answered one;
            // its label changes to match. A ringing incoming call is rejected; otherwise it is released.
            case R.id.voip_refused_btn:
                mTypeHintTv.setVisibility(View.GONE);
                // The answer button is visible only while an incoming call is still ringing, so
                // this test separates a ringing call from an answered or outgoing one.
                if (mIncomingCall && mAnswerBtn.getVisibility() == View.VISIBLE) {
                    // 拒接原因码
                    ECDevice.getECVoIPCallManager()
                            .rejectCall(mCurrentCallId, 175603);
                } else {
                    ECDevice.getECVoIPCallManager().releaseCall(mCurrentCallId);
                }
                // The screen stays up for the delay so the user can see the final state, whichever
                // branch ran.
                deferFinish();
                break;
            case R.id.voip_voice_iv:
                // Works like the loudspeaker toggle, but on the SDK mute state: the current state
                // is read and its opposite applied.
                if (ECDevice.getECVoIPSetupManager().getMuteStatus()) {
                    mVoiceIv.setBackgroundResource(R.drawable.call_mute);
                    ECDevice.getECVoIPSetupManager().setMute(false);
                    mVoiceTv.setTextColor(getResources().getColor(R.color.voip_mute));
                } else {
                    mVoiceIv.setBackgroundResource(R.drawable.call_mute_pressed);
                    ECDevice.getECVoIPSetupManager().setMute(true);
                    mVoiceTv.setTextColor(getResources().getColor(R.color.voip_speaker));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Closes the activity after 3000 ms through a Handler. The caller may be the refuse button, a
     * failed call or a released call, so more than one finish can be scheduled.
     */
    public void deferFinish() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 3000);
    }

    @Override
    public void onCallProceeding(String callId) {
        // Progress callbacks only change the hint text; the timer and buttons stay as they are.
        mCallHintTv.setText(getString(R.string.voip_hint_ring));
    }

    @Override
    public void onCallAlerting(String callId) {
        mCallHintTv.setText(getString(R.string.voip_hint_net_connect_dispose));
    }

    @Override
    public void onCallAnswered(String callId) {
        // Called when the peer answers; the timer starts from zero here.
        mCallHintTv.setVisibility(View.GONE);
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.setVisibility(View.VISIBLE);
        mChronometer.start();
        if (mCallType == ECVoIPCallManager.CallType.VIDEO) {
            mSelfGlView.setVisibility(View.VISIBLE);
        }
        // Inverts the large or small assignment and rebinds the GL views now that remote video
        // exists.
        mMaxSizeRemote = !mMaxSizeRemote;
        attachGlView();

    }

    @Override
    public void onMakeCallFailed(String callId, int reason) {
        // The numeric failure reason is turned into display text by CallFailReason before the
        // delayed close.
        mCallHintTv.setText(CallFailReason.getCallFailReason(reason));
        if (mCallType == ECVoIPCallManager.CallType.VIDEO) {
            mSelfGlView.setVisibility(View.GONE);
        }
        deferFinish();
    }

    /**
     * Ending by either side shows the end hint, freezes the timer at the final duration and hides
     * the preview. It then releases the handle and schedules the close.
     */
    @Override
    public void onCallReleased(String callId) {
        mCallHintTv.setVisibility(View.VISIBLE);
        mCallHintTv.setText(getString(R.string.voip_hint_end_call));
        mChronometer.stop();
        if (mCallType == ECVoIPCallManager.CallType.VIDEO) {
            mSelfGlView.setVisibility(View.GONE);
        }
        ECDevice.getECVoIPCallManager().releaseCall(mCurrentCallId);
        deferFinish();

    }

    @Override
    public void onMakeCallback(ECError error, String callId, String reason) {

    }

    @Override
    public void onVideoRatioChanged(VideoRatio videoRatio) {
        if (videoRatio == null) {
            return;
        }

        int videoWidth = videoRatio.getWidth();
        int videoHeight = videoRatio.getHeight();
        if (videoWidth != 0 && videoHeight != 0) {
            return;
        }
    }
}
