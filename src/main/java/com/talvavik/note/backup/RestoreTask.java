/*
 * Copies a chosen backup file over the app's notes.db on a worker thread, then reports on the main
 * thread through RestoreCallback.
 */
package com.talvavik.note.backup;

import android.os.AsyncTask;

import com.talvavik.common.util.FileUtils;

import java.io.File;
import java.io.IOException;

class RestoreTask extends AsyncTask {
	final BackupManager manager;
	final RestoreCallback callback;

	RestoreTask(BackupManager manager, RestoreCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	protected Integer performRestore(BackupFile... files) {
		File src = files[0].getFile();
		File dst = manager.context
				.getDatabasePath("notes.db");
		try {
			FileUtils.copyFile(src, dst, 1);
		} catch (IOException e) {
			e.printStackTrace();
			// Status 0 means the file was copied; an IOException gives 1, which is passed as the
			// failure code to onFailed.
			return 1;
		}
		return 0;
	}

	protected void onRestoreResult(Integer result) {
		super.onPostExecute(result);
		if (result == 0)
			callback.onRestored();
		else
			callback.onFailed("", result);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return performRestore((BackupFile[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onRestoreResult((Integer) result);
	}
}
