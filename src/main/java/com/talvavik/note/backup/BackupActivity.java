/*
 * Backup screen whose subclasses supply the controller through createController. The activity
 * lists, creates, restores and deletes backups through that controller and receives the results as
 * the callbacks it implements. The list reloads on every start and after each finished backup or
 * delete. Tapping a row opens a two-choice dialog that BackupItemClickListener handles.
 */
package com.talvavik.note.backup;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.talvavik.common.util.DensityUtil;
import com.talvavik.note.R;
import com.talvavik.note.db.NoteDatabase;

import java.util.List;

public abstract class BackupActivity extends Activity implements
		AdapterView.OnItemClickListener, BackupCallback, DeleteCallback, ListCallback,
		RestoreCallback {

	/**
	 * Package-visible so BackupItemClickListener can call restore and delete on it; assigned once
	 * in onCreate.
	 */
	BackupController controller;
	private BackupListAdapter adapter;
	private ListView listView;

	public abstract BackupController createController();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On KitKat and later the status bar is made translucent, so the content gets top padding
		// equal to the status bar height to stay below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window w = getWindow();
			w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View content = findViewById(android.R.id.content);
			content.setPadding(content.getPaddingLeft(),
					DensityUtil.getStatusBarHeight(this), content.getPaddingRight(),
					content.getPaddingBottom());
		}
		controller = createController();
		adapter = new BackupListAdapter(this);
		setContentView(R.layout.activity_backup);
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		BackupInfo item = adapter.getBackupAt(position);
		(new AlertDialog.Builder(this)).setItems(R.array.recover_delete,
				new BackupItemClickListener(this, item)).show();
	}

	@Override
	public void onBackupDone(BackupInfo dump) {
		controller.listBackups(this);
	}

	/**
	 * One method serves BackupCallback, DeleteCallback and RestoreCallback, which share this
	 * signature; msg and code are ignored and the same failure toast is shown for all three.
	 */
	@Override
	public void onFailed(String msg, int code) {
		Toast.makeText(this, R.string.toast_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		controller.listBackups(this);
	}

	@Override
	public void onListLoaded(List list) {
		adapter.setItems(list);
	}

	/**
	 * Public with a single View argument, the form a layout onClick handler takes.
	 */
	public void backup(View v) {
		controller.backup(this);
	}

	@Override
	public void onRestored() {
		Toast.makeText(this, R.string.toast_recover_success, Toast.LENGTH_SHORT).show();
        // The restore only overwrites the database file on disk; the NoteDatabase instance is
        // reset after it.
        NoteDatabase.resetInstance(this);
	}

	@Override
	public void onDeleted() {
		controller.listBackups(this);
	}
}
