/*
 * Cancels the color chooser dialog without calling the color callback.
 */
package com.talvavik.note.ui.drawer;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	CancelClickListener(ColorChooserDialog dialog)
	{
		this.dialog=dialog;
	}
	
	final ColorChooserDialog dialog;

	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		dialogInterface.cancel();
	}
}
