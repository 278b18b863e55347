/*
 * Drives the IM/VoIP SDK login in two steps. init stores the application context and login mode,
 * then either starts the SDK, which calls back onInitialized, or calls onInitialized directly when
 * the SDK is already up. onInitialized wires the connect, chat-receive and VoIP listeners to this
 * package's singletons, registers the incoming-call PendingIntent and logs in with the stored
 * user's id, key and token. Each later onConnectState records the state for getConnectState and
 * broadcasts it.
 */
package com.welnefen.hzz.chat.helper;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.welnefen.hzz.chat.activity.VoIPCallActivity2;
import com.welnefen.hzz.chat.bean.ClientUser;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.LogUtil;

/**
 * Logs the current IM user (CCPAppManager.getClientUser()) in to the IM/VoIP SDK and reports
 * every change of the connection with the broadcast ACTION_SDK_CONNECT (int extra "error":
 * 200 connected, any other code an error).
 */
public class SDKCoreHelper implements ECDevice.InitListener, ECDevice.OnECDeviceConnectListener {

    public static final String ACTION_SDK_CONNECT = "com.welnefen.Intent_Action_SDK_CONNECT";
    private static final String TAG = "SDKCoreHelper";

    private static SDKCoreHelper sInstance;
    private Context mContext;
    private ECInitParams.LoginMode mMode;
    /**
     * Starts as CONNECT_FAILED, so getConnectState reports failure until the first onConnectState
     * arrives.
     */
    private ECDevice.ECConnectState mConnect = ECDevice.ECConnectState.CONNECT_FAILED;

    private static SDKCoreHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SDKCoreHelper();
        }
        return sInstance;
    }

    /**
     * Starts the SDK when needed, then logs the user in. Does nothing while there is no user.
     */
    public static void init(Context context, ECInitParams.LoginMode mode) {
        if (CCPAppManager.getClientUser() == null) {
            return;
        }
        // The application context outlives any activity and later serves the PendingIntent and the
        // connect broadcasts.
        getInstance().mContext = context.getApplicationContext();
        getInstance().mMode = mode;
        if (!ECDevice.isInitialized()) {
            // Login is deferred: the SDK calls onInitialized once it has started, and that call
            // logs in.
            ECDevice.initial(context, getInstance());
            return;
        }
        getInstance().onInitialized();
    }

    @Override
    public void onInitialized() {
        // The user is read again at callback time rather than passed from init.
        ClientUser user = CCPAppManager.getClientUser();
        ECDevice.setOnDeviceConnectListener(this);
        ECDevice.setOnChatReceiveListener(IMChattingHelper.getInstance());
        ECDevice.getECVoIPCallManager().setOnVoIPCallListener(VoIPCallHelper.getInstance());
        // 来电由 SDK 通过此 PendingIntent 打开通话界面
        Intent intent = new Intent(mContext, VoIPCallActivity2.class);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps a single PendingIntent for incoming calls,
        // replaced on each login.
        ECDevice.setPendingIntent(PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        ECInitParams params = ECInitParams.createParams();
        params.setUserid(user.getUserId());
        params.setAppKey(user.getAppKey());
        params.setToken(user.getAppToken());
        params.setAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
        params.setMode(mMode);
        ECDevice.login(params);
    }

    @Override
    public void onConnectState(ECDevice.ECConnectState state, ECError error) {
        LogUtil.d(TAG, "onConnectState " + state + " " + error.errorCode);
        // Stored before broadcasting, so a receiver that calls getConnectState sees the new state.
        mConnect = state;
        Intent intent = new Intent(ACTION_SDK_CONNECT);
        intent.putExtra("error", error.errorCode);
        // mContext is set only by init, so a connect event needs init to have run first.
        mContext.sendBroadcast(intent);
    }

    public static ECDevice.ECConnectState getConnectState() {
        return getInstance().mConnect;
    }

    public static ECChatManager getECChatManager() {
        return ECDevice.getECChatManager();
    }

    public static ECVoIPCallManager getVoIPCallManager() {
        return ECDevice.getECVoIPCallManager();
    }
}
