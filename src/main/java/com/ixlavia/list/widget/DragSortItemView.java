package com.ixlavia.list.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Wraps one data row of an {@link DragSortListView}; child 0 is the adapter's row view.
 */
public class DragSortItemView extends FrameLayout {

  public DragSortItemView(Context context) {
    super(context);
  }
}
