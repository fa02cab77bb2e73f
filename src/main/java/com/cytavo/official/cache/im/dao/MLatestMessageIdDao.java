/*
 * Keeps one integer in a one-row table, where the row with _id 1 holds MESSAGE_ID.
 * getLatestMessageId reads it with a raw query and falls back to 0 when the row is missing.
 * insertOrReplaceLastestMessageId writes it with a REPLACE conflict rule, so the first write
 * creates the row and later writes overwrite it. The greenDAO overrides carry no data:
 * MMessageIdInfo has no fields, so reading builds an empty object and binding sets only the fixed
 * key.
 */
package com.cytavo.official.cache.im.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cytavo.official.cache.im.model.MMessageIdInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The IM polling cursor (table MLATEST_MESSAGE_ID, one row): the id of the last message received,
 * sent with the next poll.
 */
public class MLatestMessageIdDao extends AbstractDao<MMessageIdInfo, Long> {

    public static final String TABLENAME = "MLATEST_MESSAGE_ID";
    /**
     * The key of the single row, used by every read and write in this class, which keeps the value
     * in one row.
     */
    private static final long ROW_ID = 1;

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, Integer.class, "messageId", false, "MESSAGE_ID");
    }

    public MLatestMessageIdDao(DaoConfig config) {
        super(config);
    }

    public MLatestMessageIdDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'" + TABLENAME + "' ("
                + "'_id' INTEGER PRIMARY KEY,'MESSAGE_ID' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'");
    }

    /** The id of the last message received, 0 before the first poll. */
    public int getLatestMessageId() {
        // The key is passed as a bound string argument, which SQLite compares against the INTEGER
        // primary key after converting it.
        Cursor cursor = getDatabase().rawQuery("SELECT MESSAGE_ID FROM '" + TABLENAME + "' WHERE _id = ?",
                new String[]{String.valueOf(ROW_ID)});
        try {
            // If nothing has been written yet, there is no row and the result is 0. The cursor is
            // closed in finally even if getInt throws.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Synchronized on this DAO, so two writers from different threads run one after the other.
     */
    public synchronized void insertOrReplaceLastestMessageId(int messageId) {
        ContentValues values = new ContentValues();
        values.put("_id", ROW_ID);
        values.put("MESSAGE_ID", messageId);
        // With CONFLICT_REPLACE on the fixed _id, a second call overwrites the first. For example,
        // writing 120 and then 135 leaves one row holding 135.
        getDatabase().insertWithOnConflict(TABLENAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected MMessageIdInfo readEntity(Cursor cursor, int offset) {
        // The entity has no fields, so nothing is read from the cursor.
        return new MMessageIdInfo();
    }

    @Override
    protected void readEntity(Cursor cursor, MMessageIdInfo entity, int offset) {
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MMessageIdInfo entity) {
        stmt.clearBindings();
        // Only the key column is bound. MESSAGE_ID stays unbound here, because the entity has no
        // value for it.
        stmt.bindLong(1, ROW_ID);
    }

    @Override
    protected Long updateKeyAfterInsert(MMessageIdInfo entity, long rowId) {
        // Returns the SQLite row id, which is the INTEGER PRIMARY KEY. For this table that is
        // ROW_ID.
        return rowId;
    }

    @Override
    protected Long getKey(MMessageIdInfo entity) {
        // Any non-null entity maps to the key of the single row.
        return entity == null ? null : ROW_ID;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // The entity has no key field, so there is nothing for greenDAO to write back into it.
        return false;
    }
}
