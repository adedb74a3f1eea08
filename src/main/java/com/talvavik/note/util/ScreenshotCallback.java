/*
 * Receives the page count, each captured page, or an error from captureScrollView.
 */
package com.talvavik.note.util;

import android.graphics.Bitmap;

public interface ScreenshotCallback {

    void onPageCount(int pageCount);

    void onPageCaptured(Bitmap bitmap, int currentPage);

    void onError();
}
