/*
 * Receives the backup list loaded in the background by ListTask.
 */
package com.talvavik.note.backup;

import java.util.List;

public interface ListCallback {
	void onListLoaded(List list);
}
