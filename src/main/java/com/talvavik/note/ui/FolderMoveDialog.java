/*
 * A folder picker that moves the note being edited into the chosen folder. It switches the screen
 * to that folder, refreshes the drawer, and closes itself through the owner's field.
 */
package com.talvavik.note.ui;

import android.content.Context;

import com.talvavik.note.db.NoteDatabase;
import com.talvavik.note.model.FolderEntity;
import com.talvavik.note.model.NoteEntity;
import com.talvavik.note.view.FolderListView;
import com.talvavik.note.view.FolderPickerDialog;

import java.util.List;

class FolderMoveDialog extends FolderPickerDialog {
    final OperateGridView owner;

    FolderMoveDialog(OperateGridView owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public List getFolders() {
        return NoteDatabase.peekInstance().getFolders();
    }


    @Override
    public void onFolderAction(FolderListView listView, FolderEntity folder, int position) {
        owner.activity.showFolder(folder);
        NoteEntity memo = owner.activity.editView.getMemo();
        // An id above zero means the note is already stored and is moved. Otherwise it is inserted
        // with the chosen folder id already set.
        if (memo.getId() > 0) {
            NoteDatabase.peekInstance().moveNoteToFolder(memo, folder);
        } else {
            memo.setFolderId(folder.getId());
            NoteDatabase.peekInstance().insertNote(memo);
        }
        owner.activity.drawer.refreshDrawer();
        // Dismisses through owner.folderMoveDialog, the instance OperateGridView created and
        // showed.
        owner.folderMoveDialog.dismiss();
    }


}
