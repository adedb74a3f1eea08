/*
 * Passes the absolute path stored at the tapped grid position to the drawer's selectImage.
 */
package com.talvavik.note.ui.drawer;

import android.view.View;
import android.widget.AdapterView;

class BackgroundItemClickListener implements AdapterView.OnItemClickListener
{
	final AbstractBackgroundDrawer drawer;
	BackgroundItemClickListener(AbstractBackgroundDrawer drawer)
	{
		this.drawer=drawer;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
		// Adapter items are the path strings set by reloadBackgrounds.
		String item = (String) drawer.gridView.getAdapter().getItem(pos);
		drawer.selectImage(item);
	}
}
