package com.talvavik.note.view;

import android.view.View;

/**
 * Starts a long, scrolling capture of the note at page index 0 when its view is clicked.
 */
class SnapshotLongClickListener implements android.view.View.OnClickListener {
    final SnapshotFrame snapshotFrame;

    SnapshotLongClickListener(SnapshotFrame snapshotFrame) {
        this.snapshotFrame = snapshotFrame;
    }

    @Override
    public void onClick(View v) {
        snapshotFrame.capture(true, 0);
    }
}
