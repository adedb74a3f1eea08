/*
 * An image view that works with a linked GradientTextView. When it has a content description, it
 * shows that description in the linked view while pressed. It asks the linked view to fade once
 * the touch ends or is cancelled.
 */
package com.talvavik.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.talvavik.note.R;

public class DescriptionImageView extends ImageView {
	private GradientTextView descriptionTextView;

	public DescriptionImageView(Context context) {
		this(context, null);
	}

	public DescriptionImageView(Context context, AttributeSet attrs) {
		this(context, attrs, R.style.operate_grid_button);
	}

	public DescriptionImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public GradientTextView getDescriptionTextView() {
		return descriptionTextView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CharSequence description = getContentDescription();
		// Without a description or a linked view, touches go straight to normal image view
		// handling.
		if (description != null && descriptionTextView != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:
				descriptionTextView.startFade();
				break;
			case MotionEvent.ACTION_DOWN:
				descriptionTextView.setTextAnimated(description);
				break;
			case MotionEvent.ACTION_UP:
				descriptionTextView.startFade();
				break;
			}
		}
		// The base result is returned in every case, so normal click and press handling is
		// unchanged.
		return super.onTouchEvent(event);
	}

	public void setDescriptionTextView(GradientTextView descriptionTextView) {
		this.descriptionTextView = descriptionTextView;
	}
}
