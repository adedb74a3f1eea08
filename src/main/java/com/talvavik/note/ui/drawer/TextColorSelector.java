/*
 * Text colour panel for a CharacterStylePanel: it shows ten preset colours, reads the current
 * value from the style's text colour and writes a colour picked in the dialog into the shared
 * style. When hidden, it asks the owning panel to repaint its colour swatch from the style.
 */
package com.talvavik.note.ui.drawer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.talvavik.note.model.TextStyle;

class TextColorSelector extends ColorSelectorPanel {
	
	final CharacterStylePanel owner;
	
	Integer[]                                   colors;

	public TextColorSelector(CharacterStylePanel owner, Context context) {
		this(owner, context, null);
	}

	public TextColorSelector(CharacterStylePanel owner, Context context, AttributeSet attrs) {
		super(context, attrs);
		this.owner = owner;
	}

	@Override
	public void applyTheme(TextStyle theme) {
		super.applyTheme(theme);
	}


	@Override
	public void onColorSelected(ColorChooserDialog colorChooserDialog, int color) {
		super.onColorSelected(colorChooserDialog, color);
		getAppTheme().setTextColor(color);
	}

	@Override
	public int getCurrentValue(TextStyle style) {
		return style.getTextColor();
	}


	@Override
	protected void onHidden() {
		owner.refreshTextColor();
	}


	@Override
	public Integer[] getColors() {
		// Built on the first call and cached; it first runs from ColorSelectorPanel's constructor.
		if (colors == null) {
			colors = new Integer[] { Color.WHITE, 0xFFFFAEBC, 0xFFFFCDBC,
					0xFFFFFFD4, 0xFFD5FFD4, 0xFFD1FFFF, 0xFFA8E8FF, 0xFFFFD6FF,
					0xFFD7D5D4, 0xFFC1C1FF };
		}
		return colors;
	}
}
