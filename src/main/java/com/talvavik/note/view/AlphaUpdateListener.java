/*
 * Fades the copy and share buttons of a NoteOperatorView from an animator running 0 to 1. With
 * fadeOut the value is inverted so alpha falls from 1 to 0, e.g. 0.25 becomes 0.75; otherwise
 * alpha rises with the value.
 */
package com.talvavik.note.view;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final boolean fadeOut;
    final NoteOperatorView owner;
    AlphaUpdateListener(NoteOperatorView owner, boolean fadeOut) {
        this.owner = owner;
        this.fadeOut = fadeOut;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float)animation.getAnimatedValue();
        if (fadeOut) {
            alpha = 1 - alpha;
        }
        owner.copyButton.setAlpha(alpha);
        owner.shareButton.setAlpha(alpha);
    }
}
