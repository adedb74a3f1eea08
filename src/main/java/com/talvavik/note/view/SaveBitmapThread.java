/*
 * Background thread that writes one captured bitmap to its path, recycles it, then posts the
 * frame's result display back to the UI thread.
 */
package com.talvavik.note.view;

import android.graphics.Bitmap;

import com.talvavik.note.util.BitmapSaver;

class SaveBitmapThread extends Thread {
    final SnapshotFrame frame;
    final Bitmap bitmap;
    final String path;
    SaveBitmapThread(SnapshotFrame frame, Bitmap bitmap, String path) {
        this.frame = frame;
        this.bitmap = bitmap;
        this.path = path;
    }
    @Override
    public void run() {
        BitmapSaver.save(bitmap, path);
        // Recycled here, so nothing else may use this bitmap after start().
        bitmap.recycle();
        frame.post(new ResultShowRunnable(this));
    }
}
