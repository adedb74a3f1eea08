/*
 * A text view that shows a character count of a linked EditText, followed by a suffix (default
 * "字"). setTarget hooks a text watcher onto the edit field. count is the value wanted and
 * showingCount the value on screen. setCount either applies the new count at once or, when
 * animated, hands it to a ticker runnable. Detaching drops pending ticks and snaps the display to
 * count.
 */
package com.talvavik.note.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

public class CountTextView extends TextView {
	Handler handler;

	private boolean animated = false;
	
	private EditText target;
	private TextWatcher textWatcher;
	CharCounterStrategy textLengthCalculator;
	int count;
	int showingCount;
	private String suffixString = "字";
	private Runnable countUpdater;

	public CountTextView(Context context) {
		super(context);
		initListeners();
	}

	public CountTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners();
	}

	public CountTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListeners();
	}

	private void initListeners() {
		textWatcher = new CountTextWatcher(this);
		textLengthCalculator = new CharCounter(this);
		countUpdater = new CountAnimTicker(this);
	}

	public int getCount() {
		return count;
	}

	public String getSuffixString() {
		return suffixString;
	}

	public EditText getTarget() {
		return target;
	}

	/**
	 * Returns 0 when no counting strategy is set; otherwise target must already be set.
	 */
	public int getTextLength() {
		return textLengthCalculator == null ? 0 : textLengthCalculator
				.countChars(target.getText().toString());
	}

	public CharCounterStrategy getTextLengthCalculator() {
		return textLengthCalculator;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Update the desired count immediately, such that it will take effect
		// when attached again. Otherwise it would be performed by the handler
		// when re-attached.
		if (handler != null) {
			handler.removeCallbacks(countUpdater);
		}
		setShowingCount(count);
		super.onDetachedFromWindow();
	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	protected void setCount(int count) {
		if (this.count != count) {
			this.count = count;
			// Animation is skipped when it is disabled or when either value is 100000 or more, so
			// large counts jump straight to their value.
			if (!animated || showingCount >= 100000 || count >= 100000) {
				setShowingCount(count);
			} else {
				if (handler == null) {
					// Created lazily, on the thread that first animates, so it binds to that
					// thread's looper.
					handler = new Handler();
				}
				countUpdater.run();
			}
		}
	}

	public final void setShowingCount(int showingCount) {
		this.showingCount = showingCount;
		// For example, 42 with the default suffix shows "42字".
		setText("" + showingCount + suffixString);
	}

	public void setSuffixString(String suffixString) {
		this.suffixString = suffixString;
		setShowingCount(getShowingCount());
	}

	public void setTarget(EditText target) {
		// Setting the same field again does nothing, so the watcher is never registered twice. An
		// old field loses the watcher before the new one gains it.
		if (this.target != target) {
			if (this.target != null) {
				this.target.removeTextChangedListener(textWatcher);
			}
			this.target = target;
			if (this.target != null) {
				this.target.addTextChangedListener(textWatcher);
			}
		}
	}

	public void setTextLengthCalculator(
			CharCounterStrategy textLengthCalculator) {
		this.textLengthCalculator = textLengthCalculator;
	}

	public int getShowingCount() {
		return showingCount;
	}
}
