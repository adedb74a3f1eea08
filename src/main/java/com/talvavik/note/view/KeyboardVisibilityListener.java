/*
 * Global layout listener that asks the editor whether the soft keyboard is up and updates the
 * character count to match. While the memo body has focus, the count dims when the keyboard opens
 * and shows when it closes; while the title has focus, it shows when the keyboard opens.
 */
package com.talvavik.note.view;

import android.os.SystemClock;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NoteEditorView host;
    long lastLayoutTime;

    KeyboardVisibilityListener(NoteEditorView editor) {
        host = editor;
        lastLayoutTime = 0;
    }

    @Override
    public void onGlobalLayout() {

        long currentTime = SystemClock.uptimeMillis();
        // A layout reported in the same millisecond as the previous one is dropped.
        if (currentTime - lastLayoutTime > 0) {
            lastLayoutTime = currentTime;
        } else {
            return;
        }

        boolean isShown = host.isKeyboardShown(host.background);

        if (host.memoEdit.hasFocus()) { // memo editing
            if (isShown) {
                host.dimCount();
            }else {
                host.showCount();
            }
        }else { // title editing
            if (isShown) {
                host.showCount();//显示字数统计
            }
        }
    }
}
