/*
 * FolderItemView subclass that only keeps its own reference to the owning folder list.
 */
package com.talvavik.note.view;

import android.content.Context;

class ClickableFolderItem extends FolderItemView {
    final FolderListView ownFolderList;

    public ClickableFolderItem(FolderListView view, Context context) {
        super(view, context);
        this.ownFolderList = view;
    }
}
