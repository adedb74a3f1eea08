package com.talvavik.note.backup;

import java.io.File;
import java.util.Comparator;

class ModifiedTimeComparator implements Comparator {
	final ListTask listTask;

	ModifiedTimeComparator(ListTask list) {
		listTask = list;
	}

	public int compareModified(File lhs, File rhs) {
		// Sorts newest first. copySign turns the long difference into 1 or -1, which avoids the
		// overflow of casting it to int.
		return (int) Math.copySign(1,
				rhs.lastModified() - lhs.lastModified());
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareModified((File) lhs, (File) rhs);
	}
}
