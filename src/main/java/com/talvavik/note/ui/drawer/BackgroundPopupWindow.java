/*
 * Wraps a StylePanel in a full-width, wrap-height, focusable popup that closes on outside touches.
 * It tells the panel its anchor view before showing and calls the panel's onShown and onHidden
 * hooks around showing and dismissal.
 */
package com.talvavik.note.ui.drawer;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talvavik.note.R;

public class BackgroundPopupWindow extends PopupWindow
{
	public BackgroundPopupWindow(StylePanel panel)
	{
		super(panel.getContext());
		this.panel = panel;
		setContentView(panel);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.popupwindow_color_anim_style);
		setBackgroundDrawable(new BitmapDrawable());
	}

	StylePanel panel;
	View anchorView;
	
	/**
	 * Also sets the panel's background color to defaultColor.
	 */
	public BackgroundPopupWindow(StylePanel panel,int defaultColor) {
		this(panel);
		panel.setBackgroundColor(defaultColor);
	}

	public void showAt(View anchorView) {
		this.anchorView=anchorView;
		// The panel gets its parent view before the window is shown.
		panel.setParentView(anchorView);
		this.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
		// onShown runs only after the window is on screen.
		panel.onShown();
	}
	
	@Override
	public void dismiss(){
		super.dismiss();
		// onHidden runs after every dismissal, including dismissal by an outside touch.
		panel.onHidden();
	}
}
