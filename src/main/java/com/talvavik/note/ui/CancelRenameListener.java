/*
 * Negative-button handler for the folder rename dialog built in FolderDrawerView; it only hides
 * the soft keyboard from the input's window and leaves the folder unchanged.
 */
package com.talvavik.note.ui;

import android.content.DialogInterface;
import android.widget.EditText;

class CancelRenameListener implements DialogInterface.OnClickListener {
	final EditText input;
	final FolderDrawerView drawer;

	CancelRenameListener(FolderDrawerView folderDrawerView, EditText input) {
		this.drawer = folderDrawerView;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		drawer.activity.getInputMethodManager().hideSoftInputFromWindow(
				input.getWindowToken(), 0);
	}
}
