/*
 * Long-pressing the new-memo button dismisses the popup if it is open, shows it again, and reports
 * the press as handled.
 */
package com.talvavik.note.ui;

import android.view.View;

class NewMemoLongClickListener implements android.view.View.OnLongClickListener{
	final TopBarFragment fragment;

	NewMemoLongClickListener( TopBarFragment fragment )
	{
		this.fragment = fragment;

	}
	@Override
	public boolean onLongClick(View view)
	{
		if(fragment.menu.isOpened())
			fragment.menu.dismiss();
		fragment.menu.show();
		return true;
	}
}
