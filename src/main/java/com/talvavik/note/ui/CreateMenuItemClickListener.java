package com.talvavik.note.ui;

import android.view.MenuItem;

import com.talvavik.note.R;

class CreateMenuItemClickListener implements android.widget.PopupMenu.OnMenuItemClickListener {
	final TopBarFragment fragment;
	final BaseMemoListActivity activity;

	CreateMenuItemClickListener(TopBarFragment fragment, BaseMemoListActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	/**
	 * Both known items go through createNote(), which opens the editor with no note
	 * position: blank as 16, clipboard as 48. Unknown items return false and stay unhandled.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int createType = 0;
		switch (item.getItemId()) {
		case R.id.create_blank:
			createType = 16;
			break;
		case R.id.create_clipboard:
			createType = 48;
			break;
		default:
			return false;
		}
		activity.createNote(createType);
		return true;
	}

}
