/*
 * Dialog button handler that creates a folder from the typed name. An empty name only shows a
 * toast. Otherwise a FolderEntity with the name and the current time is inserted through the
 * NoteDatabase instance and the list is reloaded from the database, and a duplicate name shows a
 * toast instead. The keyboard is hidden on every path.
 */
package com.talvavik.note.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.talvavik.note.R;
import com.talvavik.note.db.DuplicateFolderException;
import com.talvavik.note.db.NoteDatabase;
import com.talvavik.note.model.FolderEntity;

class CreateFolderListener implements DialogInterface.OnClickListener {
    final FolderListView view;
    final EditText input;

    CreateFolderListener(FolderListView view, EditText input) {
        this.view = view;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = input.getText().toString();
        // Only the empty string is rejected; a name made of spaces passes and is inserted.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(view.context, R.string.toast_folder_name_not_empty,
                           Toast.LENGTH_SHORT).show();
        } else {
            FolderEntity folder = new FolderEntity();
            folder.setName(name);
            folder.setCreatedTime(System.currentTimeMillis());
            try {
                NoteDatabase.peekInstance().insertFolder(folder);
                // Reloads the whole folder list from the database so the new folder shows up in
                // its stored order.
                view.setData(NoteDatabase.peekInstance().getFolders());
            } catch (DuplicateFolderException e) {
                e.printStackTrace();
                Toast.makeText(view.context, R.string.exception_folder_exist, Toast.LENGTH_SHORT).show();
            }
        }
        // Runs after both branches, so the keyboard closes whether or not a folder was created.
        InputMethodManager imm = (InputMethodManager)
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
