/*
 * Hosts the note list inside an overlay side drawer whose menu is the folder view, and routes list
 * clicks, choice-mode operations and back presses to the database and views. onCreate puts the
 * inflated list layout into the drawer, then initialize() builds the folder drawer and fragments
 * and runs the launch checks before the folder view becomes the drawer menu. The list fragment
 * later hands its view back through memoListView, and refreshMemoList() reloads it for the current
 * folder with the stored layout and sort modes. Deletes and moves act on the database, then
 * refresh the list and the folder drawer; the small listener classes nearby repeat these steps
 * through the activity's package-visible fields.
 */
package com.talvavik.note.ui;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.talvavik.common.util.AssetReader;
import com.talvavik.common.util.DensityUtil;
import com.talvavik.common.util.LogUtils;
import com.talvavik.note.AndreamNoteApplication;
import com.talvavik.note.R;
import com.talvavik.note.db.AppSettings;
import com.talvavik.note.db.NoteDatabase;
import com.talvavik.note.model.FolderEntity;
import com.talvavik.note.model.NoteEntity;
import com.talvavik.note.ui.drawer.BackgroundPopupWindow;
import com.talvavik.note.ui.list.MemoListFragment;
import com.talvavik.note.util.ClipboardHelper;
import com.talvavik.note.view.AbstractOperatorView;
import com.talvavik.note.view.FolderListView;
import com.talvavik.note.view.MemoChoiceListener;
import com.talvavik.note.view.MemoListView;
import com.talvavik.note.view.NoteOperatorView;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 便签列表Activity
 */
public class BaseMemoListActivity extends LockActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MemoChoiceListener {
	MenuDrawer drawer;
	FolderDrawerView folderDrawer;
	/**
	 * Set by NoteListFragment.configureList, not in this class, so it is null until the list
	 * fragment has built its view; showFolder, onBackPressed and refreshMemoList rely on it being
	 * set.
	 */
	MemoListView memoListView;
	MemoListFragment searchFragment;
	private Context context;

	private AndreamNoteApplication app;
	private TopBarFragment topBarFragment;
	private MemoListFragment listFragment;
	BackgroundPopupWindow backgroundPopup;
	SearchFragment searchBarFragment;
	private OperatorBarFragment operatorBarFragment;
	/**
	 * Created on the first configureMemoList call and reused for every later list view.
	 */
	AbstractOperatorView noteOperator;
	View listContentView;
	/**
	 * Assigned in setupFragments from app.getPrefs(); it is null before initialize() runs.
	 */
	AppSettings settings;

	/**
	 * Returning false here makes configureMemoList turn multi-choice off and skip the operator
	 * view.
	 */
	public boolean isOperationEnabled() {
		return true;
	}
	public FolderDrawerView createFolderDrawer() {
		return new FolderDrawerView(this,this);
	}
	/**
	 * When this is false, TopBarFragment hides the new-memo button and builds no popup menu.
	 */
	public boolean isCreateEnabled() {
		return true;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (AndreamNoteApplication) getApplication();
		// Inflated without a parent because the drawer, not the window, takes it as its content
		// view.
		listContentView = LayoutInflater.from(this).inflate(R.layout.activity_memo_list, null);

		// The drawer side comes from the stored preference, mapped from its int value through
		// Position.fromValue.
		Position drawerDir = Position.fromValue(app.getPrefs().getDrawerDirection());
		drawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, drawerDir);

		drawer.setFitsSystemWindows(false);
		// In bezel mode the drawer opens only from a drag that starts within 96 dp of its edge,
		// converted to pixels below.
		drawer.setTouchMode(MenuDrawer.TOUCH_MODE_BEZEL);
		drawer.setTouchBezelSize((int) DensityUtil.dpToPx(this, 96));

		drawer.setDropShadowEnabled(false);

		drawer.setContentView(listContentView);
		// The content view is set before initialize(), but the menu view only after it, because
		// folderDrawer is created inside initialize() and is null until then.
		initialize();
		drawer.setMenuView(folderDrawer);

		drawer.setOnDrawerStateChangeListener(new DrawerStateListener(this));
		
		bindViews();
	
