/*
 * A frame layout that holds one current child at a time. switchView removes the old child, adds
 * the new one, and posts a shared TransitionRunnable set up with both views.
 */
package com.talvavik.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class TransitionLayout extends FrameLayout {
	protected View currentView;
	protected View backgroundView;
	TransitionRunnable transitionRunnable = new TransitionRunnable(this);

	public TransitionLayout(Context context) {
		super(context);
	}

	public TransitionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TransitionLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Hook for subclasses, called only when an existing child is being replaced.
	 */
	protected void onSwitching() {

	}

	public void showView(View newView) {
		showView(newView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	public void showView(View newView, int width, int height) {
		switchView(false, newView, width, height);
	}

	protected void startTransition(boolean hasTransition, View newView) {
		transitionRunnable.setup(!hasTransition, currentView, newView);
		post(transitionRunnable);
	}

	public void switchView(boolean animate, View newView, int width, int height) {
		if (newView != currentView) {
			if (currentView != null) {
				removeView(currentView);
				onSwitching();
			}
			addView(newView, width, height);
			// startTransition must run before currentView is updated, so the runnable receives the
			// previous view. Passing the current view again does nothing.
			startTransition(animate, newView);
			currentView = newView;
		}
	}
}
