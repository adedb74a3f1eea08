/*
 * A long press on a grid item opens a list dialog built from the delete array, with a
 * DeleteConfirmClickListener that holds the pressed item's path.
 */
package com.talvavik.note.ui.drawer;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.talvavik.note.R;

class BackgroundItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	BackgroundItemLongClickListener(AbstractBackgroundDrawer drawer)
	{
		this.drawer=drawer;
	}
	
	final AbstractBackgroundDrawer drawer;

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view, int pos, long id)
	{
		// The path is captured here as final, so the dialog deletes the item that was pressed even
		// if the grid reloads later.
		final String path = (String)drawer.gridView.getAdapter().getItem(pos);
		new AlertDialog.Builder(drawer.context).setItems(R.array.delete, new DeleteConfirmClickListener(this,path)).show();
		// Returning true consumes the long press, so the normal item click does not also fire.
		return true;
	}
}
