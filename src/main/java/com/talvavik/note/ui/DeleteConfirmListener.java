/*
 * Acts on OK in the delete dialog: it trashes the editor's note, closes the editor and shows a
 * success toast.
 */
package com.talvavik.note.ui;

import android.content.DialogInterface;

import com.talvavik.note.R;

class DeleteConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final DeleteConfirmDialog deleteConfirmDialog;
	final MemoEditActivity memoEditActivity;

	DeleteConfirmListener(DeleteConfirmDialog deleteConfirmDialog,
			MemoEditActivity memoEditActivity) {
		this.deleteConfirmDialog = deleteConfirmDialog;
		this.memoEditActivity = memoEditActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		memoEditActivity.editView.trashMemo();
		// MemoEditActivity.finish also refreshes an app widget when the editor was opened from
		// one.
		memoEditActivity.finish();
		memoEditActivity.showLongToast(R.string.toast_delete_success);
	}
}
