/*
 * Shows a drawer panel with a grid of background images read from the folder stored in the app
 * preferences, plus shade, wallpaper and add buttons. bindViews looks up the grid, the description
 * text and the three buttons, and attaches the click and long-click listeners; it must run before
 * the grid is reloaded. Each time the panel is shown or refreshed, the image folder is listed
 * again and the grid is filled with absolute paths. Grid taps, long-press deletes and the
 * wallpaper button call the abstract selectImage, deleteImage and applyColor hooks that subclasses
 * implement. The shade button opens a popup that holds a ShadeColorSelector.
 */
package com.talvavik.note.ui.drawer;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.talvavik.note.AndreamNoteApplication;
import com.talvavik.note.R;
import com.talvavik.note.model.TextStyle;
import com.talvavik.note.view.DescriptionImageView;
import com.talvavik.note.view.GradientTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public abstract class AbstractBackgroundDrawer extends StylePanel
{
	public AbstractBackgroundDrawer(Context context)
	{
		super(context);
		this.context = context;
		setContentView(R.layout.drawer_background);
	}
	
	RoundBgGridView gridView;
	GradientTextView descriptionText;
	DescriptionImageView shaderButton;
	DescriptionImageView wallpaperButton;
	DescriptionImageView addButton;
	BackgroundPopupWindow popup;
	Context context;
	/**
	 * One listener is shared by all three buttons and dispatches on the view id; field
	 * initializers run right after super(context) returns.
	 */
	View.OnClickListener buttonClickListener = new BackgroundButtonClickListener(this);

	public abstract void applyColor(int color);

	public abstract void selectImage(String path);

	public abstract void deleteImage(String path);

	@Override
	public void applyTheme(TextStyle theme){}
	
	/**
	 * Looks up the button, gives it the shared description text view and the shared click
	 * listener, and sets the description as its content description.
	 */
	private DescriptionImageView bindButton(int id,CharSequence description)
	{
		DescriptionImageView result=(DescriptionImageView)findViewById(id);
		result.setDescriptionTextView(descriptionText);
		result.setOnClickListener(buttonClickListener);
		result.setContentDescription(description);
		return result;
	}
	
	// Lists the background folder, newest first
	private void reloadBackgrounds()
	{
		String folder = AndreamNoteApplication.getInstance(context).getPrefs().getPicPath();
		File file = new File(folder);
		// A plain file at the folder path is deleted so that mkdirs can create the directory in
		// its place.
		if (file.isFile()) file.delete();
		if (!file.exists()) file.mkdirs();
		// listFiles returns null when the path is still not a directory or cannot be read, and
		// that case takes the empty-list branch.
		File[] files = file.listFiles(new BackgroundFileFilter(this));
		if (files != null)
		{
			Arrays.sort(files, new FileModifiedComparator(this));
			String[] data = new String[files.length];
			for (int i = 0;i < files.length;i++)
			{
				// The grid holds absolute path strings, which the item click and long-click
				// listeners read back by position.
				data[i] = files[i].getAbsolutePath();
			}
			gridView.setData(data);
		}
		else
		{
			gridView.setData(new ArrayList<String>());
		}
	}

	@Override
	public void bindViews()
	{
		gridView = (RoundBgGridView)findViewById(R.id.drawer_round_bg_gridview);
		descriptionText=(GradientTextView)findViewById(R.id.drawer_bg_description_text);
		Resources res=getResources();		
		shaderButton = bindButton(R.id.drawer_bg_btn_shader,res.getString(R.string.des_shade));
		wallpaperButton=bindButton(R.id.drawer_bg_btn_wallpaper,res.getString(R.string.des_wallpaper));
		addButton = bindButton(R.id.drawer_bg_btn_add,res.getString(R.string.des_add_pic));
		gridView.setOnItemClickListener(new BackgroundItemClickListener(this));
		gridView.setOnItemLongClickListener(new BackgroundItemLongClickListener(this));

		// The popup's panel is a shade color selector built on this drawer.
		popup = new BackgroundPopupWindow(new ShadeColorSelector(this));
	}

	@Override
	protected void onShown()
	{
		this.reloadBackgrounds();
	}

	@Override
	public
	void refresh()
	{
		this.reloadBackgrounds();
	}
}
