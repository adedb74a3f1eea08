/*
 * Runnable that empties a GradientTextView's text through its animated text setter.
 */
package com.talvavik.note.view;

class ClearTextRunnable implements Runnable {
    final GradientTextView view;

    ClearTextRunnable(GradientTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setTextAnimated("");
    }
}
