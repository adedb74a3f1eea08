/*
 * Drawer callbacks that fade the content view while sliding and reset the folder menu on close.
 */
package com.talvavik.note.ui;

class DrawerStateListener implements net.simonvt.menudrawer.MenuDrawer.OnDrawerStateChangeListener {
	final BaseMemoListActivity activity;

	DrawerStateListener(BaseMemoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerSlide(float openRatio, int offsetPixels) {
		if (activity.contentView != null) {
			float range = 0.75F;
			float baseAlpha = 0.25F;
			// Alpha falls linearly from 1.0 when closed to 0.25 when fully open: at openRatio 0.5
			// it is 0.5 * 0.75 + 0.25 = 0.625.
			activity.contentView.setAlpha((1.0F - openRatio) * range + baseAlpha);
		}
	}

	@Override
	public void onDrawerStateChange(int oldState, int newState) {
		// Opening and open are ignored. Closed sends the menu a back press, then commits its sort
		// mode.
		if (newState == net.simonvt.menudrawer.MenuDrawer.STATE_OPENING || newState == net.simonvt.menudrawer.MenuDrawer.STATE_OPEN)
			;
		else if (newState == net.simonvt.menudrawer.MenuDrawer.STATE_CLOSED) {
			// The back press comes first, then the sort mode is committed.
			activity.folderDrawer.onBackPressed();
			activity.folderDrawer.commitSortMode();
		}
	}
}
