/*
 * Base grid of round thumbnail cells: a ThumbnailGridAdapter created with the view asks the
 * subclass's bindView for each cell, createCell makes new ThumbnailView cells, and the constructor
 * fixes padding, column width, spacing and a height cap that onMeasure applies.
 */
package com.talvavik.note.ui.drawer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridView;

import com.talvavik.common.util.DensityUtil;
import com.talvavik.widget.adapter.BaseListAdapter;
import com.talvavik.note.util.StoragePaths;
import com.talvavik.note.view.RoundImageView;

import java.util.List;

abstract class ThumbnailGridView<T> extends GridView {

	protected BaseListAdapter adapter = new ThumbnailGridAdapter(this);
	private int maxHeight;

	public ThumbnailGridView(Context context) {
		this(context, null);
	}

	public RoundImageView createCell() {
		return new ThumbnailView(this);
	}

	public ThumbnailGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Height cap is half of StoragePaths.getHeight(), rounded down to whole rows of px8*9
		// (column width px8*6 plus vertical spacing px8*3), minus px8*3. With px8 = 16 and height
		// 1080: 540 - 540 % 144 - 48 = 384.
		int px8 = toPx(8);
		int height = StoragePaths.getHeight() / 2;
		maxHeight = height - height % (px8 * 9) - px8 * 3;

		// An empty ColorDrawable selector shows no press or focus highlight.
		setSelector(new ColorDrawable());

		setPadding(px8 * 3, px8 * 3, px8 * 3, px8 * 5);
		setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		setNumColumns(GridView.AUTO_FIT);
		setColumnWidth(px8 * 6);
		setHorizontalSpacing(px8 * 2);
		setVerticalSpacing(px8 * 3);
		// Columns keep the px8*6 width and any extra width goes into the spacing.
		setStretchMode(GridView.STRETCH_SPACING);
		setAdapter(adapter);
	}

	int toPx(int dp) {
		return (int) DensityUtil.dpToPx(getContext(), dp);
	}

	protected abstract RoundImageView bindView(int position, T item, RoundImageView recycleView);

	public int getMaxHeight() {
		return maxHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Any cap of 0 or more is passed as AT_MOST, so the grid may be shorter but never taller;
		// -1 keeps the parent's spec.
		heightMeasureSpec = maxHeight > -1 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
				: heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Unlike the varargs form, this doesn't call notifyDataSetChanged.
	 */
	@SuppressWarnings("unchecked")
	public void setData(List data) {
		adapter.setItems(data);
	}

	/**
	 * An Integer[] such as getColors() binds to this overload as the array itself, so each colour
	 * becomes one cell.
	 */
	public void setData(Object... data) {
		adapter.resetItems(data);
		adapter.notifyDataSetChanged();
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
		requestLayout();
	}

	@Override
	public BaseListAdapter getAdapter() {
		return adapter;
	}
}
