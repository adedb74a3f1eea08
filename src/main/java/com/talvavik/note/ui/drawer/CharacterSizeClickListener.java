/*
 * Steps panel.textSize from the size buttons, stores it in the shared style and relabels the
 * count; the colour button opens the colour popup instead.
 */
package com.talvavik.note.ui.drawer;

import android.view.View;

import com.talvavik.note.R;

class CharacterSizeClickListener implements View.OnClickListener {
	
	final CharacterStylePanel panel;
	
	CharacterSizeClickListener(CharacterStylePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.text_size_decrease:
			// Size stays at least 1; a decrease at 1 changes nothing and only relabels.
			if (panel.textSize > 1) {
				panel.textSize--;
				panel.getAppTheme().setTextSize(panel.textSize);
			}
			break;

		case R.id.text_size_increase:
			panel.textSize++;
			panel.getAppTheme().setTextSize(panel.textSize);
			break;
		case R.id.text_color:
			panel.colorPicker.showAt(panel.getParentView());
			return;
		default:
			return;
		}
		panel.textSizeView.setText(String.valueOf(panel.textSize));
	}
}
