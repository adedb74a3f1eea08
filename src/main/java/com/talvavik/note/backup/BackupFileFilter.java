/*
 * Accepts directory entries whose name ends in ".bak", the suffix BackupManager gives new backups.
 */
package com.talvavik.note.backup;

import java.io.File;
import java.io.FilenameFilter;

class BackupFileFilter implements FilenameFilter {
	final ListTask listTask;

	BackupFileFilter(ListTask listTask) {
		this.listTask = listTask;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(".bak");
	}
}
