/*
 * Dialog button handler that, when clicked, restores its stored folder through the trash screen,
 * passing false as the first argument to restoreFolder.
 */
package com.talvavik.note.ui;

import android.content.DialogInterface;

import com.talvavik.note.model.FolderEntity;

class TrashRestoreFolderListener implements DialogInterface.OnClickListener {
    final TrashListActivity activity;
    final FolderEntity folder;

    TrashRestoreFolderListener(final TrashListActivity activity, FolderEntity folder) {
        this.activity=activity;
        this.folder=folder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.restoreFolder(false, folder);
    }
}
