/*
 * Receives the result of a backup: the created backup, or a failure message and code.
 */
package com.talvavik.note.backup;

public interface BackupCallback {
	void onBackupDone(BackupInfo dump);
	void onFailed(String msg, int code);
}
