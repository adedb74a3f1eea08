/*
 * Typed access to the app's default SharedPreferences. Each setter writes one or two keys through
 * a single shared editor and commits at once, and each getter supplies a default when its key is
 * absent. The constructor seeds the storage paths from StoragePaths while the saved version code
 * is missing or 0. That lasts until saveVersionCode is called.
 */
package com.talvavik.note.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talvavik.note.R;
import com.talvavik.note.util.StoragePaths;

public class AppSettings {
	
	protected SharedPreferences prefs;
	/**
	 * Created once in the constructor and reused by every setter; commit writes synchronously
	 * before returning.
	 */
	protected SharedPreferences.Editor editor; 
	private Context context;

	public AppSettings(Context c) {
		context = c;
		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		editor = prefs.edit();
		// Until saveVersionCode runs, every new AppSettings overwrites the four paths with the
		// defaults, replacing paths set since.
		if(isFirstLaunch()) {
			setExportPath(StoragePaths.getNoteDir());
			setFontPath(StoragePaths.getFontDir());
			setPicPath(StoragePaths.getBackgroundDir());
			setShotPath(StoragePaths.getSnapshotDir());
		}
	}

	public int getListLayoutMode() {
		// The mode is kept as a string, so Integer.parseInt is needed; a non-numeric value throws
		// NumberFormatException, and an absent key gives 0.
		return Integer.parseInt(prefs.getString("list_layout_mode", "0"));
	}

	public void setExportPath(String path) {
		// The export path is kept under the key path_backup, which getExportPath reads.
		editor.putString("path_backup", path).commit();
	}

	public void setForgetQuestionAndAnswer(String question, String answerSha1) {
		editor.putString("forget_question", question)
			.putString("forget_answer_sha1", answerSha1).commit();
	}

	public void setWritingMode(boolean mode) {
		editor.putBoolean("writing_mode", mode).commit();
	}

	public int getListSortMode() {
		return Integer.parseInt(prefs.getString("list_sort_mode", "0"));
	}

	public void setFontPath(String path) {
		editor.putString("path_font", path).commit();
	}
	public void setDeleteConfirm(boolean v) {
		editor.putBoolean("delete_confirm", v).commit();
	}

	public void setPicPath(String path) {
		editor.putString("path_pic", path).commit();
	}
	
	public boolean isWritingMode() {
		return prefs.getBoolean("writing_mode", false);
	}

	public String getExportPath() {
		// Falls back to StoragePaths.getNoteDir, the same value the constructor seeds.
		return prefs.getString("path_backup", StoragePaths.getNoteDir());
	}

	public void setShotPath(String path) {
		editor.putString("path_shot", path).commit();
	}

	public String getFontPath() {
		return prefs.getString("path_font", StoragePaths.getFontDir());
	}

	public void setPattern(String pattern) {
		editor.putString("pattern", pattern).commit();
	}

	public String getPicPath() {
		return prefs.getString("path_pic", StoragePaths.getBackgroundDir());
	}

	public String getShotPath() {
		return prefs.getString("path_shot", StoragePaths.getSnapshotDir());
	}

	public boolean isMemoAutoSave() {
		return prefs.getBoolean("memo_auto_save", false);
	}

	public int getDrawerDirection() {
		return Integer.parseInt(prefs.getString("drawer_direction", "0"));
	}

	public boolean isFirstLaunch() {
		// True both when version_code was never saved and when it was saved as 0.
		return prefs.getInt("version_code", 0) == 0;
	}

	public int getVersionCode() {
		return prefs.getInt("version_code", 0);
	}

	public void saveVersionCode() {
		// Stores the value of the R.integer.version_code resource, which ends first-launch
		// handling if that value is nonzero.
		editor.putInt("version_code",
			context.getResources().getInteger(R.integer.version_code)).commit();
	}
	
	public void saveInstallTime() {
		editor.putLong("install_time", System.currentTimeMillis()).commit();
	}

	public long getInstallTime() {
		// Returns 0 when saveInstallTime has never run.
		return prefs.getLong("install_time", 0l);
	}

	public void setDonateRequested() {
		editor.putBoolean("request_donate", true).commit();
	}

	public boolean isDonateRequested() {
		return prefs.getBoolean("request_donate", false);
	}

	public boolean isEditorShown() {
		return prefs.getBoolean("editor_showed", false);
	}

	public void setEditorShown() {
		editor.putBoolean("editor_showed", true).commit();
	}
	
	public String getPattern() {
		return prefs.getString("pattern", "");
	}

	public String getForgetQuestion() {
		return prefs.getString("forget_question", "");
	}

	public String getForgetAnswerHash() {
		return prefs.getString("forget_answer_sha1", "");
	}

	public boolean isDeleteConfirm() {
		return  prefs.getBoolean("delete_confirm", false);
	}

	public boolean isMergeExport() {
		return  prefs.getBoolean("merge_export", false);
	}
}
