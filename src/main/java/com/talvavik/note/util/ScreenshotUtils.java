/*
 * Renders views into RGB_565 bitmaps. captureView draws a whole measured view into one bitmap with
 * the wallpaper behind it, while captureScrollView cuts a scroll view's content into pages of a
 * target height and hands each page to a ScreenshotCallback as soon as it is drawn.
 */
package com.talvavik.note.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.talvavik.note.AndreamNoteApplication;

public class ScreenshotUtils {

    public static Bitmap captureView(View view) {
        // RGB_565 has no alpha channel, so transparency is not kept; the view must already be
        // measured because its measured size sets the bitmap size.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        // The system wallpaper is drawn under the view only when the note has no custom
        // background.
        if (!AndreamNoteApplication.getStyle().hasCustomBackground()) {
            Drawable background = WallpaperManager.getInstance(view.getContext()).getFastDrawable();
            if(background != null)
                background.draw(canvas);
        }

        view.draw(canvas);

        return bitmap;
    }

    /**
     * Scrolls to the top, draws each page into one reused bitmap and scrolls back to the top
     * afterwards. Running out of memory is reported through onError instead of being thrown.
     */
    public static void captureScrollView(ScrollView scrollView,
                                         Drawable backgroundDrawable,
                                         int backgroundColor,
                                         int targetHeight,
                                         ScreenshotCallback callback) {
        try {
            Context context = scrollView.getContext();
            int width = scrollView.getMeasuredWidth();
            int contentHeight = scrollView.getChildAt(0).getMeasuredHeight();
            ImageView imageView;
            // A targetHeight of 0 or less makes the whole content a single page.
            int pageHeight = contentHeight;
            if (targetHeight > 0) {
                pageHeight = targetHeight;
            }
            // Only a background colour that is not fully opaque lets the drawable show through, so
            // the image view is set up only then, and the colour is painted over it on each page.
            boolean backgroundOpaque = Color.alpha(backgroundColor) == 255;

            imageView = new ImageView(context);

            if (!backgroundOpaque) {
                imageView.measure(
                        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(pageHeight, View.MeasureSpec.UNSPECIFIED));
                imageView.layout(0, 0, width, pageHeight);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageDrawable(backgroundDrawable);
            }

            // Ceiling division: content 2500 high with pages of 1000 gives 2 full pages plus 1 for
            // the remaining 500, so 3.
            int count = contentHeight / pageHeight + (contentHeight % pageHeight > 0 ? 1 : 0);

            // The same bitmap is redrawn for every page, so a callback must use or copy it in
            // onPageCaptured before returning.
            Bitmap bitmap = Bitmap.createBitmap(width, pageHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();

            if (callback != null)
                callback.onPageCount(count);

            scrollView.scrollTo(0, 0);
            scrollView.setDrawingCacheEnabled(true);
            scrollView.setDrawingCacheBackgroundColor(Color.TRANSPARENT);

            for (int i = 0; i < count; i++) {

                if (!backgroundOpaque)
                    imageView.draw(canvas);

                canvas.drawColor(backgroundColor);

                // A single page draws the view directly. Otherwise each page copies the drawing
                // cache of the area visible after scrolling. The scroll stops at the end, so the
                // last page's cache is moved up by what it repeats of the page before.
                if (count == 1) {
                    scrollView.draw(canvas);
                } else {
                    scrollView.buildDrawingCache();
                    // Example: pages of 1000, content 2500 and a view 1000 high. The scroll stops
                    // at 1500, so page 2 gets the offset 1500 - 2000 = -500 and shows content from
                    // 2000 onwards.
                    canvas.drawBitmap(scrollView.getDrawingCache(), 0,
                            scrollView.getScrollY() - i * targetHeight, paint);
                    scrollView.destroyDrawingCache();
                }

                if (callback != null)
                    callback.onPageCaptured(bitmap, i);

                // ScrollView clamps scrolling at the end of the content, which is what makes the
                // last page's offset negative.
                scrollView.scrollBy(0, targetHeight);
            }

            scrollView.setDrawingCacheEnabled(false);
            scrollView.scrollTo(0, 0);
            
        } catch (OutOfMemoryError e) {
            if (callback != null)
                callback.onError();
        }
    }

}
