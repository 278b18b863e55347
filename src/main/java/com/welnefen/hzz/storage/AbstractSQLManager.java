/*
 * Keeps one SQLite connection and one open helper in static fields, shared by every manager
 * subclass, and opens them on the database file of the user now logged in. The file name is that
 * user's user_id joined to "_ZKZY_Msg.db", and the schema version is the app's version code. Each
 * subclass constructor opens the file once. Every later access goes through sqliteDB(), which
 * compares the open path with the current user's file and rebuilds the helper and connection when
 * they differ or were closed. DatabaseHelper creates the six tables, and the column name classes
 * at the end supply the names used both in the CREATE statements and in the subclasses' queries.
 */
package com.welnefen.hzz.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welnefen.hzz.base.MyApplication;
import com.welnefen.hzz.utils.AppUtils;
import com.welnefen.hzz.utils.LogUtil;
import com.welnefen.hzz.utils.SharePreUtils;

/**
 * 数据库管理父类
 */
public abstract class AbstractSQLManager {
    /**
     * Prefix for the verbose log lines that record each CREATE statement.
     */
    public static final String TAG = "AbstractSQLManager";
    /**
     * Static, so one helper serves every subclass instance; null means the next open must build a
     * new one for the current file and version.
     */
    private static DatabaseHelper databaseHelper;
    /**
     * The single shared connection; null means closed, and both openDatabase and open() then fill
     * it from the helper.
     */
    private static SQLiteDatabase sqliteDB;

    /**
     * Since both fields are static, a second manager built while a connection is open reuses it
     * instead of opening another file.
     */
    public AbstractSQLManager() {
        openDatabase(MyApplication.getContext(), AppUtils.getVersionCode(MyApplication.getContext()));
    }

    /**
     * The helper is built only when there is none. While it exists, the context and version passed
     * by later managers are ignored.
     */
    private void openDatabase(Context context, int version) {
        if (databaseHelper == null)
            databaseHelper = new DatabaseHelper(context, this, version);

        if (sqliteDB == null) {
            // Opening the connection is where SQLiteOpenHelper runs onCreate for a new file or
            // onUpgrade when the stored version is lower than the one passed in.
            sqliteDB = databaseHelper.getWritableDatabase();
        }
    }

    /**
     * Reopens a writable connection if destroy() closed it. After release() or destroy(), or once
     * another user_id (another user logged in) names another file, the helper is built anew for
     * the current file. The UI thread and the IM helper's thread both come here, so the check and
     * the reopening run as one step.
     */
    protected final SQLiteDatabase sqliteDB() {
        synchronized (AbstractSQLManager.class) {
            Context context = MyApplication.getContext();
            // fileName reads the stored user_id on every call. Example: the connection is open on
            // "u1_ZKZY_Msg.db" and the stored id is now "u2", so the paths differ and the
            // connection moves to "u2_ZKZY_Msg.db".
            if (databaseHelper == null || sqliteDB == null
                    || !sqliteDB.getPath().equals(context.getDatabasePath(DatabaseHelper.fileName(context)).getPath())) {
                release();
                openDatabase(context, AppUtils.getVersionCode(context));
            }
            open(false);
            return sqliteDB;
        }
    }

    /**
     * Closes the connection, so the next sqliteDB() call builds the helper anew for the file of
     * the user then logged in. Errors are logged, never thrown.
     */
    public void destroy() {
        try {
            if (databaseHelper != null) {
                databaseHelper.close();
            }
            closeDB();
        } catch (Exception e) {
            // If closing the helper throws, closeDB is skipped and sqliteDB keeps its old value;
            // release() calls closeDB again for that case.
            LogUtil.e(e.toString());
        }
    }

    /**
     * Nulling the field is what lets sqliteDB() build the helper anew and reopen the connection.
     */
    private void closeDB() {
        if (sqliteDB != null) {
            sqliteDB.close();
            sqliteDB = null;
        }
    }

    /**
     * Only fills the field when it is null, from the helper already built; databaseHelper must be
     * non-null here.
     */
    private void open(boolean readOnly) {
        if (sqliteDB == null) {
            if (readOnly) {
                sqliteDB = databaseHelper.getReadableDatabase();
            } else {
                sqliteDB = databaseHelper.getWritableDatabase();
            }
        }
    }

