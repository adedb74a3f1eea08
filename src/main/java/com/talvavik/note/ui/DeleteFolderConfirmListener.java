package com.talvavik.note.ui;

import android.content.DialogInterface;

import com.talvavik.note.model.FolderEntity;

class DeleteFolderConfirmListener implements DialogInterface.OnClickListener {
	final FolderEntity folder;
	final FolderDrawerView drawer;

	DeleteFolderConfirmListener(FolderDrawerView folderDrawerView, FolderEntity folder) {
		this.drawer = folderDrawerView;
		this.folder = folder;
	}

	/**
	 * Moves the folder and its notes to the trash first, then reloads the folder list and
	 * switches to the all-folders entry, so the view does not stay on the deleted folder. The list
	 * is reloaded as well, since showFolder skips that when the all-folders entry is already shown.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		drawer.activity.getDatabase().trashFolder(folder);
		drawer.activity.reloadFolders();
		drawer.activity.showFolder(drawer.folderList.getAllFolder());
		drawer.activity.refreshMemoList();
	}
}
