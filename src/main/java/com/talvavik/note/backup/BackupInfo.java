/*
 * Plain holder of a backup's name, size in bytes and time, which BackupFile fills from a file's
 * length and modification time.
 */
package com.talvavik.note.backup;

public class BackupInfo {
	private String name;
	private long size;
	private long time;
	
	public String getName() {
		return name;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getSize() {
		return size;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public long getTime() {
		return time;
	}
}
