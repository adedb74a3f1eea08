/*
 * An image view that clips its drawing to a rounded shape whose corner radii are half its width
 * and half its height, so a square view is drawn as a circle.
 */
package com.talvavik.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
	private final RectF bounds = new RectF();

	private final Paint imagePaint = new Paint();
	private final Paint maskPaint = new Paint();

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initPaints();
	}

	private void initPaints() {
		imagePaint.setAntiAlias(true);
		imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		maskPaint.setAntiAlias(true);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
		// Draws the mask shape in its own layer; a 100 x 100 view gets radii of 50, a full circle.
		canvas.drawRoundRect(bounds, getWidth() / 2,
				getHeight() / 2, maskPaint);

		// The image goes into a second layer. Its SRC_IN paint, applied when that layer is
		// restored, keeps image pixels only where the mask was drawn. The two restores pop both
		// layers.
		canvas.saveLayer(bounds, imagePaint, Canvas.CLIP_SAVE_FLAG);
		super.draw(canvas);

		canvas.restore();
		canvas.restore();

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Bounds come from the measure-spec sizes, not from the final measured size.
		bounds.set(0, 0, MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	public void setAlpha(int alpha) {
		super.setAlpha(alpha);
	}
}
