/*
 * Asynchronous backup operations; each reports its outcome through the callback passed in, not a
 * return value.
 */
package com.talvavik.note.backup;

public abstract class BackupController {
	public abstract void backup(BackupCallback callback);
	public abstract void listBackups(ListCallback callback);
	public abstract void restore(BackupInfo dump, RestoreCallback callback);
	public abstract void delete(BackupInfo dump, DeleteCallback callback);
}
