/*
 * Handles the message BackgroundSaveTask sends once a background image is saved. It stores the
 * bitmap and path in the activity's shared text style, then notifies the optional listener, and
 * finally calls the activity hook.
 */
package com.talvavik.note.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class BackgroundResultCallback implements Handler.Callback {
    final BaseMemoActivity activity;
    BackgroundResultCallback(final BaseMemoActivity activity) {
        this.activity=activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        String path = msg.getData().getString("path");
        Bitmap bitmap = (Bitmap) msg.obj;
        activity.getTextStyle().setBackgroundBitmap(path, bitmap);
        if (activity.backgroundListener != null) {
            activity.backgroundListener.onImageReady(path, bitmap);
        }
        // Runs after the listener, so a subclass override sees the style already updated.
        activity.onBackgroundReady(path, bitmap);
        return true;
    }
}
