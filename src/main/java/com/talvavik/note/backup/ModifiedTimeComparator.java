/*
 * Comparator that ListTask uses to sort backup files by modification time.
 */
package com.talvavik.note.backup;

import java.io.File;
import java.util.Comparator;

class ModifiedTimeComparator implements Comparator {
	final ListTask listTask;

	ModifiedTimeComparator(ListTask listTask) {
		this.listTask = listTask;
	}

	/**
	 * Arguments are swapped to get descending order: lhs modified at 100 and rhs at 200 gives
	 * Long.compare(200, 100) = 1, so lhs sorts after rhs.
	 */
	public int compareModified(File lhs, File rhs) {
		// Sorts newest first; equal times compare as equal.
		return Long.compare(rhs.lastModified(), lhs.lastModified());
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareModified((File) lhs, (File) rhs);
	}
}
