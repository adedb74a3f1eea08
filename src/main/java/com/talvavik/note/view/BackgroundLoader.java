/*
 * Runnable posted to the scroll view that wraps the editor content, so it runs later on the UI
 * thread. It reads the current folder's background path and color from the activity, which must be
 * a BaseMemoActivity, and passes them with the scroll view and page index to
 * ScreenshotUtils.captureScrollView, with the frame as the callback.
 */
package com.talvavik.note.view;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ScrollView;

import com.talvavik.common.util.StringUtils;
import com.talvavik.note.util.ScreenshotUtils;
import com.talvavik.note.ui.BaseMemoActivity;

class BackgroundLoader implements Runnable{
    final SnapshotFrame frame;
    final ScrollView scrollView;
    final int index;
    BackgroundLoader(SnapshotFrame frame, ScrollView scrollView, int index) {
        this.frame = frame;
        this.scrollView = scrollView;
        this.index = index;
    }
    @Override
    public void run() {
        Context context = frame.editor.getContext();
        BaseMemoActivity ctx = (BaseMemoActivity) context;
        String path = ctx.getCurrentFolder().getBackgroundPath();
        int color = ctx.getCurrentFolder().getBackgroundColor();
        int width = scrollView.getMeasuredWidth();
        int height = scrollView.getChildAt(0).getMeasuredHeight();
        // an opaque background color needs no background drawable
        Drawable background = null;
        // For a translucent color, a non-empty path other than "wallpaper" is loaded as a bitmap
        // file; an empty path or "wallpaper" falls back to the current system wallpaper.
        if (Color.alpha(color) != 0xff) {
            if (!StringUtils.isEmpty(path)
                    && !path.equals("wallpaper")) {
                background = new BitmapDrawable(frame.editor.getResources(), path);
            }else {
                background = WallpaperManager.getInstance(context).getFastDrawable();
            }
        }

        // The frame implements ScreenshotCallback and is the object given the results of this
        // capture.
        ScreenshotUtils.captureScrollView(scrollView, background, color, index,
                frame);
    }
}
