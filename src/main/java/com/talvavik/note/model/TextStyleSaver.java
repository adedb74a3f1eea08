package com.talvavik.note.model;

/**
 * Persists the complete style in a single call.
 */
public interface TextStyleSaver {
    void saveStyle(TextStyle style);
}
