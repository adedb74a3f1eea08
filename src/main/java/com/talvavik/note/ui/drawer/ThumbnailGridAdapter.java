/*
 * Adapter for ThumbnailGridView that forwards each cell to owner.bindView, passing the recycled
 * view as a RoundImageView and the item unchecked through raw types.
 */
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

	@Override
	public View createView(int position, Object item, View recycleView) {
		return owner.bindView(position, item, (RoundImageView) recycleView);
	}
}
