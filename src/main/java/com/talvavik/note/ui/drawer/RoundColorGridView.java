/*
 * Shows colour values as a grid of round cells, each a reused or new cell painted with its colour
 * as background.
 */
package com.talvavik.note.ui.drawer;

import android.content.Context;
import android.util.AttributeSet;

import com.talvavik.note.view.RoundImageView;

public class RoundColorGridView extends ThumbnailGridView<Integer> {
	public RoundColorGridView(Context context) {
		this(context, null);
	}

	public RoundColorGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected RoundImageView bindView(int pos, Integer color, RoundImageView recycleView) {
		RoundImageView view = recycleView;
		if (view == null)
			view = createCell();
		view.setBackgroundColor(color);
		return view;
	}

}
