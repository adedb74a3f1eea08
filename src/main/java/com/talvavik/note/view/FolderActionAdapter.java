/*
 * Bridges folder list clicks to the picker dialog: a click calls onFolderAction with the picker's
 * own list, and choose-folder events are ignored.
 */
package com.talvavik.note.view;

import com.talvavik.note.model.FolderEntity;

class FolderActionAdapter implements FolderActionListener {
    final FolderPickerDialog picker;

    FolderActionAdapter(FolderPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onFolderClick(FolderListView listView, FolderEntity folder, int position) {
        picker.onFolderAction(picker.folderList, folder, position);
    }

    @Override
    public void onFolderChosen(FolderListView listView, FolderEntity folder, int position) {}
}
