/*
 * Runs the confirmed multi-note delete from onMultiChoice's dialog: it stores the checkbox choice,
 * trashes each note, then reloads the list, leaves multi-choice and refreshes the folder drawer.
 */
package com.talvavik.note.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.talvavik.note.R;
import com.talvavik.note.model.NoteEntity;

import java.util.Iterator;
import java.util.List;

class DeleteListClickListener implements android.content.DialogInterface.OnClickListener {
	final BaseMemoListActivity activity;
	final CheckBox confirmBox;
	final List memos;

	DeleteListClickListener(BaseMemoListActivity activity, CheckBox checkbox, List list) {
		this.activity = activity;
		confirmBox = checkbox;
		memos = list;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A checked box turns confirmation off, so later deletes skip this dialog.
		activity.settings.setDeleteConfirm(!confirmBox.isChecked());
		// Each pass trashes the next note in the for's update clause; the body is empty.
		for (Iterator i = memos.iterator(); i.hasNext(); activity.getDatabase().trashNote((NoteEntity) i.next()))
			;
		activity.showToast(activity.getString(R.string.toast_note_delete_success, memos.size()));
		activity.refreshMemoList();
		activity.memoListView.setMultiChoiceMode(false);
		activity.folderDrawer.refreshFolders();
	}
}
