/*
 * Provides a colour panel with a grid of preset colours, a custom colour button and a
 * ColorChooserDialog. Subclasses supply the preset list and read their current colour from a
 * style; a colour picked in the dialog arrives through onColorSelected, which here only records it
 * in selectedColor, so subclasses add the effect.
 */
package com.talvavik.note.ui.drawer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.talvavik.note.R;
import com.talvavik.note.model.TextStyle;
import com.talvavik.note.ui.BaseMemoActivity;
import com.talvavik.note.view.DescriptionImageView;
import com.talvavik.note.view.GradientTextView;

abstract class ColorSelectorPanel extends StylePanel implements
		ColorSelectCallback {
	ColorChooserDialog chooserDialog;
	DescriptionImageView        colorButton;
	RoundColorGridView         colorGrid;

	public ColorSelectorPanel(Context context) {
		this(context, null);
	}

	public ColorSelectorPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating here runs bindViews and applyTheme, and so the subclass's getColors and
		// getCurrentValue, before the subclass constructor has assigned fields such as owner, so
		// those methods must not rely on them.
		setContentView(R.layout.drawer_colorselector);
	}

	@Override
	public void bindViews() {
		colorButton = (DescriptionImageView) findViewById(R.id.drawer_color_btn_selector);
		colorGrid = (RoundColorGridView) findViewById(R.id.drawer_round_color_gridview);
		GradientTextView descriptionTextView = (GradientTextView) findViewById(R.id.drawer_description_text);
		colorButton.setContentDescription(getResources().getString(
				R.string.des_custom_color));
		colorButton.setDescriptionTextView(descriptionTextView);
		colorButton.setOnClickListener(new PanelButtonClickListener(this));
		colorGrid.setData(getColors());
		colorGrid.setOnItemClickListener(new PanelItemClickListener(this));

		/*
		 * Set default icon color to 333333, text color to 333333 and background
		 * color to White
		 */
		colorButton.setColorFilter(Color.parseColor("#333333"));
		descriptionTextView.setTextColor(Color.parseColor("#333333"));
		setBackgroundColor(Color.WHITE);
	}

	int selectedColor;

	public void setSelectedColor(int color) {
		selectedColor = color;
	}

	@Override
	public void applyTheme(TextStyle theme) {
		selectedColor = getCurrentValue(theme);
		// The panel's context must be a BaseMemoActivity; a new dialog is built on every
		// applyTheme call.
		final BaseMemoActivity host = (BaseMemoActivity) getContext();
		chooserDialog = new ColorChooserBuilder(host, this, R.string.palette)
				.createDialog();
		chooserDialog.setColor(selectedColor);
	}

	@Override
	public void onColorSelected(ColorChooserDialog colorChooserDialog,
			int color) {	
		setSelectedColor(color);
	}

	public abstract int getCurrentValue(TextStyle theme);	

	public abstract Integer[] getColors();
}
