/*
 * Reuses every query and binding of MConversationEeDao against table MCONVERSATION_ER. The
 * instance methods take the table name from getTablename, which greenDAO reads from the DaoConfig,
 * so each instance works on whatever table its config names.
 */
package com.cytavo.official.cache.im.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** Conversation list of the recruiter identity (table MCONVERSATION_ER). */
public class MConversationErDao extends MConversationEeDao {

    /**
     * Hides the parent's TABLENAME; the static createTable and dropTable below must repeat their
     * code, because static methods are not overridden.
     */
    public static final String TABLENAME = "MCONVERSATION_ER";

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

    public MConversationErDao(DaoConfig config) {
        super(config);
    }

    public MConversationErDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Calls the parent's package-private three-argument createTable, so both tables get identical
     * columns.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'");
    }
}
