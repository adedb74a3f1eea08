/*
 * Centered, full-width popup holding a SnapshotPopupFrame, which showAt opens on the capture-mode
 * choice. dismiss() is ignored while dismissable is false, which the frame sets while a page is
 * being saved, so neither an outside touch nor back can close it until the result or an error
 * appears.
 */
package com.talvavik.note.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.talvavik.note.R;

public class SnapshotPopup extends PopupWindow {
    SnapshotFrame frame;
    boolean dismissable = true;
    final NoteEditorView editor;
    public SnapshotPopup(NoteEditorView editor, Context c) {
        super(c);
        this.editor = editor;
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true); // 确定PopuWindow能够获得焦点
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popupwindow_fade);
        // Transparent, so only the frame's own views are seen.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        frame = new SnapshotPopupFrame(this, editor.getContext(), editor);
        setContentView(frame);
    }

    public void showAt(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        frame.showWays();
    }

    @Override
    public void dismiss() {
        if (dismissable) {
            super.dismiss();
        }
    }
}
