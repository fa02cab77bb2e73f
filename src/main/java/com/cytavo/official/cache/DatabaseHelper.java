/*
 * Opens the general cache database through ORMLite and defines its schema as one fixed list of
 * entity classes. When the database is first created, each listed class gets a table. When
 * onUpgrade runs, every listed table is dropped and rebuilt empty, so cached rows do not survive a
 * version change. clearDataCache deletes rows from the listed tables but skips a second, smaller
 * list of classes whose rows are kept.
 */
package com.cytavo.official.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cytavo.official.bean.AddressesInternResponseBean;
import com.cytavo.official.bean.BaseUserInfoBean;
import com.cytavo.official.bean.Cookie;
import com.cytavo.official.bean.CorpCardModel;
import com.cytavo.official.bean.CorpSearchKeyword;
import com.cytavo.official.bean.DisCompanyBean;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.GetMeResponseBean;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.bean.LoginResponseBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.bean.NewSquareCacheModel;
import com.cytavo.official.bean.PersonSearchKeyword;
import com.cytavo.official.bean.PositionSearchKeyword;
import com.cytavo.official.bean.PostionListBean;
import com.cytavo.official.bean.ProfileBean;
import com.cytavo.official.bean.ProfileCardInfo;
import com.cytavo.official.bean.SchoolBean;
import com.cytavo.official.bean.ShareImageTipModle;
import com.cytavo.official.bean.ShowVisitorEntranceBean;
import com.cytavo.official.bean.SimplePartUserInfo;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.bean.StrategyBean;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.bean.WorkAndEdu;
import com.cytavo.official.bean.XiaozhaoSearchKeyword;
import com.cytavo.official.chat.avchat.bean.AVChatUserBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * File name of the database inside the app's database directory.
     */
    public static final String DB_NAME = "cytavo_db.db";
    /**
     * Raising this makes onUpgrade run on the next open, which drops every table in
     * CACHE_BEAN_CLASS, the preserved ones included.
     */
    public static final int DB_VERSION = 13;

    /**
     * Every class listed here gets a table in onCreate and loses it in onUpgrade. A bean left off
     * this list is not built at creation and is not cleared by clearDataCache.
     */
    private static final Class<?>[] CACHE_BEAN_CLASS = {MessageIndexBean.class, ProfileBean.class,
            BaseUserInfoBean.class, PostionListBean.class, SchoolBean.class, DisCompanyBean.class,
            StrategyBean.class, User.class, Cookie.class, WorkAndEdu.class, FilterInfoBean.class,
            GoudaJobResponseBean.class, CorpCardModel.class, GetMeResponseBean.class,
            PositionSearchKeyword.class, XiaozhaoSearchKeyword.class, CorpSearchKeyword.class,
            PersonSearchKeyword.class, ProfileCardInfo.class, AddressesInternResponseBean.class,
            NewSquareCacheModel.class, SimpleUserInfo.class, SimplePartUserInfo.class,
            ShareImageTipModle.class, ShowVisitorEntranceBean.class, AVChatUserBean.class,
            LoginResponseBean.class,};

    /**
     * Only consulted by clearDataCache, which walks CACHE_BEAN_CLASS, so a class listed here alone
     * has no effect. It gives no protection against onUpgrade.
     */
    private static final Class<?>[] CACHE_BEAN_CLASS_DO_NOT_DROP = {PositionSearchKeyword.class,
            XiaozhaoSearchKeyword.class, CorpSearchKeyword.class, PersonSearchKeyword.class,
            ProfileCardInfo.class, AddressesInternResponseBean.class, ShareImageTipModle.class,
            ShowVisitorEntranceBean.class};

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            for (Class<?> tClass : CACHE_BEAN_CLASS) {
                // Uses the helper's own connectionSource field rather than the parameter.
                TableUtils.createTable(this.connectionSource, tClass);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // Rethrown so that a failed table build stops the open instead of leaving a database
            // that is only partly built.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion4x,
                          int newVersion4x) {
        try {
            for (Class<?> tClass : CACHE_BEAN_CLASS) {
                // The final true ignores errors, so a table that is already missing does not stop
                // the loop.
                TableUtils.dropTable(this.connectionSource, tClass, true);
            }
            // Rebuilds every listed table, which leaves the upgraded database with the same empty
            // schema as a fresh install.
            onCreate(database, this.connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public void clearDataCache() {
        for (Class<?> tClass : CACHE_BEAN_CLASS) {
            // Each class has its own try, so a failure on one table is printed and the remaining
            // tables are still cleared.
            try {
                boolean shouldClear = true;
                for (Class<?> tmpClass : CACHE_BEAN_CLASS_DO_NOT_DROP) {
                    // Reference comparison is enough here, because each class has a single Class
                    // object.
                    if (tClass == tmpClass) {
                        shouldClear = false;
                        break;
                    }
                }
                if (shouldClear) {
                    // clearTable deletes the rows but keeps the table and its schema.
                    TableUtils.clearTable(this.connectionSource, tClass);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
    }
}
