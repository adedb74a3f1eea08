/*
 * Rebuilds the dialog's hex text from the current bar positions when the user drags a bar, and
 * always refreshes the four numeric labels. Rewriting the hex text runs HexTextWatcher, which sets
 * the bars again; those calls arrive with fromUser false, so no update loop forms.
 */
package com.talvavik.note.ui.drawer;

import android.graphics.Color;
import android.widget.SeekBar;

class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	ColorSeekBarListener(ColorChooserDialog dialog){
		this.dialog=dialog;
	}
	
	final ColorChooserDialog dialog;
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Changes made in code, such as from the hex watcher, skip rewriting the text and only
		// refresh the labels.
		if(fromUser)
		{
			if (dialog.getBuilder().allowAlpha) {
				// For example, alpha 255, red 33, green 150 and blue 243 produce the text
				// "FF2196F3".
				int color = Color.argb(dialog.alphaBar.getProgress(), dialog.redBar.getProgress(), dialog.greenBar.getProgress(), dialog.blueBar.getProgress());
				dialog.hexInput.setText(String.format("%08X", color));
			} else {
				int color = Color.rgb(dialog.redBar.getProgress(), dialog.greenBar.getProgress(), dialog.blueBar.getProgress());
				// Same bars without alpha: Color.rgb sets alpha to 255, and the mask leaves
				// "2196F3".
				dialog.hexInput.setText(String.format("%06X", (0xFFFFFF & color)));
			}
		}
		dialog.alphaValue.setText(String.format("%d", dialog.alphaBar.getProgress()));
		dialog.redValue.setText(String.format("%d", dialog.redBar.getProgress()));
		dialog.greenValue.setText(String.format("%d", dialog.greenBar.getProgress()));
		dialog.blueValue.setText(String.format("%d", dialog.blueBar.getProgress()));
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar){}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar){}
}
