/*
 * Links the editor's drawer to its content. Sliding dims the content view, and opening the drawer
 * hides the keyboard.
 */
package com.talvavik.note.ui;

class MemoEditDrawerListener implements net.simonvt.menudrawer.MenuDrawer.OnDrawerStateChangeListener {

	final MemoEditActivity activity;

	MemoEditDrawerListener(MemoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerSlide(float openRatio, int offsetPixels) {
		// Maps openRatio 0 to alpha 1.0 and openRatio 1 to 0.3, for example 0.5 to 0.65.
		if(activity.contentView != null)
			activity.contentView.setAlpha(0.3f + (1-openRatio) * 0.7f);
	}

	@Override
	public void onDrawerStateChange(int oldState, int newState) {
		// The keyboard is hidden as soon as the drawer starts opening, not only once it is fully
		// open.
		switch (newState) {
			case net.simonvt.menudrawer.MenuDrawer.STATE_OPENING:
			case net.simonvt.menudrawer.MenuDrawer.STATE_OPEN:
				activity.hideKeyboard();
				break;

			default:
				break;
		}
	}

}
