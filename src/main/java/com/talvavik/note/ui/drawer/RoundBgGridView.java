/*
 * Shows background image files as a grid of round thumbnails loaded by Picasso, and drops an
 * image's cell by path when that image is deleted.
 */
package com.talvavik.note.ui.drawer;

import android.content.Context;
import android.util.AttributeSet;

import com.talvavik.note.R;
import com.talvavik.note.view.RoundImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class RoundBgGridView extends ThumbnailGridView<String> {
	public RoundBgGridView(Context context) {
		this(context, null);
	}

	public RoundBgGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected RoundImageView bindView(int pos, String filePath, RoundImageView recycleView) {
		ThumbnailView thumbView;
		if (recycleView == null)
			thumbView = (ThumbnailView) createCell();
		else
			thumbView = (ThumbnailView) recycleView;
		RequestCreator request = Picasso.with(thumbView.getContext()).load(new File(filePath));
		// A cell that already shows an image skips Picasso's fade, so a recycled cell swaps images
		// without fading in.
		if (thumbView.isImageSet())
			request.noFade();
		request.resizeDimen(R.dimen.bg_thumb_width, R.dimen.bg_thumb_height).centerCrop().into(thumbView);
		return thumbView;
	}

	/**
	 * Remove the given background image from the grid.
	 * @param url
	 *            the background image to remove.
	 */
	public void removeImage(String url) {
		// Items are matched by path value; notifying the adapter redraws the grid without that
		// cell.
		adapter.removeItem(url);
		adapter.notifyDataSetChanged();
	}
}
