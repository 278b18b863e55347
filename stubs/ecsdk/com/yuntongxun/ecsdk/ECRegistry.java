// Stand-in part of the Yuntongxun IM/VoIP SDK (not served by any registry): the in-process
// "server" every SDK stand-in class shares. It keeps the logged-in accounts, the messages waiting
// for accounts that are logged out, the group members the app told it, and the open calls.
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ECRegistry {
    /** Logged-in account -> its receive listener (null while none is set). */
    private static final Map<String, OnChatReceiveListener> ONLINE = new HashMap<>();
    private static final Map<String, List<ECMessage>> OFFLINE = new HashMap<>();
    private static final Map<String, Set<String>> GROUPS = new HashMap<>();
    /** Open call id -> its last state. */
    static final Map<String, ECVoIPCallManager.ECCallState> CALLS = new HashMap<>();

    private ECRegistry() {
    }

    /** Marks the account logged in and returns (and drops) its waiting messages. */
    static synchronized List<ECMessage> login(String account, OnChatReceiveListener listener) {
        ONLINE.put(account, listener);
        List<ECMessage> waiting = listener == null ? null : OFFLINE.remove(account);
        return waiting == null ? new ArrayList<ECMessage>() : waiting;
    }

    static synchronized void logout(String account) {
        ONLINE.remove(account);
    }

    static synchronized void setGroupMembers(String groupId, List<String> accounts) {
        GROUPS.put(groupId, new LinkedHashSet<>(accounts));
    }

    /**
     * Delivers a sent message: to the group's members (the sender left out) when the app told the
     * group's members, else to msg.getTo(). Each receiver gets its own copy with direction RECEIVE,
     * status SUCCESS, the session id of the group or of the sender, and for a file, image or voice
     * body remoteUrl = the sender's local path and no localUrl.
     */
    static synchronized void send(ECMessage msg) {
        Set<String> members = GROUPS.get(msg.getTo());
        Set<String> receivers = members != null ? members : Collections.singleton(msg.getTo());
        for (String account : receivers) {
            if (members != null && account.equals(msg.getForm())) {
                continue;
            }
            ECMessage received = msg.copy();
            received.setDirection(ECMessage.Direction.RECEIVE);
            received.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
            received.setSessionId(members != null ? msg.getTo() : msg.getForm());
            if (received.getBody() instanceof ECFileMessageBody) {
                ECFileMessageBody body = (ECFileMessageBody) received.getBody();
                body.setRemoteUrl(body.getLocalUrl());
                body.setLocalUrl(null);
            }
            deliver(account, received);
        }
    }

    /**
     * Hands msg to the account: posted to its listener on the main thread when it is logged in
     * with a listener, else kept for its next login.
     */
    public static synchronized void deliver(String account, final ECMessage msg) {
        final OnChatReceiveListener listener = ONLINE.get(account);
        if (listener != null) {
            ECHandlerHelper.postDelayedRunnOnUI(() -> listener.OnReceivedMessage(msg), 0);
            return;
        }
        List<ECMessage> waiting = OFFLINE.get(account);
        if (waiting == null) {
            waiting = new ArrayList<>();
            OFFLINE.put(account, waiting);
        }
        waiting.add(msg);
    }

    /** Forgets everything: no account logged in, no waiting messages, groups or calls. */
    public static synchronized void reset() {
        ONLINE.clear();
        OFFLINE.clear();
        GROUPS.clear();
        CALLS.clear();
    }
}
