/*
 * Receives whether deleting a backup succeeded, or its failure message and code.
 */
package com.talvavik.note.backup;

public interface DeleteCallback {
	void onDeleted();
	void onFailed(String msg, int errcode);
}
