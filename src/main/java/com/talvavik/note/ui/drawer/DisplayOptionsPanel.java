/*
 * Shows the display-option check views: bindViews looks each one up and attaches one shared
 * DisplayOptionsListener, which stores every toggle in the shared style, and applyTheme sets their
 * checked state from a style.
 */
package com.talvavik.note.ui.drawer;

import android.content.Context;
import android.util.AttributeSet;

import com.talvavik.note.R;
import com.talvavik.note.model.TextStyle;
import com.talvavik.note.view.CheckChangeListener;
import com.talvavik.note.view.CheckTextView;

public class DisplayOptionsPanel extends StylePanel {
	private CheckTextView titleCheck;
	private CheckTextView dividerCheck;
	private CheckTextView dateCheck;
	private CheckTextView countCheck;
	/**
	 * Initialised after super() returns but before the constructor's setContentView, so the
	 * listener exists when bindViews runs.
	 */
	private CheckChangeListener optionListener = new DisplayOptionsListener(this);

	public DisplayOptionsPanel(Context context) {
		this(context, null);
	}

	public DisplayOptionsPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating here runs bindViews then applyTheme, so the check views mirror the style as
		// soon as the panel exists.
		setContentView(R.layout.drawer_layout);
	}
	
	/**
	 * Casts the found view, so each id must name a CheckTextView in drawer_layout.
	 */
	private CheckTextView findCheckView(int id){
		CheckTextView checkView = (CheckTextView) findViewById(id);
		checkView.setOnCheckedChangeListener(this.optionListener);
		return checkView;
	}

	@Override
	public void bindViews() {
		titleCheck = findCheckView(R.id.drawer_layout_title_v);
		dividerCheck = findCheckView(R.id.drawer_layout_divider_v);
		dateCheck = findCheckView(R.id.drawer_layout_date_v);
		countCheck = findCheckView(R.id.drawer_layout_textcount_v);
	}

	/**
	 * Must stay in step with DisplayOptionsListener: the four views stand for the title, divider,
	 * date and text count.
	 */
	@Override
	public void applyTheme(TextStyle theme) {
		titleCheck.setChecked(theme.isTitleVisible());
		dividerCheck.setChecked(theme.isDividerVisible());
		dateCheck.setChecked(theme.isDateVisible());
		countCheck.setChecked(theme.isCountVisible());
	}

}
