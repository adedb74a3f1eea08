package com.talvavik.note.model;

/**
 * Called after a TextStyle setter changes a value, while the class-wide lock is held.
 */
public interface TextStyleListener {
    void onStyleChanged(TextStyle style);
}
