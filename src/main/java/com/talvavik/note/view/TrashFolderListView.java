/*
 * A folder list for the trash. It drops the add-folder footer, counts trash notes in setData, and
 * returns the trash menu from both menu getters.
 */
package com.talvavik.note.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talvavik.note.R;

public class TrashFolderListView extends FolderListView {

	public TrashFolderListView(Context context) {
		super(context);
	}

	public TrashFolderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean hasFooter() {
		return false;
	}

	@Override
	public boolean isTrashFolder() {
		return true;
	}

	@Override
	public int getItemMenuRes() {
		return R.menu.operation_trash_folder;
	}

	@Override
	public int getPreItemMenuRes() {
		return R.menu.operation_trash_folder;
	}
}