    /**
     * Closes before nulling the helper, so no open helper is dropped unclosed. With the helper
     * null, the next openDatabase builds one with the current file name and version code.
     */
    protected void release() {
        destroy();
        closeDB();
        databaseHelper = null;
    }

    /**
     * Maps the per-user file to its schema: onCreate builds all tables for a new file, and
     * onUpgrade only rebuilds the groups table.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Suffix of every per-user file name; the user_id and an underscore come before it.
         */
        static final String DATABASE_NAME = "ZKZY_Msg.db";
        /**
         * Table names, read by the manager subclasses in this package to build their SQL.
         */
        static final String TABLES_NAME_IMGINFO = "img_info";
        static final String TABLES_NAME_CONTACT = "contacts";
        static final String TABLES_NAME_GROUP_MEMBERS = "group_members";
        static final String TABLES_NAME_IM_SESSION = "im_session";
        static final String TABLES_NAME_IM_MESSAGE = "im_message";
        static final String TABLES_NAME_GROUPS = "groups";

        private AbstractSQLManager mAbstractSQLManager;

        /**
         * Takes the file name from the currently stored user_id and uses no cursor factory.
         */
        public DatabaseHelper(Context context, AbstractSQLManager abstractSQLManager, int version) {
            this(context, abstractSQLManager, fileName(context), null, version);
        }

        /**
         * Example: a stored user_id "1001" gives "1001_ZKZY_Msg.db". sqliteDB() also calls this to
         * find the path the connection should be on.
         */
        static String fileName(Context context) {
            return new SharePreUtils(context, "hzz_user_file").getString("user_id", "") + "_" + DATABASE_NAME;
        }

        public DatabaseHelper(Context context, AbstractSQLManager abstractSQLManager, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
            // SQLiteOpenHelper rejects a version below 1, so the version code passed in must be at
            // least 1. A file whose stored version is higher goes to the helper's default
            // onDowngrade, which this class does not override.
            super(context, name, factory, version);
            mAbstractSQLManager = abstractSQLManager;
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // Runs only once, for a new file. Each statement uses IF NOT EXISTS, so running a
            // create method again on an existing table does nothing.
            createTableForIMessage(sqLiteDatabase);
            createTableForISession(sqLiteDatabase);
            createTableForContacts(sqLiteDatabase);
            createImgInfoTable(sqLiteDatabase);
            createTaleForIMGroups(sqLiteDatabase);
            createTableGroupMembers(sqLiteDatabase);
        }

