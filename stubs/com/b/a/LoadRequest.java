/*
 * Stand-in for an outside image-loading library (its load request), written for this project:
 * only the members its callers use. Each option is handed on to a Picasso RequestCreator.
 */
package com.b.a;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

public class LoadRequest {
	private final RequestCreator creator;
	/** Picasso crops only a resized image. */
	private boolean resized;

	LoadRequest(RequestCreator creator) {
		this.creator = creator;
	}

	/** Keeps the view's current image until the new one arrives (no placeholder). */
	public LoadRequest a() {
		creator.noPlaceholder();
		return this;
	}

	/** True when the view already shows an image: the new one replaces it without fading in. */
	public LoadRequest a(boolean noFade) {
		if (noFade)
			creator.noFade();
		return this;
	}

	/** Target size, as dimension resource ids. */
	public LoadRequest a(int widthResId, int heightResId) {
		creator.resizeDimen(widthResId, heightResId);
		resized = true;
		return this;
	}

	/** Target size in pixels. While a size is still unknown (0) the image keeps its own size. */
	public LoadRequest b(int width, int height) {
		if (width > 0 && height > 0) {
			creator.resize(width, height);
			resized = true;
		}
		return this;
	}

	/** Crops the resized image from its centre to fill the target size. */
	public LoadRequest d() {
		if (resized)
			creator.centerCrop();
		return this;
	}

	/** Never enlarges an image smaller than the target size. */
	public LoadRequest e() {
		creator.onlyScaleDown();
		return this;
	}

	/** Loads into the view, which receives the picture through setImageDrawable. */
	public void a(ImageView view) {
		creator.into(view);
	}
}
