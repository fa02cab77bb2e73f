/*
 * Keeps a process-wide cache of entity rows in an ORMLite SQLite database. A lazily built
 * singleton owns one DatabaseHelper, and each generic method takes the entity class to find that
 * class's table and DAO. The insert, delete and save methods create the table first if it is
 * absent, so callers need no schema step; the select methods do not. Failures are printed and
 * swallowed, so callers see null, -1 or no effect instead of an exception.
 */
package com.cytavo.official.cache;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class DataCacheManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DataCacheManager instance;

    /**
     * The one helper behind every operation below; DAOs and the connection source all come from
     * it.
     */
    private DatabaseHelper mDatabaseHelper;

    private DataCacheManager(Context context) {
        mDatabaseHelper = new DatabaseHelper(context);
    }

    /**
     * Synchronized so that two threads calling at once cannot build two helpers. Only the
     * application context is passed on, so the helper keeps no reference to the caller's own
     * context.
     */
    public static synchronized DataCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataCacheManager(context.getApplicationContext());
        }
        return instance;

    }


    /**
     * A null or empty list returns at once and does not create the table. With needClear set, the
     * table is emptied first, so it then holds only this list's rows. The block is synchronized on
     * this manager, so two batch inserts never interleave. No transaction wraps the loop: if the
     * third of five creates fails, the first two rows stay and the last two are skipped.
     */
    public <T> void insert(Class<T> tClass, List<T> list, boolean needClear) {
        if (list != null && !list.isEmpty()) {
            try {
                synchronized (this) {
                    TableUtils.createTableIfNotExists(mDatabaseHelper.getConnectionSource(), tClass);
                    if (needClear) {
                        TableUtils.clearTable(mDatabaseHelper.getConnectionSource(), tClass);
                    }
                    Dao<T, Integer> dao = mDatabaseHelper.getDao(tClass);
                    for (T t : list) {
                        dao.create(t);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null entity is ignored. Unlike the list insert, this method takes no lock.
     */
    public <T> void insert(T t, Class<T> tClass) {
        if (t == null) {
            return;
        }
        try {
            TableUtils.createTableIfNotExists(mDatabaseHelper.getConnectionSource(), t.getClass());
            mDatabaseHelper.getDao(tClass).create(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the number of rows that the DAO deleted, 0 for a null entity and -1 on an SQL error,
     * so callers can tell "nothing matched" apart from a failure.
     */
    public <T> int delete(T t, Class<T> tClass) {
        if (t == null) {
            return 0;
        }
        try {
            TableUtils.createTableIfNotExists(mDatabaseHelper.getConnectionSource(), t.getClass());
            return mDatabaseHelper.getDao(tClass).delete(t);
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public <T> void deleteByID(int id, Class<T> tClass) {
        try {
            TableUtils.createTableIfNotExists(mDatabaseHelper.getConnectionSource(), tClass);
            Dao<T, Integer> dao = mDatabaseHelper.getDao(tClass);
            dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * createOrUpdate inserts the row when its id is not yet stored and updates the row otherwise.
     */
    public <T> void saveOrUpdate(Class<T> tClass, T t) {
        if (t == null) {
            return;
        }
        try {
            TableUtils.createTableIfNotExists(mDatabaseHelper.getConnectionSource(), tClass);
            mDatabaseHelper.getDao(tClass).createOrUpdate(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null rather than an empty list on any failure, including a table that was never
     * created, so callers must check for null.
     */
    public <T> List<T> selectAll(Class<T> tClass) {
        try {
            Dao<T, Integer> dao = mDatabaseHelper.getDao(tClass);
            return dao.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * key is a column name, and rows whose value in that column equals value are returned; null on
     * error.
     */
    public <T> List<T> selectAllForEq(Class<T> tClass, String key, Object value) {
        try {
            Dao<T, Integer> dao = mDatabaseHelper.getDao(tClass);
            return dao.queryForEq(key, value);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns null both when no row has this id and when the query fails.
     */
    public <T> T selectByID(Class<T> tClass, int id) {
        try {
            Dao<T, Integer> dao = mDatabaseHelper.getDao(tClass);
            return dao.queryForId(Integer.valueOf(id));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Empties every cached table except the ones the helper marks as preserved.
     */
    public void clearDataCache() {
        mDatabaseHelper.clearDataCache();
    }


    /**
     * Clears this one table even when its class is on the helper's preserved list.
     */
    public void clearDataCache(Class<?> tClass) {
        try {
            TableUtils.clearTable(mDatabaseHelper.getConnectionSource(), tClass);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
