package com.ixlavia.list.widget;

/**
 * Schedules the next frame of an {@link AccelerateDecelerateAnimator}.
 */
interface AnimationHandler {

  void post(Runnable frame);
}