        /**
         * Only an upgrade from below version 41 to 41 or above changes anything: the groups table
         * is dropped and recreated empty. Every other version change leaves existing files
         * untouched, so edits to the CREATE statements below reach only files created afterwards.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // Example: an old version of 40 and a new one of 45 drop and rebuild groups. An old
            // version of 41 and a new one of 45 change nothing.
            if (oldVersion < 41 && newVersion >= 41) {
                deleteGroupTable(sqLiteDatabase);
                // Rows in group_members are kept, because no foreign key links them to groups.
                createTaleForIMGroups(sqLiteDatabase);
            }
        }

        private void deleteGroupTable(SQLiteDatabase db) {
            String sql = "DROP TABLE IF EXISTS " + TABLES_NAME_GROUPS;
            db.execSQL(sql);
        }

        public void createTableForIMessage(SQLiteDatabase db) {
            // msgid is UNIQUE with ON CONFLICT ABORT, so an insert that repeats a msgid fails and
            // changes nothing. SQLite gives the LONG columns NUMERIC affinity, because LONG is not
            // one of its type names. The sessionId column holds the same name as the session
            // table's key, and that shared name links messages to their session.
            String table_message = "CREATE TABLE IF NOT EXISTS "
                    + TABLES_NAME_IM_MESSAGE
                    + " ("
                    + IMessageColumn.ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + IMessageColumn.MESSAGE_ID
                    + " TEXT UNIQUE ON CONFLICT ABORT, "
                    + IMessageColumn.OWN_THREAD_ID
                    + " TEXT, "
                    + IMessageColumn.CREATE_DATE
                    + " LONG DEFAULT 0, "
                    + IMessageColumn.RECEIVE_DATE
                    + " LONG DEFAULT 0, "
                    + IMessageColumn.SENDER
                    + " TEXT, "
                    + IMessageColumn.BODY
                    + " TEXT, "
                    + IMessageColumn.USER_DATA
                    + " TEXT, "
                    + IMessageColumn.FILE_URL
                    + " TEXT, "
                    + IMessageColumn.FILE_PATH
                    + " TEXT, "
                    + IMessageColumn.BOX_TYPE
                    + " INTEGER DEFAULT 0, "
                    + IMessageColumn.SEND_STATUS
                    + " INTEGER DEFAULT 0, "
                    + IMessageColumn.MESSAGE_TYPE
                    + " INTEGER DEFAULT 0, "
                    + IMessageColumn.READ_STATUS
                    + "  INTEGER DEFAULT 0, "
                    + IMessageColumn.VERSION
                    + "  INTEGER DEFAULT 0, "
                    + IMessageColumn.readCount
                    + "  INTEGER DEFAULT 0, "
                    + IMessageColumn.DURATION
                    + "  INTEGER DEFAULT 0)";
            // Logged at verbose level before execution, so a statement that fails can still be
            // seen in the log.
            LogUtil.v(
                    new StringBuilder().append(TAG).append(":").append(table_message)
                            .toString()
            );
            db.execSQL(table_message);
        }

        private void createTableForISession(SQLiteDatabase db) {
            // sessionId is UNIQUE, so each session has at most one row, and inserting an existing
            // sessionId is rejected. The snippet is stored in a column named "text", like the
            // message body.
            String table_session = "CREATE TABLE IF NOT EXISTS "
                    + TABLES_NAME_IM_SESSION
                    + " ("
                    + IThreadColumn.ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + IThreadColumn.THREAD_ID
                    + " TEXT UNIQUE, "
                    + IThreadColumn.CONTACT_ID
                    + " TEXT , "
                    + IThreadColumn.UNREAD_COUNT
                    + " INTEGER DEFAULT 0, "
                    + IThreadColumn.SNIPPET
                    + "  TEXT, "
                    + IThreadColumn.DATE
                    + "  LONG DEFAULT 0, "
                    + IThreadColumn.BOX_TYPE
                    + " INTEGER DEFAULT 0, "
                    + IThreadColumn.SEND_STATUS
                    + " INTEGER DEFAULT 0, "
                    + IThreadColumn.MESSAGE_TYPE
                    + " INTEGER DEFAULT 0, "
                    + IThreadColumn.MESSAGE_COUNT
                    + " INTEGER DEFAULT 0,"
                    + IThreadColumn.IS_TOP
                    + " INTEGER DEFAULT 0)";
            LogUtil.v(new StringBuilder().append(TAG).append(":")
                    .append(table_session).toString());
            db.execSQL(table_session);
        }

        private void createTableForContacts(SQLiteDatabase db) {
            // contact_id is unique and aborts on a duplicate. ContactsSqlManager.addFriend empties
            // this table before it inserts, so a full list can be reloaded without conflicts.
            // type, username and token exist here but are not filled by that insert.
            String table_presence = "CREATE TABLE IF NOT EXISTS "
                    + TABLES_NAME_CONTACT
                    + " ("
                    + ContactsColumn.ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + ContactsColumn.CONTACT_ID
                    + " TEXT UNIQUE ON CONFLICT ABORT, "
                    + ContactsColumn.TYPE
                    + " INTEGER, "
                    + ContactsColumn.USERNAME
                    + " TEXT, "
                    + ContactsColumn.NICKNAME
                    + " TEXT, "
                    + ContactsColumn.TOKEN
                    + " TEXT, "
                    + ContactsColumn.HEAD_URL
                    + " TEXT, " + ContactsColumn.REMARK + " TEXT )";

            LogUtil.v(new StringBuilder().append(TAG).append(":")
                    .append(table_presence).toString());
            db.execSQL(table_presence);
        }

        /**
         * 创建Img数据表
         */
        public static void createImgInfoTable(SQLiteDatabase db) {
            // Static, unlike the other create methods. No column is unique, so several rows may
            // share one msgSvrId, and createtime is stored as text.
            String sql = "CREATE TABLE IF NOT EXISTS "
                    + TABLES_NAME_IMGINFO
                    + " ( "
                    + ImgInfoColumn.ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + ImgInfoColumn.MSGSVR_ID
                    + " TEXT, "
                    + ImgInfoColumn.OFFSET
                    + " INTEGER, "
                    + ImgInfoColumn.TOTALLEN
                    + " INTEGER, "
                    + ImgInfoColumn.BIG_IMGPATH
                    + " TEXT, "
                    + ImgInfoColumn.THUMBIMG_PATH
                    + " TEXT, "
                    + ImgInfoColumn.CREATE_TIME
                    + " TEXT, "
                    + ImgInfoColumn.MSG_LOCAL_ID + " TEXT, "
                    + ImgInfoColumn.STATUS + " INTEGER, "
                    + ImgInfoColumn.NET_TIMES + " TEXT )";
            LogUtil.v(new StringBuilder().append(TAG).append(":").append(sql)
                    .toString());
            db.execSQL(sql);
        }

