/*
 * Pluggable way to count the characters of a text for display.
 */
package com.talvavik.note.view;

public interface CharCounterStrategy {
    int countChars(CharSequence text);
}
