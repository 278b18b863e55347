/*
 * Keeps the local copy of group members. It counts, lists and looks up accounts by group, deletes
 * one member or all of a group, and stores members in batches. insertGroupMembers updates each
 * member's (group id, account) row and inserts one only when none matched, all inside one
 * transaction, so a repeated sync adds no duplicate rows. Every public method is static and
 * reaches the database through a private, lazily created instance. Read failures end in an empty
 * list or 0.
 */
package com.welnefen.hzz.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.welnefen.hzz.chat.bean.ECGroupMemberBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员数据库. A member is one row per (group_id, voipaccount).
 */
public class GroupMemberSqlManager extends AbstractSQLManager {

    private static GroupMemberSqlManager sInstance = null;

    private static GroupMemberSqlManager getInstance() {
        if (null == sInstance) {
            sInstance = new GroupMemberSqlManager();
        }
        return sInstance;
    }

    /**
     * 群成员数量
     */
    public static int getGroupMemberNum(String groupId) {
        Cursor cursor = null;
        try {
            // COUNT(*) returns one row even when the group has no members, giving 0.
            cursor = getInstance().sqliteDB().rawQuery("SELECT COUNT(*) FROM " + DatabaseHelper.TABLES_NAME_GROUP_MEMBERS
                    + " WHERE " + GroupMembersColumn.OWN_GROUP_ID + "=?", new String[]{groupId});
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
     * 群成员, in the order they were stored. Never null.
     */
    public static List<ECGroupMemberBean> getGroupMember(String groupId) {
        List<ECGroupMemberBean> list = new ArrayList<ECGroupMemberBean>();
        Cursor cursor = null;
        try {
            // A null projection reads all columns, which are then found by name; rows come back
            // ordered by the ID column.
            cursor = getInstance().sqliteDB().query(DatabaseHelper.TABLES_NAME_GROUP_MEMBERS, null,
                    GroupMembersColumn.OWN_GROUP_ID + "=?", new String[]{groupId}, null, null, GroupMembersColumn.ID);
            while (cursor.moveToNext()) {
                list.add(new ECGroupMemberBean(groupId,
                        cursor.getString(cursor.getColumnIndex(GroupMembersColumn.VOIPACCOUNT)),
                        cursor.getString(cursor.getColumnIndex(GroupMembersColumn.NICKNAME)),
                        cursor.getString(cursor.getColumnIndex(GroupMembersColumn.HEAD_URL)),
                        cursor.getString(cursor.getColumnIndex(GroupMembersColumn.TEL)),
                        cursor.getInt(cursor.getColumnIndex(GroupMembersColumn.SEX))));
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

    /**
     * 群成员账号
     */
    public static ArrayList<String> getGroupMemberAccounts(String groupId) {
        // Built from getGroupMember, so accounts keep its order, and an empty or failed read gives
        // an empty list.
        ArrayList<String> list = new ArrayList<String>();
        for (ECGroupMemberBean member : getGroupMember(groupId)) {
            list.add(member.getAccount());
        }
        return list;
    }

    /**
     * Deletes every member of the group (none when groupId is null).
     */
    public static void delAllMember(String groupId) {
        try {
            getInstance().sqliteDB().delete(DatabaseHelper.TABLES_NAME_GROUP_MEMBERS,
                    GroupMembersColumn.OWN_GROUP_ID + "=?", new String[]{groupId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the row matching both the group and the account; other groups holding the same
     * account keep their rows.
     */
    public static void delMember(String groupId, String account) {
        try {
            getInstance().sqliteDB().delete(DatabaseHelper.TABLES_NAME_GROUP_MEMBERS,
                    GroupMembersColumn.OWN_GROUP_ID + "=? AND " + GroupMembersColumn.VOIPACCOUNT + "=?", new String[]{groupId, account});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the members: a member already stored in the group is updated, others are added.
     */
    public static void insertGroupMembers(List<ECGroupMemberBean> members, String groupId) {
        try {
            // If anything throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back every member written in this call.
            getInstance().sqliteDB().beginTransaction();
            for (ECGroupMemberBean member : members) {
                ContentValues values = new ContentValues();
                values.put(GroupMembersColumn.OWN_GROUP_ID, groupId);
                values.put(GroupMembersColumn.VOIPACCOUNT, member.getAccount());
                values.put(GroupMembersColumn.NICKNAME, member.getNickname());
                values.put(GroupMembersColumn.HEAD_URL, member.getHeadUrl());
                values.put(GroupMembersColumn.TEL, member.getTel());
                values.put(GroupMembersColumn.SEX, member.getSex());
                // update returns the number of rows changed, so 0 means the account is new to the
                // group: storing [a, b] when only a is stored updates a and inserts b.
                if (getInstance().sqliteDB().update(DatabaseHelper.TABLES_NAME_GROUP_MEMBERS, values,
                        GroupMembersColumn.OWN_GROUP_ID + "=? AND " + GroupMembersColumn.VOIPACCOUNT + "=?",
                        new String[]{groupId, member.getAccount()}) == 0) {
                    getInstance().sqliteDB().insert(DatabaseHelper.TABLES_NAME_GROUP_MEMBERS, null, values);
                }
            }
            getInstance().sqliteDB().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // endTransaction has its own try, so a failure there is logged instead of escaping
                // the finally block.
                getInstance().sqliteDB().endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
