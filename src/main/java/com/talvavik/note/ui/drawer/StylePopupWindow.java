/*
 * Shows a bottom-anchored, full-width popup whose three tabs swap the character, background and
 * display-option panels into one container. Tab clicks go through onClick, which marks the tab
 * selected and calls showPanel; showPanel hides the old panel, adds the new one transparent and
 * posts the DrawerTransitionAnimator to fade it in and resize drawerBgView. show must run before
 * any tab click, because it creates that animator.
 */
package com.talvavik.note.ui.drawer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.talvavik.note.R;
import com.talvavik.note.ui.BaseMemoActivity;

public class StylePopupWindow extends PopupWindow implements View.OnClickListener {
	private FrameLayout layerContainer;
	private CharacterStylePanel characterPanel;
	private DrawerThemePresenter backgroundPanel;
	private DisplayOptionsPanel optionsPanel;
	private View               fontTab;
	private View               bgTab;
	private View               layoutTab;
	private View               selectedTab;
	private StylePanel         currentPanel;
	private DrawerTransitionAnimator transition;
	/**
	 * Cleared by the first show, so only later shows reload the character panel's typefaces; the
	 * first relies on the load in its bindViews.
	 */
	private boolean firstShow = true;
	private BaseMemoActivity   host;

	public StylePopupWindow(BaseMemoActivity activity) {
		super(activity);
		this.host = activity;
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.popupwindow_color_anim_style);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		initViews();
	}

	/**
	 * Package-visible so DrawerTransitionAnimator can read and set its height.
	 */
	View drawerBgView;

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(host);
		View contentView = inflater.inflate(R.layout.style_popup_window, null);
		fontTab = contentView.findViewById(R.id.tab_font);
		bgTab = contentView.findViewById(R.id.tab_bg);
		layoutTab = contentView.findViewById(R.id.tab_layout);
		
		layerContainer = (FrameLayout) contentView
				.findViewById(R.id.drawer_layer);
		drawerBgView = contentView.findViewById(R.id.drawer_bg_view);
		fontTab.setOnClickListener(this);
		bgTab.setOnClickListener(this);
		layoutTab.setOnClickListener(this);

		characterPanel = new CharacterStylePanel(host);
		backgroundPanel = new DrawerThemePresenter(host);
		optionsPanel = new DisplayOptionsPanel(host);
			
		View outside = contentView.findViewById(R.id.outside);
		outside.setOnClickListener(this);
		setContentView(contentView);
	}

	private void showPanel(StylePanel panel) {
		// onHidden runs only on a panel switch; dismiss doesn't call it.
		if (this.currentPanel != null) {
			this.currentPanel.onHidden();
			layerContainer.removeAllViews();
		}
		
		// Starting at alpha 0 lets the posted transition fade the panel from 0 to 1.
		panel.setAlpha(0f);
		layerContainer.addView(panel, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		transition.setup(this.currentPanel, panel);
		layerContainer.post(transition);
		this.currentPanel = panel;
		panel.onShown();
		
	}

	/**
	 * Returns null for a view that is none of the three tabs.
	 */
	private StylePanel panelForTab(View selectedTab) {
		StylePanel panel = null;
		if (fontTab == selectedTab) {
			panel = characterPanel;
		} else if (bgTab == selectedTab) {
			panel = backgroundPanel;
		} else
		if (layoutTab == selectedTab) {
			panel = optionsPanel;
		}
		return panel;
	}

	/**
	 * <p>
	 * Show the StylePopupWindow anchored on a given view within its parent view tree.
	 * </p>
	 * @param anchorView a view on a wrapping parent view tree.
	 */
	public void show(View anchorView) {
		// Each panel gets the anchor as parent view; the character panel opens its colour popup
		// over it.
		characterPanel.setParentView(anchorView);
		backgroundPanel.setParentView(anchorView);
		optionsPanel.setParentView(anchorView);
		showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
		
		// The animator must exist before a tab is opened below; the first show opens the font tab,
		// and later ones pass the remembered tab, which onClick ignores as already selected, so
		// the last panel stays as it was.
		if (this.transition == null) {
			this.transition = new DrawerTransitionAnimator(this);
		}
		/* Show font style tab by default */
		onClick((selectedTab == null) ? fontTab : selectedTab);
		if (!firstShow) characterPanel.refreshTypefaces();
		firstShow = false;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View view) {
		int clickedId = view.getId();
		if (clickedId == R.id.outside) {
			dismiss();
			return;
		}

		// Clicking the selected tab again does nothing, so its panel isn't re-added or
		// re-animated.
		if (view == null || view == this.selectedTab) {
			return;
		}
		
		if (this.selectedTab != null) {
			this.selectedTab.setSelected(false);
		}
		
		view.setSelected(true);
		this.selectedTab = view;
		showPanel(panelForTab(view));
	}

}
