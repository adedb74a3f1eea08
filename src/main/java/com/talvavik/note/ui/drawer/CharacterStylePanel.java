/*
 * Builds the character panel that edits the shared TextStyle's size, colour, gravity, line
 * spacing, padding and typeface. bindViews wires each control to a small listener that holds this
 * panel and writes into getAppTheme(), and applyTheme copies a style back into the controls. The
 * text colour is picked in a TextColorSelector shown in a popup, and the colour swatch is
 * repainted from the style whenever this panel is shown. Typefaces are reloaded from the
 * configured font path when the view is attached again after a detach.
 */
package com.talvavik.note.ui.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvavik.note.AndreamNoteApplication;
import com.talvavik.note.R;
import com.talvavik.note.model.TextStyle;
import com.talvavik.note.view.TypefaceLayout;

/**
 * A panel that can adjusts TextStyle for each character
 */
public class CharacterStylePanel extends StylePanel {
	View         textColorView;
	TextView     textSizeView;
	SeekBar      lineMarginSlider;
	SeekBar      pageMarginSlider;
	TypefaceLayout       typefaceLayout;
	BackgroundPopupWindow colorPicker;
	int       textSize  = 17;
	
	int[]     gravityIds   = new int[] { R.id.radio_fontalign_left,
			R.id.radio_fontalign_center, R.id.radio_fontalign_right };

	View.OnClickListener clickListener = new CharacterSizeClickListener(this);
	private Context      context;

	public CharacterStylePanel(Context context) {
		this(context, null);
		// Only this constructor inflates the layout, after the two-argument one has run the field
		// initialisers and stored context, which bindViews needs for clickListener and the
		// TextColorSelector.
		setContentView(R.layout.drawer_character);
	}

	public CharacterStylePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * Stays false until the first detach, so the first attach keeps the typefaces loaded in
	 * bindViews.
	 */
	boolean                 needsRefresh;
	
	final void refreshTextColor() {
		this.textColorView.setBackgroundColor(getAppTheme().getTextColor());
	}
	
	@Override
	public void bindViews() {
		textColorView = findViewById(R.id.text_color);
		textSizeView = (TextView) findViewById(R.id.text_size);
		lineMarginSlider = (SeekBar) findViewById(R.id.linemargin_slider);
		pageMarginSlider = (SeekBar) findViewById(R.id.pagemargin_slider);
		typefaceLayout = (TypefaceLayout)findViewById(R.id.typeface_layout);
		refreshTypefaces();
		
		final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.gravity_radiogroup);
		radioGroup.setOnCheckedChangeListener(new GravityChangeListener(this));
		
		bindClicks(R.id.text_color, R.id.text_size_decrease,
				R.id.text_size_increase);
		typefaceLayout.setOnTypefaceClickListener(new TypefaceSelectListener(this));
		final MarginSeekBarListener seekBarListener = new MarginSeekBarListener(this);
		lineMarginSlider.setOnSeekBarChangeListener(seekBarListener);
		
		pageMarginSlider.setOnSeekBarChangeListener(seekBarListener);
		final TextColorSelector colorSelector = new TextColorSelector(this, context);
		colorPicker = new BackgroundPopupWindow(colorSelector);
	}

	@Override
	public void applyTheme(TextStyle theme) {
		setTextSizeInternal(theme.getTextSize());
		lineMarginSlider.setProgress(theme.getLineSpacing());
		pageMarginSlider.setProgress(theme.getPadding());
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.gravity_radiogroup);
		// The gravity index is read from the shared style, not from theme, and must lie in 0 to 2:
		// 1 checks radio_fontalign_center.
		int position = getAppTheme().getGravityIndex();
		int id = gravityIds[position];
		radioGroup.check(id);
	}

	void bindClicks(int... ids) {
		for (int id : ids) {
			findViewById(id).setOnClickListener(clickListener);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onShown() {
		refreshTextColor();
	}

	public void refreshTypefaces() {
		typefaceLayout.loadTypefaces(AndreamNoteApplication.getInstance(this.context).getPrefs().getFontPath());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (needsRefresh) {
			refreshTypefaces();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		needsRefresh = true;
	}

	/**
	 * Sets the counter without writing to the style, unlike the size click listener.
	 */
	void setTextSizeInternal(int sz) {
		textSize = sz;
		textSizeView.setText(String.valueOf(sz));
	}
}
