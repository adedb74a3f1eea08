/*
 * Applies background choices to the host's current folder: a colour or image path is set on the
 * folder, saved to the database unless its id is -1, and the folder is redisplayed. It registers
 * itself with the activity as BackgroundListener; onImageReady refreshes the panel and makes the
 * new image the folder background.
 */
package com.talvavik.note.ui.drawer;

import android.graphics.Bitmap;

import com.talvavik.note.db.NoteDatabase;
import com.talvavik.note.model.FolderEntity;
import com.talvavik.note.ui.BackgroundListener;
import com.talvavik.note.ui.BaseMemoActivity;

import java.io.File;

public class DrawerThemePresenter extends AbstractBackgroundDrawer implements BackgroundListener {
	BaseMemoActivity host;

	public DrawerThemePresenter(BaseMemoActivity activity) {
		super(activity);
		this.host = activity;
		activity.setBackgroundListener(this);
	}

	@Override
	public void applyColor(int color) {
		FolderEntity folder = host.getCurrentFolder();
		folder.setBackgroundColor(color);
		if (folder.getId() != -1) {
			NoteDatabase.getInstance(host).updateFolder(folder);
		}
		host.showFolder(folder);
	}

	@Override
	public void selectImage(String bgImagePath) {
		FolderEntity folder = host.getCurrentFolder();
		folder.setBackgroundPath(bgImagePath);
		if (folder.getId() != -1) {
			NoteDatabase.peekInstance().updateFolder(folder);
		}
		host.showFolder(folder);
	}

	@Override
	public void onImageReady(String newImagePath, Bitmap imageBitmap) {
		refresh();
		selectImage(newImagePath);
	}

	@Override
	public void deleteImage(String url) {
		FolderEntity folder = host.getCurrentFolder();
		String bgPath = folder.getBackgroundPath();
		// Deleting the current background first resets the folder's path to "wallpaper" and saves
		// it; then the file is removed if it is a regular file and its cell dropped from the grid.
		if (url.equals(bgPath)) {
			folder.setBackgroundPath("wallpaper");
			if (folder.getId() != -1) {
				NoteDatabase.getInstance(host).updateFolder(folder);
			}
			host.showFolder(folder);
		}

		File file = new File(url);
		if (file.isFile())
			file.delete();
		gridView.removeImage(url);
	}
}
