/*
 * Holds the color chooser's title, button labels, alpha option and callback, and packs itself into
 * the arguments of a new ColorChooserDialog.
 */
package com.talvavik.note.ui.drawer;

import android.app.Activity;
import android.os.Bundle;

import com.talvavik.note.R;

import java.io.Serializable;

public class ColorChooserBuilder implements Serializable {

	/**
	 * The activity is transient, so it is left out when the builder is serialized.
	 */
	protected final transient Activity activity;
	protected final int title;
	protected int positiveText = R.string.done;
	protected int negativeText = R.string.cancle;
	protected ColorSelectCallback callback;
	/**
	 * When false, the dialog hides the alpha controls and limits hex input to six digits.
	 */
	protected boolean allowAlpha = true;
	protected boolean selectAll = false;

	public ColorChooserBuilder(Activity context, ColorSelectCallback callback,
			int titleRes) {
		this.activity = context;
		this.callback = callback;
		this.title = titleRes;
	}

	public ColorChooserDialog createDialog() {
		ColorChooserDialog dialog = new ColorChooserDialog();
		Bundle args = new Bundle();
		// The dialog's onCreateDialog reads the builder from this "builder" key and throws if the
		// key is absent.
		args.putSerializable("builder", this);
		dialog.setArguments(args);
		return dialog;
	}
}
