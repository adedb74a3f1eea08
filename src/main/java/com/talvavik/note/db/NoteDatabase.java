/*
 * Single shared gateway to the notes SQLite database, holding one writable connection reached
 * through getInstance or ensureInstance. Public methods turn note and folder rows into NoteEntity
 * and FolderEntity objects and back through the read and toValues helpers. Deletion has three
 * stages: trashing sets the trash flag; purging blanks a row and prefixes its source id with "@"
 * so the list queries skip it; rows without a source id are deleted outright. Folder id -1 stands
 * for all notes, and folder-level trash, purge and restore cascade to the folder's notes.
 */
package com.talvavik.note.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvavik.note.AndreamNoteApplication;
import com.talvavik.note.R;
import com.talvavik.note.model.FolderEntity;
import com.talvavik.note.model.NoteEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * note database
 */
public class NoteDatabase {

    /**
     * Every character escaped before a LIKE search; "/" comes first so the "/" added for later
     * characters is not escaped again, e.g. "50%" becomes "50/%" rather than "50//%".
     */
    private static final String[] ESCAPE_CHARS = new String[]{"/", "%", "&", "[", "]",
            "(", ")", "^", "-", "_", "'"};
    /**
     * The shared instance; replaced when it is null or its connection has been closed.
     */
    private static NoteDatabase instance = null;
    private SQLiteDatabase database;
    /**
     * Used to read the all-folders name string in getFolder.
     */
    private Context context;

    /**
     * Opens the writable connection at once; both creating paths pass the application context,
     * which the instance then keeps.
     */
    private NoteDatabase(Context context) {
        this.context = context;
        DatabaseHelper helper = new DatabaseHelper(this, context);
        this.database = helper.getWritableDatabase();
    }

    /**
     * Returns the current instance without creating one, so the result can be null or closed.
     */
    @Deprecated
    public static NoteDatabase peekInstance() {
        return instance;
    }

    /**
     * Resolves the application from any context and reopens the connection if needed before
     * returning it.
     */
    public static NoteDatabase getInstance(Context context) {
        AndreamNoteApplication app = AndreamNoteApplication.getInstance(context);
        ensureInstance(app);
        return instance;
    }

    /**
     * The keyword is bound as a parameter while the trash flag is written into the SQL as 1 or 0;
     * results are newest-modified first and skip purged rows.
     */
    private ArrayList<NoteEntity> queryNotesByKeyword(String keyword, boolean trash) {
        // escape LIKE special characters with '/'
        String safeSearch = keyword;
        for (String c : ESCAPE_CHARS) {
            safeSearch = safeSearch.replace(c, "/" + c);
        }

        String query = "SELECT * FROM note" + " WHERE content LIKE ? ESCAPE '/' AND " + "trash" + " = "
                + (trash ? 1 : 0) + " ORDER BY " + "modified_time" + " DESC";
        // Wrapping in % makes it a contains-match, e.g. keyword "a_b" is searched as "%a/_b%".
        Cursor cursor = database.rawQuery(query, new String[]{"%" + safeSearch + "%"});
        ArrayList<NoteEntity> list = readNotes(cursor);
        cursor.close();
        return list;
    }

