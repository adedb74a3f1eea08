package com.talvavik.note.ui.drawer;

/**
 * define the callback when a color is selected
 */
public interface ColorSelectCallback {
	/**
	 * invoked when a color is selected
	 * 
	 * @param dialog
	 *            the dialog which the event occured
	 * @param color
	 *            the selected color
	 */
	void onColorSelected(ColorChooserDialog dialog, int color);
}
