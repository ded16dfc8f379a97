/*
 * Creates the SQLite schema the first time the database file is opened: a post table, a
 * category/post link table, three single-column tables of post ids and a category table.
 * SQLiteOpenHelper calls onCreate only for a new file, so tables added here do not appear in an
 * existing database.
 */
package com.veldavio.android.data.entity.storio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite schema. publish_date holds epoch milliseconds; is_bookmarked, is_trending and
 * is_visited are query aliases (from BookmarkTable, TrendingTable, VisitedTable), not columns.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "news.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, and onUpgrade here
     * changes nothing.
     */
    private static final int DB_VERSION = 1;

    public static final String POST_TABLE = "PostTable";
    public static final String CATEGORY_POST_TABLE = "CategoryPostTable";
    public static final String BOOKMARK_TABLE = "BookmarkTable";
    public static final String VISITED_TABLE = "VisitedTable";
    public static final String TRENDING_TABLE = "TrendingTable";
    public static final String CATEGORY_TABLE = "CategoryTable";

    /**
     * The caller picks the file name; DB_NAME is the one defined here.
     */
    public DbOpenHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + POST_TABLE + " ("
                + "id INTEGER PRIMARY KEY, "
                + "title TEXT, "
                + "publish_date INTEGER, "
                + "img_url TEXT, "
                + "public_url TEXT, "
                + "content TEXT)");
        db.execSQL("CREATE TABLE " + CATEGORY_POST_TABLE + " ("
                + "CATEGORY_ID INTEGER NOT NULL, "
                + "POST_ID INTEGER NOT NULL, "
                + "UNIQUE (CATEGORY_ID, POST_ID))");
        // Each post_id is a primary key, so a post is listed at most once per table.
        db.execSQL("CREATE TABLE " + BOOKMARK_TABLE + " (post_id INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE " + VISITED_TABLE + " (post_id INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE " + TRENDING_TABLE + " (post_id INTEGER PRIMARY KEY)");
        // selected and position default to 0 when an insert omits them.
        db.execSQL("CREATE TABLE " + CATEGORY_TABLE + " ("
                + "id INTEGER PRIMARY KEY, "
                + "name TEXT, "
                + "slug TEXT, "
                + "selected INTEGER NOT NULL DEFAULT 0, "
                + "position INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
