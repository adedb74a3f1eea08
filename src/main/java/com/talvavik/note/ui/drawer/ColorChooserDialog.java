/*
 * Shows a color picker dialog fragment with a hex text field and ARGB seek bars that stay in sync,
 * and keeps the chosen color in selectedColor. onCreateDialog reads its settings from the
 * ColorChooserBuilder in the arguments, inflates the layout and attaches HexTextWatcher and
 * ColorSeekBarListener. Typing in the hex field updates the color and the bars, and moving a bar
 * rewrites the hex field. The confirm button passes selectedColor to the builder's callback.
 */
package com.talvavik.note.ui.drawer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvavik.note.R;

public class ColorChooserDialog extends DialogFragment {

	public ColorChooserDialog() {

	}

	ColorSelectCallback callback;
	EditText hexInput;
	View colorIndicator;
	TextView alphaValue;
	TextView redValue;
	TextView greenValue;
	TextView blueValue;
	SeekBar alphaBar;
	SeekBar redBar;
	SeekBar greenBar;
	SeekBar blueBar;
	private View customFrame;
	/**
	 * Starts as opaque black; setColor should be called before the dialog is created so the
	 * initial hex text shows that color.
	 */
	int selectedColor = 0xFF000000;

	final int getColor() {
		return selectedColor;
	}
	
	/**
	 * Dismisses and removes any fragment under the tag so that a second chooser is not stacked on
	 * top.
	 */
	private void removeFragment(Activity activity, String tag)
	{
		Fragment frag = activity.getFragmentManager().findFragmentByTag(tag);
		if (frag != null) {
			((DialogFragment) frag).dismiss();
			activity.getFragmentManager().beginTransaction().remove(frag)
					.commit();
		}
	}

	final ColorChooserBuilder getBuilder() {
		// Returns null when the arguments or the "builder" key are missing.
		return getArguments() != null && getArguments().containsKey("builder") ? (ColorChooserBuilder) getArguments()
				.getSerializable("builder")
				: null;
	}

	public ColorChooserDialog showIn(Activity context) {
		removeFragment(context, "[MD_COLOR_CHOOSER]");
		show(context.getFragmentManager(), "[MD_COLOR_CHOOSER]");
		return this;
	}
	
	public void setColor(int color)
	{
		this.selectedColor = color;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (getArguments() == null || !getArguments().containsKey("builder"))
			throw new IllegalStateException(
					"ColorChooserDialog should be created using its Builder interface.");
		final ColorChooserBuilder builder = getBuilder();
		// Taken from the builder so that ConfirmClickListener can call it.
		callback = builder.callback;

		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle(builder.title)
				.setPositiveButton(builder.positiveText,
						new ConfirmClickListener(this))
				.setNegativeButton(builder.negativeText,
						new CancelClickListener(this)).create();
		View customView = LayoutInflater.from(getActivity()).inflate(
				R.layout.md_dialog_colorchooser, null);
		customFrame = customView.findViewById(R.id.colorChooserCustomFrame);

		hexInput = (EditText) customView.findViewById(R.id.hexInput);
		colorIndicator = customView.findViewById(R.id.colorIndicator);
		alphaBar = (SeekBar) customView.findViewById(R.id.colorA);
		alphaValue = (TextView) customView.findViewById(R.id.colorAValue);
		redBar = (SeekBar) customView.findViewById(R.id.colorR);
		redValue = (TextView) customView.findViewById(R.id.colorRValue);
		greenBar = (SeekBar) customView.findViewById(R.id.colorG);
		greenValue = (TextView) customView.findViewById(R.id.colorGValue);
		blueBar = (SeekBar) customView.findViewById(R.id.colorB);
		blueValue = (TextView) customView.findViewById(R.id.colorBValue);
		// Without alpha, the alpha row is hidden and six hex digits are allowed; with alpha, eight
		// digits are allowed.
		boolean withAlphaAllowed = this.getBuilder().allowAlpha;
		if (withAlphaAllowed == false) {
			customView.findViewById(R.id.colorALabel).setVisibility(View.GONE);
			alphaBar.setVisibility(View.GONE);
			alphaValue.setVisibility(View.GONE);
			hexInput.setHint("2196F3");
			hexInput.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(6)
			});
		} else {
			hexInput.setHint("FF2196F3");
			hexInput.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(8)
			});
		}

		hexWatcher = new HexTextWatcher(this);
		// Listeners are attached before the initial setText, so that text runs the watcher and
		// moves the bars to the starting color.
		hexInput.addTextChangedListener(hexWatcher);

		seekListener = new ColorSeekBarListener(this);
		redBar.setOnSeekBarChangeListener(seekListener);
		greenBar.setOnSeekBarChangeListener(seekListener);
		blueBar.setOnSeekBarChangeListener(seekListener);
		if (alphaBar.getVisibility() == View.VISIBLE) {
			// The alpha bar gets the listener only when it is visible.
			alphaBar.setOnSeekBarChangeListener(seekListener);
			// For example, 0xFF2196F3 becomes "FF2196F3".
			hexInput.setText(String.format("%08X", selectedColor));
		} else
			hexInput.setText(String.format("%06X", (0xFFFFFF & selectedColor)));

		dialog.setView(customView);

		return dialog;
	}

	private TextWatcher hexWatcher;
	private SeekBar.OnSeekBarChangeListener seekListener;
}
