/*
 * Edits one note inside a sliding menu drawer whose menu holds the folder and operation grid. The
 * launch helpers pack a mode, note and folder ids, a widget id, a file path and search text into
 * the intent. onCreate builds the editor, and initDrawer attaches the drawer and calls loadMemo,
 * which picks the content from the intent action and the mode bits. Back presses first leave
 * fullscreen, then the search bar, then the drawer, and only then save or ask. onPause autosaves,
 * and finish pushes the note to a widget when the editor was opened from one.
 */
package com.talvavik.note.ui;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.talvavik.common.util.DensityUtil;
import com.talvavik.common.util.FileUtils;
import com.talvavik.note.AndreamNoteApplication;
import com.talvavik.note.util.ClipboardHelper;
import com.talvavik.note.db.NoteDatabase;
import com.talvavik.note.model.FolderEntity;
import com.talvavik.note.model.NoteEntity;
import com.talvavik.note.model.TextStyle;
import com.talvavik.note.view.NoteEditorView;
import com.talvavik.note.widget.NoteWidgetHelper;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import java.io.File;
import java.io.IOException;

public class MemoEditActivity extends LockActivity {

	/**
	 * These extra keys are written only by createIntent and read back in loadMemo, initDrawer and
	 * finish.
	 */
	private static final String K_MODE = "mode";
	private static final String K_FOLDER_ID = "folderId";
	private static final String K_MEMO_ID = "memoId";
	private static final String K_APP_WIDGET_ID = "appWidgetId";
	private static final String K_SRC_PATH = "srcPath";
	private static final String K_SEARCH_TEXT = "searchText";

	/**
	 * These package-private fields are also used by DeleteConfirmListener and
	 * MemoEditDrawerListener.
	 */
	MenuDrawer drawer;
	AndreamNoteApplication app;
	private OperateGridView menuView;
	DeleteConfirmDialog deleteDialog;
	private SaveConfirmDialogFragment exitDialog;
	NoteEditorView editView;
	boolean fullscreen;

	public static Intent createIntent(Context context, int mode,
			int memoId, int folderId, int appWidgetID, String filePath,
			CharSequence searchText) {
		Intent intent = new Intent(context, MemoEditActivity.class);
		intent.putExtra(K_MODE, mode);
		intent.putExtra(K_FOLDER_ID, folderId);
		intent.putExtra(K_MEMO_ID, memoId);
		// INVALID_APPWIDGET_ID means no widget, and finish() then skips the widget update.
		intent.putExtra(K_APP_WIDGET_ID, appWidgetID);
		intent.putExtra(K_SRC_PATH, filePath);
		intent.putExtra(K_SEARCH_TEXT, searchText);
		// NEW_TASK lets callers such as widgets start this activity from a context that is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static void launch(Context context, int mode,
			int memoId, int folderId) {
		// No widget id, file path or search text is passed, so finish uses the normal super.finish
		// path.
		context.startActivity(createIntent(context, mode, memoId, folderId, AppWidgetManager.INVALID_APPWIDGET_ID, null, null));
	}
	
	public static Intent createWidgetIntent(Context context, int memoId, int folderId, int widgetId) {
		// Mode 0 makes loadMemo load the stored note memoId, and the widget id makes finish update
		// that widget.
		return createIntent(context, 0, memoId, folderId, widgetId, null, null);
	}

	public static void launchWithSearchText(Context context, int memoId, int folderId, CharSequence searchText) {
		context.startActivity(createIntent(context, 0, memoId, folderId, AppWidgetManager.INVALID_APPWIDGET_ID, null, searchText));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus();
		app = (AndreamNoteApplication) getApplication();
		editView = new NoteEditorView(this);
		initDrawer(editView);
		if (!app.getPrefs().isEditorShown()) {
			// This runs only when the editor-shown preference is false, and it is posted through
			// the drawer 200 ms after the drawer is attached.
			drawer.postDelayed(new MemoEditRefreshTask(this), 200);
		}
	}

