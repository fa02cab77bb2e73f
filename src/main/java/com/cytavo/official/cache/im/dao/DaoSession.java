/*
 * Holds one greenDAO session over the IM database, with one DAO for each fixed table. The
 * constructor clones each DAO configuration from the master's map, gives the clone an identity
 * scope of the requested type, builds the DAO and registers it under its entity class. Two
 * conversation DAOs share the MConversation type and two profile DAOs share MProfile.
 * getMConversationDao chooses between the conversation DAOs by the app's current identity, checked
 * on every call.
 */
package com.cytavo.official.cache.im.dao;

import android.database.sqlite.SQLiteDatabase;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.cache.im.model.MConversation;
import com.cytavo.official.cache.im.model.MMessageIdInfo;
import com.cytavo.official.cache.im.model.MProfile;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

	/**
	 * Clones owned by this session, so initializing their identity scopes leaves the master's map
	 * unchanged.
	 */
	private final DaoConfig mConversationEeDaoConfig;
	private final DaoConfig mConversationErDaoConfig;
	private final DaoConfig mProfileUserDaoConfig;
	private final DaoConfig mProfileGroupDaoConfig;
	private final DaoConfig mLatestMessageIdDaoConfig;


	private final MConversationEeDao mConversationEeDao;
	private final MConversationErDao mConversationErDao;
	private final ProfileUserDao mProfileUserDao;
	private final ProfileGroupDao mProfileGroupDao;
	private final MLatestMessageIdDao mLatestMessageIdDao;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
					  Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// daoConfigMap must hold an entry for each DAO class; one missing from DaoMaster's
		// registrations fails here on a null entry.
		mConversationEeDaoConfig = daoConfigMap.get(MConversationEeDao.class).clone();
		mConversationEeDaoConfig.initIdentityScope(type);

		mConversationErDaoConfig = daoConfigMap.get(MConversationErDao.class).clone();
		mConversationErDaoConfig.initIdentityScope(type);

		mProfileUserDaoConfig = daoConfigMap.get(ProfileUserDao.class).clone();
		mProfileUserDaoConfig.initIdentityScope(type);

		mProfileGroupDaoConfig = daoConfigMap.get(ProfileGroupDao.class).clone();
		mProfileGroupDaoConfig.initIdentityScope(type);

		mLatestMessageIdDaoConfig = daoConfigMap.get(MLatestMessageIdDao.class).clone();
		mLatestMessageIdDaoConfig.initIdentityScope(type);

		mConversationEeDao  = new MConversationEeDao(mConversationEeDaoConfig, this);
		mConversationErDao  = new MConversationErDao(mConversationErDaoConfig, this);
		mProfileUserDao = new ProfileUserDao(mProfileUserDaoConfig, this);
		mProfileGroupDao = new ProfileGroupDao(mProfileGroupDaoConfig, this);
		mLatestMessageIdDao = new MLatestMessageIdDao(mLatestMessageIdDaoConfig, this);

		// The session's entity-to-DAO lookup is keyed by entity class, so for MConversation and
		// MProfile the second registration is the one that generic session calls resolve to.
		registerDao(MConversation.class, mConversationEeDao);
		registerDao(MConversation.class, mConversationErDao);
		registerDao(MProfile.class, mProfileUserDao);
		registerDao(MProfile.class, mProfileGroupDao);
		registerDao(MMessageIdInfo.class, mLatestMessageIdDao);
	}

	/**
	 * Empties only the in-memory identity caches; no rows are touched, and any exception is
	 * ignored.
	 */
	public void clear() {
		try {
			mProfileUserDaoConfig.getIdentityScope().clear();
			mProfileGroupDaoConfig.getIdentityScope().clear();
			mConversationEeDaoConfig.getIdentityScope().clear();
			mConversationErDaoConfig.getIdentityScope().clear();
			mLatestMessageIdDaoConfig.getIdentityScope().clear();
		} catch (Exception e) {
		}
	}

	/**
	 * Identity is read at each call, so a caller holding the result keeps using that table after
	 * the identity switches. Teachers get the Ee table and everyone else gets the Er table.
	 */
	public MConversationDao getMConversationDao() {
		if(CytavoApp.getInstance().isTeacherIdentity()){
			return mConversationEeDao;
		}else{
			return mConversationErDao;
		}

	}
	/**
	 * Returns the Ee table's DAO whatever the current identity.
	 */
	public MConversationDao getMConversationEeDao(){
		return mConversationEeDao;
	}

	/**
	 * Returns the Er table's DAO whatever the current identity.
	 */
	public MConversationDao getMConversationErDao(){
		return mConversationErDao;
	}

	public ProfileUserDao getMProfileUserDao() {
		return mProfileUserDao;
	}
	public ProfileGroupDao getMProfileGroupDao() {
		return mProfileGroupDao;
	}

	public MLatestMessageIdDao getMLastestMessageIdDao() {
		return mLatestMessageIdDao;
	}



}
