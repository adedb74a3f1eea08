/*
 * Backup entry backed by a file; setFile fills name, size and time from that file.
 */
package com.talvavik.note.backup;

public class BackupFile extends BackupInfo {
	private java.io.File file;
	
	public void setFile(java.io.File file) {
		this.file = file;
		setName(file.getName());
		setSize(file.length());
		setTime(file.lastModified());
	}
	
	public java.io.File getFile() {
		return file;
	}
}
