/*
 * A text view that acts as a toggle. Its constructor installs a click listener built around the
 * view. The checked state drives a translucent overlay painted behind the text and a 300 ms color
 * animation between uncheckedColor and checkedColor. The plain click-listener setter is closed
 * off, so the internal listener cannot be replaced.
 */
package com.talvavik.note.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AndroidRuntimeException;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talvavik.note.R;

public class CheckTextView extends TextView {
	CheckChangeListener onCheckedChangeListener;
	/**
	 * Both defaults are white: the unchecked color has alpha 0xAA and the checked color full
	 * alpha. A change takes effect on the next setChecked.
	 */
	private int uncheckedColor = 0xAAFFFFFF;
	private int checkedColor = 0xFFFFFFFF;
	private boolean checked;
	private ValueAnimator animator;

	private int checkedOverlayColor = 0x50FFFFFF;

	public CheckTextView(Context context) {
		this(context, null);
	}

	public CheckTextView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public CheckTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundResource(R.drawable.bg_button);
		// Goes through super because this class's own setOnClickListener always throws.
		super.setOnClickListener(new CheckClickListener(this));
	}

	public int getCheckedColor() {
		return checkedColor;
	}

	public CheckChangeListener getOnCheckedChangeListener() {
		return onCheckedChangeListener;
	}

	public int getUncheckedColor() {
		return uncheckedColor;
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The overlay is painted before the text, so the text stays on top of it.
		if (checked) {
			canvas.drawColor(checkedOverlayColor);
			canvas.save();
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		if (animator != null && animator.isRunning()) {
			animator.end();
		}
		// Checking animates from uncheckedColor to checkedColor, and unchecking does the reverse.
		// With the defaults, halfway through a check the ARGB evaluator gives alpha (0xAA + 0xFF)
		// / 2 ≈ 0xD4. The animation restarts even when the state is unchanged.
		int start = checked ? uncheckedColor : checkedColor;
		int end = checked ? checkedColor : uncheckedColor;
		animator = ValueAnimator.ofObject(new ArgbEvaluator(), start, end);
		animator.addUpdateListener(new ColorAnimListener(this));
		animator.setDuration(300);
		animator.start();
		invalidate();
	}

	public void setCheckedColor(int checkedColor) {
		this.checkedColor = checkedColor;
	}

	public void setOnCheckedChangeListener(
			CheckChangeListener onCheckedChangeListener) {
		this.onCheckedChangeListener = onCheckedChangeListener;
	}

	@Override
	/**
	 * please setOnCheckedChangeListener.this method has ben desprated
	 */
	public void setOnClickListener(OnClickListener l) {
		throw new AndroidRuntimeException(
				"this method has ben desprated,use setOnCheckedChangeListener() instead");
	}

	public void setUncheckedColor(int uncheckedColor) {
		this.uncheckedColor = uncheckedColor;
	}

	public void toggle() {
		setChecked(!isChecked());
	}
}
