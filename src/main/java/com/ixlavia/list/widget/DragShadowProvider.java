package com.ixlavia.list.widget;

import android.graphics.Point;
import android.view.View;

/**
 * Supplies the floating image of a row while it is dragged.
 */
public interface DragShadowProvider {

  /** Returns the floating view for the data row at position, or null when it cannot be made. */
  View getItemView(int position);

  /** May change the shadow's size and the touch point inside it, given in pixels. */
  void onProvideMetrics(View shadowView, Point size, Point touchPoint);

  /** Called once the drag no longer draws shadowView. */
  void releaseView(View shadowView);
}
