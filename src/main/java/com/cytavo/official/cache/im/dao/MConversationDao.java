/*
 * Provides the shared greenDAO mapping between conversation table rows and MConversation objects,
 * keyed by the conversationId string. Reads take eight columns at fixed offsets from the cursor,
 * and the offsets must match the ordinals in Properties. A null column becomes null for the id and
 * 0 for each number. Loading by id and reading the unread count work through these readers.
 */
package com.cytavo.official.cache.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cytavo.official.cache.im.model.MConversation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * Base DAO for conversation tables.
 */
public abstract class MConversationDao extends AbstractDao<MConversation, String> {

    // Properties of entity Conversation.
    public static class Properties {
        /**
         * The first argument is the column's position in a row, matching offset + n in readEntity,
         * and true marks the primary key. Column names must match the table's columns exactly, for
         * example SETTOP without an underscore.
         */
        public final static Property ConversationId = new Property(0, String.class, "conversationId", true, "CONVERSATION_ID");
        public final static Property Time = new Property(1, Long.class, "time", false, "TIME");
        public final static Property Count = new Property(2, Integer.class, "count", false, "COUNT");
        public final static Property SetTop = new Property(3, Integer.class, "setTop", false, "SETTOP");
        public final static Property Sid = new Property(4, Integer.class, "sid", false, "SID");
        public final static Property SidType = new Property(5, Integer.class, "sidType", false, "SID_TYPE");
        public final static Property SidSubType = new Property(6, Integer.class, "sidSubType", false, "SID_SUBTYPE");
        public final static Property Shield = new Property(7, Integer.class, "shield", false, "SHIELD");
    }


    public MConversationDao(DaoConfig config) {
        super(config);
    }

    public MConversationDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }



    /** @inheritdoc */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        // The key is the first column; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected MConversation readEntity(Cursor cursor, int offset) {
        // A NULL in any numeric column reads as 0, so a stored NULL and a stored 0 cannot be told
        // apart.
        MConversation entity = new MConversation();
        entity.conversationId = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.time = cursor.isNull(offset + 1) ? 0 : cursor.getLong(offset + 1);
        entity.count = cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2);
        entity.setTop = cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3);
        entity.sid = cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4);
        entity.sidType = cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5);
        entity.sidSubType = cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6);
        entity.shield = cursor.isNull(offset + 7) ? 0 : cursor.getInt(offset + 7);
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, MConversation entity, int offset) {
        // Refills an existing object in place, using the same column order and NULL rules as the
        // method above.
        entity.conversationId = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.time = cursor.isNull(offset + 1) ? 0 : cursor.getLong(offset + 1);
        entity.count = cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2);
        entity.setTop = cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3);
        entity.sid = cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4);
        entity.sidType = cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5);
        entity.sidSubType = cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6);
        entity.shield = cursor.isNull(offset + 7) ? 0 : cursor.getInt(offset + 7);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MConversation entity) {
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(MConversation entity, long rowId) {
        // The key is the conversation id string itself, so the SQLite row id passed in is not
        // used.
        return entity.conversationId;
    }

    /** @inheritdoc */
    @Override
    protected String getKey(MConversation entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.conversationId;
        } else {
            return null;
        }
    }

    /**
     * Returns the unread count of the conversation with the given id, or 0 if there is none.
     */
    public int queryUnreadCountById(String id) {
        // load looks up the CONVERSATION_ID primary key and returns null when no row matches.
        // Example: a row whose COUNT is NULL reads with count 0, so this method returns 0 for it,
        // the same as for an id with no row.
        MConversation conversation = load(id);
        if (conversation == null) {
            return 0;
        }
        return conversation.count;
    }

    public synchronized boolean cleanUnreadCountById(String id) {
        return false;
    }

    public MConversation getMConversationById(String id) {
        return null;
    }

    public int getNewMessageAllCount() {
        return 0;
    }

    public void insertOrReplaceShield(String id, int shieldValue) {
    }


    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }



    public List<MConversation> queryConversationDesc() {
        return null;
    }

}
