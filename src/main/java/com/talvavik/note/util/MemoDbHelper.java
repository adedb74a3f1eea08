/*
 * Opens the legacy andream_memo.db file at schema version 3 for MemoDao, creating the user_data
 * and folder tables when the file is new.
 */
package com.talvavik.note.util;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class MemoDbHelper extends SQLiteOpenHelper{

    final MemoDao dao;

    /**
     * Reads the DAO's context field, so MemoDao must have set it before calling open.
     */
    MemoDbHelper(MemoDao dao) {
        super(dao.context, "andream_memo.db", null, 3);
        this.dao = dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user_data (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "title TEXT NOT NULL, " +
                "memo TEXT NOT NULL, " +
                "created_date INTEGER NOT NULL, " +
                "modified_date INTEGER NOT NULL, " +
                "lastsync_date LONG NOT NULL, " +
                "folder_id INTEGER NOT NULL, " +
                "cloud_id TEXT); " );

        db.execSQL("CREATE TABLE folder (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "cloud_id TEXT," +
                "name TEXT NOT NULL," +
                "bg_path TEXT NOT NULL," +
                "created_date LONG NOT NULL);");
    }

    /**
     * Upgrades do nothing, so an older file is opened with its existing schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * An empty override replaces SQLiteOpenHelper's default downgrade handling, which throws, so a
     * file from a newer schema still opens.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
