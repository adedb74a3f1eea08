package com.talvavik.note.ui.drawer;

import java.io.File;
import java.io.FilenameFilter;

class BackgroundFileFilter implements FilenameFilter
{
	final AbstractBackgroundDrawer drawer;

	BackgroundFileFilter(AbstractBackgroundDrawer drawer)
	{
		this.drawer = drawer;
	}

	@Override
	public boolean accept(File dir, String filename)
	{
		// Accepts image names ending in .jpg, .jpeg, .png, .gif, .bmp or .webp in any case.
		String name = filename.toLowerCase();
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
				|| name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp");
	}
}
