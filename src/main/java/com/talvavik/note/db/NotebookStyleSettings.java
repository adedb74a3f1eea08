/*
 * Keeps the notebook text style in its own private preferences file, notbook_style, with one key
 * per TextStyle field. Setters only stage values in a shared editor, and nothing is written until
 * commit, which saveStyle calls right after setStyle. getStyle builds a fresh TextStyle, each
 * field falling back to a default when its key is absent.
 */
package com.talvavik.note.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.talvavik.note.R;
import com.talvavik.note.model.TextStyle;

public class NotebookStyleSettings {
	
	/**
	 * The one editor for this instance; values staged by any setter stay pending in it until the
	 * next commit, whoever calls it.
	 */
	protected SharedPreferences.Editor editor;
	protected SharedPreferences prefs;
	private Context context;

	public NotebookStyleSettings(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("notbook_style", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	public TextStyle getStyle() {
		// Defaults when unset: size 16, white text, line spacing 30, margin 40, alignment index 0,
		// typeface "default" and background path "wallpaper".
		TextStyle result = new TextStyle();
		result.setTextSize(getFontSize());
		result.setTextColor(getFontColor());
		result.setLineSpacing(getLineSpacing());
		result.setPadding(getMargin());
		result.setGravityIndex(getAlignType());
		result.setFontName(getTypefacePath());
		result.setBackgroundImage(getBgPath());
		result.setBackgroundColor(getBgColor());
		// getStyle and setStyle must use the same key for each field, or values come back in the
		// wrong place.
		result.setDateAtBottom(prefs.getBoolean("date_showatbottom", false));
		result.setTitleVisible(prefs.getBoolean("title_visibility", true));
		result.setDividerVisible(prefs.getBoolean("divider_visibility", true));
		result.setDateVisible(prefs.getBoolean("date_visibility", true));
		result.setCountVisible(prefs.getBoolean("textcount_visibility", true));
		// The default comes from the default_date_fommat string resource; the key keeps the
		// spelling date_fommat, matching setStyle.
		result.setDateFormat(prefs.getString("date_fommat", 
			context.getResources().getString(R.string.default_date_fommat)));
		return result;
	}
	
	public void setFontSize(int value) {
		saveInt("font_size", value);
	}
	
	public void setStyle(TextStyle style) {
		// Stages every field without committing; call commit or use saveStyle to persist them.
		setFontSize(style.getTextSize());
		setFontColor(style.getTextColor());
		setLineSpacing(style.getLineSpacing());
		setMargin(style.getPadding());
		setAlignType(style.getGravityIndex());
		setTypefacePath(style.getFontName());
		setBgPath(style.getBackgroundImage());
		setBgColor(style.getBackgroundColor());
		editor.putBoolean("date_showatbottom", style.isDateAtBottom());
		editor.putBoolean("title_visibility", style.isTitleVisible());
		editor.putBoolean("divider_visibility", style.isDividerVisible());
		editor.putBoolean("date_visibility", style.isDateVisible());
		editor.putBoolean("textcount_visibility", style.isCountVisible());
		editor.putString("date_fommat", style.getDateFormat());
	}
	
	public void setBgPath(String path) {
		editor.putString("bg_path", path);
	}
	
	public void saveInt(String key, int value) {
		// Shared by all int setters; the getters read the same keys through getInt.
		editor.putInt(key, value);
	}
	
	public int getFontSize() {
		return getInt("font_size", 16);
	}
	
	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public void setFontColor(int color) {
		saveInt("font_color", color);
	}
	
	public void saveStyle(TextStyle style) {
		setStyle(style);
		commit();
	}
	
	public void setTypefacePath(String path) {
		editor.putString("typeface_path", path);
	}

	public int getFontColor() {
		return getInt("font_color", Color.WHITE);
	}

	public void setLineSpacing(int value) {
		saveInt("font_space_line", value);
	}

	public int getLineSpacing() {
		return getInt("font_space_line", 30);
	}

	public void setMargin(int value) {
		saveInt("font_space_margin", value);
	}

	public int getMargin() {
		return getInt("font_space_margin", 40);
	}

	public void setAlignType(int index) {
		saveInt("font_align_type", index);
	}

	public int getAlignType() {
		return getInt("font_align_type", 0);
	}

	public void setBgColor(int color) {
		saveInt("bg_color", color);
	}

	public int getBgColor() {
		// Parsed as ARGB: alpha 0x50 (80 of 255) over black, so the default background is
		// translucent black.
		return getInt("bg_color", Color.parseColor("#50000000"));
	}
	
	public String getBgPath() {
		return prefs.getString("bg_path", "wallpaper");
	}
	
	public String getTypefacePath() {
		return prefs.getString("typeface_path", "default");
	}

	public void commit() {
		// Synchronous commit; pending values from earlier setters are written together.
		editor.commit();
	}

}
