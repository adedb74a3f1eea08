package com.talvavik.note.model;

/**
 * Applies the complete style in a single call.
 */
public interface TextStyleApplier {
    void applyStyle(TextStyle style);
}
