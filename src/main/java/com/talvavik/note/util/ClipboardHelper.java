/*
 * Process-wide wrapper around the system clipboard for copying and reading plain text. init must
 * run before getInstance, which throws IllegalStateException otherwise; only the first init call
 * creates the instance, and later calls keep the first context.
 */
package com.talvavik.note.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHelper {

    private Context context;
    private ClipboardManager clipboardManager;

    private static ClipboardHelper instance;

    /**
     * Always throws, so the only way to build an instance is init through the private constructor.
     */
    public ClipboardHelper() {
        throw new AssertionError();
    }

    private ClipboardHelper(Context context){
        this.context = context;
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static ClipboardHelper getInstance() {
        if(instance == null)
            throw new IllegalStateException("instance has not init");

        return instance;
    }

    public static void init(Context context) {
        if(instance == null)
            instance = new ClipboardHelper(context);
    }

    public void copyText(CharSequence text) {
        copyText("", text);
    }

    public void copyText(CharSequence label, CharSequence text) {
        ClipData clip = ClipData.newPlainText(label, text);
        clipboardManager.setPrimaryClip(clip);
    }

    public CharSequence getText() {
        ClipData clipData = clipboardManager.getPrimaryClip();
        // Returns null when the clipboard has no clip; otherwise only the first item is read,
        // converted to text even if it holds a URI or intent.
        return clipData == null ? null : clipData.getItemAt(0).coerceToText(context);
    }

}
