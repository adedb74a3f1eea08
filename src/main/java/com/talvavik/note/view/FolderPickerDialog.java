/*
 * Base for dialogs where the user picks a folder: subclasses supply the folders and handle the
 * click. The AlertDialog and its FolderListView are built lazily on the first show, and each show
 * of a hidden dialog reloads the list from getFolders. The title is read only when the dialog is
 * created, so setTitleRes must come before the first show.
 */
package com.talvavik.note.view;

import android.app.AlertDialog;
import android.content.Context;

import com.talvavik.note.model.FolderEntity;

import java.util.List;

public abstract class FolderPickerDialog {
    protected AlertDialog dialog;
    protected Context context;
    protected FolderListView folderList;
    private int titleRes;
    private int cancelRes = android.R.string.cancel;

    public FolderPickerDialog(Context context) {
        this.context = context;
    }

    public FolderPickerDialog setTitleRes(int res) {
        titleRes = res;
        return this;
    }

    public abstract List getFolders();

    public abstract void onFolderAction(FolderListView list, FolderEntity folder, int position);

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        // Reloading only while hidden keeps a repeated show call from resetting a list already on
        // screen.
        if (!dialog.isShowing()) {
            folderList.setData(getFolders());
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected AlertDialog createDialog() {
        if (folderList == null) {
            folderList = createFolderList();
        }
        return new AlertDialog.Builder(context)
            .setTitle(titleRes)
            .setView(folderList)
            .setNegativeButton(cancelRes, null)
            .create();
    }

    protected FolderListView createFolderList() {
        folderList = new FolderListView(context);
        folderList.setOnFolderActionListener(new FolderActionAdapter(this));
        return folderList;
    }
}
