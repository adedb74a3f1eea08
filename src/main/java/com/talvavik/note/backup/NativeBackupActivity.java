/*
 * Backup screen wired to the local file-based BackupManager singleton.
 */
package com.talvavik.note.backup;

public class NativeBackupActivity extends BackupActivity {

	@Override
	public BackupController createController() {
		return BackupManager.getInstance(this);
	}
}
