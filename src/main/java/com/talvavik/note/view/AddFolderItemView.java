/*
 * Folder list row that offers folder creation: its popup menu stays empty, and setupAddFolder
 * shows an add icon and label over a translucent white background.
 */
package com.talvavik.note.view;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;

import com.talvavik.note.R;

class AddFolderItemView extends FolderItemView {
    final FolderListView view;

    public AddFolderItemView(FolderListView view, Context context) {
        super(view, context);
        this.view = view;
    }

    @Override
    protected void inflateMenu(MenuInflater inflater, Menu menu) {}

    public void setupAddFolder() {
        bindIconAndName(R.drawable.ic_add, R.string.add_folder, 0x50FFFFFF);
    }
}
