package com.talvavik.note.ui;

class DrawerStateListener implements a.a.a.q {
	final MemoListActivity2 activity;

	DrawerStateListener(MemoListActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void a(float offset, int offsetPixel) {
		if (activity.contentView != null) {
			float range = 0.75F;
			float baseAlpha = 0.25F;
			activity.contentView.setAlpha((1.0F - offset) * range + baseAlpha);
		}
	}

	@Override
	public void a(int oldState, int newState) {
		// States 4 and 8 are ignored. State 0 sends the menu a back press, then commits its sort
		// mode.
		if (newState == 4 || newState == 8)
			;
		else if (newState == 0) {
			activity.folderDrawer.onBackPressed();
			activity.folderDrawer.commitSortMode();
		}
	}
}
