/*
 * Passes the color at the tapped position in getColors() to the panel's onColorSelected, with the
 * panel's chooser dialog as the dialog argument.
 */
package com.talvavik.note.ui.drawer;

import android.view.View;
import android.widget.AdapterView;

class PanelItemClickListener implements AdapterView.OnItemClickListener
{
	PanelItemClickListener(ColorSelectorPanel panel)
	{
		this.panel = panel;
	}

	final ColorSelectorPanel panel;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
		panel.onColorSelected(panel.chooserDialog, panel.getColors()[pos]);
	}
}
