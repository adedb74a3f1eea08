/*
 * Dialog button handler that, when clicked, restores its stored notes through the trash screen,
 * passing false as the first argument to restoreNotes.
 */
package com.talvavik.note.ui;

import android.content.DialogInterface;

import com.talvavik.note.model.NoteEntity;

class TrashRestoreMemosListener implements DialogInterface.OnClickListener {
    final TrashListActivity activity;
    final NoteEntity[] memos;

    TrashRestoreMemosListener(final TrashListActivity activity, NoteEntity[] memos) {
        this.activity=activity;
        this.memos=memos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.restoreNotes(false, memos);
    }
}
