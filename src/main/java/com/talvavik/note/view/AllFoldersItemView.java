/*
 * Pseudo-folder row for all folders, or for the trash when its list is a trash list. It carries a
 * synthetic FolderEntity named from resources and uses the list's pre-item menu instead of the
 * normal item menu.
 */
package com.talvavik.note.view;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;

import com.talvavik.note.R;
import com.talvavik.note.model.FolderEntity;

class AllFoldersItemView extends ClickableFolderItem {
    final FolderListView view;

    public AllFoldersItemView(FolderListView view, Context context) {
        super(view, context);
        this.view = view;
        folder = new FolderEntity();
        // Id -1 marks the synthetic entry; setFolder then fills the size bar fully instead of
        // querying the database.
        folder.setId(-1);
        folder.setName(getResources().getString(view.isTrashFolder() ?
                                                R.string.trash_folder :
                                                R.string.all_folder));
    }

    // Called from the super constructor, so the list set there is used
    @Override
    protected void inflateMenu(MenuInflater inflater, Menu menu) {
        inflater.inflate(folderList.getPreItemMenuRes(), menu);
    }

    public void showAllFolders() {
        setFolder(folder);
    }
}
