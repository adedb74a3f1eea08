/*
 * Receives whether restoring a backup succeeded, or its failure message and code.
 */
package com.talvavik.note.backup;

public interface RestoreCallback {
	void onRestored();
	void onFailed(String msg, int errcode);
}
