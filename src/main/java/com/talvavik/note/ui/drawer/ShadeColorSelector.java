/*
 * Background colour panel for an AbstractBackgroundDrawer: its current value is the style's
 * background colour, and a colour picked in the dialog is recorded and then passed to the owner's
 * applyColor, which in DrawerThemePresenter sets and saves the folder colour.
 */
package com.talvavik.note.ui.drawer;

import android.graphics.Color;

import com.talvavik.note.model.TextStyle;

class ShadeColorSelector extends ColorSelectorPanel {
	final AbstractBackgroundDrawer owner;
	
	ShadeColorSelector(AbstractBackgroundDrawer owner) {
		super(owner.context);
		this.owner = owner;
	}

	@Override
	public void onColorSelected(ColorChooserDialog colorChooserDialog, int color) {
		super.onColorSelected(colorChooserDialog, color);
		owner.applyColor(color);
	}

	Integer[] colors;

	@Override
	public int getCurrentValue(TextStyle style) {
		return style.getBackgroundColor();
	}

	@Override
	public Integer[] getColors() {
		// Ten preset colours, built on the first call and cached.
		if (colors == null) {
			colors = new Integer[] {
					Color.parseColor("#00000000"),
					Color.parseColor("#50000000"),
					Color.parseColor("#30FF1744"),
					Color.parseColor("#30651FFF"),
					Color.parseColor("#303D5AFE"),
					Color.parseColor("#302979FF"),
					Color.parseColor("#3000B0FF"),
					Color.parseColor("#3000E5FF"),
					Color.parseColor("#301DE9B6"),
					Color.parseColor("#3000E676") };
		}
		return colors;
	}
}
