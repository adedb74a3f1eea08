package com.talvavik.note.ui.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvavik.note.AndreamNoteApplication;
import com.talvavik.note.model.TextStyle;

/**
 * Base for the drawer's panels. Edits go straight into the style object captured at construction.
 */
public abstract class StylePanel extends FrameLayout {

	private TextStyle appTheme;
	private View      parentView;

	public StylePanel(Context context) {
		this(context, null);
	}

	public StylePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.appTheme = AndreamNoteApplication.getStyle();
	}

	
	/**
	 * Setup callbacks on relative views in this panel.
	 */
	public abstract void bindViews();
	
	/**
	 * Update relative views in this panel.
	 * @param theme the style to show
	 */
	public abstract void applyTheme(TextStyle theme);

	/**
	 * Called when set visible to user.
	 */
	protected void onShown() {
	}

	/**
	 * Called right before being dismissed.
	 */
	protected void onHidden() {
	}

	/**
	 * Notify this panel to update/refresh its content.
	 */
	public void refresh() {
	}

	/**
	 * Get this style this panel is attempt to adjust.
	 * @return the TextStyle
	 */
	public TextStyle getAppTheme() {
		return this.appTheme;
	}

	public View getParentView() {
		return parentView;
	}

	public void setContentView(int layoutId) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View v = inflater.inflate(layoutId, null);
		setContentView(v);
	}

	/**
	 * Runs bindViews and then applyTheme. When called from a superclass constructor, subclass
	 * fields are still unset and their initializers run afterwards, so these hooks must not rely
	 * on them.
	 */
	public void setContentView(View v) {
		// This will only have one child.
		this.removeAllViews();
		this.addView(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		bindViews();
		applyTheme(getAppTheme());
	}

	public void setParentView(View parentView) {
		this.parentView = parentView;
	}
}
