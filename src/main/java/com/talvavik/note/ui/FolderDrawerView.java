/*
 * Navigation drawer that lists folders, with a settings button and a button that switches
 * drag-to-reorder mode on and off. It handles folder taps, each folder's menu actions (rename,
 * delete, export, select all, background) and a choose-folder mode: startMoveMode stores notes and
 * puts the list into choosing, and then onFolderChosen moves them, or cancelMove (also reached
 * through onBackPressed) drops them. Sort state lives in sortMode, and turning it off writes the
 * list's current order to the database. Most actions go through the owning list activity for
 * database access, toasts and showing a folder.
 */
package com.talvavik.note.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.talvavik.common.util.DensityUtil;
import com.talvavik.common.util.StringUtils;
import com.talvavik.note.AndreamNoteApplication;
import com.talvavik.note.R;
import com.talvavik.note.model.FolderEntity;
import com.talvavik.note.model.NoteEntity;
import com.talvavik.note.task.ExportTextTask;
import com.talvavik.note.ui.drawer.BackgroundPopupWindow;
import com.talvavik.note.view.DescriptionImageView;
import com.talvavik.note.view.FolderActionListener;
import com.talvavik.note.view.FolderItemView;
import com.talvavik.note.view.FolderListView;
import com.talvavik.note.view.FolderMenuItemListener;
import com.talvavik.note.view.GradientTextView;

import java.util.List;