	private void initDrawer(NoteEditorView editorView) {
		// The drawer side comes from settings. The bezel is 24*4 = 96 dp, turned into pixels for
		// this screen.
		Position position = Position.fromValue(app.getPrefs().getDrawerDirection());
		drawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, position);
		drawer.setTouchMode(MenuDrawer.TOUCH_MODE_BEZEL);
		drawer.setTouchBezelSize((int) DensityUtil.dpToPx(this, 24*4));
		drawer.setDropShadowEnabled(false);
		drawer.setOnDrawerStateChangeListener(new MemoEditDrawerListener(this));
		drawer.setContentView(editorView);
		menuView = new OperateGridView(this, this);
		drawer.setMenuView(menuView);
		bindViews();
		// The note must be loaded before the menu asks the editor for its real folder.
		loadMemo(editorView);
		int folderId = getIntent().getIntExtra(K_FOLDER_ID, 0);
		FolderEntity folder = NoteDatabase.getInstance(this).getFolder(folderId);
		// The intent's folder id, which defaults to 0, goes to the base class as a real folder.
		// The menu, however, shows the editor's own real folder.
		super.showFolder(folder, true);
		menuView.showFolder(editorView.getRealFolder());
	}

	@Override
	public void showFolder(FolderEntity folder, boolean isRealFolder) {
		// The override keeps the drawer menu showing the same folder as the base class.
		super.showFolder(folder, isRealFolder);
		menuView.showFolder(folder);
	}

	private void loadMemo(NoteEditorView editView) {
		String text;
		String title;
		int folderId;
		int memoId;
		NoteEntity memo;
		
		Intent startIntent = getIntent();
		int mode = startIntent.getIntExtra(K_MODE, 0);
		folderId = startIntent.getIntExtra(K_FOLDER_ID, 0);
		memoId = startIntent.getIntExtra(K_MEMO_ID, 0);
		String filePath = startIntent.getStringExtra(K_SRC_PATH);
		CharSequence searchText = startIntent.getCharSequenceExtra(K_SEARCH_TEXT);
		if(searchText != null) editView.getTextSearcher().setQuery(searchText);
		editView.setMode(mode);
		text = "";
		title = "";
		// A fresh note stamped now is used for the shared, viewed, clipboard and file cases. Only
		// mode 0 replaces it with a stored note.
		memo = new NoteEntity();
		long time = System.currentTimeMillis();
		memo.setCreatedTime(time);
		memo.setModifiedTime(time);
		if (Intent.ACTION_SEND.equals(startIntent.getAction())) {
			// Either extra may be absent and then stays null.
			title = startIntent.getStringExtra(Intent.EXTRA_TITLE);
			text = startIntent.getStringExtra(Intent.EXTRA_TEXT);
		} else if (Intent.ACTION_VIEW.equals(startIntent.getAction()) 
				|| Intent.ACTION_EDIT.equals(startIntent.getAction())) {
			// The 0x40 bit is set, for example mode 0 becomes 64, and the editor is told the new
			// mode.
			mode |= 0x40;
			editView.setMode(mode);
			Uri data = startIntent.getData();
			// Only file: URIs are read. For other schemes, or when reading fails, the title and
			// text stay empty.
			if("file".equals(data.getScheme())) {
				File file = new File(data.getPath());
				try {
					text = readOutsideFile(file);
					title = file.getName();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			memo.setFolderId(folderId);
			// The high nibble picks the source. For example 0x31 & 0xf0 = 48 reads the clipboard
			// and 0x40 gives 64, which reads filePath.
			switch (mode & 0xf0) {
			case 0:
				memo = NoteDatabase.getInstance(this).getNote(memoId);
				editView.setMemo(memo);
				// The early return skips setting the title and plain text, so a stored note keeps
				// its own content.
				return;
			case 48:
				CharSequence clipText = ClipboardHelper.getInstance().getText();
				if (clipText != null && clipText.length() > 0) {
					text = clipText.toString();
				}
				break;
			case 64:
				try {
					text = readOutsideFile(new File(filePath));
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
		editView.setMemo(memo);
		editView.setTitle(title);
		editView.setPlainText(text);
	}

	private String readOutsideFile(File file) throws IOException {
		// Both paths are made canonical so that ".." parts or links cannot slip past the prefix
		// test. The added separator keeps a sibling directory whose name only starts with dataDir
		// from matching.
		String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
		String path = file.getCanonicalPath();
		if (path.equals(dataDir) || path.startsWith(dataDir + File.separator)) {
			throw new IOException("Cannot open application data file: " + path);
		}
		return FileUtils.readFile(file);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void hideContent() {
		super.hideContent();
		drawer.closeMenu(false);
	}

	@Override
	public void onBackPressed() {
		// Each back press undoes only one layer, in this order: fullscreen, search bar, open
		// drawer, then exit.
		if (fullscreen) {
			fullscreen = false;
			setFullscreen(fullscreen);
		} else if (editView.getTextSearcher().isShowing()) {
			editView.getTextSearcher().hide();
		} else if (drawer.isMenuVisible()) {
			drawer.closeMenu();
		} else {
			exitOrAskToSave();
		}
	}

	private void saveMemo() {
		editView.save();
	}

	private void exitOrAskToSave() {
		if (editView.isModified()) {
			// A changed note is saved without asking when autosave is on. Otherwise one save
			// dialog is made and reused.
			if (app.getPrefs().isMemoAutoSave())
				saveAndFinish();
			else {
				if (exitDialog == null)
					exitDialog = new SaveConfirmDialogFragment();
				exitDialog.show(getFragmentManager(), "dialog");
			}
		} else {
			// exit without saving
			setResult(100, getIntent());
			super.onBackPressed();
		}
	}

	public void hideKeyboard() {
		editView.hideKeyboard();
	}

	@Override
	public void onStyleChanged(TextStyle style) {
		editView.applyStyle(style);
	}

	public void setFullscreen(boolean fullscreen) {
		Window w = getWindow();
		WindowManager.LayoutParams wl = w.getAttributes();
		if (fullscreen) {
			// FLAG_FULLSCREEN goes through the attributes, and LAYOUT_NO_LIMITS is set or cleared
			// with it so the window can extend past the system bars.
			wl.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			w.setAttributes(wl);
			w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			wl.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			w.setAttributes(wl);
			w.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	public void showLongToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}

	public void saveAndFinish() {
		saveMemo();
		setResult(100);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Changes are kept when the screen leaves the foreground, but only if autosave is on.
		if (editView.isModified() && app.getPrefs().isMemoAutoSave()) {
			saveMemo();
		}
	}

	@Override
	public void finish() {
		int appWidgetId = getIntent().getIntExtra(K_APP_WIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		// Opened from a widget, the widget gets the current note and the activity closes with no
		// transition. Otherwise the normal finish runs.
		if(appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID){
			NoteWidgetHelper.updateWidgetWithNote(this, appWidgetId, editView.getMemo());
			finishWithoutTransition();
		} else {
			super.finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// The menu key opens or closes the drawer and consumes the event. All other keys go to
			// the parent.
			drawer.toggleMenu();
			break;
		default:
			result = super.onKeyUp(keyCode, event);
			break;
		}
		return result;
	}

}
