package com.talvavik.note.ui.drawer;

import android.content.DialogInterface;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener
{
	DeleteConfirmClickListener(BackgroundItemLongClickListener parent,String path){
		this.parent=parent;
		this.path=path;
	}
	
	final BackgroundItemLongClickListener parent;
	final String path;

	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		// Any entry of the delete list deletes the path, because which is not checked.
		parent.drawer.deleteImage(path);
	}
}
