package com.talvavik.note.ui;

import android.view.View;

class NewMemoLongClickListener implements android.view.View.OnLongClickListener{
	final TopBarFragment fragment;

	NewMemoLongClickListener( TopBarFragment defaulttopbarfragment )
	{
		fragment=defaulttopbarfragment;

	}
	/**
	 * An open menu is dismissed before it is shown again. Returning true consumes the long press,
	 * so no ordinary click follows.
	 */
	@Override
	public boolean onLongClick(View p1)
	{
		if(fragment.menu.isOpened())
			fragment.menu.dismiss();
		fragment.menu.show();
		return true;
	}
}
