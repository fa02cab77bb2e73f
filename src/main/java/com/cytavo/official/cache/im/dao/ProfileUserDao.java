/*
 * Maps MProfile onto a fourteen-column table keyed by a text KEY_ID. getKey fills a missing keyId
 * from keyOf before binding, so a profile gets its key on its first write. Here keyOf gives the
 * uid, and ProfileGroupDao overrides it to give the sid. bindValues, readEntity, the Properties
 * indexes and the CREATE statement must all keep the same column order. The shared createTable(db,
 * ifNotExists, table) lets the subclass reuse the schema under another table name.
 */
package com.cytavo.official.cache.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cytavo.official.cache.im.model.MProfile;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Profiles of single-chat peers (table PROFILE_USER), keyed by the user id as a string;
 * ProfileGroupDao keeps group profiles keyed by the group id.
 */
public class ProfileUserDao extends AbstractDao<MProfile, String> {

    public static final String TABLENAME = "PROFILE_USER";

    public static class Properties {
        public final static Property KeyId = new Property(0, String.class, "keyId", true, "KEY_ID");
        public final static Property Uid = new Property(1, Integer.class, "uid", false, "UID");
        public final static Property Sid = new Property(2, Integer.class, "sid", false, "SID");
        public final static Property SidType = new Property(3, Integer.class, "sidType", false, "SID_TYPE");
        public final static Property SidSubType = new Property(4, Integer.class, "sidSubType", false, "SID_SUBTYPE");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(6, String.class, "avatar", false, "AVATAR");
        public final static Property SchoolOrCorp = new Property(7, String.class, "schoolOrCorp", false, "SCHOOL_OR_CORP");
        public final static Property MajorOrPosition = new Property(8, String.class, "majorOrPosition", false, "MAJOR_OR_POSITION");
        public final static Property UserType = new Property(9, Integer.class, "userType", false, "USER_TYPE");
        public final static Property IsShare = new Property(10, Integer.class, "isShare", false, "IS_SHARE");
        public final static Property IsOperAccount = new Property(11, Integer.class, "isOperAccount", false, "IS_OPER_ACCOUNT");
        public final static Property IsClick = new Property(12, Integer.class, "isClick", false, "IS_CLICK");
        public final static Property InfoType = new Property(13, Integer.class, "infoType", false, "INFO_TYPE");
    }

    public ProfileUserDao(DaoConfig config) {
        super(config);
    }

    public ProfileUserDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'");
    }

    /**
     * Takes the table name as a parameter so that ProfileGroupDao builds the identical schema. A
     * column added here must also be added to bindValues, readEntity and Properties at the
     * matching position.
     */
    static void createTable(SQLiteDatabase db, boolean ifNotExists, String table) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'" + table + "' ("
                + "'KEY_ID' TEXT PRIMARY KEY NOT NULL,'UID' INTEGER,'SID' INTEGER,'SID_TYPE' INTEGER,"
                + "'SID_SUBTYPE' INTEGER,'NAME' TEXT,'AVATAR' TEXT,'SCHOOL_OR_CORP' TEXT,"
                + "'MAJOR_OR_POSITION' TEXT,'USER_TYPE' INTEGER,'IS_SHARE' INTEGER,"
                + "'IS_OPER_ACCOUNT' INTEGER,'IS_CLICK' INTEGER,'INFO_TYPE' INTEGER);");
    }

    /** The key of a peer's profile: its user id. */
    protected String keyOf(MProfile entity) {
        // For example, uid 42 gives the key "42".
        return String.valueOf(entity.getUid());
    }

    @Override
    protected String getKey(MProfile entity) {
        if (entity == null) {
            return null;
        }
        // An existing keyId is kept and only a null one is computed. The computed key is stored on
        // the entity, so later calls return the same value.
        if (entity.getKeyId() == null) {
            entity.setKeyId(keyOf(entity));
        }
        return entity.getKeyId();
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MProfile entity) {
        // Clearing is needed because bind skips null strings. Without it, a null name could reuse
        // the value bound for the previous profile on the same statement.
        stmt.clearBindings();
        // getKey runs first, so a non-null entity always has its key filled before column 1 is
        // bound.
        stmt.bindString(1, getKey(entity));
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getSid());
        stmt.bindLong(4, entity.getSidType());
        stmt.bindLong(5, entity.getSidSubType());
        // Strings go through bind, so a null field leaves its slot NULL instead of making
        // bindString throw.
        bind(stmt, 6, entity.getName());
        bind(stmt, 7, entity.getAvatar());
        bind(stmt, 8, entity.getSchoolOrCorp());
        bind(stmt, 9, entity.getMajorOrPosition());
        stmt.bindLong(10, entity.getUserType());
        stmt.bindLong(11, entity.getIsShare());
        stmt.bindLong(12, entity.getIsOperAccount());
        stmt.bindLong(13, entity.getIsClick());
        stmt.bindLong(14, entity.getInfoType());
    }

    private static void bind(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected MProfile readEntity(Cursor cursor, int offset) {
        MProfile entity = new MProfile();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, MProfile entity, int offset) {
        // Offsets follow the column order: offset is KEY_ID, offset + 1 is UID, and so on up to
        // offset + 13 for INFO_TYPE. Nullable text columns are checked with isNull first.
        entity.setKeyId(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setSid(cursor.getInt(offset + 2));
        entity.setSidType(cursor.getInt(offset + 3));
        entity.setSidSubType(cursor.getInt(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSchoolOrCorp(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMajorOrPosition(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserType(cursor.getInt(offset + 9));
        entity.setIsShare(cursor.getInt(offset + 10));
        entity.setIsOperAccount(cursor.getInt(offset + 11));
        entity.setIsClick(cursor.getInt(offset + 12));
        entity.setInfoType(cursor.getInt(offset + 13));
    }

    @Override
    protected String updateKeyAfterInsert(MProfile entity, long rowId) {
        // The key is text, so the SQLite row id from the insert is not the key. The keyId already
        // set by getKey is returned instead.
        return entity.getKeyId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