public class FolderDrawerView extends FrameLayout implements OnClickListener,
		FolderActionListener, FolderMenuItemListener {

	/**
	 * Owning list activity; the dialog listeners in this package reach the database, toasts and
	 * the keyboard through it.
	 */
	final BaseMemoListActivity activity;

	protected FolderListView folderList;

	private boolean sortMode;

	public FolderDrawerView(BaseMemoListActivity activity, Context context) {
		super(context);
		this.activity = activity;
		// Inflates the layout from getLayoutRes into this view, so any layout returned there must
		// contain folder_list and the two button ids that initViews looks up.
		inflate(context, getLayoutRes(), this);

		setBackgroundResource(R.drawable.bg_menu_drawer);
		folderList = (FolderListView) findViewById(R.id.folder_list);
		// From KitKat on, the list is padded at the top by the status bar height so that the first
		// item sits below the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			folderList.setPadding(0, DensityUtil.getStatusBarHeight(context), 0,
					0);
		}
		// The per-folder menu is wired up only when the activity allows operations; taps and
		// folder choices are always handled.
		if (activity.isOperationEnabled()) {
			folderList.setFolderMenuItemListener(this);
		}
		folderList.setOnFolderActionListener(this);
		initViews();
	}

	/**
	 * Persists the order currently held by folderList through the database; it is called whenever
	 * setSortMode switches to false.
	 */
	private void saveFolders() {
		activity.getDatabase().reorderFolders(folderList.getData());
		activity.getDatabase().reorderFolders(folderList.getData());
	}

	/**
	 * Both buttons share one description text view; toggleSortMode later writes the sort-mode
	 * notice into it, and commitSortMode clears it.
	 */
	protected void initViews() {
		descriptionView = (GradientTextView) findViewById(R.id.content_description);
		DescriptionImageView settingButton = (DescriptionImageView) findViewById(R.id.op_settings);
		settingButton.setDescriptionTextView(descriptionView);
		settingButton.setOnClickListener(this);
		manageButton = (DescriptionImageView) findViewById(R.id.op_manage_folder);
		manageButton.setDescriptionTextView(descriptionView);
		manageButton.setOnClickListener(this);
	}

	@Override
	public void onFolderClick(FolderListView folderListView,
			FolderEntity folder, int index) {
		activity.showFolder(folder);
		activity.drawer.closeDrawer();
	}

	@Override
	public void onFolderChosen(FolderListView folderListView,
			FolderEntity folder, int index) {
		// A choice only moves memos while a move started by startMoveMode is pending;
		// otherwise it shows an error toast and changes nothing.
		if (memosToMove != null && memosToMove.size() > 0) {
			// Unchecked cast: each stored element is moved to the chosen folder's id, one note at
			// a time.
			for (NoteEntity memo : (List<NoteEntity>) memosToMove) {
				activity.getDatabase().moveNote(memo, folder.getId());
			}
			folderList.setChooseFolderMode(false);
			activity.memoListView.setMultiChoiceMode(false);
			activity.drawer.closeDrawer();
			activity.refreshMemoList();
			// The toast reads memosToMove.size() before the field is cleared below, so moving
			// three notes puts a count of 3 into the message.
			activity.showToast(getResources().getString(
					R.string.toast_move_success, memosToMove.size(),
					folder.getName()));
			activity.folderDrawer.refreshFolders();
			memosToMove = null;
		} else {
			activity.showResToast(R.string.error);
		}
	}

	protected int getLayoutRes() {
		return R.layout.view_folder_drawer;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.op_settings:
			activity.startActivityWithAnimation(new Intent(activity,
					MemoSettingActivity.class));
			break;
		case R.id.op_manage_folder:
			toggleSortMode();
			break;
		}
	}

	/**
	 * Notes waiting for a destination folder; this is non-null only between startMoveMode and
	 * either a choice or cancelMove.
	 */
	private List memosToMove;
	private DescriptionImageView manageButton;
	private GradientTextView descriptionView;

	/**
	 * Elements must be NoteEntity instances, because onFolderChosen casts them when moving.
	 * Sets the list to choose-folder mode until a folder is chosen or cancelMove runs.
	 */
	public void startMoveMode(List memos) {
		memosToMove = memos;
		folderList.setChooseFolderMode(true);
		activity.drawer.refreshDrawer();
		activity.showResToast(R.string.toast_prepare_move);
	}

	/**
	 * Also reached from onBackPressed; dropping the list here means a later choice only shows
	 * the error toast.
	 */
	public void cancelMove() {
		memosToMove = null;
		folderList.setChooseFolderMode(false);
		activity.showResToast(R.string.toast_cancle_move);
	}

	public void refreshFolders() {
		folderList.refresh();
	}

	public boolean isSortMode() {
		return sortMode;
	}

	/**
	 * Entering sort mode needs at least two folders: with null, zero or one folder, only a toast
	 * is shown and sortMode stays false. Leaving sort mode goes through setSortMode, which saves
	 * the order.
	 */
	public void toggleSortMode() {
		if (sortMode) {
			setSortMode(false);

		} else {
			List folders = folderList.getData();
			if (folders == null || folders.size() <= 1) {
				activity.showResToast(R.string.toast_sort_no_need);
				return;
			}
			setSortMode(true);
			descriptionView.setTextAnimated(StringUtils.colorize(getResources().getString(
					R.string.sort_mode_on),
					getResources().getColor(R.color.md_color)));
		}

	}

	/**
	 * Turns dragging on or off and tints the manage button with md_color while sorting, or white
	 * otherwise. It saves the order on every switch to false, even when sort mode was already off.
	 */
	public void setSortMode(boolean sortMode) {
		this.sortMode = sortMode;
		folderList.setDragEnabled(sortMode);
		manageButton.setColorFilter(sortMode ? getResources().getColor(
				R.color.md_color) : Color.WHITE);
		if (!sortMode) {
			saveFolders();
		}
	}

	/**
	 * Returns true when sort mode was active and has now been ended and saved, so the caller can
	 * treat the event as handled; false means nothing changed.
	 */
	public boolean commitSortMode() {
		if (isSortMode()) {
			descriptionView.setText("");
			setSortMode(false);
			activity.showResToastFor(R.string.sort_mode_commited,
					Toast.LENGTH_SHORT);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Always returns true, so the menu item counts as handled even when its id matches no case.
	 */
	@Override
	public boolean onItemSelected(MenuItem item, FolderItemView itemView) {
		switch (item.getItemId()) {
		case R.id.op_folder_rename:
			final FolderEntity folder = itemView.getFolder();
			final EditText input = new EditText(activity);
			// Puts 12 dp of padding on all sides of the name field, converted to pixels for the
			// screen density.
			final int padding = (int) DensityUtil.dpToPx(activity, 12.0f);
			input.setSingleLine();
			input.setPadding(padding, padding, padding, padding);
			AlertDialog dialog = new AlertDialog.Builder(activity)
					.setTitle(R.string.folder_op_rename)
					.setPositiveButton(R.string.done,
							new RenameConfirmListener(this, input, folder))
					.setNegativeButton(R.string.cancle,
							new CancelRenameListener(this, input))
					.setCancelable(false).setView(input).create();

			// Clearing these flags and asking for a visible soft input lets the keyboard open
			// together with the dialog. The dialog is not cancelable, so it closes through one of
			// its two buttons, and both button listeners hide the keyboard.
			Window window = dialog.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			dialog.show();
			break;
		case R.id.op_folder_delete:
			final FolderEntity folderToDelete = itemView.getFolder();
			new AlertDialog.Builder(activity)
					.setTitle(R.string.delete_comfirm_title)
					.setMessage(R.string.folder_delete_confirm_content)
					.setPositiveButton(R.string.ok,
							new DeleteFolderConfirmListener(this, folderToDelete))
					.setNegativeButton(R.string.cancle, null).show();
			break;
		case R.id.op_folder_export:

			// Export first switches the activity to this folder so that memoListView holds that
			// folder's notes, and an empty folder stops here with a toast. The merge-export
			// preference decides whether ExportTextTask writes a single file.
			activity.showFolder(itemView.getFolder());
			List notes = activity.memoListView.getData();
			if (notes == null || notes.size() <= 0) {
				activity.showResToast(R.string.toast_folder_empty);
				break;
			}
			boolean singleFile = AndreamNoteApplication
					.getInstance(getContext()).getPrefs().isMergeExport();
			new ExportTextTask(activity, singleFile).execute(notes
					.toArray(new NoteEntity[notes.size()]));
			break;
		case R.id.op_folder_allselect:
			activity.showFolder(itemView.getFolder());
			activity.memoListView.selectAll();
			activity.drawer.closeDrawer();
			break;
		case R.id.op_folder_bgsetting:
			activity.showFolder(itemView.getFolder());
			activity.drawer.closeDrawer();
			// The popup is created once and kept on the activity, so later calls reuse the same
			// popup and presenter.
			if (activity.backgroundPopup == null) {
				activity.backgroundPopup = new BackgroundPopupWindow(
						new FolderBackgroundPresenter(this, activity),
						Integer.MIN_VALUE);
			}
			activity.backgroundPopup.showAt(activity.listContentView);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Returns true when it has cancelled a pending folder choice, which consumes the back press;
	 * otherwise it returns false so the caller can handle it.
	 */
	public boolean onBackPressed() {
		if (folderList.isChooseFolderMode()) {
			cancelMove();
			return true;
		} else {
			return false;
		}
	}
}
