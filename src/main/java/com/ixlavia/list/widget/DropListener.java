package com.ixlavia.list.widget;

/**
 * Told when a dragged row is dropped. Both indices are data positions, headers not counted; to is
 * the row's index after it has been removed from from.
 */
public interface DropListener {

  void drop(int from, int to);
}
