/*
 * Reads and writes the session table, which holds one row per conversation keyed by thread id.
 * insertSessionRecord keeps a session's last message, unread count and message count current, and
 * updateUnreadNum resets the unread count. The session list and the unread total are both read
 * back from the same table. The static methods go through the lazily created getInstance().
 * qureyAllSessionUnreadCount is an instance method, so callers reach it through getInstance() too.
 */
package com.welnefen.hzz.storage;

import android.database.Cursor;

import com.welnefen.hzz.chat.bean.ConversationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话数据库
 */
public class ConversationSqlManager extends AbstractSQLManager {

    private static ConversationSqlManager sInstance = null;

    public static ConversationSqlManager getInstance() {
        if (null == sInstance) {
            sInstance = new ConversationSqlManager();
        }
        return sInstance;
    }

    /**
     * 获取全部会话，置顶的在前，其余按最后一条消息的时间从新到旧。Never null.
     */
    public static List<ConversationBean> queryAllSession() {
        List<ConversationBean> list = new ArrayList<ConversationBean>();
        Cursor cursor = null;
        try {
            // The projection's order fixes the indices read below: 0 is the thread id, 1 the
            // unread count, 2 the snippet and 3 the date.
            cursor = getInstance().sqliteDB().query(DatabaseHelper.TABLES_NAME_IM_SESSION, new String[]{
                            IThreadColumn.THREAD_ID, IThreadColumn.UNREAD_COUNT, IThreadColumn.SNIPPET, IThreadColumn.DATE},
                    null, null, null, null, IThreadColumn.IS_TOP + " DESC, " + IThreadColumn.DATE + " DESC");
            while (cursor.moveToNext()) {
                list.add(new ConversationBean(cursor.getString(0), cursor.getInt(1), cursor.getString(2), cursor.getLong(3)));
            }
        } catch (Exception e) {
            // On any failure, the rows read so far are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Records a message in its session: creates the session or updates its last message, and adds
     * unread to its unread count.
     */
    public static void insertSessionRecord(String sessionId, String snippet, long dateTime, int boxType,
                                           int sendStatus, int msgType, int unread) {
        try {
            // Inserting only the two ids first, and ignoring a conflict, creates the row when it
            // is missing, so the UPDATE below finds a row for a new session as well as an old one.
            getInstance().sqliteDB().execSQL("INSERT OR IGNORE INTO " + DatabaseHelper.TABLES_NAME_IM_SESSION
                    + " (" + IThreadColumn.THREAD_ID + "," + IThreadColumn.CONTACT_ID + ") VALUES (?,?)", new Object[]{sessionId, sessionId});
            // Counts grow from the stored values: a session holding 3 unread and 10 messages,
            // given unread 1, ends with 4 and 11; unread 0 leaves the unread count unchanged.
            getInstance().sqliteDB().execSQL("UPDATE " + DatabaseHelper.TABLES_NAME_IM_SESSION + " SET "
                    + IThreadColumn.SNIPPET + "=?," + IThreadColumn.DATE + "=?," + IThreadColumn.BOX_TYPE + "=?,"
                    + IThreadColumn.SEND_STATUS + "=?," + IThreadColumn.MESSAGE_TYPE + "=?,"
                    + IThreadColumn.UNREAD_COUNT + "=" + IThreadColumn.UNREAD_COUNT + "+?,"
                    + IThreadColumn.MESSAGE_COUNT + "=" + IThreadColumn.MESSAGE_COUNT + "+1 WHERE " + IThreadColumn.THREAD_ID + "=?",
                    new Object[]{snippet, dateTime, boxType, sendStatus, msgType, unread, sessionId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除会话
     */
    public static void deleteSessionRecord(String sessionId) {
        try {
            getInstance().sqliteDB().delete(DatabaseHelper.TABLES_NAME_IM_SESSION, IThreadColumn.THREAD_ID + "=?", new String[]{sessionId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 会话未读数清零
     */
    public static void updateUnreadNum(String sessionId) {
        try {
            getInstance().sqliteDB().execSQL("UPDATE " + DatabaseHelper.TABLES_NAME_IM_SESSION + " SET "
                    + IThreadColumn.UNREAD_COUNT + "=0 WHERE " + IThreadColumn.THREAD_ID + "=?", new Object[]{sessionId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 全部会话的未读数之和
     */
    public int qureyAllSessionUnreadCount() {
        Cursor cursor = null;
        try {
            // SUM without GROUP BY returns one row even for an empty table, so moveToFirst
            // succeeds and the fallback 0 below is reached only when the query fails.
            cursor = sqliteDB().rawQuery("SELECT SUM(" + IThreadColumn.UNREAD_COUNT + ") FROM " + DatabaseHelper.TABLES_NAME_IM_SESSION, null);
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
}
