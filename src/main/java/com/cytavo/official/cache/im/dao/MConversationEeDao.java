/*
 * greenDAO access to one conversation table. The static createTable and dropTable build or remove
 * the schema, bindValues maps an MConversation onto the eight columns, and the instance methods
 * read and change rows through load, update, insertOrReplace and queryBuilder. The table name is a
 * parameter of the package-private createTable, so a subclass can reuse the same schema under
 * another name.
 */
package com.cytavo.official.cache.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cytavo.official.cache.im.model.MConversation;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Conversation list of the job-seeker identity (table MCONVERSATION_EE); MConversationErDao keeps
 * the recruiter's list the same way in its own table. One row a conversation: its id
 * ("peer_sidType"), last message time, unread count, pinned flag, sid, types and shield flag.
 */
public class MConversationEeDao extends MConversationDao {

    public static final String TABLENAME = "MCONVERSATION_EE";

    /**
     * Re-exports the parent's Property constants, so queries here can name columns through this
     * class.
     */
    public static class Properties {
        public final static Property ConversationId = MConversationDao.Properties.ConversationId;
        public final static Property Time = MConversationDao.Properties.Time;
        public final static Property Count = MConversationDao.Properties.Count;
        public final static Property SetTop = MConversationDao.Properties.SetTop;
        public final static Property Sid = MConversationDao.Properties.Sid;
        public final static Property SidType = MConversationDao.Properties.SidType;
        public final static Property SidSubType = MConversationDao.Properties.SidSubType;
        public final static Property Shield = MConversationDao.Properties.Shield;
    }

    public MConversationEeDao(DaoConfig config) {
        super(config);
    }

    public MConversationEeDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'");
    }

    /**
     * Column order must match the bind indexes in bindValues: index 1 is CONVERSATION_ID through
     * index 8 is SHIELD.
     */
    static void createTable(SQLiteDatabase db, boolean ifNotExists, String table) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'" + table + "' ("
                + "'CONVERSATION_ID' TEXT PRIMARY KEY NOT NULL,"
                + "'TIME' INTEGER,"
                + "'COUNT' INTEGER,"
                + "'SETTOP' INTEGER,"
                + "'SID' INTEGER,"
                + "'SID_TYPE' INTEGER,"
                + "'SID_SUBTYPE' INTEGER,"
                + "'SHIELD' INTEGER);");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MConversation entity) {
        // Clearing first lets a null conversationId leave index 1 unbound instead of keeping the
        // previous row's key; the column is NOT NULL, so such an entity fails on write.
        stmt.clearBindings();
        if (entity.conversationId != null) {
            stmt.bindString(1, entity.conversationId);
        }
        stmt.bindLong(2, entity.time);
        stmt.bindLong(3, entity.count);
        stmt.bindLong(4, entity.setTop);
        stmt.bindLong(5, entity.sid);
        stmt.bindLong(6, entity.sidType);
        stmt.bindLong(7, entity.sidSubType);
        stmt.bindLong(8, entity.shield);
    }

    @Override
    public MConversation getMConversationById(String id) {
        // A null id returns null before load is reached.
        return id == null ? null : load(id);
    }

    /** Sets the unread count to 0; true when it was above 0. */
    @Override
    public synchronized boolean cleanUnreadCountById(String id) {
        // The method is synchronized on this DAO, so two clears of the same id cannot both see a
        // positive count and both return true.
        MConversation conversation = getMConversationById(id);
        // A missing row or a count of zero or below writes nothing.
        if (conversation == null || conversation.count <= 0) {
            return false;
        }
        conversation.count = 0;
        update(conversation);
        return true;
    }

    /** Unread messages over all conversations that are not shielded. */
    @Override
    public int getNewMessageAllCount() {
        // An aggregate always returns one row, so moveToFirst succeeds even on an empty table.
        // Rows with a NULL SHIELD count as not shielded: counts 3, 2 (SHIELD 1) and 4 (SHIELD
        // NULL) sum to 7.
        Cursor cursor = getDatabase().rawQuery("SELECT SUM(COUNT) FROM '" + getTablename()
                + "' WHERE SHIELD IS NULL OR SHIELD = 0", null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void insertOrReplaceShield(String id, int shieldValue) {
        MConversation conversation = getMConversationById(id);
        // A missing row is created with only its id, the current time and the shield value; its
        // other fields keep MConversation's defaults.
        if (conversation == null) {
            conversation = new MConversation();
            conversation.conversationId = id;
            conversation.time = System.currentTimeMillis();
        }
        conversation.shield = shieldValue;
        // insertOrReplace writes the whole row, so an existing conversation keeps its loaded
        // values next to the new shield.
        insertOrReplace(conversation);
    }

    /** Pinned conversations first, then the newest first. */
    @Override
    public List<MConversation> queryConversationDesc() {
        // SetTop is compared numerically, so a higher value ranks above a lower one; the result is
        // copied into a new ArrayList.
        return new ArrayList<MConversation>(queryBuilder()
                .orderDesc(Properties.SetTop, Properties.Time).list());
    }
}
