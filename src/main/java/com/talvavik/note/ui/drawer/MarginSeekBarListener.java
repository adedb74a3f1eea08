/*
 * Writes the line-spacing or page-padding slider's progress into the shared style; one instance
 * serves both sliders, told apart by view id.
 */
package com.talvavik.note.ui.drawer;

import android.widget.SeekBar;

import com.talvavik.note.R;

class MarginSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final CharacterStylePanel  panel;
	
	MarginSeekBarListener(CharacterStylePanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean user) {
		// Skips progress set by code, such as applyTheme's setProgress, so only user drags are
		// written.
		if (!user) return;
		if (R.id.linemargin_slider == seekBar.getId()) {
			panel.getAppTheme().setLineSpacing(progress);
		}else
		if (R.id.pagemargin_slider == seekBar.getId()) {
			panel.getAppTheme().setPadding(progress);
		}
	}


	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
