/*
 * Row view for one folder: it inflates the folder item layout into itself, showing an icon, the
 * folder name and a size bar, and owns a popup menu whose item clicks go to the folder list. The
 * constructor calls the overridable inflateMenu, so subclasses pick their menu before their own
 * fields are set. setFolder binds a FolderEntity, while bindIconAndName shows fixed resources for
 * special rows.
 */
package com.talvavik.note.view;

import android.app.WallpaperManager;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.talvavik.common.util.StringUtils;
import com.talvavik.note.R;
import com.talvavik.note.db.NoteDatabase;
import com.talvavik.note.model.FolderEntity;

import java.io.File;

public class FolderItemView extends LinearLayout {
    protected FolderEntity folder;

    final FolderListView folderList;
    private ImageView icon;
    private TextView nameView;
    private FolderSizeDivider sizeDivider;
    private PopupMenu popupMenu;

    public FolderItemView(FolderListView view, Context context) {
        super(context);
        this.folderList = view;
        inflate(context, R.layout.folder_item, this);
        icon = (ImageView) findViewById(R.id.folder_icon);
        nameView = (TextView) findViewById(R.id.folder_name);
        sizeDivider = (FolderSizeDivider) findViewById(R.id.folder_size_divider);
        // The menu is anchored to this row and built once here; showMenu only displays it.
        popupMenu = new PopupMenu(context, this);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflateMenu(inflater, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(view);
    }

    protected void bindIconAndName(int res, int nameRes, int bgColor) {
        nameView.setText(nameRes);
        icon.setImageResource(res);
        icon.setBackgroundColor(bgColor);
        // Fixed rows show an empty size bar.
        sizeDivider.setPercent(0);
    }

    protected void inflateMenu(MenuInflater inflater, Menu menu) {
        inflater.inflate(folderList.getItemMenuRes(), menu);
    }

    public void showMenu() {
        popupMenu.show();
    }

    public FolderEntity getFolder() {
        return folder;
    }

    public void setFolder(final FolderEntity folder) {
        this.folder = folder;
        nameView.setText(folder.getName());
        // Id -1 marks the synthetic all-folders entry, which fills the bar without a database
        // query.
        if (folder.getId() == -1) {
            sizeDivider.setPercent(1);
        } else {
            // The size bar is this folder's note count divided by the list's totalNoteCount.
            sizeDivider.setPercent(NoteDatabase.peekInstance().countNotes(folder.getId(), folderList.isTrashFolder())
                                   / folderList.totalNoteCount);
        }
        String path = folder.getBackgroundPath();
		// An empty path or the literal "wallpaper" shows the system wallpaper; any other value is
		// read as an image file path.
		if (StringUtils.isEmpty(path) || path.equals("wallpaper")) {
			icon.setImageDrawable(WallpaperManager.getInstance(getContext()).getFastDrawable());
		} else {
			// Picasso loads the file asynchronously and centre-crops it to the big icon size,
			// scaling down only, so smaller images are never enlarged.
			Picasso.with(getContext())
				.load(new File(path))
				.resizeDimen(R.dimen.folder_icon_big, R.dimen.folder_icon_big)
				.onlyScaleDown()
				.centerCrop()
				.into(icon);
		}
    }
}
