/*
 * Maps TagMessageBean objects to rows of the MCONVERSATION_FILTER SQLite table through greenDAO,
 * keyed by a text ID. bindValues writes entity fields to statement slots 1 to 7 in the same order
 * as the Properties ordinals and the CREATE TABLE columns. Both readEntity forms read them back at
 * cursor offset plus that ordinal, so the three lists must change together. inset builds a row
 * from a tag id and uid plus the current identity from CytavoApp and writes it with
 * insert-or-replace, so a repeat call for the same triple overwrites the row rather than
 * duplicating it.
 */
package com.cytavo.official.cache.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.main.conversation.bean.TagMessageBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class MConversationFilterDao extends AbstractDao<TagMessageBean, String> {

    public static final String TABLENAME = "MCONVERSATION_FILTER";

    /**
     * Properties of entity TagMessageBean.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position used by the cursor reads, and the true flag marks ID
         * as the primary key column.
         */
        public final static Property Id = new Property(0, String.class, "Id", true, "ID");
        public final static Property TagId = new Property(1, Integer.class, "TagId", false, "TAG_ID");
        public final static Property Tag = new Property(2, String.class, "Tag", false, "TAG");
        public final static Property Type = new Property(3, Integer.class, "Type", false, "TYPE");
        public final static Property Uid = new Property(4, Integer.class, "Uid", false, "UID");
        public final static Property Identity = new Property(5, Integer.class, "Identity", false, "IDENTITY");
        public final static Property Sid = new Property(6, Integer.class, "Sid", false, "SID");
    }

    public MConversationFilterDao(DaoConfig config) {
        super(config);
    }

    public MConversationFilterDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +//
                "'ID' TEXT PRIMARY KEY," + // 0: key
                "'TAG_ID' INTEGER," + // 1: id
                "'TAG' TEXT," + // 2: tag
                "'TYPE' INTEGER," + // 3: type
                "'UID' INTEGER," + // 4: uid
                "'IDENTITY' INTEGER," + // 5: identity
                "'SID' INTEGER);"); // 6: sid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement statement, TagMessageBean entity) {
        // The statement is reused between entities. Clearing it first makes every null field bind
        // as SQL NULL instead of keeping the previous entity's value.
        statement.clearBindings();

        String key = entity.key;
        if (key != null) {
            statement.bindString(1, key);
        }

        Integer id = entity.id;
        if (id != null) {
            statement.bindLong(2, id);
        }

        String tag = entity.tag;
        if (tag != null) {
            statement.bindString(3, tag);
        }

        Integer type = entity.type;
        if (type != null) {
            statement.bindLong(4, type);
        }

        Integer uid = entity.uid;
        if (uid != null) {
            statement.bindLong(5, uid);
        }

        Integer identity = entity.identity;
        if (identity != null) {
            statement.bindLong(6, identity);
        }

        Integer sid = entity.sid;
        if (sid != null) {
            statement.bindLong(7, sid);
        }
    }

    @Override
    protected String getKey(TagMessageBean entity) {
        if (entity != null) {
            return entity.key;
        } else {
            return null;
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // Unlike readEntity, this method reads a NULL key as null, not as an empty string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected String updateKeyAfterInsert(TagMessageBean entity, long rowId) {
        // The key is a string chosen before insert, so the SQLite rowId is ignored and the
        // entity's own key is returned.
        return entity.key;
    }

    @Override
    protected TagMessageBean readEntity(Cursor cursor, int offset) {
        TagMessageBean entity = new TagMessageBean();
        // Each NULL column becomes a default rather than null: an empty string for text and 0 for
        // integers, so a bean built here has no null fields.
        entity.key = cursor.isNull(offset + 0) ? "" : cursor.getString(offset + 0);
        entity.id = cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1);
        entity.tag = cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2);
        entity.type = cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3);
        entity.uid = cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4);
        entity.identity = cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5);
        entity.sid = cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6);
        // status has no column in this table, so every loaded bean gets 0.
        entity.status = 0;
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, TagMessageBean entity, int offset) {
        // Refills an existing bean in place with the same NULL defaults as the creating overload.
        entity.key = cursor.isNull(offset + 0) ? "" : cursor.getString(offset + 0);
        entity.id = cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1);
        entity.tag = cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2);
        entity.type = cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3);
        entity.uid = cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4);
        entity.identity = cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5);
        entity.sid = cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6);
        entity.status = 0;
    }

    /**
     * Synchronized on this DAO, so concurrent calls build and write their rows one at a time.
     */
    public synchronized void inset(int id, int uid) {
        TagMessageBean bean = new TagMessageBean();
        bean.id = id;
        bean.uid = uid;
        // The key joins uid, id and identity with underscores: uid 7, id 3 and identity 2 give
        // "7_3_2".
        bean.key = uid + "_" + id + "_" + CytavoApp.getInstance().getIdentity();
        // Identity is not a parameter; it is read from CytavoApp each time this runs.
        bean.identity = CytavoApp.getInstance().getIdentity();
        // Runs in its own transaction; an existing row with the same ID is replaced in full rather
        // than merged.
        super.insertOrReplaceInTx(bean);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
