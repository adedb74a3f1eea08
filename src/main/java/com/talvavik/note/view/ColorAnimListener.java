/*
 * ValueAnimator update listener that applies each animated value, an Integer colour, as the
 * CheckTextView's text colour.
 */
package com.talvavik.note.view;

import android.animation.ValueAnimator;

class ColorAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final CheckTextView view;

    ColorAnimListener(CheckTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        view.setTextColor((Integer) animator.getAnimatedValue());
    }
}
