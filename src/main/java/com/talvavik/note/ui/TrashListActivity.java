/*
 * Trash screen built on the shared memo list. It lists trashed notes of the current folder, lists
 * trashed folders and searches trashed notes, and creating notes is disabled. Recover and purge
 * actions from the single and multi choice buttons pass through confirm flags that are true, so
 * each opens a dialog whose OK goes to a listener. The direct branches change the database first,
 * then leave multi choice and reload the lists.
 */
package com.talvavik.note.ui;

import android.app.AlertDialog;
import android.view.View;

import com.talvavik.note.R;
import com.talvavik.note.db.NoteDatabase;
import com.talvavik.note.model.FolderEntity;
import com.talvavik.note.model.NoteEntity;
import com.talvavik.note.view.AbstractOperatorView;
import com.talvavik.note.view.MemoListView;
import com.talvavik.note.view.TrashOperatorView;

import java.util.List;

public class TrashListActivity extends BaseMemoListActivity {

	@Override
	protected void refreshMemoList() {
		// Only trashed notes of the current folder are listed, in the sort mode chosen in
		// settings.
		getMemoListView().setData(getDatabase().getTrashedNotes(getCurrentFolder().getId(), getSettings().getListSortMode()));
	}

	@Override
	public List searchNotes(String keyword) {
		// Only the keyword is passed; no folder id is given.
		return getDatabase().searchTrashedNotes(keyword);
	}

	@Override
	public FolderDrawerView createFolderDrawer() {
		return new TrashDrawerMenu(this, this);
	}

	@Override
	public AbstractOperatorView createNoteOperator() {
		return new TrashOperatorView(this);
	}

	public void recoverNotes(NoteEntity...memos) {
		// shouldConfirmRecover and shouldConfirmDelete always return true, so these entry points
		// always open a dialog first, and OK hands the items to the matching listener.
		restoreNotes(shouldConfirmRecover(), memos);
	}

	public void purgeNotes(NoteEntity...memos) {
		deleteNotes(shouldConfirmDelete(), memos);
	}

	public void recoverFolder(FolderEntity folder) {
		restoreFolder(shouldConfirmRecover(), folder);
	}

	public void purgeFolder(FolderEntity folder) {
		deleteFolder(shouldConfirmDelete(), folder);
	}

	@Override
	public void reloadFolders() {
		// Multi choice is ended before the folder list is replaced.
		getMemoListView().setMultiChoiceMode(false);
		getFolderListView().setData(getDatabase().getTrashedFolders());
	}

	public boolean shouldConfirmRecover() {
		return true;
	}

	public boolean shouldConfirmDelete() {
		return true;
	}

	void restoreNotes(boolean confirmRecover, final NoteEntity... memos) {
		if (confirmRecover) {
			// With confirmation, this only builds the dialog, and the database is untouched until
			// OK is pressed.
			new AlertDialog.Builder(this)
			.setTitle(R.string.recover_comfirm_title)
			.setMessage(R.string.recover_confirm_content)
			.setPositiveButton(R.string.ok, new TrashRestoreMemosListener(this, memos))
			.setNegativeButton(R.string.cancle, null)
			.show();
		} else {
			NoteDatabase db = getDatabase();
			// Notes are restored one at a time. An empty array still shows the toast and refreshes
			// the list.
			for (NoteEntity memo : memos) {
				db.restoreNote(memo);
			}
			showResToast(R.string.toast_recover_success);
			getMemoListView().setMultiChoiceMode(false);
			refreshMemoList();
		}
	}

	void deleteNotes(boolean confirmDelete,
			final NoteEntity... memos) {
		if (confirmDelete) {
			new AlertDialog.Builder(this)
			.setTitle(R.string.delete_comfirm_title)
			.setMessage(R.string.note_complete_delete_confirm_content)
			.setPositiveButton(R.string.ok, new TrashDeleteMemosListener(this, memos))
			.setNegativeButton(R.string.cancle, null)
			.show();
		} else {
			NoteDatabase db = getDatabase();
			for (NoteEntity memo : memos) {
				db.purgeNote(memo);
			}
			showResToast(R.string.note_complete_delete_success);
			getMemoListView().setMultiChoiceMode(false);
			refreshMemoList();
		}
	}

	void restoreFolder(boolean confirmRecover, final FolderEntity folder) {
		if (confirmRecover) {
			new AlertDialog.Builder(this)
			.setTitle(R.string.recover_comfirm_title)
			.setMessage(R.string.recover_confirm_content)
			.setPositiveButton(R.string.ok,	new TrashRestoreFolderListener(this, folder))
			.setNegativeButton(R.string.cancle, null)
			.show();
		} else {
			getDatabase().restoreFolder(folder);
			// The folder list is reread, then "all" is shown; showFolder skips the reload when "all"
			// is shown already, so the list is reloaded here as well.
			reloadFolders();
			showFolder(getFolderListView().getAllFolder());
			refreshMemoList();
		}
	}

	void deleteFolder(boolean confirmDelete,
			final FolderEntity folder) {
		if (confirmDelete) {
			new AlertDialog.Builder(this)
			.setTitle(R.string.delete_comfirm_title)
			.setMessage(R.string.folder_complete_delete_confirm_content)
			.setPositiveButton(R.string.ok, new TrashDeleteFolderListener(this,	folder))
			.setNegativeButton(R.string.cancle, null)
			.show();
		} else {
			// This follows the same order as restoreFolder: reload the folders, show "all", then
			// refresh the notes.
			getDatabase().deleteFolder(folder);
			reloadFolders();
			showFolder(getFolderListView().getAllFolder());
			refreshMemoList();
		}
	}

	@Override
	public boolean isOperationEnabled() {
		return true;
	}

	@Override
	public boolean isCreateEnabled() {
		return false;
	}

	@Override
	public boolean onSingleChoice(MemoListView list,
			AbstractOperatorView operator, View button, NoteEntity note) {
		// The recover and delete buttons leave handled as false. Only other buttons return the
		// parent's result.
		boolean handled = false;
		switch (button.getId()) {
		case R.id.btn_recover:
			recoverNotes(note);
			break;
		case R.id.btn_complete_delete:
			purgeNotes(note);
			break;
		default:
			handled = super.onSingleChoice(list, operator, button, note);
			break;
		}
		return handled;
	}

	@Override
	public boolean onMultiChoice(MemoListView list,
			AbstractOperatorView operator, View button, List noteList) {
		switch (button.getId()) {
		case R.id.btn_recover:
			// The raw list is copied into a typed array to fit the varargs methods.
			recoverNotes((NoteEntity[]) noteList.toArray(new NoteEntity[noteList.size()]));
			break;
		case R.id.btn_complete_delete:
			purgeNotes((NoteEntity[]) noteList.toArray(new NoteEntity[noteList.size()]));
			break;
		}
		// The parent also sees every button, including the two handled above, and its result is
		// returned.
		return super.onMultiChoice(list, operator, button, noteList);
	}
}
