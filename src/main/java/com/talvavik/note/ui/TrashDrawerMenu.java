/*
 * The trash screen's folder drawer. It uses its own layout and overrides the base view setup with
 * nothing. It handles recover and purge from a folder's menu and hands every other item to the
 * base drawer.
 */
package com.talvavik.note.ui;

import android.content.Context;
import android.view.MenuItem;

import com.talvavik.note.R;
import com.talvavik.note.model.FolderEntity;
import com.talvavik.note.view.FolderItemView;

public class TrashDrawerMenu extends FolderDrawerView {
    final TrashListActivity trashActivity;

    public TrashDrawerMenu(TrashListActivity activity, Context context) {
        super(activity, context);
        trashActivity=activity;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_trash_drawer;
    }

    @Override
    protected void initViews() {
    }

    @Override
    public boolean onItemSelected(MenuItem item, FolderItemView folderItem) {
        FolderEntity folder = folderItem.getFolder();
        switch (item.getItemId()) {
            case R.id.op_folder_recover:
                trashActivity.recoverFolder(folder);
                break;
            case R.id.op_folder_complete_delete:
                trashActivity.purgeFolder(folder);
                break;
            default:
                // Items not handled here go to FolderDrawerView, and its result is returned as is.
                return super.onItemSelected(item, folderItem);
        }
        // Returning true reports the recover and purge items as consumed.
        return true;
    }
}
