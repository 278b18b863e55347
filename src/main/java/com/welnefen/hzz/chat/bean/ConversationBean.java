package com.welnefen.hzz.chat.bean;

/**
 * One row of im_session: a recent conversation with its last message.
 */
public class ConversationBean {
    private String sessionId;
    private int unreadCount;
    /** Text of the last message ("[图片]" and the like for media). */
    private String snippet;
    private long dateTime;

    public ConversationBean(String sessionId, int unreadCount, String snippet, long dateTime) {
        this.sessionId = sessionId;
        this.unreadCount = unreadCount;
        this.snippet = snippet;
        this.dateTime = dateTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getSnippet() {
        return snippet;
    }

    public long getDateTime() {
        return dateTime;
    }
}
