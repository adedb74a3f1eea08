package com.talvavik.note.view;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * Resizes the layout's android.R.id.background view from its own size to the destination view's
 * size. This happens at once, or over 200 ms with deceleration.
 */
class TransitionRunnable implements Runnable {
    ObjectAnimator bgAnimator, dstAnimator;
    final TransitionLayout layout;
    private boolean imme;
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
            lp = layout.leavingView.getLayoutParams();
        }
        lp.width = width;
        lp.height = height;
        layout.leavingView.setLayoutParams(lp);
    }

    @Override
    public void run() {
        // Looked up on every run. Without such a view, nothing is resized.
        layout.leavingView = layout.findViewById(android.R.id.background);
        if (dst != null) {
            // Ends earlier animators first, so their final frame does not override the new start
            // size.
            if (bgAnimator != null && bgAnimator.isRunning()) {
                bgAnimator.end();
            }

            if (dstAnimator != null && dstAnimator.isRunning()) {
                dstAnimator.end();
            }

            if (layout.leavingView != null) {
                srcWidth = layout.leavingView.getWidth();
                srcHeight = layout.leavingView.getHeight();
                dstWidth = dst.getWidth();
                dstHeight = dst.getHeight();
                // Immediate mode sets the destination width and height in one step.
                if (imme) {
                    setBgHeight(dstHeight);
                } else {
                    // ObjectAnimator finds setBgFrameNormalize by reflection from this name, so
                    // renaming the method breaks the animation.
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
        // Linear interpolation: a width going from 100 to 300 at fraction 0.5 gives 200.
        int width = (int) (srcWidth + (dstWidth - srcWidth) * fraction);
        int height = (int) (srcHeight + (dstHeight - srcHeight) * fraction);
        setBgFrame(width, height);
    }

    public void setBgHeight(int height) {
        if (lp == null) {
            lp = layout.leavingView.getLayoutParams();
        }
        lp.width = dstWidth;
        lp.height = height;
        layout.leavingView.setLayoutParams(lp);
    }
    /**
     * Must be called before run; with a null dst, run only looks up the background view.
     */
    public void setup(boolean imme, View src, View dst) {
        this.imme = imme;
        this.src = src;
        this.dst = dst;
    }
}
