package com.talvavik.note.ui.drawer;

import android.view.View;

import com.talvavik.widget.adapter.BaseListAdapter;
import com.talvavik.note.view.RoundImageView;

class ThumbnailGridAdapter extends BaseListAdapter {
	final ThumbnailGridView owner;

	ThumbnailGridAdapter(ThumbnailGridView owner) {
		super();
		this.owner = owner;
	}

	/**
	 * A null recycleView stays null after the cast, which tells bindView to create a new cell.
	 */
	@Override
	public View createView(int position, Object item, View recycleView) {
		RoundImageView view = (RoundImageView) recycleView;
		view = owner.bindView(position, item, view);
		return view;
	}
}
