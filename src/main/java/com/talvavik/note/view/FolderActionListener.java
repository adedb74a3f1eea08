package com.talvavik.note.view;

import com.talvavik.note.model.FolderEntity;

/**
 * Receives clicks and long clicks on folder entries, with their position.
 */
public interface FolderActionListener {
    void onFolderClick(FolderListView listView, FolderEntity folder, int position);
    void onFolderChosen(FolderListView listView, FolderEntity folder, int position);
}
