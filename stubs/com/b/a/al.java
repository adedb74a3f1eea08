/*
 * Stand-in for an outside image-loading library, written for this project: only the members its
 * callers use. The loading itself is handed on to Picasso.
 */
package com.b.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

import java.io.File;

public class al {
	private final Context context;

	private al(Context context) {
		this.context = context;
	}

	/** The loader for the given context. */
	public static al a(Context context) {
		return new al(context);
	}

	/** Starts a request that loads the given image file. */
	public LoadRequest a(File file) {
		return new LoadRequest(Picasso.with(context).load(file));
	}
}
