/*
 * Mutable holder for one note row as NoteDatabase reads and writes it. The no-argument constructor
 * leaves title and content empty rather than null, while the other constructors store them as
 * given. Copies made by copy and clone keep only title, content and the two times.
 */
package com.talvavik.note.model;

/**
 * Class that represents a note item.
 */
public class NoteEntity {

    /**
     * Stays 0 until NoteDatabase.insertNote copies the new row id back.
     */
    private long id;
    private String title;
    private String content;
    private long createdTime;
    private long modifiedTime;
    private long lastSyncTime;
    /**
     * 0 is one of the ids NoteDatabase.getFolder treats as the all-notes folder, and importNotes
     * puts every note there.
     */
    private int folderId;
    /**
     * NoteDatabase prefixes this with "@" when purging, and its list queries then hide the note.
     */
    private String sourceId;
    private boolean trash;

    public NoteEntity() {
        this.content = "";
        this.title = "";
    }

    public NoteEntity(String title, String content, long created, long modified) {
        // Puts the note in folder 0.
        this(title, content, created, modified, 0);
    }

    public NoteEntity(String title, String content, long created, long modified, int folderId) {
        this.title = title;
        this.content = content;
        this.createdTime = created;
        this.modifiedTime = modified;
        this.folderId = folderId;
    }

    /**
     * Creates a copy holding the title, content and times.
     */
    public NoteEntity copy() {
        // Id, source id, trash flag and sync time are not carried over, so the copy has id 0 and
        // folder 0.
        return new NoteEntity(title, content, createdTime, modifiedTime);
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    /**
     * last sync time
     *
     * @param lastSyncTime
     */
    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * is delete
     *
     * @param trash
     */
    public void setTrash(boolean trash) {
        this.trash = trash;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public String getTitle() {
        return title;
    }

    public boolean isTrash() {
        return trash;
    }

    @Override
    public Object clone() {
        // Delegates to copy instead of Object.clone, so the same fields are dropped and Cloneable
        // is not needed.
        return copy();
    }

    @Override
    public String toString() {
        return "_id=" + this.id + " title=" + this.title
                + " memo=" + getContent() + " c_d=" + this.createdTime
                + " m_d=" + this.modifiedTime;
    }
}
