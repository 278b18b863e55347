// Stand-in for the Yuntongxun IM/VoIP SDK message (not served by any registry).
package com.yuntongxun.ecsdk;

/**
 * One IM message. The sender is read with getForm() (the spelling the app uses).
 */
public class ECMessage implements Cloneable {

    /** The ordinal is what the app stores. */
    public enum Type {TXT, VOICE, IMAGE, FILE}

    /**
     * Holds a message's fields behind plain getters and setters. createECMessage stamps the
     * creation time in epoch milliseconds. copy clones the message and gives it a body copied
     * through ECMessageBody.copy, so setters on a receiver's body leave the sender's body
     * unchanged.
     */
    public enum Direction {SEND, RECEIVE}

    public enum MessageStatus {SENDING, SUCCESS, FAILED}

    private long id;
    private Type type;
    private Direction direction = Direction.SEND;
    private MessageStatus msgStatus = MessageStatus.SENDING;
    private String msgId;
    private String form;
    private String to;
    private String sessionId;
    private long msgTime;
    private String userData;
    private ECMessageBody body;

    public static ECMessage createECMessage(Type type) {
        ECMessage message = new ECMessage();
        message.type = type;
        message.msgTime = System.currentTimeMillis();
        return message;
    }

    /** A copy with its own body, for the receiving account. */
    ECMessage copy() {
        try {
            ECMessage message = (ECMessage) super.clone();
            message.body = body == null ? null : body.copy();
            return message;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Type getType() {
        return type;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public MessageStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(MessageStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }
}
