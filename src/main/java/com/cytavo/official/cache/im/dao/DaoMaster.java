/*
 * Sets up the greenDAO schema for the per-user IM database: five fixed tables, each with a DAO
 * class. The constructor registers the DAO configurations that every DaoSession built from this
 * master copies. DevOpenHelper handles any version change by dropping the fixed tables and every
 * message table that MMessageDao reports, then building only the fixed tables again.
 */
package com.cytavo.official.cache.im.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.ArrayList;

public class DaoMaster extends AbstractDaoMaster {
	/**
	 * A change here makes existing databases go through DevOpenHelper.onUpgrade, which discards
	 * their data.
	 */
	public static final int SCHEMA_VERSION = 12;

	/**
	 * Creates underlying database table using DAOs.
	 */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		MConversationEeDao.createTable(db, ifNotExists);
		MConversationErDao.createTable(db, ifNotExists);
		ProfileUserDao.createTable(db, ifNotExists);
		ProfileGroupDao.createTable(db, ifNotExists);
		MLatestMessageIdDao.createTable(db, ifNotExists);
	}

	/**
	 * Drops underlying database table using DAOs.
	 */
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		MConversationEeDao.dropTable(db, ifExists);
		MConversationErDao.dropTable(db, ifExists);
		ProfileUserDao.dropTable(db, ifExists);
		ProfileGroupDao.dropTable(db, ifExists);
		MLatestMessageIdDao.dropTable(db, ifExists);
	}

	/**
	 * onCreate uses ifNotExists false, so it expects an empty database; upgrades are left to
	 * subclasses.
	 */
	public static abstract class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createAllTables(db, false);
		}
	}

	/**
	 * Handles any upgrade by discarding all data rather than migrating it.
	 */
	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name,
    SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// dropAllTables covers only the five fixed tables, so the message tables that follow
			// are dropped by name.
			dropAllTables(db, true);
			//获取所有消息表
			ArrayList<String> tables = MMessageDao.getMessageTableList(db);
			// A null or empty list skips the loop, and only the fixed tables are then dropped.
			if(tables != null &&tables.size() >0){
				for(int i = 0;i<tables.size();i++){
					db.execSQL("DROP TABLE IF EXISTS " + tables.get(i));
				}
			}
			// Recreates the five fixed tables only; message tables are not rebuilt here.
			onCreate(db);
		}
	}

	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		// Each registration adds an entry to daoConfigMap, and DaoSession reads one entry per DAO
		// from that map, so any DAO a session builds must be registered here.
		registerDaoClass(MConversationEeDao.class);
		registerDaoClass(MConversationErDao.class);
		registerDaoClass(ProfileUserDao.class);
		registerDaoClass(ProfileGroupDao.class);
		registerDaoClass(MLatestMessageIdDao.class);
	}

	@Override
	public DaoSession newSession() {
		// IdentityScopeType.None gives sessions no identity cache, so each load builds a fresh
		// entity.
		return new DaoSession(db, IdentityScopeType.None, daoConfigMap);
	}

	@Override
	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

}
