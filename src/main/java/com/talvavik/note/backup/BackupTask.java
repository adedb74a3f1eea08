/*
 * Copies the app's notes.db database file into the given target file on a worker thread, then
 * reports on the main thread through BackupCallback.
 */
package com.talvavik.note.backup;

import android.os.AsyncTask;

import com.talvavik.common.util.FileUtils;

import java.io.File;
import java.io.IOException;

class BackupTask extends AsyncTask {
	final BackupManager manager;
	final BackupCallback callback;

	BackupTask(BackupManager manager, BackupCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	protected BackupFile performBackup(File... files) {
		File src = manager.context.getDatabasePath("notes.db");
		File dst = files[0];
		try {
			FileUtils.copyFile(src, dst, 2);
		} catch (IOException e) {
			e.printStackTrace();
			// A failed copy yields null, which onBackupResult turns into onFailed with code 0.
			return null;
		}
		// Built from the copied file, so the reported size and time are those of the new backup.
		BackupFile result = new BackupFile();
		result.setFile(dst);
		return result;
	}

	protected void onBackupResult(BackupFile result) {
		super.onPostExecute(result);
		if (result != null)
			callback.onBackupDone(result);
		else
			callback.onFailed("", 0);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return performBackup((File[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onBackupResult((BackupFile) result);
	}
}
