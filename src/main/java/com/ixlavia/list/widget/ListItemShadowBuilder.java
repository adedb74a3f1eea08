/*
 * Builds a drag shadow for a visible ListView row by copying the row's rendered pixels into a
 * bitmap shown in a reused ImageView. getItemView takes the snapshot and sizes the ImageView to
 * the row. releaseView then clears the image and recycles that bitmap, so it expects a bitmap left
 * by a preceding getItemView.
 */
package com.ixlavia.list.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

public class ListItemShadowBuilder implements DragShadowProvider {

  private ImageView shadowView;
  private Bitmap cachedBitmap;
  private int backgroundColor = Color.BLACK;
  private ListView listView;

  public ListItemShadowBuilder(ListView listView) {
    this.listView = listView;
  }

  @Override
  public void releaseView(View shadowView) {
    ((ImageView) shadowView).setImageDrawable(null);
    cachedBitmap.recycle();
    cachedBitmap = null;
  }

  @Override
  public void onProvideMetrics(View shadowView, Point size, Point touchPoint) {}

  @Override
  public View getItemView(int position) {
    // Turns an item position into a child index: with one header, position 5 and first visible
    // position 3, child 3 is used.
    View originView =
        listView.getChildAt(
            listView.getHeaderViewsCount() + position - listView.getFirstVisiblePosition());
    // A row scrolled off screen has no child view, so no shadow can be made.
    if (originView == null) { return null; }

    // Clearing the pressed state first keeps the highlight out of the snapshot.
    originView.setPressed(false);
    originView.setDrawingCacheEnabled(true);
    // The cache is copied because disabling the drawing cache on the next line can discard the
    // original bitmap.
    cachedBitmap = Bitmap.createBitmap(originView.getDrawingCache());
    originView.setDrawingCacheEnabled(false);

    if (shadowView == null) {
      shadowView = new ImageView(listView.getContext());
    }
    shadowView.setBackgroundColor(backgroundColor);

    shadowView.setPadding(0, 0, 0, 0);
    shadowView.setImageBitmap(cachedBitmap);
    android.view.ViewGroup.LayoutParams params =
        new android.view.ViewGroup.LayoutParams(originView.getWidth(),
            originView.getHeight());
    shadowView.setLayoutParams(params);
    return shadowView;
  }

  public void setBackgroundColor(int color) {
    backgroundColor = color;

  }
}
