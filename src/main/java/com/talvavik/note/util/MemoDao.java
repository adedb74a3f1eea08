/*
 * Reads notes from the legacy memo database through MemoDbHelper, mapping each row of its
 * user_data table to a NoteEntity. getInstance builds one shared instance and reopens the database
 * whenever it is found closed, so callers can use the returned object straight away. Queries are
 * synchronized because the cursor lives in a shared field.
 */
package com.talvavik.note.util;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvavik.note.model.NoteEntity;

import java.util.ArrayList;

@Deprecated
public class MemoDao {

    private MemoDbHelper helper;
    private SQLiteDatabase database;
    Context context;
    /**
     * Shared by every query and closed at the end of each; the synchronized query keeps two
     * threads from replacing it mid-read.
     */
    private Cursor cursor = null;
    private static MemoDao instance;

    private MemoDao(Context context){
        this.context = context;
    }

    /**
     * Reads the cursor's current row without moving it; the memo column becomes the content and
     * cloud_id the source id.
     */
    private NoteEntity readNote(Cursor cursor) {
        NoteEntity note = new NoteEntity();
        note.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        note.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        note.setContent(cursor.getString(cursor.getColumnIndex("memo")));
        note.setCreatedTime(cursor.getLong(cursor.getColumnIndex("created_date")));
        note.setModifiedTime(cursor.getLong(cursor.getColumnIndex("modified_date")));
        note.setLastSyncTime(cursor.getLong(cursor.getColumnIndex("lastsync_date")));
        note.setFolderId(cursor.getInt(cursor.getColumnIndex("folder_id")));
        note.setSourceId(cursor.getString(cursor.getColumnIndex("cloud_id")));
        return note;
    }

    public static MemoDao getInstance(Context context) {
        if(null == instance) {
            // Only an application context is stored, so the shared instance does not keep an
            // activity alive.
            instance = new MemoDao(context instanceof Application ? context : context.getApplicationContext());
        }

        if(!instance.isOpen())
            instance.open();

        return instance;
    }

    public MemoDao open() {
        // Each call builds a new helper; opening a writable database creates the tables when the
        // file does not exist yet.
        helper = new MemoDbHelper(this);
        database = helper.getWritableDatabase();
        return this;
    }

    public ArrayList listNotes(int sortMode) {
        return queryNotes(-1, sortMode);
    }

    // folderId -1 selects all folders; sortMode 1 orders by modified date, otherwise by created date
    public synchronized ArrayList queryNotes(int folderId, int sortMode) {
        String orderBy;
        if(sortMode == 1)
            orderBy = "modified_date DESC";
        else
            orderBy = "created_date DESC";

        if(!database.isOpen())
            open();

        if(-1 == folderId) {
            cursor = database.query("user_data", null,
                    null, null, null, null, orderBy);
        } else {
            cursor =  database.query("user_data", null,
                    "folder_id = ?",
                    new String[]{folderId + ""}, null, null, orderBy);
        }

        // With no rows the loop runs zero times and an empty list is returned.
        cursor.moveToFirst();

        ArrayList notes = new ArrayList();
        for (int i = 0; i < cursor.getCount(); i++) {
            notes.add(readNote(cursor));
            cursor.moveToNext();
        }
        cursor.close();

        return notes;
    }

    public boolean isOpen() {
        if(null == database)
            return false;

        return database.isOpen();
    }

}
