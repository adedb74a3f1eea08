/*
 * A view that draws a single horizontal line along its top edge, covering a given fraction of its
 * width.
 */
package com.talvavik.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class FolderSizeDivider extends View {

	private static final int defaultColor = Color.parseColor("#50ffffff");
	/**
	 * Stays 0 until setDividerColor is called, although the paint starts with defaultColor.
	 */
	private int dividerColor;
	private float percent = 1.0f;
	private Paint paint;

	public FolderSizeDivider(Context context) {
		this(context, null);
	}

	public FolderSizeDivider(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FolderSizeDivider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		paint.setColor(defaultColor);
		paint.setStyle(Paint.Style.FILL);
	}

	public int getDividerColor() {
		return dividerColor;
	}

	public float getPercent() {
		return percent;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Width 400 with percent 0.25 draws from x 0 to x 100. The paint keeps its default stroke
		// width of 0, which draws a one-pixel hairline.
		canvas.drawLine(0, 0, getMeasuredWidth() * percent, 0, paint);

	}

	public void setDividerColor(int dividerColor) {
		// Keeps the RGB part and forces alpha to 0x50, so 0xFF336699 becomes 0x50336699.
		this.dividerColor = (dividerColor & 0x00ffffff) | 0x50000000;
		paint.setColor(this.dividerColor);
		invalidate();
	}

	public void setPercent(float percent) {
		this.percent = percent;
		invalidate();
	}

}
