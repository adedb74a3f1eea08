/*
 * Animates a switch between style panels: setup stores the outgoing and incoming panels, and run,
 * posted by StylePopupWindow, fades the incoming one to full opacity while resizing drawerBgView
 * from its current height to the incoming panel's height.
 */
package com.talvavik.note.ui.drawer;

import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

class DrawerTransitionAnimator implements Runnable {
	final StylePopupWindow popup;
	ViewGroup.LayoutParams lp;
	ObjectAnimator         bgAnimator, dstAnimator;

	DrawerTransitionAnimator(StylePopupWindow popup) {
		this.popup = popup;
	}

	private void transition(StylePanel src, StylePanel dst) {
		
		// Ending running animators snaps them to their end values, so the new ones start from
		// settled alpha and height.
		if (this.bgAnimator != null && this.bgAnimator.isRunning()) {
			bgAnimator.end();
		}
		
		if (dstAnimator != null && dstAnimator.isRunning())
			dstAnimator.end();

		float start = dst.getAlpha();
		this.dstAnimator = ObjectAnimator.ofFloat(dst, "alpha",
				new float[] { start, 1f });
		this.dstAnimator.setDuration(200);

		// ObjectAnimator drives the "drawerBgHeight" property through setDrawerBgHeight, so that
		// setter must keep its name; for example 300 to 500 px over 200 ms, decelerating.
		this.bgAnimator = ObjectAnimator.ofInt(this, "drawerBgHeight",
				new int[] { popup.drawerBgView.getHeight(), dst.getHeight() });

		this.bgAnimator.setInterpolator(new DecelerateInterpolator());
		this.bgAnimator.setDuration(200);
		this.dstAnimator.start();
		this.bgAnimator.start();
	}

	/**
	 * The handler to draw animation.
	 */
	@Override
	public void run() {
		if (this.dst != null) {
			transition(this.src, this.dst);
		}
		return;
	}

	public void setDrawerBgHeight(int h) {
		if (lp == null) {
			lp = popup.drawerBgView.getLayoutParams();
		}

		lp.height = h;
		popup.drawerBgView.setLayoutParams(lp);
	}

	private StylePanel src, dst;

	public void setup(StylePanel src, StylePanel dst) {
		this.src = src;
		this.dst = dst;
	}
}
