/*
 * Handles the choice made in a backup row's dialog: index 0 restores the chosen backup and any
 * other index deletes it, both through the activity's controller.
 */
package com.talvavik.note.backup;

import android.content.DialogInterface;

class BackupItemClickListener implements DialogInterface.OnClickListener {
	final BackupActivity activity;
	final BackupInfo item;

	BackupItemClickListener(BackupActivity activity, BackupInfo item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface di, int which) {
		if (which == 0) {
			activity.controller.restore(item, activity);
		} else {
			activity.controller.delete(item, activity);
		}
	}
}
