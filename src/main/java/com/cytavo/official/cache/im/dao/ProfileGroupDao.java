/*
 * Stores group profiles in a table of their own, using ProfileUserDao's columns, binding and
 * reading unchanged. The only difference is the key, which is built from the profile's sid instead
 * of its uid. The Properties here repeat the parent's objects, so queries written against either
 * class use the same column definitions and indexes. createTable reuses the parent's shared schema
 * builder with this table's name.
 */
package com.cytavo.official.cache.im.dao;

import android.database.sqlite.SQLiteDatabase;

import com.cytavo.official.cache.im.model.MProfile;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** Profiles of group chats (table PROFILE_GROUP), keyed by the group id as a string. */
public class ProfileGroupDao extends ProfileUserDao {

    /**
     * Shadows the parent's field, so ProfileGroupDao.TABLENAME names the group table while
     * ProfileUserDao.TABLENAME still names the user table.
     */
    public static final String TABLENAME = "PROFILE_GROUP";

    public static class Properties {
        public final static Property KeyId = ProfileUserDao.Properties.KeyId;
        public final static Property Uid = ProfileUserDao.Properties.Uid;
        public final static Property Sid = ProfileUserDao.Properties.Sid;
        public final static Property SidType = ProfileUserDao.Properties.SidType;
        public final static Property SidSubType = ProfileUserDao.Properties.SidSubType;
        public final static Property Name = ProfileUserDao.Properties.Name;
        public final static Property Avatar = ProfileUserDao.Properties.Avatar;
        public final static Property SchoolOrCorp = ProfileUserDao.Properties.SchoolOrCorp;
        public final static Property MajorOrPosition = ProfileUserDao.Properties.MajorOrPosition;
        public final static Property UserType = ProfileUserDao.Properties.UserType;
        public final static Property IsShare = ProfileUserDao.Properties.IsShare;
        public final static Property IsOperAccount = ProfileUserDao.Properties.IsOperAccount;
        public final static Property IsClick = ProfileUserDao.Properties.IsClick;
        public final static Property InfoType = ProfileUserDao.Properties.InfoType;
    }

    public ProfileGroupDao(DaoConfig config) {
        super(config);
    }

    public ProfileGroupDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Builds the same schema as PROFILE_USER under this table's name, so the inherited
        // bindValues and readEntity fit it column for column.
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'");
    }

    @Override
    protected String keyOf(MProfile entity) {
        // Group rows are keyed by sid; for example, sid 508 gives the key "508". The parent's
        // getKey calls this only when keyId is still null.
        return String.valueOf(entity.getSid());
    }
}
