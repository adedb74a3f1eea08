package com.talvavik.note.view;

import android.view.View;

/**
 * Captures the editor as it stands as one image, page index 0, when its view is clicked.
 */
class SnapshotScreenClickListener implements android.view.View.OnClickListener {
    final SnapshotFrame snapshotFrame;

    SnapshotScreenClickListener(SnapshotFrame snapshotFrame) {
        this.snapshotFrame = snapshotFrame;
    }

    @Override
    public void onClick(View v) {
        snapshotFrame.capture(false, 0);
    }
}
