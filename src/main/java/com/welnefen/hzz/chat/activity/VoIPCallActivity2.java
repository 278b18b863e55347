/*
 * Runs one voice call screen on top of ECVoIPBaseActivity, which supplies mIncomingCall, mCallType
 * and the call fields. onCreate fills the header from the intent extras and, for an outgoing call,
 * registers this screen for call events and places the call. The SDK then reports progress through
 * the onCall callbacks, which update the header text, start and stop its timer, and close the
 * screen on failure or release. Subclasses change the layout through getLayoutId and add views
 * through initCallViews.
 */
package com.welnefen.hzz.chat.activity;

import android.os.Bundle;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.welnefen.hzz.R;
import com.welnefen.hzz.chat.bean.ClientUser;
import com.welnefen.hzz.chat.helper.CallFailReason;
import com.welnefen.hzz.chat.helper.SDKCoreHelper;
import com.welnefen.hzz.chat.helper.VoIPCallHelper;
import com.welnefen.hzz.chat.view.ECCallControlUILayout;
import com.welnefen.hzz.chat.view.ECCallHeadUILayout;
import com.welnefen.hzz.utils.CCPAppManager;

/**
 * 语音通话界面 (a chat's call, or an incoming one): an outgoing call is placed at once; the
 * screen closes when the call ends or fails.
 */
public class VoIPCallActivity2 extends ECVoIPBaseActivity {

    /**
     * Shows the callee name, the status text and the talk timer. Set in onCreate, so it is null if
     * the base closes the screen first.
     */
    protected ECCallHeadUILayout mCallHeaderView;
    /**
     * Holds the answer and hang-up controls. Its delegate is this activity.
     */
    protected ECCallControlUILayout mCallControlUIView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the base hands some calls to another screen and closes this one
        if (isFinishing()) {
            return;
        }
        setContentView(getLayoutId());
        mCallHeaderView = findViewById(R.id.call_header);
        mCallControlUIView = findViewById(R.id.call_control);
        // Control presses come back to this activity, which inherits the delegate methods from the
        // base.
        mCallControlUIView.setOnCallControlDelegate(this);
        // Runs after the views are found but before makeCall, so a subclass can attach video
        // windows before the call starts.
        initCallViews();
        if (mIncomingCall) {
            // An incoming call takes its id and caller number from the SDK's extras, and no call
            // is placed from here.
            mCallId = getIntent().getStringExtra("com.ccp.phone.callId");
            mCallNumber = getIntent().getStringExtra("com.ccp.phone.caller");
            mCallHeaderView.setCallTextMsg(getString(R.string.voip_hint_incoming));
        } else {
            mCallName = getIntent().getStringExtra(EXTRA_CALL_NAME);
            mCallNumber = getIntent().getStringExtra(EXTRA_CALL_NUMBER);
            mCallHeaderView.setCallTextMsg(getString(R.string.voip_hint_net_connect));
            // The local user's name and id are set as the call's user info before makeCall.
            ClientUser user = CCPAppManager.getClientUser();
            VoIPCallUserInfo userInfo = new VoIPCallUserInfo();
            userInfo.setNickName(user.getUserName());
            userInfo.setPhoneNumber(user.getUserId());
            ECDevice.getECVoIPSetupManager().setVoIPCallUserInfo(userInfo);
            // Registered before makeCall so that every event of this call, even an early failure,
            // reaches this screen.
            VoIPCallHelper.setOnCallEventNotifyListener(this);
            // makeCall returns the new call's id, which the base keeps to match later events.
            mCallId = SDKCoreHelper.getVoIPCallManager().makeCall(mCallType, mCallNumber);
        }
        // Falls back to the number when no name was passed.
        mCallHeaderView.setCallName(mCallName == null ? mCallNumber : mCallName);
        mCallControlUIView.setIncomingCall(mIncomingCall);
    }

    protected int getLayoutId() {
        return R.layout.activity_voip_call2;
    }

    /**
     * Sets up the views a subclass adds; runs before the call is placed.
     */
    protected void initCallViews() {
    }

    @Override
    public void onCallProceeding(String callId) {
        mCallHeaderView.setCallTextMsg(getString(R.string.voip_hint_ring));
    }

    @Override
    public void onCallAlerting(String callId) {
        mCallHeaderView.setCallTextMsg(getString(R.string.voip_hint_net_connect_dispose));
    }

    @Override
    public void onCallAnswered(String callId) {
        mCallHeaderView.setCallTextMsg(getString(R.string.voip_hint_talking));
        mCallHeaderView.startCallTimer();
        // After the answer the controls leave the incoming state, so the incoming layout is no
        // longer shown.
        mCallControlUIView.setIncomingCall(false);
    }

    @Override
    public void onMakeCallFailed(String callId, int reason) {
        mCallHeaderView.setCallTextMsg(CallFailReason.getCallFailReason(reason));
        mCallControlUIView.setControlEnable(false);
        // On failure the reason is shown briefly and the screen closes; finish takes effect after
        // this callback returns.
        finish();
    }

    @Override
    public void onCallReleased(String callId) {
        mCallHeaderView.setCallTextMsg(getString(R.string.voip_hint_end_call));
        mCallHeaderView.stopCallTimer();
        mCallControlUIView.setControlEnable(false);
        // The timer is stopped and the controls disabled before finish, so no further input
        // reaches a call that has ended.
        finish();
    }
}
