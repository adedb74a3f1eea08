/*
 * Caches a backup row's name and info text views, stored as the row's tag.
 */
package com.talvavik.note.backup;

import android.widget.TextView;

class ViewHolder {
	TextView nameView;
	TextView infoView;
	final BackupListAdapter adapter;
	
	ViewHolder(BackupListAdapter adapter) {
		this.adapter = adapter;
	}
	
}
