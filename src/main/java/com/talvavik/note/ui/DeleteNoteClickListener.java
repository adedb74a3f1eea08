/*
 * Runs the confirmed single-note delete from onSingleChoice's dialog: a checked box turns delete
 * confirmation off, then the note is trashed and the list, multi-choice mode and folder drawer are
 * updated.
 */
package com.talvavik.note.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.talvavik.note.model.NoteEntity;

class DeleteNoteClickListener implements android.content.DialogInterface.OnClickListener {
	final BaseMemoListActivity activity;
	final CheckBox confirmBox;
	final NoteEntity memo;

	DeleteNoteClickListener(BaseMemoListActivity activity, CheckBox checkbox, NoteEntity note) {
		this.activity = activity;
		confirmBox = checkbox;
		memo = note;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.settings.setDeleteConfirm(!confirmBox.isChecked());
		activity.getDatabase().trashNote(memo);
		activity.showToast("已删除");
		activity.refreshMemoList();
		activity.memoListView.setMultiChoiceMode(false);
		activity.folderDrawer.refreshFolders();
	}

}
