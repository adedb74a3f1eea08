/*
 * Opens the notes.db SQLite database at schema version 2. On first creation it builds the note and
 * folder tables and fills them with notes read through MemoDao. notes.db is also the file that
 * BackupTask copies out and RestoreTask copies over.
 */
package com.talvavik.note.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvavik.note.util.MemoDao;

import java.util.List;

class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Receives the database being created in onCreate so it can import the existing notes.
     */
    final NoteDatabase importer;
	private Context context;

	public DatabaseHelper(NoteDatabase importer, Context context) {
		// 调用父类SQLiteOpenHelper的构造函数
		// 参数1：上下文
		// 参数2:数据库名称
		// 参数3:CursorFactory 设置为null,使用默认值
		// 参数4:int version,数据库版本号，不能小于1的
		super(context, "notes.db", null, 2);
        this.importer = importer;
        this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE note (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "title TEXT NOT NULL, " +
                "content TEXT NOT NULL, " +
                "created_time LONG NOT NULL, " +
                "modified_time LONG NOT NULL, " +
				"lastsync_time LONG NOT NULL, " +
                "folder_id INTEGER NOT NULL, " +
                "source_id TEXT," +
				"tag TEXT," +
				"position INTEGER NOT NULL, " +
                "trash INTEGER NOT NULL);");
		db.execSQL("CREATE TABLE folder (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"source_id TEXT," +
				"name TEXT NOT NULL," +
				"bg_path TEXT," +
				"bg_color INTEGER NOT NULL, " +
				"created_time LONG NOT NULL," +
				"position INTEGER NOT NULL, " +
				"trash INTEGER NOT NULL);");
        // 将已有的笔记导入新建的数据库
        List notes = MemoDao.getInstance(context).listNotes(0);
        // The import is handed the db that onCreate is building, because SQLiteOpenHelper rejects
        // getWritableDatabase called from within onCreate as recursive; the import runs only when
        // MemoDao returns at least one note.
        if(notes.size() > 0) {
            importer.importNotes(db, notes);
        }
    }
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