        /**
         * 创建群组数据表
         */
        void createTaleForIMGroups(SQLiteDatabase db) {
            // groupid is a TEXT primary key and so does not alias the rowid, while the "ID" column
            // is plain text. isnotice starts at 1 for new rows. onUpgrade also calls this to
            // rebuild the table.
            final String IGROUP_OBJECT = "CREATE TABLE IF NOT EXISTS "
                    + TABLES_NAME_GROUPS
                    + " ("
                    + GroupColumn.ID
                    + " TEXT, "
                    + GroupColumn.GROUP_ID
                    + " TEXT PRIMARY KEY UNIQUE ON CONFLICT ABORT, "
                    + GroupColumn.GROUP_NAME
                    + " TEXT, "
                    + GroupColumn.GROUP_OWNER
                    + " TEXT, "
                    + GroupColumn.GROUP_DECLARED
                    + "  TEXT, "
                    + GroupColumn.GROUP_TYPE
                    + " INTEGER DEFAULT 0, "
                    + GroupColumn.GROUP_PERMISSION
                    + " INTEGER DEFAULT 0, "
                    + GroupColumn.GROUP_MEMBER_COUNTS
                    + " INTEGER DEFAULT 0, "
                    + GroupColumn.GROUP_JOINED
                    + " INTEGER DEFAULT 0, "
                    + GroupColumn.GROUP_ISNOTICE
                    + " INTEGER DEFAULT 1, "
                    + GroupColumn.GROUP_DATE_CREATED
                    + "  TEXT, "
                    + GroupColumn.GROUP_Discussion
                    + "  INTEGER DEFAULT 0)";
            LogUtil.v(new StringBuilder().append(TAG).append(":")
                    .append(IGROUP_OBJECT).toString());
            db.execSQL(IGROUP_OBJECT);
        }

