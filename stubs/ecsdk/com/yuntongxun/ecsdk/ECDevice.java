// Stand-in for the Yuntongxun IM/VoIP SDK entry point (not served by any registry). One account
// at a time is logged in on this device; the accounts share ECRegistry, an in-process server.
// Every listener is called on the main thread (posted, never from inside the call).
package com.yuntongxun.ecsdk;

import android.app.PendingIntent;
import android.content.Context;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.List;

public class ECDevice {

    public enum ECConnectState {CONNECT_SUCCESS, CONNECT_FAILED}

    public interface InitListener {
        void onInitialized();
    }

    public interface OnECDeviceConnectListener {
        /** error.errorCode is 200 with CONNECT_SUCCESS, an SdkErrorCode failure otherwise. */
        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    public interface OnGetPersonInfoListener {
        void onGetPersonInfoComplete(ECError error, PersonInfo personInfo);
    }

    private static boolean initialized;
    private static String account;
    private static OnChatReceiveListener chatReceiveListener;
    private static OnECDeviceConnectListener connectListener;
    private static final ECChatManager CHAT_MANAGER = new ECChatManager();
    private static final ECVoIPCallManager CALL_MANAGER = new ECVoIPCallManager();
    private static final ECVoIPSetupManager SETUP_MANAGER = new ECVoIPSetupManager();
    private static final ECGroupManager GROUP_MANAGER = new ECGroupManager();

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initial(Context context, final InitListener listener) {
        initialized = true;
        ECHandlerHelper.postDelayedRunnOnUI(() -> listener.onInitialized(), 0);
    }

    /** Logs the current account out and forgets the listeners. */
    public static void unInitial() {
        logout(null);
        chatReceiveListener = null;
        connectListener = null;
        initialized = false;
    }

    /**
     * Logs params' account in (the account logged in before is logged out) and reports
     * CONNECT_SUCCESS, then the messages kept for the account (onReceiveOfflineMessage, only when
     * there are some) and onReceiveOfflineMessageCompletion. Without initial() or with invalid
     * params it reports CONNECT_FAILED. The mode makes no difference here.
     */
    public static void login(ECInitParams params) {
        final int code = !initialized ? SdkErrorCode.SDK_NOT_INIT
                : params == null || !params.validate() ? SdkErrorCode.PARAMS_INVALID : SdkErrorCode.REQUEST_SUCCESS;
        if (code == SdkErrorCode.REQUEST_SUCCESS) {
            if (account != null) {
                ECRegistry.logout(account);
            }
            account = params.getUserid();
        }
        final OnECDeviceConnectListener listener = connectListener;
        ECHandlerHelper.postDelayedRunnOnUI(() -> {
            if (listener != null) {
                listener.onConnectState(code == SdkErrorCode.REQUEST_SUCCESS
                        ? ECConnectState.CONNECT_SUCCESS : ECConnectState.CONNECT_FAILED, new ECError(code));
            }
        }, 0);
        if (code == SdkErrorCode.REQUEST_SUCCESS) {
            handOffline(ECRegistry.login(account, chatReceiveListener));
        }
    }

    private static void handOffline(final List<ECMessage> msgs) {
        final OnChatReceiveListener listener = chatReceiveListener;
        if (listener == null) {
            return;
        }
        ECHandlerHelper.postDelayedRunnOnUI(() -> {
            if (!msgs.isEmpty()) {
                listener.onReceiveOfflineMessage(msgs);
            }
            listener.onReceiveOfflineMessageCompletion();
        }, 0);
    }

    public static void logout(final OnLogoutListener listener) {
        if (account != null) {
            ECRegistry.logout(account);
        }
        account = null;
        if (listener != null) {
            ECHandlerHelper.postDelayedRunnOnUI(() -> listener.onLogout(), 0);
        }
    }

    /** The logged-in account, null when none. */
    static String getAccount() {
        return account;
    }

    public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
        chatReceiveListener = listener;
        if (account != null) {
            handOffline(ECRegistry.login(account, listener));
        }
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        connectListener = listener;
    }

    /** Does nothing: no call ever comes in to this device. */
    public static void setPendingIntent(PendingIntent intent) {
    }

    public static ECChatManager getECChatManager() {
        return CHAT_MANAGER;
    }

    public static ECVoIPCallManager getECVoIPCallManager() {
        return CALL_MANAGER;
    }

    public static ECVoIPSetupManager getECVoIPSetupManager() {
        return SETUP_MANAGER;
    }

    public static ECGroupManager getECGroupManager() {
        return GROUP_MANAGER;
    }

    /** Reports a plain PersonInfo for any id while an account is logged in. */
    public static void getPersonInfo(String userId, final OnGetPersonInfoListener listener) {
        final boolean online = account != null;
        ECHandlerHelper.postDelayedRunnOnUI(() -> listener.onGetPersonInfoComplete(
                new ECError(online ? SdkErrorCode.REQUEST_SUCCESS : SdkErrorCode.SDK_NOT_LOGIN),
                online ? new PersonInfo() : null), 0);
    }
}
