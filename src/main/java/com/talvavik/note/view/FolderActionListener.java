package com.talvavik.note.view;

import com.talvavik.note.model.FolderEntity;

/**
 * Receives clicks on folder entries, and folder choices in choose-folder mode, with their
 * position.
 */
public interface FolderActionListener {
    void onFolderClick(FolderListView listView, FolderEntity folder, int position);
    void onFolderChosen(FolderListView listView, FolderEntity folder, int position);
}
