package com.talvavik.note.view;

import android.view.View;

/**
 * Opens the first saved image in the editor's viewer; does nothing while paths is unset or empty.
 */
class SnapshotOpenClickListener implements android.view.View.OnClickListener {
    final SnapshotFrame snapshotFrame;

    SnapshotOpenClickListener(SnapshotFrame snapshotFrame) {
        this.snapshotFrame = snapshotFrame;
    }

    @Override
    public void onClick(View v) {
        if (snapshotFrame.paths == null || snapshotFrame.paths.length == 0) {
            return;
        }
        snapshotFrame.editor.viewImage(snapshotFrame.paths[0]);
    }
}
