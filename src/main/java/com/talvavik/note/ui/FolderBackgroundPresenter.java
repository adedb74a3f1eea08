/*
 * Drawer theme presenter used by the folder background popup: once the base class has applied the
 * chosen image, it refreshes the drawer's folder list so the list is redrawn.
 */
package com.talvavik.note.ui;

import com.talvavik.note.ui.drawer.DrawerThemePresenter;

class FolderBackgroundPresenter extends DrawerThemePresenter {

	final FolderDrawerView drawer;
	FolderBackgroundPresenter(FolderDrawerView folderDrawerView,
			BaseMemoActivity activity) {
		super(activity);
		this.drawer = folderDrawerView;
	}

	@Override
	public void selectImage(String image) {
		super.selectImage(image);
		drawer.activity.folderDrawer.folderList.refresh();
	};
}
