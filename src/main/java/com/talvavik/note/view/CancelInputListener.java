/*
 * Dialog button handler that only hides the soft keyboard for the input field's window, using the
 * input method service from the folder list's context; nothing is saved.
 */
package com.talvavik.note.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class CancelInputListener implements DialogInterface.OnClickListener {
    final FolderListView view;
    final EditText input;

    CancelInputListener(FolderListView view, EditText input) {
        this.view = view;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        InputMethodManager imm = (InputMethodManager)
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
