package com.talvavik.note.view;

import android.graphics.Typeface;
import android.view.View;

/**
 * Callback for a chosen font, given the clicked item, its typeface and its file path.
 */
public interface OnTypefaceClickListener {
    void onTypefaceClick(View v, Typeface typeface, String fontPath);
}
