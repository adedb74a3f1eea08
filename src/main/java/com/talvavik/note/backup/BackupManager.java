/*
 * Process-wide backup controller that runs each operation as a new AsyncTask, since a task
 * instance can execute only once. Backups live as ".bak" copies in a directory under the app
 * directory. The tasks read that directory and the stored context from this instance.
 */
package com.talvavik.note.backup;

import android.content.Context;
import android.text.format.DateFormat;

import com.talvavik.note.util.StoragePaths;

import java.io.File;
import java.io.IOException;

public class BackupManager extends BackupController {
	private static BackupManager instance;
	private String backupDir;
	Context context;

	private BackupManager(Context context) {
		this.context = context;
		try {
			setBackupDir(StoragePaths.getAppDir() + File.separator + ".backup"
					+ File.separator + "note");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first call fixes the context kept for the process; later calls return the same instance
	 * whatever context they pass.
	 */
	public static BackupManager getInstance(Context context) {
		if (instance == null)
			instance = new BackupManager(context);
		return instance;
	}

	public String getBackupDir() {
		return backupDir;
	}

	@Override
	public void delete(BackupInfo dump, DeleteCallback callback) {
		// Requires a BackupFile, as ListTask produces; any other BackupInfo subclass fails the
		// cast.
		deleteFile((BackupFile) dump, callback);
	}

	@Override
	public void restore(BackupInfo dump, RestoreCallback callback) {
		restoreFile((BackupFile) dump, callback);
	}

	@Override
	public void listBackups(ListCallback callback) {
		(new ListTask(this, callback)).execute(new Void[0]);
	}

	public void deleteFile(BackupFile file, DeleteCallback callback) {
		(new DeleteTask(this, callback)).execute(new BackupFile[]{file});
	}

	public void restoreFile(BackupFile file, RestoreCallback callback) {
		(new RestoreTask(this, callback)).execute(new BackupFile[]{file});
	}

	public void setBackupDir(String path) throws IOException {
		File dir = new File(path);
		// An existing plain file at the path is rejected; a missing directory is created.
		// backupDir changes only when no exception is thrown.
		if (dir.exists()) {
			if (dir.isFile())
				throw new IOException(path + " is a file.");
		} else
			dir.mkdirs();

		backupDir = path;
	}

	/**
	 * The new file's name is the current time in "yyyy-MM-dd kk:mm:ss" form plus ".bak", which
	 * BackupFileFilter accepts.
	 */
	@Override
	public void backup(BackupCallback callback) {
		(new BackupTask(this, callback))
				.execute(new File[]{new File(getBackupDir(), DateFormat.format(
						"yyyy-MM-dd kk:mm:ss", System.currentTimeMillis())
						.toString() + ".bak")});
	}
}
