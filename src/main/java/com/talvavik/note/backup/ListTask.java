/*
 * Scans the backup directory on a worker thread for ".bak" files, newest first. It wraps each in a
 * BackupFile and hands the list to ListCallback on the main thread.
 */
package com.talvavik.note.backup;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ListTask extends AsyncTask {
	final BackupManager manager;
	final ListCallback callback;

	ListTask(BackupManager manager, ListCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	protected List loadBackups(Void... noparams) {
		java.io.File dir = new java.io.File(manager.getBackupDir());
		java.io.File[] files = dir.listFiles(new BackupFileFilter(this));
		// Always a non-null list, so the callback never receives null.
		List result = new ArrayList();
		// 目录不存在或不可读时返回空列表
		if (files == null)
			return result;
		// Sorting the File array before wrapping puts the newest backup at index 0 of both the
		// list and the view.
		Arrays.sort(files, new ModifiedTimeComparator(this));

		for (java.io.File file : files) {
			BackupFile dump = new BackupFile();
			dump.setFile(file);
			result.add(dump);
		}
		return result;
	}

	protected void onListResult(List list) {
		super.onPostExecute(list);
		callback.onListLoaded(list);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadBackups((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onListResult((List) result);
	}
}
