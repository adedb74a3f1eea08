/*
 * A drag-sortable list of folders with an "all folders" header row and an "add folder" footer row.
 * It registers itself as the item click, long-click, menu-item and drop listener. It forwards
 * events to a FolderActionListener or a FolderMenuItemListener, and the standard listener setters
 * are closed off. setData loads the items plus a note count from the database, drop reorders items
 * in place, and refresh updates header, footer and adapter together. Subclasses change behaviour
 * through hasHeader, hasFooter, isTrashFolder and the menu-resource getters.
 */
package com.talvavik.note.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.ixlavia.list.widget.DragSortItemView;
import com.ixlavia.list.widget.DragSortListView;
import com.ixlavia.list.widget.DropListener;
import com.talvavik.common.util.DensityUtil;
import com.talvavik.widget.adapter.BaseListAdapter;
import com.talvavik.note.R;
import com.talvavik.note.db.NoteDatabase;
import com.talvavik.note.model.FolderEntity;

import java.util.List;

public class FolderListView extends DragSortListView implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		PopupMenu.OnMenuItemClickListener, DropListener {

	private BaseListAdapter adapter;
	private AddFolderItemView footerView;
	private AllFoldersItemView headerView;
	private FolderActionListener folderActionListener;
	private boolean chooseFolderMode;
	private FolderMenuItemListener menuItemListener;
	private FolderItemView selectedView;
	float totalNoteCount;
	Context context;

	public FolderListView(Context context) {
		this(context, null);
	}

	public FolderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.adapter = new FolderAdapter(this);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		setDragEnabled(false);
		setDropListener(this);
		setDivider(new ColorDrawable(Color.TRANSPARENT));
		setCacheColorHint(Color.TRANSPARENT);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
		setFadingEdgeLength(0);
		setSelector(R.drawable.selector_folder);
		super.setOnItemLongClickListener(this);
		super.setOnItemClickListener(this);

		headerView = new AllFoldersItemView(this, context);
		footerView = new AddFolderItemView(this, context);

		// hasFooter and hasHeader are called from the constructor. Subclass overrides therefore
		// run before the subclass's own fields are set, and should return constants.
		if (hasFooter()) {
			addFooterView(footerView, null, true);
		}

		if (hasHeader()) {
			// The header row carries its folder as item data, so a click on it resolves to that
			// folder.
			addHeaderView(headerView, headerView.getFolder(), true);
		}

		// Header and footer are added before the adapter is set, as older ListView versions
		// require.
		setAdapter(adapter);

	}

	public void setData(List data) {
		NoteDatabase db = NoteDatabase.peekInstance();
		totalNoteCount = db.countNotes(-1, isTrashFolder());
		adapter.setItems(data);
		refresh();
	}

	public boolean hasHeader() {
		return true;
	}

	@Override
	public void drop(int from, int to) {
		List list = adapter.getItems();
		int size = list.size();
		if (from < 0 || from >= size || to < 0 || to >= size) {
			throw new IndexOutOfBoundsException("swap " + from + " to " + to
					+ ", but size = " + size);
		}
		// The item is removed first, so to indexes the shortened list: with [A, B, C, D], drop(0,
		// 2) gives [B, C, A, D].
		list.add(to, list.remove(from));
		refresh();
	}

	public boolean hasFooter() {
		return true;
	}

	public boolean isTrashFolder() {
		return false;
	}

	public boolean isChooseFolderMode() {
		return chooseFolderMode;
	}

	public void refresh() {
		headerView.showAllFolders();
		footerView.setupAddFolder();
		adapter.notifyDataSetChanged();

	}

	public FolderEntity getAllFolder() {
		return headerView.getFolder();
	}

	public List getData() {
		return adapter.getItems();
	}

	public int getItemMenuRes() {
		return R.menu.operation_folder;
	}

	public FolderActionListener getOnFolderActionListener() {
		return folderActionListener;
	}

	public FolderMenuItemListener getFolderMenuItemListener() {
		return menuItemListener;
	}

	public int getPreItemMenuRes() {
		return R.menu.operation_pre_folder;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (view instanceof AddFolderItemView) {
			final EditText folderNameEdit = new EditText(context);

			// 12 dp of padding around the field, converted to pixels for this screen.
			int padding = (int) DensityUtil.dpToPx(context, 12.0F);
			folderNameEdit.setSingleLine();
			folderNameEdit.setPadding(padding, padding, padding, padding);
			// The dialog is not cancelable, so it closes only through its done or cancel button;
			// both buttons are given the edit field.
			AlertDialog alertDialog = new AlertDialog.Builder(context)
					.setTitle(R.string.add_folder)
					.setPositiveButton(R.string.done,
							new CreateFolderListener(this, folderNameEdit))
					.setNegativeButton(R.string.cancle,
							new CancelInputListener(this, folderNameEdit))
					.setCancelable(false)
					.setView(folderNameEdit)
					.create();
			Window dialogWindow = alertDialog.getWindow();
			// Clearing these flags and requesting a visible soft input lets the keyboard open for
			// the field as soon as the dialog shows.
			dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			alertDialog.show();
		} else if (folderActionListener != null) {
			// getAdapter() returns the header-wrapping adapter, so the position counts the header
			// row and position 0 yields the header's folder.
			final FolderEntity item = (FolderEntity) getAdapter().getItem(
					position);
			if (isChooseFolderMode()) {
				// In choose-folder mode a plain click chooses the folder.
				folderActionListener.onFolderChosen(this, item, position);
			} else {
				folderActionListener.onFolderClick(this, item, position);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {

		// Nothing happens in choose-folder mode or when no menu listener is set; returning false
		// then lets the long press fall through.
		if (!isChooseFolderMode() && menuItemListener != null) {
			if (view instanceof AllFoldersItemView) {
				selectedView = (FolderItemView) view;
				selectedView.showMenu();
			} else if (view instanceof DragSortItemView) {
				selectedView = (FolderItemView) ((DragSortItemView) view)
						.getChildAt(0);
				selectedView.showMenu();
			} else {
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return menuItemListener != null ? menuItemListener
				.onItemSelected(item, selectedView) : false;
	}

	public void setChooseFolderMode(boolean chooseFolderMode) {
		this.chooseFolderMode = chooseFolderMode;
	}

	public void setOnFolderActionListener(
			FolderActionListener folderActionListener) {
		this.folderActionListener = folderActionListener;
	}

	public void setFolderMenuItemListener(
			FolderMenuItemListener menuItemListener) {
		this.menuItemListener = menuItemListener;
	}

	@Override
	/**
	 * please use setOnFolderActionListener(folderActionListener)
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		// Always throws. The constructor registered this view through super, and outside code uses
		// setOnFolderActionListener instead.
		throw new AssertionError("use setOnFolderActionListener() instead.");
	}

	@Override
	/**
	 * please use setFolderMenuItemListener(menuItemListener)
	 */
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		throw new AssertionError(
				"use setFolderMenuItemListener() instead.");
	}
}
