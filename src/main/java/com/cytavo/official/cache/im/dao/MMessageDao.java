/*
 * Stores chat messages in one SQLite table per talker, inside a database file tied to the current
 * session, and maps each row to and from an MMessage. The table name combines the talker id with
 * the app's current identity, so one talker can have separate tables per identity. Every method
 * that works on a talker first makes sure that talker's table exists, and then runs its insert,
 * update, query or delete against it. A single shared instance serves callers, and
 * clearMMessageDao closes it so that the next getInstance opens the file for whatever session is
 * then active. Write methods are synchronized on the instance; read methods are not.
 */
package com.cytavo.official.cache.im.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.cache.im.model.MFriend;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.util.GsonUtils;
import com.cytavo.official.log.CrashHandler;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * 消息表操作
 */
public class MMessageDao extends DaoMaster.DevOpenHelper {
    /**
     * Column names shared by the CREATE TABLE statement, the ContentValues built for writes and
     * the selection strings, so each column is spelled in one place.
     */
    private static final String CREATE_DATE = "createDate";
    private static final String MSG_ID = "msgId";
    private static final String MSG_TYPE = "msgType";
    private static final String FROM_ID = "fromId";
    private static final String TO_ID = "toId";
    private static final String CONTENT = "content";
    private static final String STATUS = "status";
    private static final String READ_STATUS = "readStatus";
    private static final String CONVERSATION_ID = "conversationId";
    private static final String SHOW_TIME = "showTime";
    private static final String ARRIVED_TIME = "arrivedTime";
    private static final String SID = "sid";
    private static final String SID_TYPE = "sidType";
    private static final String SID_SUB_TYPE = "sidSubType";
    private static final String CLIENT_MSG_ID = "clientMsgId";
    private static final String SHOW_IDENTITY = "showIdentity";
    /**
     * Shared helper returned by getInstance; it is null until first use and again after
     * clearMMessageDao.
     */
    private static MMessageDao instance = null;
    /**
     * Projection used by every query; its order fixes the column indexes that readFromCursor reads
     * (0 is _id, 16 is showIdentity), so any change here must be matched there.
     */
    private String[] MESSAGE_ALL_CULUMS = new String[]{
            "_id", CREATE_DATE, MSG_ID, MSG_TYPE, FROM_ID, TO_ID, CONTENT,
            STATUS, READ_STATUS, CONVERSATION_ID, SHOW_TIME, ARRIVED_TIME, SID, SID_TYPE, SID_SUB_TYPE, CLIENT_MSG_ID, SHOW_IDENTITY
    };

    /**
     * The database file name is the session tag plus ".db", so each session tag gets its own file;
     * the tag is read once, when the helper is built.
     */
    public MMessageDao(Context context) {
        super(context, CytavoApp.getInstance().getSessionTag() + ".db", null);
    }

