package com.talvavik.note.ui;

/**
 * Posted from checkLaunchState() when the stored version code is 0 or 1, to call drawer.openMenu()
 * 200 ms later.
 */
class OpenDrawerTask implements Runnable {
	final BaseMemoListActivity activity;

	OpenDrawerTask(BaseMemoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.drawer.openMenu();
	}

}
