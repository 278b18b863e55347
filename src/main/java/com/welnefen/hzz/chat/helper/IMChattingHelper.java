package com.welnefen.hzz.chat.helper;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.welnefen.hzz.R;
import com.welnefen.hzz.base.MyApplication;
import com.welnefen.hzz.chat.bean.ImgInfo;
import com.welnefen.hzz.storage.ConversationSqlManager;
import com.welnefen.hzz.storage.IMessageSqlManager;
import com.welnefen.hzz.utils.FileAccessor;
import com.welnefen.hzz.utils.LogUtil;
import com.welnefen.hzz.utils.UserSharePreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends and receives IM messages: every message is stored with its session; a received message
 * fetches its image or voice file, goes to the open chat (OnMessageReportCallback) and is
 * announced with the broadcast ACTION_MESSAGE_NEW and a notification.
 */
public class IMChattingHelper implements OnChatReceiveListener, ECChatManager.OnSendMessageListener,
        ECChatManager.OnDownloadMessageListener {

    public static final String ACTION_MESSAGE_NEW = "com.zy_iot.Intent_Action_MESSAGE_NEW";
    private static final String TAG = "IMChattingHelper";

    public interface OnMessageReportCallback {
        /** A sent message's result, or a received file that has been fetched. */
        void onMessageReport(ECError error, ECMessage message);

        void onPushMessage(String sessionId, List<ECMessage> msgs);
    }

    private static IMChattingHelper sInstance;
    private OnMessageReportCallback mOnMessageReportCallback;
    /** True from a login until its offline messages have all been received. */
    private boolean mSyncOffline = true;

    public static IMChattingHelper getInstance() {
        if (sInstance == null) {
            sInstance = new IMChattingHelper();
        }
        return sInstance;
    }

    public static void setOnMessageReportCallback(OnMessageReportCallback callback) {
        getInstance().mOnMessageReportCallback = callback;
    }

    /**
     * Sends the message and stores it with its session; returns its row id.
     */
    public static long sendECMessage(ECMessage msg) {
        SDKCoreHelper.getECChatManager().sendMessage(msg, getInstance());
        long rowId = IMessageSqlManager.insertIMessage(msg);
        updateSession(msg, 0);
        return rowId;
    }

    /**
     * Sends an image with userData "THUMBNAIL://&lt;thumbnail path&gt;,PICGIF://true|false,
     * outWidth://W,outHeight://H", which the chat list reads.
     */
    public static long sendImageMessage(ImgInfo imgInfo, ECMessage msg) {
        String thumbnail = FileAccessor.getImagePathName() + "/" + imgInfo.getThumbImgPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(((ECFileMessageBody) msg.getBody()).getLocalUrl(), options);
        msg.setUserData("THUMBNAIL://" + thumbnail + ",PICGIF://" + imgInfo.isGif()
                + ",outWidth://" + options.outWidth + ",outHeight://" + options.outHeight);
        return sendECMessage(msg);
    }

    /**
     * Sends a failed message again; -1 when it cannot be sent.
     */
    public static long reSendECMessage(ECMessage msg) {
        try {
            SDKCoreHelper.getECChatManager().sendMessage(msg, getInstance());
            IMessageSqlManager.updateIMessageState(msg);
            return msg.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static boolean isSyncOffline() {
        return getInstance().mSyncOffline;
    }

    /**
     * Fetches again the received images and voice clips whose files are missing.
     */
    public static void checkDownFailMsg() {
        for (ECMessage msg : IMessageSqlManager.queryReceivedMediaMessages()) {
            if (!FileAccessor.fileIsExists(((ECFileMessageBody) msg.getBody()).getLocalUrl())) {
                SDKCoreHelper.getECChatManager().downloadMediaMessage(msg, getInstance());
            }
        }
    }

    @Override
    public void onSendMessageComplete(ECError error, ECMessage message) {
        LogUtil.d(TAG, "onSendMessageComplete " + error.errorCode + " " + message.getMsgId());
        IMessageSqlManager.updateIMessageState(message);
        if (mOnMessageReportCallback != null) {
            mOnMessageReportCallback.onMessageReport(error, message);
        }
    }

    @Override
    public void OnReceivedMessage(ECMessage msg) {
        List<ECMessage> msgs = new ArrayList<ECMessage>();
        msgs.add(msg);
        onReceiveOfflineMessage(msgs);
    }

    @Override
    public void onReceiveOfflineMessage(List<ECMessage> msgs) {
        Map<String, List<ECMessage>> sessions = new LinkedHashMap<String, List<ECMessage>>();
        for (ECMessage msg : msgs) {
            if (!storeReceived(msg)) {
                continue;
            }
            if (!sessions.containsKey(msg.getSessionId())) {
                sessions.put(msg.getSessionId(), new ArrayList<ECMessage>());
            }
            sessions.get(msg.getSessionId()).add(msg);
        }
        for (Map.Entry<String, List<ECMessage>> session : sessions.entrySet()) {
            if (mOnMessageReportCallback != null) {
                mOnMessageReportCallback.onPushMessage(session.getKey(), session.getValue());
            }
            List<ECMessage> list = session.getValue();
            ECNotificationManager.getInstance().showNewMessageNotification(list.get(list.size() - 1), getSnippet(list.get(list.size() - 1)));
        }
        if (!sessions.isEmpty()) {
            MyApplication.getContext().sendBroadcast(new Intent(ACTION_MESSAGE_NEW));
        }
    }

    @Override
    public void onReceiveOfflineMessageCompletion() {
        mSyncOffline = false;
    }

    /**
     * Stores a received message: an image or voice clip gets a local path ("r_" and its file name,
     * so it never overwrites a sent file of the same name) and is fetched, a file gets a local path
     * in the download folder and download state 0 (untouched). False when it was stored before.
     */
    private boolean storeReceived(ECMessage msg) {
        if (msg.getType() == ECMessage.Type.FILE) {
            ECFileMessageBody body = (ECFileMessageBody) msg.getBody();
            body.setLocalUrl(new File(FileAccessor.DOWN_FILE, new File(body.getFileName()).getName()).getAbsolutePath());
            body.setLength(0);
        } else if (msg.getBody() instanceof ECFileMessageBody) {
            ECFileMessageBody body = (ECFileMessageBody) msg.getBody();
            File dir = msg.getType() == ECMessage.Type.VOICE ? FileAccessor.getVoicePathName() : FileAccessor.getImagePathName();
            body.setLocalUrl(new File(dir, "r_" + new File(body.getFileName()).getName()).getAbsolutePath());
        }
        msg.setId(IMessageSqlManager.insertIMessage(msg));
        if (msg.getId() < 0) {
            return false;
        }
        boolean open = msg.getSessionId().equals(UserSharePreferences.getChattingContactId());
        updateSession(msg, open ? 0 : 1);
        if (msg.getType() == ECMessage.Type.IMAGE || msg.getType() == ECMessage.Type.VOICE) {
            SDKCoreHelper.getECChatManager().downloadMediaMessage(msg, this);
        }
        return true;
    }

    @Override
    public void onDownloadMessageComplete(ECError error, ECMessage message) {
        if (mOnMessageReportCallback != null) {
            mOnMessageReportCallback.onMessageReport(error, message);
        }
    }

    @Override
    public void onProgress(String msgId, int totalByte, int progressByte) {
    }

    private static void updateSession(ECMessage msg, int unread) {
        ConversationSqlManager.insertSessionRecord(msg.getSessionId(), getSnippet(msg), msg.getMsgTime(),
                msg.getDirection().ordinal(), msg.getMsgStatus().ordinal(), msg.getType().ordinal(), unread);
    }

    /**
     * The text shown for a message in the conversation list and in a notification.
     */
    static String getSnippet(ECMessage msg) {
        switch (msg.getType()) {
            case TXT:
                return ((ECTextMessageBody) msg.getBody()).getMessage();
            case IMAGE:
                return MyApplication.getContext().getString(R.string.chat_snippet_image);
            case VOICE:
                return MyApplication.getContext().getString(R.string.chat_snippet_voice);
            default:
                return MyApplication.getContext().getString(R.string.chat_snippet_file);
        }
    }
}
