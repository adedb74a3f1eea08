/*
 * Callback told the new checked state after a CheckTextView toggles.
 */
package com.talvavik.note.view;

public interface CheckChangeListener {
    void onCheckedChange(CheckTextView view, boolean isChecked);
}
