/*
 * Defines the app's SQLite schema and opens the database under a fixed name and version through
 * SQLiteOpenHelper. A fresh install runs onCreate, which creates the position-read, user and read
 * tables in one transaction. A database file at a lower version runs onUpgrade instead. The user
 * table's create statement already includes the two columns that onUpgrade adds, so both paths end
 * with the same user columns.
 */
package com.cytavo.official.cache2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <b>类描述：</b>数据库创建工具 <br/>
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // 数据库名
    public static final String DB_NAME = "campus_offcial_app.db";
    // 版本
    public static final int DB_VERSION = 5;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Raising DB_VERSION makes SQLiteOpenHelper call onUpgrade on devices that hold an older file;
     * the null factory gives the default cursors.
     */
    public DatabaseHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }

    // 用户信息表
    public static final String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS user "
            + "(id integer primary key autoincrement,"
            + "uid integer, userType integer, email varchar, name varchar, avatar_30 varchar, gender varchar, mobile varchar, "
            + "profile varchar, live_city varchar, school_name varchar, major varchar, corp_name varchar, position varchar, "
            + "major_name varchar, shenfen varchar, start_date long, " + "degree varchar, default_email varchar, platform integer,"
            + " user_id integer, sex integer, access_token varchar, token_secret varchar, expires_in varchar, token_type varchar,verifier varchar,t varchar,indentity integer,"
            + "bind_platforms varchar,positionIndustry integer, positionIndustryName varchar)";

    // lastids表
    public static final String CREATE_LASTIDS_TABLE = "CREATE TABLE IF NOT EXISTS lastids (id integer primary key autoincrement,uid varchar,lastId integer)";
    // 已读表
    public static final String CREATE_ALREADY_READ_TABLE = "CREATE TABLE IF NOT EXISTS already_read (id integer primary key autoincrement,"
            + "recr_id varchar)";

    // 已读职位表
    public static final String CREATE_ALREADY_READ_POSTION_TABLE = "CREATE TABLE IF NOT EXISTS already_read_postion (id integer primary key autoincrement,"
            + "jid varchar)";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Marking success before endTransaction commits the three tables together; without
        // setTransactionSuccessful, endTransaction would roll all of them back.
        db.beginTransaction();
        createTables(db);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs the same two statements whatever oldVersion and newVersion are, adding the industry
        // columns that getUser in DatabaseManager reads.
        db.execSQL("ALTER TABLE user ADD positionIndustry INTEGER");
        db.execSQL("ALTER TABLE user ADD positionIndustryName VARCHAR");
    }

    /**
     * 建表
     * 
     * @param db
     *            数据库实例
     */
    private void createTables(SQLiteDatabase db) {
        db.execSQL(CREATE_ALREADY_READ_POSTION_TABLE);
        db.execSQL(CREATE_USER_TABLE);
        db.execSQL(CREATE_ALREADY_READ_TABLE);
    }

}
