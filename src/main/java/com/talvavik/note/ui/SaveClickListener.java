/*
 * Positive button of the save prompt: it saves the note and closes the editor through
 * saveAndFinish.
 */
package com.talvavik.note.ui;

import android.content.DialogInterface;

class SaveClickListener implements DialogInterface.OnClickListener {
    final SaveConfirmDialogFragment dialog;

    final MemoEditActivity activity;

    SaveClickListener(SaveConfirmDialogFragment dialog, MemoEditActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveAndFinish();
    }
}
