/*
 * Stores the checked gravity button's position in gravityIds as the style's gravity index.
 */
package com.talvavik.note.ui.drawer;

import android.widget.RadioGroup;

import java.util.Arrays;

class GravityChangeListener implements RadioGroup.OnCheckedChangeListener {
	
	final CharacterStylePanel panel;
	
	GravityChangeListener(CharacterStylePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// binarySearch needs gravityIds in ascending order; an id not found yields a negative
		// index.
		int index = Arrays.binarySearch(panel.gravityIds, checkedId);
		panel.getAppTheme().setGravityIndex(index);
	}
}
