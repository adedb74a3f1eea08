/*
 * Memo list screen that marks the screen as off once it finishes.
 */
package com.talvavik.note.ui;

import com.talvavik.note.AndreamNoteApplication;

public class MemoListActivity extends BaseMemoListActivity {

	@Override
	public void finish() {
		super.finish();
		AndreamNoteApplication.markScreenOff();
	}
}
