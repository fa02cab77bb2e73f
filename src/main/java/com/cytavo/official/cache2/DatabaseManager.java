/*
 * Reads, writes and clears the stored user record, using the user table in SQLite with
 * DataCacheManager as a second store under cache id 0. DatabaseManager owns one DatabaseHelper,
 * and each UserDao it hands out uses it. Each DAO call opens a database and closes it in finally.
 * saveUser puts the user in the cache when the insert throws, and getUser reads that entry back
 * when the table is empty or the query throws; clearUser empties both stores. Errors are logged
 * through CrashHandler rather than thrown, so callers see only a boolean or a returned User.
 */
package com.cytavo.official.cache2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.log.CrashHandler;

/**
 * 数据库管理类 <br/>
 */
public class DatabaseManager {

    private static final String TAG = "DatabaseCenter";
    public static final int DEFAULT_VALUE = 0;
    private DatabaseHelper databaseHelper;
    protected Context context;

    /**
     * The helper is built here but opens no database until a DAO call asks for one.
     */
    public DatabaseManager(Context context) {
        databaseHelper = new DatabaseHelper(context);
        this.context = context;
    }

    /**
     * 获取操作用户信息表的dao对象<br/>
     * 
     * @return UserDao对象
     */
    public UserDao getUserDao() {
        // Returns a new UserDao on each call. saveUser synchronizes on its own UserDao, so saves
        // through two different instances are not serialized against each other.
        return new UserDao();
    }

    /**
     * Null-safe, and swallows close failures after logging them, so it can sit in a finally block
     * without hiding the first error.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Also runs from finally blocks; a null database, left when getWritableDatabase threw, is
     * skipped.
     */
    public void closeDatabase(SQLiteDatabase database) {
        try {
            if (database != null) {
                database.close();
            }
        } catch (Exception e) {

            CrashHandler.saveCrashLog(e);
            e.printStackTrace();
        }
    }

    // 用户信息表
    public class UserDao {

        /**
         * 保存用户<br/>
         * 
         * @param user
         *            User对象
         * @return true：保存成功；false：保存失败
         */
        public synchronized boolean saveUser(User user) {
            Cursor cursor = null;
            long result = -1;
            SQLiteDatabase db = null;
            try {
                db = databaseHelper.getWritableDatabase();
                // insert returns the new row id, or -1 when SQLite rejects the row; that case
                // returns false without the cache fallback below.
                result = db.insert("user", null, User.getUserValues(user));
                if (result == -1) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashHandler.saveCrashLog(e);
                //将信息保存到缓存中
                user.setCacheId(0);
                DataCacheManager.getInstance(context).saveOrUpdate(User.class, user);
                return false;
            } finally {
                closeCursor(cursor);
                closeDatabase(db);
            }
            return true;
        }

        /**
         * 清除用户数据<br/>
         */
        public void clearUser() {
            SQLiteDatabase db = null;
            try {
                db = databaseHelper.getWritableDatabase();
                // A null where clause deletes every row. The cache is cleared only after the
                // delete succeeds, because a throw skips straight to the catch.
                db.delete("user", null, null);
                DataCacheManager.getInstance(context).clearDataCache(User.class);
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
                e.printStackTrace();
            } finally {
                closeDatabase(db);
            }
        }

        /** Other names callers use for saveUser / clearUser / getUser. */
        public boolean insert(User user) { return saveUser(user); }

        public boolean save(User user) { return saveUser(user); }

        public void clear() { clearUser(); }

        public void deleteAll() { clearUser(); }

        public User getCurrentUser() { return getUser(); }

        public User queryUser() { return getUser(); }

        public User getLoginUser() { return getUser(); }

        /**
         * Builds a User from the first row of the user table and ignores any extra rows. It never
         * returns null: with no row and no cache entry, callers get an empty new User.
         */
        public User getUser() {
            SQLiteDatabase db = null;
            Cursor c = null;
            User user = new User();

            try {
                db = databaseHelper.getReadableDatabase();
                c = db.query("user", null, null, null, null, null, null);

                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();

                    user.setUserId(c.getString(c.getColumnIndex("uid")));
                    user.setEmail(c.getString(c.getColumnIndex("email")));
                    user.setUserName(c.getString(c.getColumnIndex("name")));
                    user.setMobile(c.getString(c.getColumnIndex("mobile")));
                    user.setAvatar(c.getString(c.getColumnIndex("avatar_30")));

                    user.setSchoolName(c.getString(c.getColumnIndex("school_name")));
                    user.setMajor(c.getInt(c.getColumnIndex("major")));
                    user.setStartDate(c.getLong(c.getColumnIndex("start_date")));
                    user.setMajorName(c.getString(c.getColumnIndex("major_name")));
                    user.setShenFen(c.getString(c.getColumnIndex("shenfen")));
                    user.setDegree(c.getInt(c.getColumnIndex("degree")));
                    user.setUserType(c.getInt(c.getColumnIndex("userType")));
                    user.setUserId(c.getString(c.getColumnIndex("user_id")));
                    user.setT(c.getString(c.getColumnIndex("t")));
                    user.setIdentity(c.getInt(c.getColumnIndex("indentity")));

                    user.setCorpName(c.getString(c.getColumnIndex("corp_name")));
                    user.setPosition(c.getString(c.getColumnIndex("position")));

                    user.setSex(c.getInt(c.getColumnIndex("sex")));
                    user.setPositionIndustry(c.getInt(c.getColumnIndex("positionIndustry")));
                    user.setPositionIndustryName(c.getString(c.getColumnIndex("positionIndustryName")));
                } else {
                    //数据库查询不到信息，尝试从Cache中读取
                    User usercache= DataCacheManager.getInstance(context).selectByID(User.class, 0);
                    if(usercache!=null){
                        user=usercache;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashHandler.saveCrashLog(e);
                //尝试从Cache中读取
                User usercache= DataCacheManager.getInstance(context).selectByID(User.class, 0);
                if(usercache!=null){
                    user=usercache;
                }
            } finally {
                closeCursor(c);
                closeDatabase(db);
            }
            return user;
        }

        public boolean updateUser(User user, String where) {
            int result = -1;
            SQLiteDatabase db = null;

            try {
                db = databaseHelper.getWritableDatabase();
                // The where argument is the uid value, not a clause. update returns the count of
                // changed rows, so a uid that matches no row still returns true; only an exception
                // gives false.
                result = db.update("user", User.getUserValues(user), "uid=?", new String[] { where });
                if (result == -1) {
                    return false;
                }
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
                e.printStackTrace();
                return false;
            } finally {
                closeDatabase(db);
            }
            return true;
        }
    }

}