        /**
         * 创建群成员表
         */
        void createTableGroupMembers(SQLiteDatabase db) {
            // group_id ties members to groups.groupid only by matching values; no foreign key or
            // uniqueness is declared, so the same member can appear twice. role starts at 1 for
            // new rows.
            final String table_group = "CREATE TABLE IF NOT EXISTS "
                    + TABLES_NAME_GROUP_MEMBERS
                    + " ("
                    + GroupMembersColumn.ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + GroupMembersColumn.OWN_GROUP_ID
                    + " TEXT, "
                    + GroupMembersColumn.BIRTH
                    + " TEXT, "
                    + GroupMembersColumn.MAIL
                    + " TEXT, "
                    + GroupMembersColumn.REMARK
                    + " TEXT, "
                    + GroupMembersColumn.TEL
                    + " TEXT, "
                    + GroupMembersColumn.SIGN
                    + " TEXT, "
                    + GroupMembersColumn.ROLE
                    + "  INTEGER DEFAULT 1, "
                    + GroupMembersColumn.ISBAN
                    + "  INTEGER DEFAULT 0, "
                    + GroupMembersColumn.RULE
                    + "  INTEGER DEFAULT 0, "
                    + GroupMembersColumn.SEX
                    + "  INTEGER DEFAULT 0, "
                    + GroupMembersColumn.VOIPACCOUNT
                    + " TEXT ,"
                    + GroupMembersColumn.NICKNAME
                    + " TEXT ,"
                    + GroupMembersColumn.HEAD_URL
                    + " TEXT)";
            LogUtil.v(new StringBuilder().append(TAG).append(":")
                    .append(table_group).toString());
            db.execSQL(table_group);
        }
    }

    /**
     * Column names of the groups table. Any rename here changes both the CREATE statement and
     * every query that uses the constant, but not tables that already exist in users' files.
     */
    class GroupColumn {
        public static final String ID = "ID";
        public static final String GROUP_ID = "groupid";
        public static final String GROUP_NAME = "name";
        public static final String GROUP_OWNER = "owner";
        public static final String GROUP_DECLARED = "declared";
        public static final String GROUP_TYPE = "type";
        public static final String GROUP_PERMISSION = "permission";
        public static final String GROUP_MEMBER_COUNTS = "count";
        public static final String GROUP_JOINED = "joined";
        public static final String GROUP_ISNOTICE = "isnotice";
        public static final String GROUP_DATE_CREATED = "create_date";
        public static final String GROUP_Discussion = "isdiscussion";
    }

    /**
     * Column names of the contacts table, shared by the CREATE statement and ContactsSqlManager's
     * queries and inserts.
     */
    public class ContactsColumn {
        public static final String ID = "ID";
        public static final String CONTACT_ID = "contact_id";
        public static final String USERNAME = "username";
        public static final String NICKNAME = "nickname";
        public static final String TYPE = "type";
        public static final String TOKEN = "token";
        public static final String HEAD_URL = "head_url";
        public static final String REMARK = "remark";
    }

    public class GroupMembersColumn {
        public static final String ID = "ID";
        /** 群ID，关联群信息和群成员 */
        public static final String OWN_GROUP_ID = "group_id";
        /** 成员生日 */
        public static final String BIRTH = "birth";
        /** 成员邮箱 */
        public static final String MAIL = "mail";
        /** 成员群名片 */
        public static final String REMARK = "remark";
        /** 成员手机号码 */
        public static final String TEL = "tel";
        /** 成员自我介绍 */
        public static final String SIGN = "sign";
        /** 成员权限(是否管理员) */
        public static final String ROLE = "role";
        /** 是否被管理员禁言 */
        public static final String ISBAN = "isban";
        /** 决定是否可以修改群名片 */
        public static final String RULE = "rule";
        /** 联系人性别 */
        public static final String SEX = "sex";
        /** 联系人语音通话号码 */
        public static final String VOIPACCOUNT = "voipaccount";
        /** 联系人昵称 */
        public static final String NICKNAME = "nickname";
        /** 联系头像 */
        public static final String HEAD_URL = "head_url";
    }

    /**
     * Column names of im_message. REMARK has no column in the CREATE statement above.
     */
    public class IMessageColumn {
        public static final String ID = "ID";
        public static final String MESSAGE_ID = "msgid";
        public static final String OWN_THREAD_ID = "sessionId";
        public static final String REMARK = "remark";
        public static final String CREATE_DATE = "serverTime";
        public static final String SENDER = "sender";
        public static final String RECEIVE_DATE = "createdTime";
        public static final String BODY = "text";
        public static final String USER_DATA = "userData";
        public static final String FILE_URL = "url";
        public static final String FILE_PATH = "localPath";
        public static final String BOX_TYPE = "box_type";
        public static final String SEND_STATUS = "state";
        public static final String MESSAGE_TYPE = "msgType";
        public static final String READ_STATUS = "isRead";
        public static final String VERSION = "version";
        public static final String readCount = "readcount";
        public static final String DURATION = "duration";
    }

    /**
     * Column names of img_info, used by createImgInfoTable.
     */
    public class ImgInfoColumn {
        public static final String ID = "ID";
        public static final String MSGSVR_ID = "msgSvrId";
        public static final String OFFSET = "offset";
        public static final String TOTALLEN = "totalLen";
        public static final String BIG_IMGPATH = "bigImgPath";
        public static final String THUMBIMG_PATH = "thumbImgPath";
        public static final String CREATE_TIME = "createtime";
        public static final String MSG_LOCAL_ID = "msglocalid";
        public static final String STATUS = "status";
        public static final String NET_TIMES = "nettimes";
    }

    /**
     * Column names of im_session. THREAD_ID has the same value, "sessionId", as
     * IMessageColumn.OWN_THREAD_ID, which pairs a session row with its messages.
     */
    public class IThreadColumn {
        public static final String ID = "ID";
        public static final String THREAD_ID = "sessionId";
        public static final String MESSAGE_COUNT = "SumCount";
        public static final String CONTACT_ID = "contactid";
        public static final String UNREAD_COUNT = "unreadCount";
        public static final String SNIPPET = "text";
        public static final String DATE = "dateTime";
        public static final String BOX_TYPE = "boxType";
        public static final String SEND_STATUS = "sendStatus";
        public static final String MESSAGE_TYPE = "type";
        public static final String IS_TOP = "isTop";
    }
}
