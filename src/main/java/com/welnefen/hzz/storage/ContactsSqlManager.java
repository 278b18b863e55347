/*
 * Reads and rewrites the contacts table of the current user's database through static methods
 * backed by one lazily built manager. getContacts turns each row into a ContactsBean with its
 * pinyin and index letter and leaves out the logged-in user. addFriend replaces the whole table
 * with a given list inside a transaction. The two lookups return a single field for one
 * contact_id. reset closes the shared connection and drops the manager, so the next call opens the
 * file of whoever is then logged in.
 */
package com.welnefen.hzz.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welnefen.hzz.chat.bean.ClientUser;
import com.welnefen.hzz.chat.bean.ContactsBean;
import com.welnefen.hzz.utils.CCPAppManager;
import com.welnefen.hzz.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人数据库
 */
public class ContactsSqlManager extends AbstractSQLManager {

    /**
     * Built on first use; its constructor opens the shared database.
     */
    private static ContactsSqlManager sInstance = null;

    /**
     * Not synchronized, so two threads arriving first at the same time could each build a manager;
     * both would share the same static connection.
     */
    private static ContactsSqlManager getInstance() {
        if (null == sInstance) {
            sInstance = new ContactsSqlManager();
        }
        return sInstance;
    }

    /**
     * 获取联系人列表
     */
    public static List<ContactsBean> getContacts() {
        Cursor cursor = null;
        List<ContactsBean> list = null;
        try {
            // Reads every row in table order, with no filter or sort.
            cursor = getInstance().sqliteDB().query(
                    DatabaseHelper.TABLES_NAME_CONTACT, new String[]{
                            ContactsColumn.ID, ContactsColumn.NICKNAME,
                            ContactsColumn.CONTACT_ID,
                            ContactsColumn.HEAD_URL,
                            ContactsColumn.REMARK
                    }, null, null, null, null, null, null);

            // An empty table, or an exception before the loop, leaves list null rather than an
            // empty list.
            if (null != cursor && cursor.getCount() > 0) {
                list = new ArrayList<ContactsBean>();
                ClientUser clientUser = CCPAppManager.getClientUser();
                while (cursor.moveToNext()) {
                    ContactsBean contactsBean = new ContactsBean(cursor.getString(cursor.getColumnIndex(ContactsColumn.CONTACT_ID)));
                    String name = cursor.getString(cursor.getColumnIndex(ContactsColumn.NICKNAME));
                    contactsBean.setNickname(name);
                    // An empty pinyin makes substring throw. The catch below then ends the loop,
                    // and only the rows read so far are returned.
                    String pinYin = PinyinUtils.getPingYin(name);
                    String Fpinyin = pinYin.substring(0, 1).toUpperCase();
                    contactsBean.setPinYin(pinYin);
                    // 正则表达式，判断首字母是否是英文字母
                    if (Fpinyin.matches("[A-Z]")) {
                        contactsBean.setFirstPinYin(Fpinyin);
                    } else {
                        contactsBean.setFirstPinYin("#");
                    }
                    contactsBean.setHeadUrl(cursor.getString(cursor.getColumnIndex(ContactsColumn.HEAD_URL)));
                    contactsBean.setRemark(cursor.getString(cursor.getColumnIndex(ContactsColumn.REMARK)));
                    contactsBean.setId(cursor.getLong(cursor.getColumnIndex(ContactsColumn.ID)));

                    // The logged-in user's own row is skipped. When there is no logged-in user,
                    // every row is kept.
                    if (clientUser == null || !clientUser.getUserId().equals(contactsBean.getContactid())) {
                        list.add(contactsBean);
                    }
                }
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

    public static boolean addFriend(List<ContactsBean> contacts) {
        // Both deletes run before the transaction and are committed at once, so a null or empty
        // list, or a failed insert, leaves the table empty. Clearing sqlite_sequence without a
        // WHERE clause resets the AUTOINCREMENT counter of every table in the file, so new IDs
        // continue from the highest ID still stored.
        getInstance().sqliteDB().execSQL("delete from " + DatabaseHelper.TABLES_NAME_CONTACT);
        getInstance().sqliteDB().execSQL("DELETE FROM sqlite_sequence");
        if (null != contacts && contacts.size() > 0) {
            SQLiteStatement statement = null;
            try {
                String sql = "insert into "
                        + DatabaseHelper.TABLES_NAME_CONTACT
                        + " (nickname,contact_id,head_url,remark) values (?,?,?,?)";
                statement = getInstance().sqliteDB().compileStatement(sql);
                // The inserts share one transaction: either all rows of the list are committed, or
                // none are.
                getInstance().sqliteDB().beginTransaction();
                for (ContactsBean contact : contacts) {
                    // Android's bindString throws on null, so a contact with any null field ends
                    // the loop in the catch, and the inserts are rolled back.
                    statement.bindString(1, contact.getNickname());
                    statement.bindString(2, contact.getContactid());
                    statement.bindString(3, contact.getHeadUrl());
                    statement.bindString(4, contact.getRemark());
                    // An insert reported as failed returns false at once. The finally block then
                    // ends the transaction without marking it successful, which rolls back the
                    // rows already inserted.
                    if (statement.executeInsert() < 0) {
                        return false;
                    }
                }
                getInstance().sqliteDB().setTransactionSuccessful();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (null != getInstance().sqliteDB()) {
                        // Commits only if setTransactionSuccessful was reached, and rolls back
                        // otherwise.
                        getInstance().sqliteDB().endTransaction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (statement != null) {
                    statement.close();
                }
            }
        }
        return false;
    }

    /**
     * Returns the last matching row's nickname, though contact_id is unique, so there is at most
     * one. A missing contact gives null, and so does a null id, because Android refuses a null
     * bind argument and the catch swallows that error.
     */
    public static String getContactNikeName(String contactId) {
        String nickename = null;
        Cursor cursor = null;
        try {
            cursor = getInstance().sqliteDB().rawQuery("SELECT nickname FROM "
                    + DatabaseHelper.TABLES_NAME_CONTACT
                    + " WHERE contact_id = ?", new String[]{contactId});
            if (null != cursor && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    nickename = cursor.getString(cursor.getColumnIndex(ContactsColumn.NICKNAME));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return nickename;
    }

    /**
     * Works like getContactNikeName but reads head_url; a missing contact or a failed query gives
     * null.
     */
    public static String getContactHeadUrl(String contactId) {
        String headURL = null;
        Cursor cursor = null;
        try {
            cursor = getInstance().sqliteDB().rawQuery("SELECT head_url FROM "
                    + DatabaseHelper.TABLES_NAME_CONTACT
                    + " WHERE contact_id = ?", new String[]{contactId});
            if (null != cursor && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    headURL = cursor.getString(cursor.getColumnIndex(ContactsColumn.HEAD_URL));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return headURL;
    }

    /**
     * release() clears the static connection shared by every manager subclass, not only this one.
     * Nulling sInstance makes the next call build a manager that opens the current user's file.
     */
    public static void reset() {
        getInstance().release();
        sInstance = null;
    }
}
