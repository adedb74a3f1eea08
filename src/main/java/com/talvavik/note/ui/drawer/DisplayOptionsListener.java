/*
 * Writes each display-option toggle into the shared style: the changed view's id picks whether the
 * title, divider, date or text count is shown, and other ids are ignored.
 */
package com.talvavik.note.ui.drawer;

import com.talvavik.note.R;
import com.talvavik.note.view.CheckChangeListener;
import com.talvavik.note.view.CheckTextView;

class DisplayOptionsListener implements CheckChangeListener {
	final DisplayOptionsPanel panel;
	
	DisplayOptionsListener(DisplayOptionsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onCheckedChange(CheckTextView checkView, boolean isChecked) {
		int clickedId = checkView.getId();
		// The ids must match those bound in DisplayOptionsPanel.bindViews.
		switch (clickedId) {
		case R.id.drawer_layout_title_v:
			panel.getAppTheme().setTitleVisible(isChecked);
			break;
	
		case R.id.drawer_layout_divider_v:
			panel.getAppTheme().setDividerVisible(isChecked);
			break;
	
		case R.id.drawer_layout_date_v:
			panel.getAppTheme().setDateVisible(isChecked);
			break;
	
		case R.id.drawer_layout_textcount_v:
			panel.getAppTheme().setCountVisible(isChecked);
			break;

		default:
			break;
		}
	}
}
