/*
 * Negative button of the save prompt: it finishes the editor without saving.
 */
package com.talvavik.note.ui;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final SaveConfirmDialogFragment dialog;

    final MemoEditActivity activity;

    ExitClickListener(SaveConfirmDialogFragment dialog, MemoEditActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Calls finish, unlike SaveClickListener, which goes through saveAndFinish.
        activity.finish();
    }
}
