package com.ixlavia.list.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Wraps one data row of an {@link e}; child 0 is the adapter's row view.
 */
public class c extends FrameLayout {

  public c(Context context) {
    super(context);
  }
}
