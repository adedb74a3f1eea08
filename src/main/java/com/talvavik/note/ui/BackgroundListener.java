/*
 * Notified with the file path and bitmap of a newly saved background image.
 */
package com.talvavik.note.ui;

import android.graphics.Bitmap;

public interface BackgroundListener {
    public void onImageReady(String path, Bitmap bitmap);
}
