package com.talvavik.note.view;

import android.view.View;

/**
 * Shares the saved capture: one path as a single image, several as a multi-image share. Nothing
 * happens while paths is unset or empty.
 */
class SnapshotShareClickListener implements android.view.View.OnClickListener {
    final SnapshotFrame snapshotFrame;

    SnapshotShareClickListener(SnapshotFrame snapshotFrame) {
        this.snapshotFrame = snapshotFrame;
    }

    @Override
    public void onClick(View v) {
        if (snapshotFrame.paths == null || snapshotFrame.paths.length == 0) {
            return;
        }
        if (snapshotFrame.paths.length == 1) {
            snapshotFrame.editor.shareImage(snapshotFrame.paths[0]);
        }else {
            snapshotFrame.editor.shareImages(snapshotFrame.paths);
        }
    }
}
