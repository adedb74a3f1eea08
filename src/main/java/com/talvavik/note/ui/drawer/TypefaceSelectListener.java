package com.talvavik.note.ui.drawer;

import android.graphics.Typeface;
import android.view.View;

import com.talvavik.note.view.OnTypefaceClickListener;

class TypefaceSelectListener implements OnTypefaceClickListener {
	final CharacterStylePanel panel;
	
	TypefaceSelectListener(CharacterStylePanel panel) {
		this.panel = panel;
	}

	/**
	 * Records the chosen typeface in the style under its fontPath key.
	 */
	@Override
	public void onTypefaceClick(View view, Typeface typeface, String fontPath) {
		panel.getAppTheme().selectTypeface(fontPath, typeface);
	}
}
