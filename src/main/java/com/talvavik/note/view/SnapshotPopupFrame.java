/*
 * SnapshotFrame that locks its popup against dismissal from the moment a page starts saving until
 * the result or an error is shown.
 */
package com.talvavik.note.view;

import android.content.Context;
import android.graphics.Bitmap;

class SnapshotPopupFrame extends SnapshotFrame {
    final SnapshotPopup popup;
    final NoteEditorView noteEditor;

    SnapshotPopupFrame(SnapshotPopup popup, Context c, NoteEditorView editor) {
        super(popup.editor, c);
        this.popup = popup;
        noteEditor = editor;
    }

    @Override
    public void onError() {
        super.onError();
        popup.dismissable = true;
    }

    @Override
    public void onPageCaptured(Bitmap bitmap, int page) {
        super.onPageCaptured(bitmap, page);
        // Set after the base call has started the save, then cleared by showResult or onError.
        popup.dismissable = false;
    }

    @Override
    public void showResult() {
        super.showResult();
        popup.dismissable = true;
    }
}
