/*
 * Maps HistoryBean objects to the two-column MCONVERSATION_HISTORY SQLite table through greenDAO,
 * with a text ID as primary key and a WORD column. bindValues fills statement slots 1 and 2 in the
 * order of the Properties ordinals and the CREATE TABLE columns, and readEntity reads them back by
 * cursor offset, so those three must stay aligned. Unlike the filter and status DAOs, NULL columns
 * come back as null fields rather than empty-string or zero defaults.
 */
package com.cytavo.official.cache.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cytavo.official.chat.main.conversation.bean.HistoryBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class MConversationHistoryDao extends AbstractDao<HistoryBean, String> {

    public static final String TABLENAME = "MCONVERSATION_HISTORY";

    /**
     * Properties of entity HistoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */

    public static class Properties {
        /**
         * Column 0 is the primary key, and each ordinal equals the cursor offset used when
         * reading.
         */
        public final static Property Id = new Property(0, String.class, "Id", true, "ID");
        public final static Property Word = new Property(1, String.class, "Word", false, "WORD");
    }

    public MConversationHistoryDao(DaoConfig config) {
        super(config);
    }

    public MConversationHistoryDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +//
                "'ID' TEXT PRIMARY KEY," + // 0: key
                "'WORD' TEXT);"); // 1: word
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement statement, HistoryBean entity) {
        // Clearing first stops a reused statement from carrying over the previous entity's key or
        // word when this entity's field is null.
        statement.clearBindings();

        String key = entity.key;
        if (key != null) {
            statement.bindString(1, key);
        }

        String word = entity.word;
        if (word != null) {
            statement.bindString(2, word);
        }
    }

    @Override
    protected String getKey(HistoryBean entity) {
        if (entity != null) {
            return entity.key;
        } else {
            return null;
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected String updateKeyAfterInsert(HistoryBean entity, long rowId) {
        // The primary key is the entity's own string, so the SQLite rowId is not used.
        return entity.key;
    }

    @Override
    protected HistoryBean readEntity(Cursor cursor, int offset) {
        HistoryBean entity = new HistoryBean();
        // A NULL column yields a null field here, so callers reading word must allow for null.
        entity.key = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.word = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, HistoryBean entity, int offset) {
        // Refills an existing bean in place with the same null handling as the creating overload.
        entity.key = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.word = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
