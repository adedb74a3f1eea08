/*
 * Parses the hex field on each change into the dialog's selectedColor, then updates the color
 * indicator and moves the seek bars to match that color's channels.
 */
package com.talvavik.note.ui.drawer;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class HexTextWatcher implements TextWatcher
{
	final ColorChooserDialog dialog;
	HexTextWatcher(ColorChooserDialog dialog)
	{
		this.dialog=dialog;
	}
	
	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
	{}

	@Override
	public void onTextChanged(CharSequence sequence, int start, int before, int count)
	{
		try {
			// Color.parseColor accepts #RRGGBB or #AARRGGBB; six digits give alpha FF, so "2196F3"
			// becomes 0xFF2196F3.
			dialog.selectedColor = Color.parseColor("#" + sequence.toString());
		}
		catch (IllegalArgumentException ignored) {
			// Incomplete or invalid text, such as five digits partway through typing, gives black.
			dialog.selectedColor = Color.BLACK;
		}
		dialog.colorIndicator.setBackgroundColor(dialog.selectedColor);
		if (dialog.alphaBar.getVisibility() == View.VISIBLE) {
			int a = Color.alpha(dialog.selectedColor);
			dialog.alphaBar.setProgress(a);
			dialog.alphaValue.setText(String.format("%d", a));
		}
		if (dialog.alphaBar.getVisibility() == View.VISIBLE)
    	{
            int a = Color.alpha(dialog.selectedColor);
            dialog.alphaBar.setProgress(a);
    	}
        int r = Color.red(dialog.selectedColor);
        // setProgress here is not from the user, so ColorSeekBarListener refreshes the labels but
        // does not rewrite the text.
        dialog.redBar.setProgress(r);
        int g = Color.green(dialog.selectedColor);
        dialog.greenBar.setProgress(g);
        int b = Color.blue(dialog.selectedColor);
        dialog.blueBar.setProgress(b);
	}

	@Override
	public void afterTextChanged(Editable editable)
	{}
}
