/*
 * Positive-button handler for the folder rename dialog: it reads the typed name and rejects an
 * empty one with a toast; otherwise it sets the name on the folder, updates the database and
 * refreshes the drawer list.
 */
package com.talvavik.note.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.talvavik.note.R;
import com.talvavik.note.model.FolderEntity;

class RenameConfirmListener implements DialogInterface.OnClickListener {
	final FolderEntity folder;
	final EditText input;
	final FolderDrawerView drawer;

	RenameConfirmListener(FolderDrawerView folderDrawerView, EditText input,
			FolderEntity folder) {
		this.drawer=folderDrawerView;
		this.input = input;
		this.folder = folder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String name = input.getText().toString();
		if (TextUtils.isEmpty(name)) {
			drawer.activity.showResToast(R.string.toast_folder_name_not_empty);
		} else {
			folder.setName(name);
			drawer.activity.getDatabase().updateFolder(folder);
			drawer.folderList.refresh();
		}
		// Runs on both paths, so the keyboard is hidden whether or not the rename was accepted.
		drawer.activity.getInputMethodManager().hideSoftInputFromWindow(
				input.getWindowToken(), 0);
	}
}