    /**
     * 检查表格是否存在
     */
    private boolean isTableExist(SQLiteDatabase db, String tbName) {
        Cursor cursor = null;
        try {
            // The table name is bound as an argument here, unlike the other statements in this
            // class, which splice it into the SQL text.
            String sql = "select count(*) as c from Sqlite_master where type ='table' and name =? ";
            cursor = db.rawQuery(sql, new String[]{tbName});
            // count(*) always yields one row, so a zero count is the only way to reach false.
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    return true;
                }
            }
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 当表格不存在时，创建表格
     */
    private boolean checkTable(SQLiteDatabase db, String name) {
        // A null name is the only case that returns false; otherwise the result is true whether or
        // not a table was created.
        if (name == null) {
            return false;
        }
        if (!isTableExist(db, name)) {
            // The name is concatenated into the SQL and not bound, so it must be a valid table
            // identifier; callers build it through getTalbeName or getAnotherTalbeName. The column
            // order matches MESSAGE_ALL_CULUMS.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + name + "(" +
                    "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    CREATE_DATE + " INTEGER, " +
                    MSG_ID + " INTEGER, " +
                    MSG_TYPE + " INTEGER, " +
                    FROM_ID + " INTEGER, " +
                    TO_ID + " INTEGER, " +
                    CONTENT + " TEXT, " +
                    STATUS + " INTEGER, " +
                    READ_STATUS + " INTEGER, " +
                    CONVERSATION_ID + " TEXT, " +
                    SHOW_TIME + " INTEGER, " +
                    ARRIVED_TIME + " INTEGER, " +
                    SID + " INTEGER, " +
                    SID_TYPE + " INTEGER, " +
                    SID_SUB_TYPE + " INTEGER, " +
                    CLIENT_MSG_ID + " TEXT, " +
                    SHOW_IDENTITY + " INTEGER " +
                    ");");
        }
        return true;
    }

    /**
     * 获取单例对象
     */
    public static synchronized MMessageDao getInstance() {
        if (instance == null) {
            instance = new MMessageDao(CytavoApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    /**
     * Closes the open database and drops the shared helper, so the next getInstance call builds a
     * new one and reads the session tag again.
     */
    public static synchronized void clearMMessageDao() {
        if (instance != null) {
            instance.close();
        }
        instance = null;
    }

    /**
     * 插入消息实体
     */
    public synchronized MMessage insert(MMessage mMessage, String talkerId) {

        SQLiteDatabase db = getWritableDatabase();

        // showIdentity is read as bit flags, and each flag that is set sends one copy of the row
        // to one table. For the teacher identity, 0x02 selects the "_2" table and 0x01 the current
        // identity table. For the other identity, 0x01 selects the "_1" table and 0x02 the current
        // one. Example for a teacher with showIdentity 3: the message is first written to
        // msg_<talker>_2 and then to the current table, and sqliteId ends up holding the second
        // row id.
        if (CytavoApp.getInstance().isTeacherIdentity()) {//导师身份
            if ((mMessage.showIdentity & 0x02) == 0x02) {
                checkTable(db, getAnotherTalbeName(talkerId));
                long id = db.insert(getAnotherTalbeName(talkerId), null, getContentValuesFromEntity(mMessage));
                mMessage.sqliteId = id;
            }
            if ((mMessage.showIdentity & 0x01) == 0x01) {
                checkTable(db, getTalbeName(talkerId));
                long id = db.insert(getTalbeName(talkerId), null, getContentValuesFromEntity(mMessage));
                mMessage.sqliteId = id;
                // The message is returned only when it was written to the current identity's
                // table. With showIdentity 2 for a teacher, it is stored in the other table only,
                // sqliteId is set, and null is returned.
                return mMessage;
            }
        } else {//U站hi身份

            if ((mMessage.showIdentity & 0x01) == 0x01) {
                checkTable(db, getAnotherTalbeName(talkerId));
                long id = db.insert(getAnotherTalbeName(talkerId), null, getContentValuesFromEntity(mMessage));
                mMessage.sqliteId = id;
            }

            if ((mMessage.showIdentity & 0x02) == 0x02) {
                checkTable(db, getTalbeName(talkerId));
                long id = db.insert(getTalbeName(talkerId), null, getContentValuesFromEntity(mMessage));
                mMessage.sqliteId = id;
                return mMessage;
            }
        }
        // Reached when the flag for the current table is clear, including showIdentity 0, where
        // nothing is written at all.
        return null;
    }

    /**
     * 获取聊天列表
     */
    public ArrayList<MMessage> loadAll(String talkerId) {
        SQLiteDatabase db = getWritableDatabase();
        checkTable(db, getTalbeName(talkerId));
        ArrayList<MMessage> mMessages = new ArrayList<MMessage>();
        Cursor cursor = null;
        try {
            // No ORDER BY or LIMIT is given, so every row comes back in the order SQLite returns
            // it. On any error the rows read so far are kept and the partial list is returned.
            cursor = db.query(getTalbeName(talkerId), MESSAGE_ALL_CULUMS, null, null, null, null, null);
            while (cursor.moveToNext()) {
                mMessages.add(readFromCursor(cursor));
            }
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        } finally {
            closeCursor(cursor);
        }
        return mMessages;
    }

    /**
     * 通过mmessage实体更新数据
     */
    public synchronized void update(MMessage mMessage, String talkerId) {
        SQLiteDatabase db = getWritableDatabase();
        checkTable(db, getTalbeName(talkerId));
        // Every column is rewritten from the entity, and the row is matched by sqliteId, so the
        // message must already have been inserted or loaded from this table.
        db.update(getTalbeName(talkerId), getContentValuesFromEntity(mMessage), "_id=?", new String[]{String.valueOf(mMessage.sqliteId)});
    }

    /**
     * 更新消息状态
     */
    public synchronized void updateStatus(long mId, int status, String talkerId) {
        SQLiteDatabase db = getWritableDatabase();
        checkTable(db, getTalbeName(talkerId));
        ContentValues value = new ContentValues();
        value.put(STATUS, status);
        db.update(getTalbeName(talkerId), value, "_id=?", new String[]{String.valueOf(mId)});
    }

    /**
     * 更新消息内容
     */
    public synchronized void updateContent(long mId, String content, String talkerId) {
        SQLiteDatabase db = getWritableDatabase();
        checkTable(db, getTalbeName(talkerId));
        ContentValues value = new ContentValues();
        value.put(CONTENT, content);
        db.update(getTalbeName(talkerId), value, "_id=?", new String[]{String.valueOf(mId)});
    }

    /**
     * Finds every message of type 17 that is in this talker's table and came from that talker.
     * Each content is parsed as MFriend, and only entries whose status is still 0 get the new
     * status; their content JSON is then rewritten through updateContent. Messages with any other
     * status are left alone.
     */
    public synchronized void updateContentFriend(String talkerId, int status) {

        ArrayList<MMessage> allMessage = queryByContentTypeAndFromId(17, talkerId);
        if (allMessage == null || allMessage.isEmpty()) {
            return;
        }
        for (MMessage mMessage : allMessage) {
            MFriend mLinkMessage = mMessage.getContent(MFriend.class);
            if (mLinkMessage.status == 0) {
                mLinkMessage.status = status;
                updateContent(mMessage.sqliteId, GsonUtils.toJson(mLinkMessage), talkerId);
            }
        }
    }


    /**
     * 更新状态和arrivedTime 和 Id
     */
    public synchronized void updateStatusAndArrivedTimeAndId(MMessage message, long sqliteId, int status, long arrivedTime, int msgId, String talkerId) {
        SQLiteDatabase db = getWritableDatabase();
        checkTable(db, getTalbeName(talkerId));
        ContentValues value = new ContentValues();
        value.put(STATUS, status);
        value.put(ARRIVED_TIME, arrivedTime);
        value.put(MSG_ID, msgId);
        db.update(getTalbeName(talkerId), value, "_id=?", new String[]{String.valueOf(sqliteId)});
    }

    public MMessage queryLastestMessageCenterLink(String talkerId) {
        SQLiteDatabase db = getWritableDatabase();
        checkTable(db, getTalbeName(talkerId));
        Cursor cursor = null;
        try {
            // Rows of type 1007 are filtered out, and the last remaining row is taken. It is
            // returned only if its type is 22, so for example a latest non-1007 row of type 5
            // gives null even when older type-22 rows exist.
            cursor = db.query(getTalbeName(talkerId), MESSAGE_ALL_CULUMS, MSG_TYPE + "<>?", new String[]{String.valueOf(1007)}, null, null, null);
            if (cursor != null && cursor.moveToLast()) {
                MMessage mMessage = readFromCursor(cursor);
                if (mMessage == null) {
                    return null;
                } else {
                    if (mMessage.msgType != 22) {
                        return null;
                    }
                }
                return mMessage;
            }
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    /**
     * 获取最新的一条记录
     */
    public synchronized MMessage queryLastestMessage(String talkerId) {
        // The count is taken first so that the loop can start at the final row offset; an empty or
        // new table returns null at once.
        int totalCount = queryTotalCount(talkerId);
        if (totalCount == 0) {
            return null;
        }

        SQLiteDatabase db = getWritableDatabase();
        checkTable(db, getTalbeName(talkerId));
        Cursor cursor = null;
        // The loop starts from offset totalCount-1 and reads one row per step with LIMIT
        // "offset,1". For 5 rows the first query is LIMIT "4,1", and it returns the fifth row if
        // one is found. Otherwise it steps back one offset at a time. Any exception ends the
        // search with null.
        for (int i = totalCount; i > 0; i--) {
            try {
                cursor = db.query(getTalbeName(talkerId), MESSAGE_ALL_CULUMS, null, null, null, null, null, String.valueOf(i - 1) + "," + String.valueOf(1));
                if (cursor.moveToNext()) {
                    MMessage mMessage = readFromCursor(cursor);
                    return mMessage;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                closeCursor(cursor);
            }
        }

        return null;
    }

    /**
     * 获取消息聊天总数
     */
    public int queryTotalCount(String talkerId) {
        SQLiteDatabase db = getWritableDatabase();
        checkTable(db, getTalbeName(talkerId));
        Cursor cursor = null;
        try {
            // All rows are fetched only so that the cursor's getCount can be used as the row
            // total; errors from the query are not caught here and reach the caller.
            cursor = db.query(getTalbeName(talkerId), MESSAGE_ALL_CULUMS, null, null, null, null, null);
            return cursor.getCount();
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 获取未读消息数量
     */
    public int queryUnreadCount(String talkerId) {
        SQLiteDatabase db = getWritableDatabase();
        checkTable(db, getTalbeName(talkerId));
        Cursor cursor = null;
        try {
            // Rows whose readStatus is 0 count as unread. Any error is logged and gives 0, the
            // same result as an empty table.
            cursor = db.rawQuery("select count(*) from " + getTalbeName(talkerId) + " where readStatus = 0", null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    int count = cursor.getInt(0);
                    return count;
                }
            }
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return 0;
    }

    /**
     * 分页获取消息列表
     */
    public ArrayList<MMessage> query(int offset, int length, String talkerId) {
        SQLiteDatabase db = getWritableDatabase();
        checkTable(db, getTalbeName(talkerId));
        ArrayList<MMessage> mMessages = new ArrayList<MMessage>();
        Cursor cursor = null;
        try {
            // The limit string is "offset,length", SQLite's LIMIT offset,count form. For example
            // offset 20 with length 10 returns the 21st to 30th rows in the table's unordered
            // natural sequence.
            cursor = db.query(getTalbeName(talkerId), MESSAGE_ALL_CULUMS, null, null, null, null, null, String.valueOf(offset) + "," + String.valueOf(length));
            while (cursor.moveToNext()) {
                mMessages.add(readFromCursor(cursor));
            }
        } finally {
            closeCursor(cursor);
        }

        return mMessages;
    }

    /**
     * 通过内容type获取聊天类型
     */
    public ArrayList<MMessage> queryByContentType(int contentType, String talkerId) {
        SQLiteDatabase db = getWritableDatabase();
        checkTable(db, getTalbeName(talkerId));
        ArrayList<MMessage> mMessages = new ArrayList<MMessage>();
        Cursor cursor = null;
        try {
            // Errors are logged and whatever rows were read before the failure are returned, so
            // callers always get a list and never null.
            cursor = db.query(getTalbeName(talkerId), MESSAGE_ALL_CULUMS, MSG_TYPE + "=?", new String[]{String.valueOf(contentType)}, null, null, null);
            while (cursor.moveToNext()) {
                mMessages.add(readFromCursor(cursor));
            }
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return mMessages;
    }

    /**
     * 获取不同内容不同fromId的消息
     */
    public ArrayList<MMessage> queryByContentTypeAndFromId(int contentType, String fromId) {
        SQLiteDatabase db = getWritableDatabase();
        // The same id names the table and filters fromId, so the result holds only messages sent
        // by that talker within its own conversation table.
        checkTable(db, getTalbeName(fromId));
        ArrayList<MMessage> mMessages = new ArrayList<MMessage>();
        Cursor cursor = null;
        try {
            cursor = db.query(getTalbeName(fromId), MESSAGE_ALL_CULUMS, FROM_ID + "=?" + " and " +
                    MSG_TYPE + "=?", new String[]{String.valueOf(fromId),
                    String.valueOf(contentType)}, null, null, null);
            while (cursor.moveToNext()) {
                mMessages.add(readFromCursor(cursor));
            }
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return mMessages;
    }


    /**
     * 删除id
     */
    public void deleteById(long mId, String talkerId) {
        SQLiteDatabase db = getWritableDatabase();
        checkTable(db, getTalbeName(talkerId));
        // Removes one row by its local _id; deleting an id that does not exist has no effect.
        db.delete(getTalbeName(talkerId), "_id=?", new String[]{String.valueOf(mId)});
    }

    /**
     * 删除表格数据
     */
    public void deleteTable(String talkerId) {
        SQLiteDatabase db = getWritableDatabase();
        // Only the rows are removed and the table itself is kept. A missing table is skipped
        // rather than created.
        if (isTableExist(db, getTalbeName(talkerId))) {
            db.delete(getTalbeName(talkerId), null, null);
        }
    }

    /**
     * 删除数据库
     */
    public void deleteAllTable() {
        SQLiteDatabase db = getWritableDatabase();
        // Every table whose name matches the msg_ pattern is dropped, across every talker and
        // identity in this file. If listing fails, the list is null and nothing is dropped.
        final ArrayList<String> dropNableList = getMessageTableList(db);
        if (dropNableList != null) {
            for (int i = 0; i < dropNableList.size(); i++) {
                db.execSQL("DROP TABLE IF EXISTS " + dropNableList.get(i));
            }
        }

    }

    /**
     * 查找最新的需要显示时间的消息
     */
    public MMessage queryLastestShowTimeMessage(String talkerId) {
        SQLiteDatabase db = getWritableDatabase();
        checkTable(db, getTalbeName(talkerId));
        Cursor cursor = null;
        try {
            // Among rows with showTime set to 1, the last one the cursor holds is returned; errors
            // and the no-match case both give null.
            cursor = db.query(getTalbeName(talkerId), MESSAGE_ALL_CULUMS, SHOW_TIME + "=?", new String[]{String.valueOf(1)}, null, null, null);
            if (cursor.moveToLast()) {
                MMessage mMessage = readFromCursor(cursor);
                return mMessage;
            }
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    /**
     * 获取插入对象
     */
    private ContentValues getContentValuesFromEntity(MMessage mMessage) {
        ContentValues values = new ContentValues();
        values.put(CREATE_DATE, mMessage.createDate);
        values.put(MSG_ID, mMessage.id);
        values.put(MSG_TYPE, mMessage.msgType);
        values.put(FROM_ID, mMessage.fromUid);
        values.put(TO_ID, mMessage.toUid);
        // The content object is stored as JSON text, and readFromCursor parses it back into a
        // JsonObject.
        values.put(CONTENT, GsonUtils.toJson(mMessage.content));
        values.put(STATUS, mMessage.status);
        values.put(READ_STATUS, mMessage.readStatus);
        values.put(CONVERSATION_ID, mMessage.conversationId);
        values.put(SHOW_TIME, mMessage.showTime);
        values.put(ARRIVED_TIME, mMessage.arrivedTime);
        values.put(SID, mMessage.sid);
        values.put(SID_TYPE, mMessage.sidType);
        values.put(SID_SUB_TYPE, mMessage.sidSubType);
        values.put(CLIENT_MSG_ID, mMessage.clientMsgId);
        values.put(SHOW_IDENTITY, mMessage.showIdentity);
        return values;
    }

    /**
     * 从游标获取mMessage实体
     */
    private MMessage readFromCursor(Cursor cursor) {
        // Columns are read by position, so this depends on MESSAGE_ALL_CULUMS keeping its order;
        // _id becomes sqliteId and msgId becomes id.
        MMessage mMessage = new MMessage();
        mMessage.sqliteId = cursor.getLong(0);
        mMessage.createDate = cursor.getLong(1);
        mMessage.id = cursor.getInt(2);
        mMessage.msgType = cursor.getInt(3);
        mMessage.fromUid = cursor.getInt(4);
        mMessage.toUid = cursor.getInt(5);
        mMessage.content = GsonUtils.parse(cursor.getString(6), JsonObject.class);
        mMessage.status = cursor.getInt(7);
        mMessage.readStatus = cursor.getInt(8);
        mMessage.conversationId = cursor.getString(9);
        mMessage.showTime = cursor.getInt(10);
        mMessage.arrivedTime = cursor.getLong(11);
        mMessage.sid = cursor.getInt(12);
        mMessage.sidType = cursor.getInt(13);
        mMessage.sidSubType = cursor.getInt(14);
        mMessage.clientMsgId = cursor.getString(15);
        mMessage.showIdentity = cursor.getInt(16);
        return mMessage;
    }

    /**
     * 关闭游标
     */
    private void closeCursor(Cursor mCursor) {
        if (mCursor != null) {
            mCursor.close();
        }
    }

    /**
     * The table name is "msg_", the id, "_" and the current identity value. For talker "42" it
     * gives "msg_42_" followed by whatever getIdentity returns at the time of the call, so
     * switching identity switches tables.
     */
    private String getTalbeName(String toUid) {
        return "msg_" + toUid + "_" + CytavoApp.getInstance().getIdentity();
    }

    /**
     * Picks the fixed suffix "_2" when the current identity is teacher and "_1" otherwise. For
     * talker "42" as teacher this is "msg_42_2". insert uses it for the copy that goes outside
     * getTalbeName's table.
     */
    private String getAnotherTalbeName(String toUid) {
        if (CytavoApp.getInstance().isTeacherIdentity()) {
            return "msg_" + toUid + "_2";
        } else {
            return "msg_" + toUid + "_1";
        }
    }

    /**
     * 获取消息数据表
     */
    public static ArrayList<String> getMessageTableList(SQLiteDatabase db) {
        // Returns an empty list when no table matches and null only when the query throws, so
        // callers have to handle both cases.
        ArrayList<String> data = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select name from sqlite_master where type=\"table\" and name like \"msg_%\"", null);
            // The first name is added before the loop because moveToFirst has already placed the
            // cursor on that row.
            if (cursor.moveToFirst()) {
                data.add(cursor.getString(0));
                while (cursor.moveToNext()) {
                    data.add(cursor.getString(0));
                }
            }
            cursor.close();
            return data;
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 根据消息类型删除消息
     */
    public void deleteByContentType(String toId, int type) {
        SQLiteDatabase db = getWritableDatabase();
        checkTable(db, getTalbeName(toId));
        // Deletes every message of the given type in this talker's current identity table.
        db.delete(getTalbeName(toId), MSG_TYPE + "=?", new String[]{String.valueOf(type)});
    }

    /**
     * 判断是否包含该条消息
     */
    public boolean isContainsByMessageId(String talkerId, int msgId) {
        SQLiteDatabase db = getWritableDatabase();
        checkTable(db, getTalbeName(talkerId));
        Cursor cursor = null;
        try {
            // Any row whose server msgId matches counts, so the result is true as soon as one such
            // row exists. An error is logged and treated as not found.
            cursor = db.query(getTalbeName(talkerId), MESSAGE_ALL_CULUMS, MSG_ID + "=?",
                    new String[]{String.valueOf(msgId)}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        } finally {
            closeCursor(cursor);
        }
        return false;
    }

    /**
     * 通过clientMsgId判断数据库里是否有重复的已发送消息
     */
    public boolean isContainsByClientMsgId(String talkerId, String clientMsgId) {
        SQLiteDatabase db = getWritableDatabase();
        checkTable(db, getTalbeName(talkerId));
        Cursor cursor = null;
        try {
            // String.valueOf turns a null clientMsgId into the text "null", and the lookup then
            // searches for that literal value.
            cursor = db.query(getTalbeName(talkerId), MESSAGE_ALL_CULUMS, CLIENT_MSG_ID + "=?",
                    new String[]{String.valueOf(clientMsgId)}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        } finally {
            closeCursor(cursor);
        }
        return false;
    }

}
