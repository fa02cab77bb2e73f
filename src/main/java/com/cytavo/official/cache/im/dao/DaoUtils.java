package com.cytavo.official.cache.im.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cytavo.official.CytavoApp;

public class DaoUtils {

	private static Object lock = new Object();
	private static DaoSession sDaoSession;
	private static MManagerDao mManagerDao;
	private static DaoMaster.DevOpenHelper sHelper;

	/**
	 * The file is named after the current user id, so each user gets a separate IM database. The
	 * cached session stays on the old file until clearDaoSession runs.
	 */
	public static DaoSession getDaoSession(Context context) {
		if (sDaoSession == null) {
			DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
					context, CytavoApp.getCurrentUserId() + ".db", null);
			sHelper = helper;
			SQLiteDatabase db = helper.getWritableDatabase();
			DaoMaster mDaoMaster = new DaoMaster(db);
			sDaoSession = mDaoMaster.newSession();
		}
		return sDaoSession;
	}

	public static MManagerDao getManagerDao(Context context){
		if(mManagerDao == null){
			synchronized (lock){
				if(mManagerDao == null){
					// Built on whatever session getDaoSession currently caches.
					mManagerDao = new MManagerDao(DaoUtils.getDaoSession(context));
				}
			}
		}
		return mManagerDao;
	}

	/**
	 * 清空会话
	 */
	public static void clearDaoSession() {
		// The open database is closed and the cached references are dropped. The next get opens the
		// file for whichever user id is current then.
		if (sHelper != null) {
			sHelper.close();
			sHelper = null;
		}
		sDaoSession = null;
		mManagerDao = null;
		MMessageDao.clearMMessageDao();
	}

}
