/*
 * Runs a time-based animation on an AnimationHandler by re-posting itself until the duration has
 * passed, reporting progress through overridable hooks. The caller calls start(), which records
 * the start time and posts the first frame. Each run() computes the elapsed fraction, eases it
 * with interpolate(), and hands both values to onProgress. cancel() only sets a flag that the next
 * queued run() checks.
 */
package com.ixlavia.list.widget;

import android.os.SystemClock;

class AccelerateDecelerateAnimator implements Runnable {

  final AnimationHandler handler;

  protected long startTime;

  private boolean cancelled;

  private float accelFraction;

  private float accelScale, accelCoefficient;

  private float offset, linearScale;

  private float duration;

  public AccelerateDecelerateAnimator(AnimationHandler handler, float accelFraction,
      int duration) {
    this.handler = handler;
    this.accelFraction = accelFraction;
    this.duration = duration;
    // The curve is quadratic up to accelFraction, linear in the middle, then mirrored quadratic;
    // these constants make the pieces meet. With 0.25, both sides give 0.1667 at 0.25 and 0.8333
    // at 0.75. A value of 0 or 1 would divide by zero.
    accelScale = 1 / (2 * accelFraction * (1 - accelFraction));
    accelCoefficient = accelScale;
    offset = accelFraction / (2 * (accelFraction - 1));
    linearScale = 1 / (1 - accelFraction);
  }

  public float interpolate(float fraction) {
    if (fraction < accelFraction) { return accelCoefficient * fraction * fraction; }
    if (fraction < 1 - accelFraction) { return offset + linearScale * fraction; }
    return 1 - accelScale * (fraction - 1) * (fraction - 1);
  }

  public void onStart() {}

  public void onProgress(float originalFraction, float interpolatedFraction) {}

  public void onFinish() {}

  public void start() {
    startTime = SystemClock.uptimeMillis();
    cancelled = false;
    onStart();
    handler.post(this);
  }

  public void cancel() {
    cancelled = true;
  }

  @Override
  public void run() {
    // Returning without re-posting ends the frame chain, so onFinish is not called for a cancelled
    // run.
    if (cancelled) { return; }

    float fraction = (SystemClock.uptimeMillis() - startTime) / duration;
    // The last frame reports exactly 1.0 rather than the overshot elapsed fraction, so listeners
    // end on the final value.
    if (fraction >= 1.0f) {
      onProgress(1.0f, 1.0f);
      onFinish();
    } else {
      onProgress(fraction, interpolate(fraction));
      handler.post(this);
    }
  }

}
