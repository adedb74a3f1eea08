/*
 * Holds one folder row, except that the all-notes folder with id -1 keeps its background colour
 * and image in the application's shared TextStyle instead of in this object. For that id the
 * getters read the style and the setters also write to it, which notifies the style's listeners
 * when the value changes. Because those setters check the id, setId must run before them, as
 * NoteDatabase.readFolder does.
 */
package com.talvavik.note.model;

import android.graphics.Color;

import com.talvavik.note.AndreamNoteApplication;

/**
 * 文件夹
 */
public class FolderEntity {

    private int id;
    private String name;
    private String backgroundPath;
    /**
     * Translucent black by default, until a row or caller sets a colour.
     */
    private int backgroundColor = Color.parseColor("#50000000");

    private long createdTime;
    private String sourceId;
    private int position;
    private boolean trash;

    public long getCreatedTime() {
        return createdTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTrash(boolean trash) {
        this.trash = trash;
    }

    public int getId() {
        return id;
    }

    public void setBackgroundColor(int backgroundColor) {
        if (id == -1) {
            AndreamNoteApplication.getStyle().setBackgroundColor(backgroundColor);
        }
        this.backgroundColor = backgroundColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
        if (id == -1) {
            AndreamNoteApplication.getStyle().setBackgroundImage(backgroundPath);
        }
    }

    public String getName() {
        return name;
    }

    public int getBackgroundColor() {
        // The shared style's colour for id -1, this object's own colour otherwise.
        return id == -1 ? AndreamNoteApplication.getStyle().getBackgroundColor()
                : backgroundColor;
    }

    public String getBackgroundPath() {
        // Same rule as the colour: the style's image for id -1.
        return id == -1 ? AndreamNoteApplication.getStyle().getBackgroundImage()
                : backgroundPath;
    }

    public int getPosition() {
        return position;
    }

    public boolean isTrash() {
        return trash;
    }
}
