/*
 * Orders files by modification time through a raw Comparator that casts both arguments to File.
 */
package com.talvavik.note.ui.drawer;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator
{
	FileModifiedComparator(AbstractBackgroundDrawer drawer)
	{
		this.drawer=drawer;
	}
	
	final AbstractBackgroundDrawer drawer;

	public int compareByModified(File one, File other)
	{
		// Newer files sort first; equal times compare as equal.
		return Long.compare(other.lastModified(), one.lastModified());
	}

	@Override
	public int compare(Object one,Object other)
	{
		// A non-File argument throws ClassCastException.
		return compareByModified((File)one, (File)other);
	}
}
