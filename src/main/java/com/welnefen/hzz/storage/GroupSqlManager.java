/*
 * Keeps the local copy of groups, one row per group id. insertGroup replaces a group's row and
 * marks it joined, and getJoinGroups lists the joined groups. The single-group readers all go
 * through getGroup(String), which maps the first matching row with the private cursor mapper. Each
 * public method is static, uses a private, lazily created instance and logs failures, returning an
 * empty list, null or false instead of throwing.
 */
package com.welnefen.hzz.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.welnefen.hzz.chat.bean.ECGroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组数据库
 */
public class GroupSqlManager extends AbstractSQLManager {

    private static GroupSqlManager sInstance = null;

    private static GroupSqlManager getInstance() {
        if (null == sInstance) {
            sInstance = new GroupSqlManager();
        }
        return sInstance;
    }

    /**
     * 已加入的群组. Never null.
     */
    public static List<ECGroupBean> getJoinGroups() {
        List<ECGroupBean> list = new ArrayList<ECGroupBean>();
        Cursor cursor = null;
        try {
            // A group counts as joined when GROUP_JOINED is anything other than 0; groups come
            // back ordered by the creation-date column.
            cursor = getInstance().sqliteDB().query(DatabaseHelper.TABLES_NAME_GROUPS, null,
                    GroupColumn.GROUP_JOINED + "!=0", null, null, null, GroupColumn.GROUP_DATE_CREATED);
            while (cursor.moveToNext()) {
                list.add(getGroup(cursor));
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
     * The stored group, or null when there is none.
     */
    public static ECGroupBean getGroup(String groupId) {
        Cursor cursor = null;
        try {
            cursor = getInstance().sqliteDB().query(DatabaseHelper.TABLES_NAME_GROUPS, null,
                    GroupColumn.GROUP_ID + "=?", new String[]{groupId}, null, null, null);
            // Only the first matching row is mapped; a missing group or a failed query gives null.
            if (cursor.moveToFirst()) {
                return getGroup(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns null both for a group that is not stored and for a stored group with no name.
     */
    public static String getGroupName(String groupId) {
        ECGroupBean group = getGroup(groupId);
        return group == null ? null : group.getGroupName();
    }

    /**
     * Whether the group is stored.
     */
    public static boolean isExitGroup(String groupId) {
        // True for any stored group, joined or not.
        return getGroup(groupId) != null;
    }

    /**
     * Whether the user has joined the group.
     */
    public static boolean getJoinState(String groupId) {
        ECGroupBean group = getGroup(groupId);
        // The column is read as text, so a stored 1 arrives as "1"; calling equals on the literal
        // keeps a null value from throwing, and a null value counts as joined.
        return group != null && !"0".equals(group.getGroupJoined());
    }

    /**
     * Stores a group the user has joined, replacing the stored one.
     */
    public static void insertGroup(ECGroupBean group) {
        try {
            ContentValues values = new ContentValues();
            values.put(GroupColumn.ID, group.getId());
            values.put(GroupColumn.GROUP_ID, group.getGroupId());
            values.put(GroupColumn.GROUP_NAME, group.getGroupName());
            values.put(GroupColumn.GROUP_OWNER, group.getOwnerId());
            values.put(GroupColumn.GROUP_DECLARED, group.getDeclared());
            values.put(GroupColumn.GROUP_TYPE, group.getTarget());
            values.put(GroupColumn.GROUP_PERMISSION, group.getPermission());
            values.put(GroupColumn.GROUP_MEMBER_COUNTS, group.getGroupMemberCounts());
            // Every group stored here is marked joined, whatever the bean holds.
            values.put(GroupColumn.GROUP_JOINED, 1);
            // When the bean has no notice setting, the key is left out and the new row takes the
            // column's default.
            if (group.getGroupIsnotice() != null) {
                values.put(GroupColumn.GROUP_ISNOTICE, group.getGroupIsnotice());
            }
            values.put(GroupColumn.GROUP_DATE_CREATED, group.getCreatetime());
            values.put(GroupColumn.GROUP_Discussion, group.getGroupDiscussion());
            // Delete then insert replaces the whole row: any column not put above falls back to
            // its default rather than keeping the old value.
            getInstance().sqliteDB().delete(DatabaseHelper.TABLES_NAME_GROUPS, GroupColumn.GROUP_ID + "=?", new String[]{group.getGroupId()});
            getInstance().sqliteDB().insert(DatabaseHelper.TABLES_NAME_GROUPS, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除群组
     */
    public static void delGroup(String groupId) {
        try {
            getInstance().sqliteDB().delete(DatabaseHelper.TABLES_NAME_GROUPS, GroupColumn.GROUP_ID + "=?", new String[]{groupId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every column by name and as text, numeric ones included, so the bean's setters receive
     * strings such as "1" for a joined group.
     */
    private static ECGroupBean getGroup(Cursor cursor) {
        ECGroupBean group = new ECGroupBean();
        group.setId(cursor.getString(cursor.getColumnIndex(GroupColumn.ID)));
        group.setGroupId(cursor.getString(cursor.getColumnIndex(GroupColumn.GROUP_ID)));
        group.setGroupName(cursor.getString(cursor.getColumnIndex(GroupColumn.GROUP_NAME)));
        group.setOwnerId(cursor.getString(cursor.getColumnIndex(GroupColumn.GROUP_OWNER)));
        group.setDeclared(cursor.getString(cursor.getColumnIndex(GroupColumn.GROUP_DECLARED)));
        group.setTarget(cursor.getString(cursor.getColumnIndex(GroupColumn.GROUP_TYPE)));
        group.setPermission(cursor.getString(cursor.getColumnIndex(GroupColumn.GROUP_PERMISSION)));
        group.setGroupMemberCounts(cursor.getString(cursor.getColumnIndex(GroupColumn.GROUP_MEMBER_COUNTS)));
        group.setGroupJoined(cursor.getString(cursor.getColumnIndex(GroupColumn.GROUP_JOINED)));
        group.setGroupIsnotice(cursor.getString(cursor.getColumnIndex(GroupColumn.GROUP_ISNOTICE)));
        group.setCreatetime(cursor.getString(cursor.getColumnIndex(GroupColumn.GROUP_DATE_CREATED)));
        group.setGroupDiscussion(cursor.getString(cursor.getColumnIndex(GroupColumn.GROUP_Discussion)));
        return group;
    }
}
