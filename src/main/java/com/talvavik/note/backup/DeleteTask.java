/*
 * Deletes a backup's file on a worker thread and reports on the main thread: onDeleted if
 * File.delete returned true, else onFailed with code 1.
 */
package com.talvavik.note.backup;

import android.os.AsyncTask;

import java.io.File;

class DeleteTask extends AsyncTask {
	final BackupManager manager;
	final DeleteCallback callback;

	DeleteTask(BackupManager manager, DeleteCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	protected Boolean performDelete(BackupFile... files) {
		// Only the first BackupFile passed is deleted.
		File file = files[0].getFile();
		return file.delete();
	}

	protected void onDeleteResult(Boolean result) {
		super.onPostExecute(result);
		if (result)
			callback.onDeleted();
		else
			callback.onFailed("", 1);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return performDelete((BackupFile[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onDeleteResult((Boolean) result);
	}
}
