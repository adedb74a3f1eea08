/*
 * Holds a typeface with its font path, tied to a TypefaceLayout.
 */
package com.talvavik.note.view;

import android.graphics.Typeface;

public class TypefaceHolder {
    Typeface typeface;
    String fontPath;
    final TypefaceLayout layout;

    public TypefaceHolder(TypefaceLayout layout) {
        this.layout = layout;
    }
}
