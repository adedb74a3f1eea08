/*
 * Round 48 dp thumbnail cell for ThumbnailGridView; any drawable set on it becomes its background,
 * leaving the selector_fore image drawn on top.
 */
package com.talvavik.note.ui.drawer;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.talvavik.note.R;
import com.talvavik.note.view.RoundImageView;

public class ThumbnailView extends RoundImageView {

	final ThumbnailGridView owner;
	private boolean imageSet;

	public ThumbnailView(ThumbnailGridView owner) {
		super(owner.getContext());
		this.owner = owner;
		this.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// 48 dp matches the grid's column width of px8*6.
		this.setLayoutParams(new AbsListView.LayoutParams(owner.toPx(48), owner
				.toPx(48)));
		this.setImageResource(R.drawable.selector_fore);
	}

	public boolean isImageSet() {
		return imageSet;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setImageDrawable(Drawable drawable) {
		// Records that content arrived, which RoundBgGridView reads to skip Picasso's fade on
		// reuse.
		imageSet = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			this.setBackground(drawable);
		else
			this.setBackgroundDrawable(drawable);
	}

}
