/*
 * Seeds the panel's chooser dialog with the panel's current color and shows it; the panel's
 * context must be an Activity.
 */
package com.talvavik.note.ui.drawer;

import android.app.Activity;
import android.view.View;

class PanelButtonClickListener implements View.OnClickListener
{
	PanelButtonClickListener(ColorSelectorPanel panel)
	{
		this.panel = panel;
	}

	final ColorSelectorPanel panel;

	@Override
	public void onClick(View v)
	{
		panel.chooserDialog.setColor(panel.selectedColor);
		panel.chooserDialog.showIn((Activity)panel.getContext());
	}
}
