package com.talvavik.note.ui.drawer;

import android.content.Context;
import android.util.AttributeSet;

import com.talvavik.note.R;
import com.talvavik.note.view.RoundImageView;
import com.b.a.al;

import java.io.File;

public class RoundBgGridView extends ThumbnailGridView<String> {
	public RoundBgGridView(Context context) {
		this(context, null);
	}

	public RoundBgGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each item is a file path. The recycled cell is reused when given; otherwise a new one is
	 * created.
	 */
	@Override
	protected RoundImageView bindView(int pos, String filePath, RoundImageView o) {
		ThumbnailView thumbView;
		if (o == null)
			thumbView = (ThumbnailView) createCell();
		else
			thumbView = (ThumbnailView) o;
		al.a(thumbView.getContext()).a(new File(filePath)).a(thumbView.isImageSet())
				.a(R.dimen.bg_thumb_width, R.dimen.bg_thumb_height).d().a(thumbView);
		return thumbView;
	}

	/**
	 * Remove the given background image from the grid.
	 * @param url
	 *            the background image to remove.
	 */
	public void setBackground(String url) {
		adapter.removeItem(url);
		// Without this the grid keeps showing the removed image until its next refresh.
		adapter.notifyDataSetChanged();
	}
}
