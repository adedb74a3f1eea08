package com.talvavik.note.ui;

import android.content.DialogInterface;

import com.talvavik.note.model.FolderEntity;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
	final FolderEntity folder;
	final FolderDrawerView drawer;

	DeleteConfirmListener2(FolderDrawerView folderDrawerView, FolderEntity f) {
		this.drawer = folderDrawerView;
		this.folder = f;
	}

	/**
	 * Deletes first, then persists the current folder and switches to the all-folders entry, so
	 * the view does not stay on the deleted folder.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		drawer.activity.getDatabase().deleteFolder(folder);
		drawer.activity.persistCurrentFolder();
		drawer.activity.showFolder(drawer.folderList.getAllFolder());
	}
}
