package com.talvavik.note.ui;

import com.talvavik.note.ui.drawer.DrawerThemePresenter;

class FolderDrawerSearchListener extends DrawerThemePresenter {

	final FolderDrawerView drawer;
	FolderDrawerSearchListener(FolderDrawerView folderDrawerView,
			BaseMemoActivity activity) {
		super(activity);
		this.drawer = folderDrawerView;
	}

	/**
	 * After the parent handles the chosen image, the drawer's folder list is refreshed to match.
	 */
	@Override
	public void selectImage(String image) {
		super.selectImage(image);
		drawer.activity.folderDrawer.folderList.refresh();
	};
}