    /**
     * get folders in or out of the trash
     *
     * @param trash
     * @return
     */
    private ArrayList<FolderEntity> queryFolders(boolean trash) {
        // Folders come in the order of the positions that reorderFolders assigns from 1 upward.
        Cursor cursor = database.query("folder", null, "trash = ?",
                new String[]{String.valueOf(trash ? 1 : 0)}, null, null,
                "position ASC");
        cursor.moveToFirst();
        ArrayList<FolderEntity> content = new ArrayList<>();
        // Purged folders, whose source id starts with "@", are read but left out.
        for (int i = 0; i < cursor.getCount(); i++) {
            FolderEntity folder = readFolder(cursor);
            if (!isPurged(folder.getSourceId())) {
                content.add(folder);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return content;
    }

    /**
     * sortField 1 sorts by modified time and any other value by created time, newest first either
     * way; folderId -1 drops the folder filter.
     */
    private List<NoteEntity> queryNotes(int folderId, int sortField, boolean trash) {
        String sortBy = (sortField == 1 ? "modified_time" : "created_time")
                + " DESC";
        Cursor cursor;
        if (-1 == folderId) {
            cursor = database.query("note", null, "trash = ?",
                    new String[]{String.valueOf(trash ? 1 : 0)}, null, null, sortBy);
        } else {
            String where = "folder_id = ? AND trash = ?";
            cursor = database.query("note", null, where,
                    new String[]{folderId + "", String.valueOf(trash ? 1 : 0)}, null,
                    null, sortBy);
        }
        ArrayList<NoteEntity> list = readNotes(cursor);
        cursor.close();
        return list;
    }

    /**
     * Builds a new instance only when none exists or its connection was closed, so repeated calls
     * reuse one connection.
     */
    public static void ensureInstance(AndreamNoteApplication app) {
        if (instance == null || !instance.isOpen()) {
            instance = new NoteDatabase(app);
        }
    }

    /**
     * Expects the cursor on a row holding every note column; trash reads true only for the stored
     * value 1.
     */
    private NoteEntity readNote(Cursor c) {
        NoteEntity note = new NoteEntity();
        note.setId(c.getLong(c.getColumnIndex("_id")));
        note.setTitle(c.getString(c.getColumnIndex("title")));
        note.setContent(c.getString(c.getColumnIndex("content")));
        note.setCreatedTime(c.getLong(c.getColumnIndex("created_time")));
        note.setModifiedTime(c.getLong(c.getColumnIndex("modified_time")));
        note.setLastSyncTime(c.getLong(c.getColumnIndex("lastsync_time")));
        note.setFolderId(c.getInt(c.getColumnIndex("folder_id")));
        note.setSourceId(c.getString(c.getColumnIndex("source_id")));
        note.setTrash(c.getInt(c.getColumnIndex("trash")) == 1);
        return note;
    }

    /**
     * Closes any open connection first and always builds a new instance, unlike ensureInstance,
     * which reuses an open one.
     */
    public static void resetInstance(Context context) {
        if (instance != null && instance.isOpen()) {
            instance.close();
        }
        instance = new NoteDatabase(context.getApplicationContext());
    }

    /**
     * Walks every row from the first, dropping purged notes; the caller still owns and closes the
     * cursor.
     */
    private ArrayList<NoteEntity> readNotes(Cursor cursor) {
        cursor.moveToFirst();
        ArrayList<NoteEntity> content = new ArrayList<>();
        for (int i = 0; i < cursor.getCount(); i++) {
            NoteEntity note = readNote(cursor);
            if (!isPurged(note.getSourceId())) {
                content.add(note);
            }
            cursor.moveToNext();
        }
        return content;
    }

    private String addPurgedPrefix(String sourceId) {
        if (sourceId == null) {
            sourceId = "@";
        } else if (!sourceId.startsWith("@")) {
            sourceId = "@" + sourceId;
        }
        return sourceId;
    }

    private FolderEntity readFolder(Cursor cursor) {
        FolderEntity folder = new FolderEntity();
        folder.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        folder.setSourceId(cursor.getString(cursor.getColumnIndex("source_id")));
        folder.setName(cursor.getString(cursor.getColumnIndex("name")));
        folder.setBackgroundPath(cursor.getString(cursor.getColumnIndex("bg_path")));
        folder.setBackgroundColor(cursor.getInt(cursor.getColumnIndex("bg_color")));
        folder.setCreatedTime(cursor.getLong(cursor.getColumnIndex("created_time")));
        folder.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
        folder.setTrash(cursor.getInt(cursor.getColumnIndex("trash")) == 1);
        return folder;
    }

    /**
     * A null source id counts as not purged.
     */
    private boolean isPurged(String sourceId) {
        return sourceId != null && sourceId.startsWith("@");
    }

    /**
     * Writes every folder column except _id; for the id -1 folder the background values come from
     * the shared TextStyle, and the trash boolean is stored as 1 or 0 to match readFolder's
     * comparison with 1.
     */
    private ContentValues folderToValues(FolderEntity folder) {
        ContentValues val = new ContentValues();
        val.put("source_id", folder.getSourceId());
        val.put("name", folder.getName());
        val.put("created_time", folder.getCreatedTime());
        val.put("bg_path", folder.getBackgroundPath());
        val.put("bg_color", folder.getBackgroundColor());
        val.put("position", folder.getPosition());
        val.put("trash", folder.isTrash());
        return val;
    }

    /**
     * Always sets position to 0 and tag to "", so an update overwrites whatever those columns
     * held; _id is not written.
     */
    private ContentValues noteToValues(NoteEntity note) {
        ContentValues values = new ContentValues();
        values.put("title", note.getTitle());
        values.put("content", note.getContent());
        values.put("created_time", note.getCreatedTime());
        values.put("modified_time", note.getModifiedTime());
        values.put("lastsync_time", note.getLastSyncTime());
        values.put("folder_id", note.getFolderId());
        values.put("source_id", note.getSourceId());
        values.put("position", 0);
        values.put("tag", "");
        values.put("trash", note.isTrash());
        return values;
    }

    private boolean markFolderTrashed(FolderEntity folder) {
        folder.setTrash(true);
        return updateFolder(folder);
    }

    /**
     * Succeeds only when exactly one row was removed.
     */
    private boolean deleteFolderRow(FolderEntity folder) {
        int rows = database.delete("folder", "_id = ?",
                new String[]{String.valueOf(folder.getId())});
        return rows == 1;
    }

    /**
     * A folder whose source id was null or empty, so the prefix gives plain "@", is deleted
     * outright; otherwise the row stays with its name blanked and its source id marked, so
     * queryFolders hides it.
     */
    private boolean purgeFolder(FolderEntity folder) {
        String prefixedSource = addPurgedPrefix(folder.getSourceId());
        if ("@".equals(prefixedSource)) {
            return deleteFolderRow(folder);
        }
        folder.setName("");
        folder.setTrash(true);
        folder.setSourceId(prefixedSource);
        return updateFolder(folder);
    }

    private boolean setFolderRestored(FolderEntity folder) {
        folder.setTrash(false);
        return updateFolder(folder);
    }

    /**
     * Counts rows without reading them, so purged rows are counted too, unlike the list queries;
     * folderId -1 counts across all folders.
     */
    public int countNotes(int folderId, boolean trash) {
        Cursor cursor;
        if (-1 == folderId) {
            cursor = database.query("note", new String[]{},
                    "trash = ?", new String[]{String.valueOf(trash ? 1 : 0)},
                    null, null, null);
        } else {
            String where = "folder_id = ? AND trash = ?";
            cursor = database.query("note", new String[]{}, where, new String[]{
                    folderId + "", String.valueOf(trash ? 1 : 0)}, null, null, null);
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Stamps created and modified time with one clock reading, overwriting any times the note
     * carried, then copies the new row id back; insertOrThrow raises SQLException on failure.
     */
    public long insertNote(NoteEntity note) {
        long now = System.currentTimeMillis();
        note.setCreatedTime(now);
        note.setModifiedTime(now);
        long id = database.insertOrThrow("note", null, noteToValues(note));

        if (id != -1) {
            note.setId(id);
        }
        return id;
    }

    /**
     * Ids -1 and 0 both yield a new all-notes folder with id -1 and the localized all_folder name
     * instead of a database row; other ids give the stored folder, or null when none matches.
     */
    public FolderEntity getFolder(int folderId) {
        FolderEntity folder;
        if (-1 == folderId || 0 == folderId) {
            folder = new FolderEntity();
            folder.setName(context.getString(R.string.all_folder));
            folder.setId(-1);
        } else {
            Cursor cursor = database.query("folder", null, "_id"
                    + " = " + folderId, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                folder = readFolder(cursor);
            } else {
                folder = null;
            }
            cursor.close();
        }
        return folder;
    }

    public List<NoteEntity> getNotes(int folderId, int sortField) {
        return queryNotes(folderId, sortField, false);
    }

    /**
     * Writes into the given database rather than this one, keeping each note's own times. The old
     * folders are not imported, so every note goes into the all-notes folder.
     */
    public void importNotes(SQLiteDatabase externalDb, List notes) {
        NoteEntity note;
        Iterator<NoteEntity> iter = notes.iterator();
        while (iter.hasNext()) {
            note = iter.next();
            // Folder id 0 is one of the two ids getFolder maps to the all-notes folder.
            note.setFolderId(0);
            // Trash flag, source id and sync time are copied as they are; a failing row throws and
            // stops the loop.
            externalDb.insertOrThrow("note", null, noteToValues(note));
        }
    }

    /**
     * Rejects a name held by any folder row, trashed ones included, before inserting.
     */
    public void insertFolder(FolderEntity folder) throws DuplicateFolderException {
        if (folderNameExists(folder.getName())) {
            throw new DuplicateFolderException(folder.getName());
        }

        database.insert("folder", null, folderToValues(folder));
    }

    /**
     * Gives folders positions 1 to n in list order, e.g. [A, B, C] get 1, 2, 3, saving each;
     * single update results are ignored.
     */
    public void reorderFolders(List<FolderEntity> folders) {
        int size = folders.size();
        Iterator<FolderEntity> iter = folders.iterator();
        for (int index = 1; index < size + 1; index++) {
            FolderEntity folder = iter.next();
            folder.setPosition(index);
            updateFolder(folder);
        }
    }

    /**
     * delete note
     */
    public boolean deleteNote(long noteId) {
        int rows = database.delete("note", "_id = "
                + noteId, null);
        return rows == 1;
    }

    /**
     * Goes through updateNote, so moving also refreshes the note's modified time.
     */
    public boolean moveNote(NoteEntity note, int toFolderID) {
        note.setFolderId(toFolderID);
        return updateNote(note);
    }

    public boolean moveNoteToFolder(NoteEntity note, FolderEntity toFolder) {
        return this.moveNote(note, toFolder.getId());
    }

    /**
     * Exact match on the name column across every folder row, trashed ones included; purging
     * blanks a folder's name, which frees the name again.
     */
    public boolean folderNameExists(String name) {
        Cursor cursor = database.query("folder", null, "name"
                        + "=?", new String[]{name}, null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * Reads by id with no trash or purge filter, so trashed and purged notes are returned too.
     */
    public NoteEntity getNote(long noteId) {
        String where = "_id = " + noteId;
        Cursor cursor = database.query("note", null, where, null, null, null, null);
        // Null when no note has this id, e.g. one deleted for good.
        NoteEntity note = cursor.moveToFirst() ? readNote(cursor) : null;
        cursor.close();
        return note;
    }

    public ArrayList<NoteEntity> searchNotes(String keyword) {
        return queryNotesByKeyword(keyword, false);
    }

    public List<FolderEntity> getFolders() {
        return queryFolders(false);
    }

    public List<NoteEntity> getTrashedNotes(int folderId, int sortField) {
        return queryNotes(folderId, sortField, true);
    }

    /**
     * Returns false without touching notes if marking the folder fails; then trashes the folder's
     * notes not yet in the trash, ignoring each note's result.
     */
    public boolean trashFolder(FolderEntity folder) {
        if (!markFolderTrashed(folder)) {
            return false;
        }
        List<NoteEntity> notes = getNotes(folder.getId(), 0);
        for (NoteEntity note : notes) {
            trashNote(note);
        }
        return true;
    }

    /**
     * Also refreshes the modified time through updateNote.
     */
    public boolean trashNote(NoteEntity note) {
        note.setTrash(true);
        return updateNote(note);
    }

    public List<FolderEntity> getTrashedFolders() {
        return queryFolders(true);
    }

    public ArrayList<NoteEntity> searchTrashedNotes(String keyword) {
        return queryNotesByKeyword(keyword, true);
    }

    /**
     * Purges only notes already in the trash for this folder. The all-notes folder (-1) purges
     * every trashed folder, then every other trashed note.
     */
    public boolean deleteFolder(FolderEntity folder) {
        if (-1 == folder.getId()) {
            // Each trashed folder purges its own trashed notes through the recursive call; the
            // sweep below then catches trashed notes in any folder.
            for (FolderEntity trashed : getTrashedFolders()) {
                deleteFolder(trashed);
            }
        } else if (!purgeFolder(folder)) {
            return false;
        }
        List<NoteEntity> notes = getTrashedNotes(folder.getId(), 0);
        for (NoteEntity note : notes) {
            purgeNote(note);
        }
        return true;
    }

    public boolean purgeNote(NoteEntity note) {
        String prefixedSource = addPurgedPrefix(note.getSourceId());
        if ("@".equals(prefixedSource)) {
            return deleteNote(note.getId());
        }
        note.setTitle("");
        note.setContent("");
        note.setTrash(true);
        note.setSourceId(prefixedSource);
        return updateNote(note);
    }

    /**
     * Closes only an open connection, so a second call does nothing.
     */
    public void close() {
        if (isOpen())
            database.close();
    }

    /**
     * Restores only this folder's trashed notes. The all-notes folder (-1) restores every trashed
     * folder, then every other trashed note.
     */
    public boolean restoreFolder(FolderEntity folder) {
        if (-1 == folder.getId()) {
            for (FolderEntity trashed : getTrashedFolders()) {
                restoreFolder(trashed);
            }
        } else if (!setFolderRestored(folder)) {
            return false;
        }
        List<NoteEntity> notes = getTrashedNotes(folder.getId(), 0);
        for (NoteEntity note : notes) {
            restoreNote(note);
        }
        return true;
    }

    /**
     * Clears the trash flag through updateNote, which also sets the modified time to now.
     */
    public boolean restoreNote(NoteEntity note) {
        note.setTrash(false);
        return updateNote(note);
    }

    public boolean isOpen() {
        return database.isOpen();
    }

    /**
     * Succeeds only when exactly one folder row matched the id.
     */
    public boolean updateFolder(FolderEntity folder) {
        return database.update("folder", folderToValues(folder),
                "_id" + "=" + folder.getId(), null) == 1;
    }

    /**
     * update note
     *
     * @param note
     * @return
     */
    public boolean updateNote(NoteEntity note) {
        // The modified time is set before the values are built, so the stored row and the object
        // carry the same timestamp; any matched row count above zero counts as success.
        long id = note.getId();
        note.setModifiedTime(System.currentTimeMillis());
        int rows = database.update("note", noteToValues(note), "_id = " + id, null);
        return rows > 0;
    }
}
