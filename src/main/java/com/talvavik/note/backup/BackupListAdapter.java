/*
 * Feeds the backup list view from a raw list of BackupInfo set by setItems, showing each entry's
 * name and a line with its size and time.
 */
package com.talvavik.note.backup;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvavik.note.R;

import java.util.List;

class BackupListAdapter extends BaseAdapter {
	List items;
	final BackupActivity activity;

	BackupListAdapter(BackupActivity activity) {
		this.activity = activity;
	}

	public BackupInfo getBackupAt(int index) {
		// Returns null while no list has been set; getCount is then 0, so the list view asks for
		// no row.
		return items == null ? null : (BackupInfo) items.get(index);
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getBackupAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		BackupInfo backup = getBackupAt(position);
		// A row is inflated only when no view is recycled; its text views are cached in a
		// ViewHolder tag so reused rows skip the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.backup_item, null);
			holder = new ViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.infoView = (TextView) convertView.findViewById(R.id.info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameView.setText(backup.getName());
		// Integer division truncates: 1536 bytes shows as "1KB" and anything under 1024 bytes as
		// "0KB".
		holder.infoView.setText(backup.getSize() / 1024 + "KB  "
				+ DateFormat.format("yyyy-MM-dd kk:mm:ss", backup.getTime()));
		return convertView;
	}
}
