/*
 * Runnable that refreshes the edit screen's drawer and then records in the preferences that the
 * editor has been shown.
 */
package com.talvavik.note.ui;

class MemoEditRefreshTask implements Runnable {
	final MemoEditActivity activity;

	MemoEditRefreshTask(MemoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.drawer.refreshDrawer();
		activity.app.getPrefs().setEditorShown();
	}
}
