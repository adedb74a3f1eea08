/*
 * Resizes the background view of a TransitionLayout to the size of a destination view, either at
 * once or animated over 200 ms. setup() stores the views and the mode; run() then reads the
 * background's current size as the start and the destination's laid-out size as the end.
 * ObjectAnimator calls setBgFrameNormalize by reflection from 0 to 1, and both size setters write
 * into one shared LayoutParams object.
 */
package com.talvavik.note.view;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

class TransitionRunnable implements Runnable {
    ObjectAnimator bgAnimator, dstAnimator;
    final TransitionLayout layout;
    private boolean immediate;
    private View src, dst;
    ViewGroup.LayoutParams lp;
    int dstHeight;
    int srcHeight;
    int dstWidth;
    int srcWidth;
    TransitionRunnable(TransitionLayout layout) {
        this.layout = layout;
    }

    private void setBgFrame(int width, int height) {
        if (lp == null) { //lazy init
            lp = layout.backgroundView.getLayoutParams();
        }
        // The same params object is changed and set again each time, which asks for a new layout
        // at the new size.
        lp.width = width;
        lp.height = height;
        layout.backgroundView.setLayoutParams(lp);
    }

    @Override
    public void run() {
        // The background is looked up again on every run; without it nothing is resized.
        layout.backgroundView = layout.findViewById(android.R.id.background);
        if (dst != null) {
            // A running resize is jumped to its end first, so the start size read below is a
            // settled one.
            if (bgAnimator != null && bgAnimator.isRunning()) {
                bgAnimator.end();
            }

            if (dstAnimator != null && dstAnimator.isRunning()) {
                dstAnimator.end();
            }

            if (layout.backgroundView != null) {
                srcWidth = layout.backgroundView.getWidth();
                srcHeight = layout.backgroundView.getHeight();
                // dst must already be laid out, or its size reads as 0.
                dstWidth = dst.getWidth();
                dstHeight = dst.getHeight();
                if (immediate) {
                    // Immediate mode applies the destination width and height with no animation.
                    setBgHeight(dstHeight);
                } else {
                    // The property name maps to setBgFrameNormalize by reflection, so that public
                    // method must keep its name.
                    bgAnimator = ObjectAnimator
                            .ofFloat(this, "bgFrameNormalize", 0f,
                                    1f);
                    bgAnimator.setInterpolator(new DecelerateInterpolator());
                    bgAnimator.setDuration(200);
                    bgAnimator.start();
                }
            }
        }
    }

    public void setBgFrameNormalize(float fraction) {
        // E.g. from 400x100 to 400x300 at fraction 0.5 gives 400x200; the casts truncate.
        int width = (int) (srcWidth + (dstWidth - srcWidth) * fraction);
        int height = (int) (srcHeight + (dstHeight - srcHeight) * fraction);
        setBgFrame(width, height);
    }

    public void setBgHeight(int height) {
        if (lp == null) {
            lp = layout.backgroundView.getLayoutParams();
        }
        lp.width = dstWidth;
        lp.height = height;
        layout.backgroundView.setLayoutParams(lp);
    }
    public void setup(boolean immediate, View src, View dst) {
        this.immediate = immediate;
        this.src = src;
        this.dst = dst;
    }
}
