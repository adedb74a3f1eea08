/*
 * A text view that cross-fades to new text. setTextAnimated starts a 276 ms animation, driven from
 * onDraw, that fades out, swaps the text and fades in. startFade posts a runnable after a delay.
 */
package com.talvavik.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradientTextView extends TextView {

	private boolean animating;
	private float alphaFactor = 0.7f;
	private CharSequence targetText;
	private long startTime;

	private Runnable fadeRunnable = new ClearTextRunnable(this);

	public GradientTextView(Context context) {
		this(context, null);
	}

	public GradientTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startFade() {
		startFadeAfter(800);
	}

	public void startFadeAfter(long millis) {
		postDelayed(fadeRunnable, millis);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (animating) {
			// t counts 138 ms steps. Below 1 the old text fades out, from 1 to 2 the new text
			// fades in, and at 2 the animation stops. Each invalidate brings the next frame.
			float t = (SystemClock.uptimeMillis() - startTime)
					/ 138.0f;

			if (t >= 2f) {
				if (getText() != targetText) {
					setText(targetText);
				}
				animating = false;
				setAlpha(1F);
				super.onDraw(canvas);
			} else if (t >= 1) {
				if (getText() != targetText) {
					setText(targetText);
				}
				setAlpha(t - 1);
				super.onDraw(canvas);
			} else {
				setAlpha(1F - t);
				super.onDraw(canvas);
			}
			invalidate();
		} else {
			super.onDraw(canvas);
		}
	}

	@Override
	public void setAlpha(float alpha) {
		// Every alpha is scaled by 0.7, so t = 0.5 gives a view alpha of 0.35.
		super.setAlpha(alpha * alphaFactor);
	}

	public void setTextAnimated(CharSequence text) {
		// An unchanged target neither restarts the animation nor cancels a pending fade. text must
		// be non-null.
		if (!text.equals(targetText)) {
			removeCallbacks(fadeRunnable);
			startTime = SystemClock.uptimeMillis();
			targetText = text;
			animating = true;
			invalidate();
		}
	}
}
