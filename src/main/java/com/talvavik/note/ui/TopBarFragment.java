package com.talvavik.note.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavik.note.R;
import com.talvavik.note.model.TextStyle;
import com.talvavik.note.model.TextStyleApplier;
import com.talvavik.note.view.DragPopupMenu;

/**
 * Top bar of the memo list. It must be hosted by BaseMemoListActivity, which receives its clicks and
 * registers it for text-style updates.
 */
public class TopBarFragment extends Fragment implements TextStyleApplier {
	DragPopupMenu menu;
	private ImageView searchButton;
	private TextView folderNameView;
	private ImageView newMemoButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_default_topbar, null);
		view.setDrawingCacheEnabled(false);

		searchButton = (ImageView) view.findViewById(R.id.search);
		folderNameView = (TextView) view.findViewById(R.id.folder_name);
		newMemoButton = (ImageView) view.findViewById(R.id.newmemo);

		// All three views must be found before this point, because the click wiring, setupMenu(),
		// refreshTopBar() and applyStyle() all use them.
		BaseMemoListActivity activity = (BaseMemoListActivity) getActivity();
		searchButton.setOnClickListener(activity);
		folderNameView.setOnClickListener(activity);
		newMemoButton.setOnClickListener(activity);
		setupMenu(activity);

		activity.refreshTopBar();

		applyStyle(activity.getTextStyle());
		return view;
	}

	/**
	 * isCreateEnabled() is always true in the activity, so the menu is always built. Otherwise
	 * the new-memo button would be hidden and menu would stay null.
	 */
	private void setupMenu(BaseMemoListActivity activity) {
		if (activity.isCreateEnabled()) {
			menu = new DragPopupMenu(activity, newMemoButton);
			menu.getMenuInflater().inflate(R.menu.create_note, menu.getMenu());
			menu.setOnMenuItemClickListener(new CreateMenuItemClickListener(this, activity));
			newMemoButton.setOnLongClickListener(new NewMemoLongClickListener(this));
		} else {
			newMemoButton.setVisibility(View.GONE);
		}
	}

	public void setFolderName(CharSequence name) {
		folderNameView.setText(name);
	}

	@Override
	public void onStart() {
		super.onStart();
		((BaseMemoListActivity) getActivity()).refreshTopBar();
	}

	@Override
	public void applyStyle(TextStyle style) {
		searchButton.setColorFilter(style.getTextColor());
		folderNameView.setTextColor(style.getTextColor());
		newMemoButton.setColorFilter(style.getTextColor());
		folderNameView.setTypeface(style.getTypeface());
	}

}
