/*
 * Dispatches clicks from the background drawer's three buttons by view id. Shade opens the
 * drawer's popup, add sends the pick command, and wallpaper selects an image.
 */
package com.talvavik.note.ui.drawer;

import android.view.View;

import com.talvavik.note.R;
import com.talvavik.note.ui.BaseMemoActivity;

class BackgroundButtonClickListener implements View.OnClickListener
{
	final AbstractBackgroundDrawer drawer;
	BackgroundButtonClickListener(AbstractBackgroundDrawer drawer){
		this.drawer=drawer;
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId()){
			case R.id.drawer_bg_btn_shader:
				// The popup is anchored to the drawer's parent view and is shown at the bottom of
				// it.
				drawer.popup.showAt(drawer.getParentView());
				break;
			case R.id.drawer_bg_btn_add:
				BaseMemoActivity.sendPickCommand(drawer.getContext());
				break;
			case R.id.drawer_bg_btn_wallpaper:
				// The literal "wallpaper" goes to selectImage instead of a file path, so
				// subclasses must handle that value.
				drawer.selectImage("wallpaper");
				break;
		}
	}
}
