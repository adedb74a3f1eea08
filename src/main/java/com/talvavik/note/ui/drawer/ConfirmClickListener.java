/*
 * Passes the dialog's current selectedColor to the builder's callback, then dismisses the dialog.
 */
package com.talvavik.note.ui.drawer;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener
{
	final ColorChooserDialog dialog;

	ConfirmClickListener(ColorChooserDialog dialog)
	{
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		// callback is set in onCreateDialog, so this requires the dialog to have been created.
		dialog.callback.onColorSelected(dialog, dialog.getColor());
		dialog.dismiss();
	}
}
