/*
 * A text view that draws a one-pixel line along its bottom row, beneath the text, colored from the
 * text color.
 */
package com.talvavik.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class HeaderTextView extends TextView {

	private Paint linePaint;

	public HeaderTextView(Context context) {
		this(context, null);
	}

	public HeaderTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HeaderTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		linePaint = new Paint();
		linePaint.setColor(0x80ffffff);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The line is 0x80ffffff until setTextColor replaces its color.
		canvas.drawLine(0, getHeight() - 1, getRight(), getHeight() - 1, linePaint);
		canvas.save();
		super.onDraw(canvas);
		canvas.restore();
	}

	@Override
	public void setTextColor(int color) {
		// the line uses the text color at half its alpha
		int alpha = Color.alpha(color) / 2;
		int rgb = color & 0x00ffffff;
		// For 0xFF000000, alpha 255 halves to 127, giving a line of 0x7F000000.
		linePaint.setColor(rgb
				| (alpha << 24));
		super.setTextColor(color);
	}
}
