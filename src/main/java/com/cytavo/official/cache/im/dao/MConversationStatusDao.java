/*
 * Maps StatusMessageBean objects to the MCONVERSATION_STATUS SQLite table through greenDAO,
 * storing a uid, identity, sid and status under a text ID key. bindValues writes slots 1 to 5 in
 * the order of the Properties ordinals and the CREATE TABLE columns. Both readEntity forms read
 * them back by cursor offset, so the three lists must change together. insertOrReplace keys each
 * row by uid and the current identity, so a uid holds at most one status row per identity and each
 * call overwrites the previous one.
 */
package com.cytavo.official.cache.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.main.conversation.bean.StatusMessageBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class MConversationStatusDao extends AbstractDao<StatusMessageBean, String> {

    public static final String TABLENAME = "MCONVERSATION_STATUS";

    /**
     * Properties of entity StatusMessageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */

    public static class Properties {
        /**
         * Ordinals match column positions, and ID, flagged true, is the primary key.
         */
        public final static Property Id = new Property(0, String.class, "Id", true, "ID");
        public final static Property Uid = new Property(1, Integer.class, "Uid", false, "UID");
        public final static Property Identity = new Property(2, Integer.class, "Identity", false, "IDENTITY");
        public final static Property Sid = new Property(3, Integer.class, "Sid", false, "SID");
        public final static Property Status = new Property(4, Integer.class, "Status", false, "STATUS");
    }

    public MConversationStatusDao(DaoConfig config) {
        super(config);
    }

    public MConversationStatusDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +//
                "'ID' TEXT PRIMARY KEY," + // 0: key
                "'UID' INTEGER," + // 1: uid
                "'IDENTITY' INTEGER," + // 2: identity
                "'SID' INTEGER," + // 3: sid
                "'STATUS' INTEGER);"); // 4: status
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement statement, StatusMessageBean entity) {
        // Clearing first makes a null field bind as SQL NULL rather than reuse the value from the
        // previous entity bound to this statement.
        statement.clearBindings();

        String key = entity.key;
        if (key != null) {
            statement.bindString(1, key);
        }

        Integer uid = entity.uid;
        if (uid != null) {
            statement.bindLong(2, uid);
        }

        Integer identity = entity.identity;
        if (identity != null) {
            statement.bindLong(3, identity);
        }

        Integer sid = entity.sid;
        if (sid != null) {
            statement.bindLong(4, sid);
        }

        Integer status = entity.status;
        if (status != null) {
            statement.bindLong(5, status);
        }
    }

    @Override
    protected String getKey(StatusMessageBean entity) {
        if (entity != null) {
            return entity.key;
        } else {
            return null;
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // A NULL key reads as null, which matches readEntity's handling of the key column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected String updateKeyAfterInsert(StatusMessageBean entity, long rowId) {
        // The key is a string set before insert, so the rowId that SQLite returns is ignored.
        return entity.key;
    }

    @Override
    protected StatusMessageBean readEntity(Cursor cursor, int offset) {
        StatusMessageBean entity = new StatusMessageBean();
        entity.key = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        // Integer columns that are NULL read as 0, so once loaded, a stored NULL status or sid
        // cannot be told apart from an explicit 0.
        entity.uid = cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1);
        entity.identity = cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2);
        entity.sid = cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3);
        entity.status = cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, StatusMessageBean entity, int offset) {
        // Refills an existing bean in place with the same NULL-to-default rules as the creating
        // overload.
        entity.key = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.uid = cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1);
        entity.identity = cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2);
        entity.sid = cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3);
        entity.status = cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4);
    }

    /**
     * Writes a status row for uid in one transaction; synchronized so calls on this DAO run one at
     * a time. Identity is read from CytavoApp at call time, not passed in.
     */
    public synchronized void insertOrReplace(int status,int uid) {
        StatusMessageBean bean = new StatusMessageBean();
        // The key is uid and identity joined by an underscore: uid 42 with identity 1 gives
        // "42_1", so a later call for the same pair replaces this row. sid is not set here.
        bean.key = uid + "_" + CytavoApp.getInstance().getIdentity();
        bean.uid = uid;
        bean.identity = CytavoApp.getInstance().getIdentity();
        bean.status = status;
        // Runs in its own transaction. INSERT OR REPLACE removes any row with the same ID before
        // writing, so values on the old row, sid included, are not carried over.
        super.insertOrReplaceInTx(bean);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