		setTranslucentStatus();
	}
	
	
	private void setupFragments() {
		context = getApplicationContext();
		folderDrawer = createFolderDrawer();
		listFragment = new NoteListFragment();
		searchFragment = new SearchListFragment();
		topBarFragment = new TopBarFragment();
		searchBarFragment = new SearchFragment();
		operatorBarFragment = new OperatorBarFragment();
		// settings must be set before checkLaunchState, which reads the stored version code from
		// it.
		settings = app.getPrefs();

		// Runs before the fragments are added; it posts to drawer, which onCreate has already
		// created.
		checkLaunchState();

		// Only the top bar and the note list are added now; the search and operator fragments are
		// swapped in later by showSearch and onChoiceModeStart.
		getFragmentManager().beginTransaction().add(R.id.topbar_fragment_layout, topBarFragment)
				.add(R.id.note_list_fragment_layout, listFragment).commit();
	}
	
	
	private List loadNotes(int folderId) {
		return getDatabase().getNotes(folderId, settings.getListSortMode());
	}
	final void bindMemoList() {
		configureMemoList(memoListView);
	}

	public List searchNotes(String keyword) {
		return getDatabase().searchNotes(keyword);
	}

	/**
	 * Shows the notes searchNotes finds for the query in the search list.
	 */
	void performSearch(String query) {
		searchFragment.getMemoListView().setData(searchNotes(query));
	}

	@Override
	public void showFolder(FolderEntity folder) {
		// previous is read before super.showFolder changes the current folder, so the reference
		// comparison detects a switch; showing the same folder again only resets the title and
		// keeps the selection and list.
		FolderEntity previous = getCurrentFolder();
		super.showFolder(folder);
		topBarFragment.setFolderName(folder.getName());
		if (folder != previous) {
			memoListView.setMultiChoiceMode(false);
			refreshMemoList();
		}
	}

	private void initialize() {
		// setupFragments must run first, because setupTopBar registers topBarFragment, which it
		// creates.
		setupFragments();
		
		setupTopBar();
	}
	private void setupTopBar() {
		addAppliers(topBarFragment);
	}

	final void refreshTopBar() {
		// No folder may be current yet, since TopBarFragment calls this from its view creation and
		// onStart; the name is then left as it is.
		FolderEntity folder = getCurrentFolder();
		if (folder != null)
			topBarFragment.setFolderName(folder.getName());
	}

	/**
	 * A stored version code of 0 or 1 schedules drawer.openMenu() 200 ms later and records the install
	 * time. A code of 0 also imports every file under the news assets as a note, in file-name
	 * order, with the first line as title and the rest as content.
	 */
	private void checkLaunchState() {
		String[] newsFiles = null;
		int lastLaunchVersion = settings.getVersionCode();
		
		if (lastLaunchVersion <= 1) {
			drawer.postDelayed(new OpenDrawerTask(this), 200);
			settings.saveInstallTime();
		}
		if (lastLaunchVersion == 0) {
			try {
				newsFiles = getAssets().list("news");
			} catch (IOException e) {
				LogUtils.logException(e, this);
			}
			// newsFiles stays null when listing fails; the import is skipped, but the version code
			// is still saved below.
			if (newsFiles != null) {
				Arrays.sort(newsFiles);
				NoteEntity note = new NoteEntity();
				for (String file : newsFiles) {
					long curTime = System.currentTimeMillis();
					String content = AssetReader.readAsset(this, "news/" + file);
					// The asset splits at its first newline: "A\nB" gives the title "A" and the
					// content "B".
					int lineBreak = content.indexOf('\n');
					note.setTitle(content.substring(0, lineBreak));
					note.setContent(content.substring(lineBreak + 1));
					note.setCreatedTime(curTime);
					note.setModifiedTime(curTime);
					getDatabase().insertNote(note);
				}
			}
			// Saved after the import whether or not any asset was read.
			settings.saveVersionCode();
		} else if (lastLaunchVersion < 2) {
			settings.saveVersionCode();
		} else if (!settings.isDonateRequested()) {
			long curTime = System.currentTimeMillis();
			long age = settings.getInstallTime();
			// 86400000 ms is one day, so the dialog waits until more than 100 days after the
			// stored install time; a stored time of 0 or less skips it.
			if (age > 0 && (curTime - age) > 100L * 86400000) {
				new AlertDialog.Builder(this).setTitle(R.string.about_donate).setMessage(R.string.donate_expectation_message).setCancelable(false)
						.setPositiveButton(R.string.donate_ok, new DonateDialogClickListener(this)).setNegativeButton(R.string.donate_cancle, null).show();
				// Marked right after show(), so pressing cancel does not bring the dialog back.
				settings.setDonateRequested();
			}
		}
	}

	private void showSearch() {
		// Both replacements go on one back-stack entry, so a single pop restores the list and the
		// top bar together. setCustomAnimations applies only to operations added after it, so the
		// search list fades and the search bar slides.
		getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.replace(R.id.note_list_fragment_layout, searchFragment)
				.setCustomAnimations(R.animator.slide_bottom_in, R.animator.slide_top_out, R.animator.slide_top_in, R.animator.slide_bottom_out)
				.replace(R.id.topbar_fragment_layout, searchBarFragment).addToBackStack(null).commit();
	}

	private void openEditor(int startType, int index, String content) {
		// A negative index means no existing note and sends 0 as the id; otherwise the adapter's
		// item id at that position is used. getCurrentFolder() must be non-null here.
		MemoEditActivity.launch(this, startType, index >= 0 ? (int) memoListView.getAdapter().getItemId(index) : 0, getCurrentFolder().getId());
	}

	private void openEditorNoPosition(int startType, String content) {
		openEditor(startType, -1, content);
	}

	void createNote(int startType) {
		// CreateMenuItemClickListener also reaches the editor through this method, with 16 or 48.
		openEditorNoPosition(startType, "");
	}

	private void editMemoAt(int startType, int position) {
		openEditor(startType, position, "");
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.folder_name:
			drawer.openMenu();
			break;
		case R.id.search:
			showSearch();
			break;
		case R.id.newmemo:
			createNote(16);
			break;
		// Pops the top back-stack entry, such as the one pushed by showSearch or
		// onChoiceModeStart.
		case R.id.back:
			getFragmentManager().popBackStackImmediate();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id) {
		// Every item click opens the editor with type 0 for the note at that position.
		editMemoAt(0, index);
	}

	void configureMemoList(MemoListView memoListView) {
		if (isOperationEnabled()) {
			if (noteOperator == null)
				noteOperator = createNoteOperator();
			memoListView.setNoteOperator(noteOperator);
			memoListView.setOperationListener(this);
			memoListView.setMultiChoiceModeEnabled(true);
		} else
			memoListView.setMultiChoiceModeEnabled(false);

		memoListView.setDrawingCacheEnabled(false);
		memoListView.setOnItemClickListener(this);
	}

	@Override
	public boolean onSingleChoice(MemoListView memoListView, AbstractOperatorView menuView, View operator, NoteEntity memo) {
		boolean keepSelection = false;
		switch (operator.getId()) {
		case R.id.select_count:
			// Select-all toggle: with 3 of 5 selected it calls selectAll and returns false; with 5
			// of 5 it only returns true. A null data list counts as 0 items.
			int totalItems = memoListView.getData() == null ? 0 : memoListView.getData().size();
			if (memoListView.getMultiChoicedPositions().size() < totalItems)
				memoListView.selectAll();
			else
				keepSelection = true;
			break;
		case R.id.btn_copy_content:
			ClipboardHelper.getInstance().copyText(memo.getContent());
			showResToast(R.string.copyed);
			keepSelection = true;
			break;
		case R.id.btn_share:
			Intent i = new Intent();
			i.setAction(Intent.ACTION_SEND);
			i.addCategory(Intent.CATEGORY_DEFAULT);
			i.putExtra(Intent.EXTRA_SUBJECT, memo.getTitle());
			i.putExtra(Intent.EXTRA_TEXT, memo.getContent());
			i.putExtra(Intent.EXTRA_TITLE, memo.getTitle());
			i.setType("text/plain");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(i, getString(R.string.share_to)));

			keepSelection = true;
			break;
		case R.id.btn_move:
			// The single note is wrapped in a list so the folder drawer's move mode takes the same
			// input as for multi-choice.
			List<NoteEntity> memosToMove = new ArrayList<NoteEntity>();
			memosToMove.add(memo);
			folderDrawer.startMoveMode(memosToMove);
			break;
		case R.id.btn_delete:
			// With confirmation on, the delete runs in DeleteNoteClickListener, where a checked
			// box turns confirmation off for later deletes.
			if (settings.isDeleteConfirm()) {
				CheckBox checkbox = new CheckBox(this);
				checkbox.setText(R.string.not_confirm_anymore);
				new AlertDialog.Builder(this).setTitle(R.string.delete_comfirm_title).setMessage(R.string.note_delete_confirm_content).setView(checkbox)
						.setPositiveButton(R.string.ok, new DeleteNoteClickListener(this, checkbox, memo)).setNegativeButton(R.string.cancle, null).show();
			} else {
				// Trash, reload the list, leave multi-choice, then refresh the folder drawer;
				// DeleteNoteClickListener repeats these steps in the same order.
				getDatabase().trashNote(memo);
				showToast("已删除");
				refreshMemoList();
				memoListView.setMultiChoiceMode(false);
				folderDrawer.refreshFolders();
			}
			break;
		}
		return keepSelection;
	}

	@Override
	public boolean onMultiChoice(MemoListView memoListView, AbstractOperatorView menuView, View operator, List memos) {
		boolean keepSelection = false;
		switch (operator.getId()) {
		case R.id.select_count:
			int totalItems = memoListView.getData() == null ? 0 : memoListView.getData().size();
			if (memoListView.getMultiChoicedPositions().size() < totalItems)
				memoListView.selectAll();
			else
				keepSelection = true;
			break;
		case R.id.btn_move:
			folderDrawer.startMoveMode(memos);
			break;
		case R.id.btn_delete:
			if (settings.isDeleteConfirm()) {
				CheckBox checkbox = new CheckBox(this);
				checkbox.setText(R.string.not_confirm_anymore);
				new AlertDialog.Builder(this).setTitle(R.string.delete_comfirm_title).setMessage(R.string.note_delete_confirm_content).setView(checkbox)
						.setPositiveButton(R.string.ok, new DeleteListClickListener(this, checkbox, memos)).setNegativeButton(R.string.cancle, null).show();
			} else {
				for (Iterator i = memos.iterator(); i.hasNext();)
					getDatabase().trashNote((NoteEntity) i.next());

				// The count in the toast is memos.size(), so deleting 4 selected notes reports 4.
				showToast(getString(R.string.toast_note_delete_success, memos.size()));
				refreshMemoList();
				memoListView.setMultiChoiceMode(false);
				folderDrawer.refreshFolders();
			}
			break;
		}
		return keepSelection;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void hideContent() {
		super.hideContent();
		// When the parent hides the content, the drawer is closed too, with its animation off.
		drawer.closeMenu(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Folder data is re-read from the database on every start.
		reloadFolders();
	}

	public void showCurrentFolder() {
		FolderEntity folder = getCurrentFolder();
		// With no current folder, the folder list's all-folder entry is used, so the title and
		// list always have a folder.
		if (folder == null)
			folder = folderDrawer.folderList.getAllFolder();
		// super.showFolder is called directly, skipping this class's override, so multi-choice is
		// not reset here.
		super.showFolder(folder);
		topBarFragment.setFolderName(folder.getName());
		refreshMemoList();
	}

	public void reloadFolders() {
		folderDrawer.folderList.setData(getDatabase().getFolders());
	}

	@Override
	public void onChoiceModeStart() {
		// Swaps the top bar for the operator bar and pushes the swap on the back stack;
		// onChoiceModeEnd pops that entry to bring the top bar back.
		getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_top_in, R.animator.slide_top_out, R.animator.slide_top_in, R.animator.slide_top_out)
				.replace(R.id.topbar_fragment_layout, operatorBarFragment).addToBackStack(null).commit();
	}

	@Override
	public void onChoiceModeEnd() {
		getFragmentManager().popBackStackImmediate();
	}

	@Override
	public void finish() {
		// Every finish() goes through finishWithoutTransition, including the last step of
		// onBackPressed.
		finishWithoutTransition();
	}

	public AbstractOperatorView createNoteOperator() {
		return new NoteOperatorView(this);
	}
	public FolderListView getFolderListView() {
		return folderDrawer.folderList;
	}

	public MemoListView getMemoListView() {
		return memoListView;
	}

	public NoteDatabase getDatabase() {
		// Looked up through NoteDatabase.getInstance on each call rather than kept in a field.
		return NoteDatabase.getInstance(this);
	}

	public AppSettings getSettings() {
		return settings;
	}

	/**
	 * Back is taken by the first step that applies: a sort-mode commit, then
	 * drawer.isMenuVisible()/drawer.closeMenu(), then leaving multi-choice, then the fragment back stack. The activity
	 * finishes only when none applies.
	 */
	@Override
	public void onBackPressed() {
		// A true result from commitSortMode stops the chain with nothing else done.
		if (folderDrawer.commitSortMode())
			;
		else if (drawer.isMenuVisible()) {
			drawer.closeMenu();
		} else if (memoListView.isMultiChoiceMode()) {
			memoListView.setMultiChoiceMode(false);
		} else if (getFragmentManager().popBackStackImmediate()) {
		} else
			finish();
	}

	protected void refreshMemoList() {
		// Layout and sort modes are applied before setData, and loadNotes queries with the same
		// stored sort mode.
		memoListView.setLayoutMode(settings.getListLayoutMode());
		memoListView.setSortMode(settings.getListSortMode());
		memoListView.setData(loadNotes(getCurrentFolder().getId()));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean processed = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// The menu key toggles the drawer and reports the key as handled; other keys go to the
			// parent.
			drawer.toggleMenu();
			processed = true;
			break;
		default:
			processed = super.onKeyUp(keyCode, event);
		}
		return processed;
	}


}
