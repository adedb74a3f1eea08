/*
 * An image view for a background picture whose bottom edge only ever grows, so later, shorter
 * layouts do not shrink it. A translucent overlay color is painted over whatever is shown.
 * setImage takes the path and overlay from the folder, or from the text style when there is no
 * folder or its id is -1. setImagePath loads the file through Picasso only when the path changes.
 */
package com.talvavik.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talvavik.note.model.FolderEntity;
import com.talvavik.note.model.TextStyle;
import com.talvavik.note.util.StoragePaths;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * 可以使图片的边界不跟随设备的缩放
 * 
 */
public class ConstantSizeImage extends ImageView {
	int bottomLimit = 0;

	private int overlayColor;
	Drawable placeholder = new ColorDrawable(Color.TRANSPARENT);
	/**
	 * 图片的路径
	 */
	private String imagePath;

	public ConstantSizeImage(Context context) {
		this(context, null);
	}

	public ConstantSizeImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public void setImage(FolderEntity data, TextStyle style, boolean isBlur) {

		// When data is null or has id -1, the style supplies both values, so style must be
		// non-null in that case.
		if (data == null || data.getId() == -1) {
			setImagePath(style.getBackgroundImage(), isBlur);
			overlayColor = style.getBackgroundColor();
			invalidate();
		} else {
			setImagePath(data.getBackgroundPath(), isBlur);
			overlayColor = data.getBackgroundColor();
			invalidate();
		}

	}

	/**
	 * 比较图片地址是否有变化 如果无变化则不更改图片，如果有则更换图片
	 * 
	 * @param imagePath
	 */
	public void setImagePath(String imagePath, boolean isBlur) {

		// An empty path or the keyword "wallpaper" shows the transparent placeholder instead of
		// loading a file.
		if (TextUtils.isEmpty(imagePath) || imagePath.equals("wallpaper")) {
			setImageDrawable(placeholder);
		} else if (!imagePath.equals(this.imagePath)) {
			RequestCreator request = Picasso.with(getContext())
			.load(new File(imagePath))
			.noPlaceholder();
			if (isBlur)
				request.noFade();
			// While a size is still unknown (0) the image keeps its own size.
			if (StoragePaths.getWidth() > 0 && StoragePaths.getHeight() > 0)
				request.resize(StoragePaths.getWidth(), StoragePaths.getHeight())
				.centerCrop();
			request.into(this);
		}
		this.imagePath = imagePath;
	}

	@Override
	public void layout(int l, int t, int r, int b) {
		// A layout to bottom 800 followed by one to bottom 500 still lays out to 800, and the top
		// is always pinned to 0.
		if (b >= bottomLimit) {
			bottomLimit = b;
		}
		super.layout(l, 0, r, bottomLimit);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(overlayColor);
	}
}
