/*
 * Declares an empty class with no fields or methods.
 */
package com.talvavik.note.ui.drawer;

class PlaceholderMarker {
	
}
