/*
 * Stores chat messages from the ECMessage SDK in one table and rebuilds ECMessage objects from its
 * rows. insertIMessage flattens a message: enums become their ordinals, and a text or file body
 * goes into the shared columns. getMessage reverses this, and both the page query and the media
 * query go through query, which orders by creation date. updateIMessageState,
 * updateIMessageDownload and updateIMessageFileDownload rewrite status, download state and local
 * path in place, matching rows by msgid or by state.
 */
package com.welnefen.hzz.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息数据库. A text message keeps its text in "text"; a media message keeps its file name there,
 * its paths in "url" and "localPath", and in "duration" a voice clip's seconds or a file's length
 * (for a received file the download state: 0 untouched, 1 downloading, 2 failed, 3 done).
 */
public class IMessageSqlManager extends AbstractSQLManager {

    private static IMessageSqlManager sInstance = null;

    public static IMessageSqlManager getInstance() {
        if (null == sInstance) {
            sInstance = new IMessageSqlManager();
        }
        return sInstance;
    }

    /**
     * Stores a message and returns its row id, or -1 when it is not stored (a msgid already
     * stored, for one).
     */
    public static long insertIMessage(ECMessage msg) {
        try {
            ContentValues values = new ContentValues();
            values.put(IMessageColumn.MESSAGE_ID, msg.getMsgId());
            values.put(IMessageColumn.OWN_THREAD_ID, msg.getSessionId());
            values.put(IMessageColumn.CREATE_DATE, msg.getMsgTime());
            // CREATE_DATE holds the message's own time, which orders queries; RECEIVE_DATE holds
            // the local time of storing.
            values.put(IMessageColumn.RECEIVE_DATE, System.currentTimeMillis());
            values.put(IMessageColumn.SENDER, msg.getForm());
            values.put(IMessageColumn.USER_DATA, msg.getUserData());
            // Direction, status and type are stored as ordinals and read back with values()[n] in
            // getMessage, so the enums' declaration order must stay the same for stored rows to
            // keep their meaning.
            values.put(IMessageColumn.BOX_TYPE, msg.getDirection().ordinal());
            values.put(IMessageColumn.SEND_STATUS, msg.getMsgStatus().ordinal());
            values.put(IMessageColumn.MESSAGE_TYPE, msg.getType().ordinal());
            if (msg.getBody() instanceof ECTextMessageBody) {
                values.put(IMessageColumn.BODY, ((ECTextMessageBody) msg.getBody()).getMessage());
            } else {
                // Any body that is not text is taken to be a file body; another body type fails
                // the cast, and the method returns -1.
                ECFileMessageBody body = (ECFileMessageBody) msg.getBody();
                values.put(IMessageColumn.BODY, body.getFileName());
                values.put(IMessageColumn.FILE_URL, body.getRemoteUrl());
                values.put(IMessageColumn.FILE_PATH, body.getLocalUrl());
                // Voice clips store their duration in seconds, and other file bodies store their
                // getLength() value, which is what getMessage reads back.
                values.put(IMessageColumn.DURATION, body instanceof ECVoiceMessageBody
                        ? ((ECVoiceMessageBody) body).getDuration() : body.getLength());
            }
            // SQLiteDatabase.insert itself returns -1 when the row is rejected, so that value
            // passes straight through.
            return getInstance().sqliteDB().insert(DatabaseHelper.TABLES_NAME_IM_MESSAGE, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 更新消息发送状态
     */
    public static void updateIMessageState(ECMessage msg) {
        try {
            // Only the status changes, and every row with this msgid is updated.
            getInstance().sqliteDB().execSQL("UPDATE " + DatabaseHelper.TABLES_NAME_IM_MESSAGE + " SET "
                            + IMessageColumn.SEND_STATUS + "=? WHERE " + IMessageColumn.MESSAGE_ID + "=?",
                    new Object[]{msg.getMsgStatus().ordinal(), msg.getMsgId()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新文件消息的下载状态（length）和本地路径
     */
    public static void updateIMessageDownload(ECMessage msg) {
        try {
            ECFileMessageBody body = (ECFileMessageBody) msg.getBody();
            // For file messages getLength() carries the download state, so this writes that state
            // and the downloaded file's path together.
            getInstance().sqliteDB().execSQL("UPDATE " + DatabaseHelper.TABLES_NAME_IM_MESSAGE + " SET "
                            + IMessageColumn.DURATION + "=?," + IMessageColumn.FILE_PATH + "=? WHERE " + IMessageColumn.MESSAGE_ID + "=?",
                    new Object[]{body.getLength(), body.getLocalUrl(), msg.getMsgId()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves received messages of the given type from download state oldState to newState.
     */
    public static void updateIMessageFileDownload(int newState, int oldState, int msgType) {
        try {
            // For example, newState 2, oldState 1 and the file type's ordinal turn every received
            // file still marked downloading into failed; the direction test leaves sent messages
            // alone.
            getInstance().sqliteDB().execSQL("UPDATE " + DatabaseHelper.TABLES_NAME_IM_MESSAGE + " SET "
                            + IMessageColumn.DURATION + "=? WHERE " + IMessageColumn.DURATION + "=? AND "
                            + IMessageColumn.MESSAGE_TYPE + "=? AND " + IMessageColumn.BOX_TYPE + "=?",
                    new Object[]{newState, oldState, msgType, ECMessage.Direction.RECEIVE.ordinal()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 会话的消息总数
     */
    public int getTotalNum(String sessionId) {
        Cursor cursor = null;
        try {
            cursor = sqliteDB().rawQuery("SELECT COUNT(*) FROM " + DatabaseHelper.TABLES_NAME_IM_MESSAGE
                    + " WHERE " + IMessageColumn.OWN_THREAD_ID + "=?", new String[]{sessionId});
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * A page of a session's messages, oldest first: pages are 10 messages, page 1 the oldest, and
     * count messages are read from the start of the page (page 0 gives none). The list may be
     * changed by the caller.
     */
    public static List<ECMessage> queryIMessageList(String sessionId, int page, int count) {
        // Page 0 or a negative page would give a negative offset, so an empty list is returned
        // instead.
        if (page <= 0) {
            return new ArrayList<ECMessage>();
        }
        // The limit is "offset,count": page 3 with count 10 gives "20,10", which is rows 21 to 30,
        // oldest first. The step between pages is always 10, whatever count is.
        return query(IMessageColumn.OWN_THREAD_ID + "=?", new String[]{sessionId},
                ((page - 1) * 10) + "," + count);
    }

    /**
     * Received images and voice clips, whose files are fetched when they arrive.
     */
    public static List<ECMessage> queryReceivedMediaMessages() {
        // The ordinals go in as text because query takes String arguments; no limit is set, so all
        // matches come back.
        return query(IMessageColumn.BOX_TYPE + "=? AND " + IMessageColumn.MESSAGE_TYPE + " IN (?,?)",
                new String[]{String.valueOf(ECMessage.Direction.RECEIVE.ordinal()),
                        String.valueOf(ECMessage.Type.IMAGE.ordinal()), String.valueOf(ECMessage.Type.VOICE.ordinal())}, null);
    }

    private static List<ECMessage> query(String selection, String[] args, String limit) {
        List<ECMessage> list = new ArrayList<ECMessage>();
        Cursor cursor = null;
        try {
            cursor = getInstance().sqliteDB().query(DatabaseHelper.TABLES_NAME_IM_MESSAGE, null, selection, args, null, null,
                    IMessageColumn.CREATE_DATE + " ASC, " + IMessageColumn.ID + " ASC", limit);
            while (cursor.moveToNext()) {
                list.add(getMessage(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private static ECMessage getMessage(Cursor cursor) {
        // The stored type decides which ECMessage and which body class are built.
        ECMessage.Type type = ECMessage.Type.values()[cursor.getInt(cursor.getColumnIndex(IMessageColumn.MESSAGE_TYPE))];
        ECMessage msg = ECMessage.createECMessage(type);
        msg.setId(cursor.getLong(cursor.getColumnIndex(IMessageColumn.ID)));
        msg.setMsgId(cursor.getString(cursor.getColumnIndex(IMessageColumn.MESSAGE_ID)));
        msg.setSessionId(cursor.getString(cursor.getColumnIndex(IMessageColumn.OWN_THREAD_ID)));
        msg.setMsgTime(cursor.getLong(cursor.getColumnIndex(IMessageColumn.CREATE_DATE)));
        msg.setForm(cursor.getString(cursor.getColumnIndex(IMessageColumn.SENDER)));
        msg.setUserData(cursor.getString(cursor.getColumnIndex(IMessageColumn.USER_DATA)));
        msg.setDirection(ECMessage.Direction.values()[cursor.getInt(cursor.getColumnIndex(IMessageColumn.BOX_TYPE))]);
        msg.setMsgStatus(ECMessage.MessageStatus.values()[cursor.getInt(cursor.getColumnIndex(IMessageColumn.SEND_STATUS))]);
        // Only sent messages get a receiver set here, and it is their session id.
        if (msg.getDirection() == ECMessage.Direction.SEND) {
            msg.setTo(msg.getSessionId());
        }
        String text = cursor.getString(cursor.getColumnIndex(IMessageColumn.BODY));
        String localPath = cursor.getString(cursor.getColumnIndex(IMessageColumn.FILE_PATH));
        long duration = cursor.getLong(cursor.getColumnIndex(IMessageColumn.DURATION));
        ECFileMessageBody body;
        // Text bodies return early and skip the file name and URL steps below.
        if (type == ECMessage.Type.TXT) {
            msg.setBody(new ECTextMessageBody(text));
            return msg;
        } else if (type == ECMessage.Type.VOICE) {
            // String.valueOf turns a null path into the text "null", so the File is never built
            // from null; the duration column is read as seconds.
            body = new ECVoiceMessageBody(new File(String.valueOf(localPath)), (int) duration);
            body.setLocalUrl(localPath);
        } else {
            // Image bodies get their own class; any other type gets a plain file body, and both
            // take the stored length or download state.
            body = type == ECMessage.Type.IMAGE ? new ECImageMessageBody() : new ECFileMessageBody();
            body.setLocalUrl(localPath);
            body.setLength(duration);
        }
        body.setFileName(text);
        body.setRemoteUrl(cursor.getString(cursor.getColumnIndex(IMessageColumn.FILE_URL)));
        msg.setBody(body);
        return msg;
    }
}
