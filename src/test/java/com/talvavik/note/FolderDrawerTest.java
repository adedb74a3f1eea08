/*
 * Runs Robolectric tests on the note list's folder drawer: adding, renaming, deleting, exporting
 * and selecting folders, folder backgrounds, drag sorting, opening and closing the drawer, the
 * back key, and the donation prompt. Before each test the NoteDatabase singleton is pointed at
 * this test's data, the list activity is launched, and 500 ms of main-looper time is run. Helpers
 * find drawer rows by list position (0 is "all", then the folders, then "add"), send synthetic
 * touch and key events, and read the private MenuDrawer by reflection. Export runs off the main
 * thread, so its result is awaited through the latest toast.
 */
package com.talvavik.note;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvavik.note.db.NoteDatabase;
import com.talvavik.note.model.FolderEntity;
import com.talvavik.note.model.NoteEntity;
import com.talvavik.note.ui.MemoListActivity;
import com.talvavik.note.view.ConstantSizeImage;
import com.talvavik.note.view.FolderListView;
import com.talvavik.note.view.MemoListView;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** The folder drawer of the note list: folders, their menu, sort mode, the drawer itself, back, donation. */
@RunWith(RobolectricTestRunner.class)
public class FolderDrawerTest {

	MemoListActivity list;
	FolderListView folders;
	NoteDatabase db;

	@Before
	public void start() throws Exception {
		// NoteDatabase outlives a test: point it at this test's data dir.
		NoteDatabase.resetInstance(RuntimeEnvironment.getApplication());
		list = (MemoListActivity) Launch.start();
		// Runs work posted during launch before the drawer's views are read.
		idle(500);
		folders = list.getFolderListView();
		db = NoteDatabase.getInstance(list);
	}

	static void idle(long ms) {
		// Moves the paused main looper's clock forward by ms and runs every task that falls due.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(ev);
		ev.recycle();
	}

	static void key(MemoListActivity a, int code) {
		// Sends a full press, down then up, and then runs 500 ms of posted work.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		idle(500);
	}

	static boolean drawerOpen(MemoListActivity a) throws Exception {
		// The MenuDrawer is a private "drawer" field of the activity's superclass; renaming or
		// moving it breaks this lookup.
		Field f = a.getClass().getSuperclass().getDeclaredField("drawer");
		f.setAccessible(true);
		return ((MenuDrawer) f.get(a)).isMenuVisible();
	}

	/** The list row at list position pos (0 is "all", then the folders, then "add"). */
	View row(int pos) {
		// getChildAt counts visible children only, so the first visible position is subtracted; a
		// row scrolled out of view gives null.
		return folders.getChildAt(pos - folders.getFirstVisiblePosition());
	}

	String rowName(int pos) {
		return ((TextView) row(pos).findViewById(R.id.folder_name)).getText().toString();
	}

	String order() {
		StringBuilder sb = new StringBuilder();
		for (Object o : folders.getData())
			sb.append(((FolderEntity) o).getName()).append(',');
		return sb.toString();
	}

	/** Taps "add folder", types the name and presses done. */
	void addFolder(String name) {
		// The last list position is always the "add" row.
		int last = folders.getCount() - 1;
		folders.performItemClick(row(last), last, 0);
		inputAndConfirm(name);
	}

	static void inputAndConfirm(String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(500);
	}

	/** Long-presses the row at pos and picks the menu item id. */
	void menu(int pos, int id) {
		View r = row(pos);
		// Holding for 1000 ms past down is longer than the long-press timeout, so the popup menu
		// opens before up.
		touch(folders, MotionEvent.ACTION_DOWN, r.getLeft() + 10, r.getTop() + 10);
		idle(1000);
		touch(folders, MotionEvent.ACTION_UP, r.getLeft() + 10, r.getTop() + 10);
		android.widget.PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
		idle(500);
	}

	/** Drags data row from onto data row to: down, past the slop, to the target, up. */
	void drag(int from, int to, int endAction) {
		// Data rows are shifted by one in the list because position 0 is the "all" row.
		View a = row(from + 1), b = row(to + 1);
		// A first move of slop + 1 pixels is just past the touch slop, so the list takes it as a
		// drag.
		int dir = to > from ? 1 : -1, slop = ViewConfiguration.get(list).getScaledTouchSlop() + 1;
		float x = a.getLeft() + 20, y = a.getTop() + a.getHeight() / 2f;
		// Aims slop + 5 pixels past the target's midpoint in the drag direction; for an upward
		// drag (dir = -1) the end point lies above the middle of the target row.
		float target = b.getTop() + b.getHeight() / 2f + dir * (slop + 5);
		touch(folders, MotionEvent.ACTION_DOWN, x, y);
		touch(folders, MotionEvent.ACTION_MOVE, x, y + dir * slop);
		touch(folders, MotionEvent.ACTION_MOVE, x, target);
		touch(folders, endAction, x, target);
		idle(300);
	}

	NoteEntity note(String title, FolderEntity folder) {
		NoteEntity n = new NoteEntity();
		n.setTitle(title);
		n.setContent(title + " body");
		n.setFolderId(folder.getId());
		db.insertNote(n);
		return n;
	}

	static String waitToast(String prefix) throws Exception {
		// Tries up to 250 times, each with 20 ms of real sleep for the background export and 50 ms
		// of looper time for its posted toast.
		for (int i = 0; i < 250; i++) {
			String t = ShadowToast.getTextOfLatestToast();
			if (t != null && t.startsWith(prefix))
				return t;
			Thread.sleep(20);
			idle(50);
		}
		// Returns the latest toast even when it does not match, so the failing assertion shows
		// what appeared.
		return ShadowToast.getTextOfLatestToast();
	}

	String title() {
		// The folder name in the top bar, not the one in the drawer row.
		return ((TextView) list.findViewById(R.id.topbar_fragment_layout).findViewById(R.id.folder_name)).getText().toString();
	}

	// folders in the drawer

	@Test
	public void addFolderRejectsEmptyAndDuplicateNames() {
		addFolder("");
		assertEquals("文件夹名称不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, folders.getData().size());
		addFolder("Work");
		assertEquals("Work", rowName(1));
		ShadowToast.reset();
		addFolder("Work");
		assertEquals("同名文件夹已存在", ShadowToast.getTextOfLatestToast());
		assertEquals(1, db.getFolders().size());
		// Three rows: "all", Work and "add".
		assertEquals(3, folders.getCount());
	}

	@Test
	public void renameKeepsNameWhenEmptyAndDeleteMovesFolderAndNotesToTrash() {
		addFolder("Work");
		addFolder("Home");
		FolderEntity work = db.getFolders().get(0);
		note("plan", work);
		menu(1, R.id.op_folder_rename);
		// An empty rename shows the same toast as an empty add and leaves the stored name
		// unchanged.
		inputAndConfirm("");
		assertEquals("文件夹名称不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("Work", db.getFolder(work.getId()).getName());
		menu(1, R.id.op_folder_rename);
		inputAndConfirm("Job");
		assertEquals("Job", rowName(1));
		assertEquals("Job", db.getFolder(work.getId()).getName());

		// Opening the folder first shows that deleting the open folder returns the list to all
		// notes.
		folders.performItemClick(row(1), 1, 0);
		idle(500);
		assertEquals("Job", title());
		menu(1, R.id.op_folder_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(500);
		assertEquals("Home,", order());
		assertEquals("Job", db.getTrashedFolders().get(0).getName());
		assertEquals("plan", db.getTrashedNotes(-1, 0).get(0).getTitle());
		assertEquals("全部便签", title());
		// Only the welcome note is left, since the note "plan" went to the trash with its folder.
		assertEquals(1, list.getMemoListView().getData().size());
	}

	@Test
	public void exportWritesOneFileANoteOrOneMergedFile() throws Exception {
		addFolder("Work");
		addFolder("Empty");
		FolderEntity work = db.getFolders().get(0);
		note("one", work);
		note("two", work);
		File dir = new File(((AndreamNoteApplication) list.getApplication()).getPrefs().getExportPath());

		// Position 2 is "Empty", which has no notes to export.
		menu(2, R.id.op_folder_export);
		assertEquals("文件夹里没有便签", ShadowToast.getTextOfLatestToast());
		menu(1, R.id.op_folder_export);
		assertEquals("已导出到 " + dir, waitToast("已导出"));
		assertEquals("one body", new String(Files.readAllBytes(new File(dir, "Work/one.txt").toPath()), "UTF-8"));
		assertTrue(new File(dir, "Work/two.txt").isFile());

		// With merge_export set, every note of the folder goes into a single merged file instead
		// of one file per note.
		prefs().edit().putBoolean("merge_export", true).commit();
		ShadowToast.reset();
		menu(1, R.id.op_folder_export);
		File merged = new File(dir, "Andream.txt");
		assertEquals("已导出到 " + merged, waitToast("已导出"));
		String text = new String(Files.readAllBytes(merged.toPath()), "UTF-8");
		assertTrue(text, text.contains("one body") && text.contains("two body") && text.contains("=========="));
		// Only the folder's notes are merged; the welcome note stays out.
		assertFalse(text.contains("欢迎"));
	}

	@Test
	public void selectAllOfFolderSelectsItsNotesAndClosesDrawer() throws Exception {
		addFolder("Work");
		FolderEntity work = db.getFolders().get(0);
		note("one", work);
		note("two", work);
		assertTrue(drawerOpen(list));
		menu(1, R.id.op_folder_allselect);
		MemoListView notes = list.getMemoListView();
		assertSame(folders.getData().get(0), list.getCurrentFolder());
		assertEquals(2, notes.getData().size());
		assertTrue(notes.isMultiChoiceMode());
		assertEquals(2, notes.getMultiChoicedPositions().size());
		assertFalse(drawerOpen(list));
	}

	@Test
	public void folderBackgroundImageWallpaperAndShadeShowOnList() throws Exception {
		addFolder("Work");
		File pic = new File(((AndreamNoteApplication) list.getApplication()).getPrefs().getPicPath(), "a.jpg");
		pic.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(pic)) {
			// An 8x8 JPEG in the picture directory gives the picker grid exactly one item.
			android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		menu(1, R.id.op_folder_bgsetting);
		assertFalse(drawerOpen(list));
		View panel = shadowOf(list.getApplication()).getLatestPopupWindow().getContentView();
		GridView grid = panel.findViewById(R.id.drawer_round_bg_gridview);
		assertEquals(1, grid.getCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		idle(500);
		int id = db.getFolders().get(0).getId();
		assertEquals(pic.getPath(), db.getFolder(id).getBackgroundPath());
		ConstantSizeImage bg = list.findViewById(R.id.bg);
		// The background view's private imagePath field shows which image it has been given.
		assertEquals(pic.getPath(), field(bg, "imagePath"));

		panel.findViewById(R.id.drawer_bg_btn_wallpaper).performClick();
		idle(500);
		assertEquals("wallpaper", db.getFolder(id).getBackgroundPath());
		assertEquals("wallpaper", field(bg, "imagePath"));

		panel.findViewById(R.id.drawer_bg_btn_shader).performClick();
		idle(500);
		PopupWindow shades = shadowOf(list.getApplication()).getLatestPopupWindow();
		GridView colors = shades.getContentView().findViewById(R.id.drawer_round_color_gridview);
		// Picks the third swatch of the colour grid.
		colors.performItemClick(colors.getChildAt(2), 2, 0);
		idle(500);
		assertEquals(0x30FF1744, db.getFolder(id).getBackgroundColor());
		assertEquals(0x30FF1744, field(bg, "overlayColor"));
	}

	/**
	 * getDeclaredField searches the runtime class only, so fields of a superclass are not found.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void dragInSortModeReordersFoldersAndKeepsOrderAfterRestart() throws Exception {
		for (String n : new String[] { "A", "B", "C", "D" })
			addFolder(n);
		// Enters sort mode, the only mode in which drags move folders.
		list.findViewById(R.id.op_manage_folder).performClick();
		idle(500);
		// Moving data row 3 to row 0 takes D to the front: A,B,C,D becomes D,A,B,C; the next drag
		// moves D from row 0 to row 2.
		drag(3, 0, MotionEvent.ACTION_UP);
		assertEquals("D,A,B,C,", order());
		drag(0, 2, MotionEvent.ACTION_UP);
		assertEquals("A,B,D,C,", order());
		// Closing the drawer (here by the menu key) commits sort mode.
		key(list, KeyEvent.KEYCODE_MENU);
		assertEquals("文件夹顺序已保存", ShadowToast.getTextOfLatestToast());

		// The new activity reads the order back from the database.
		MemoListActivity again = (MemoListActivity) Launch.start();
		idle(500);
		folders = again.getFolderListView();
		assertEquals("A,B,D,C,", order());
	}

	@Test
	public void dragMovesNothingOutsideSortModeOrWhenCancelled() {
		addFolder("A");
		addFolder("B");
		addFolder("C");
		// Outside sort mode the same drag leaves the order untouched.
		drag(0, 2, MotionEvent.ACTION_UP);
		assertEquals("A,B,C,", order());
		list.findViewById(R.id.op_manage_folder).performClick();
		idle(500);
		// A drag ending in ACTION_CANCEL drops the move.
		drag(0, 2, MotionEvent.ACTION_CANCEL);
		assertEquals("A,B,C,", order());
		// The "all" header is no data row and stays in place.
		touch(folders, MotionEvent.ACTION_DOWN, 20, row(0).getTop() + 5);
		touch(folders, MotionEvent.ACTION_MOVE, 20, row(3).getTop() + 5);
		touch(folders, MotionEvent.ACTION_UP, 20, row(3).getTop() + 5);
		idle(300);
		assertEquals("A,B,C,", order());
		// Leaving sort mode stores each folder's position.
		list.findViewById(R.id.op_manage_folder).performClick();
		idle(500);
		for (FolderEntity f : db.getFolders())
			assertEquals(order().indexOf(f.getName()) / 2 + 1, f.getPosition());
	}

	// switching folders, the drawer, the back key

	@Test
	public void clickingFolderShowsItsNotesAndClosesDrawer() throws Exception {
		addFolder("Work");
		note("plan", db.getFolders().get(0));
		folders.performItemClick(row(1), 1, 0);
		idle(500);
		assertEquals("Work", title());
		assertEquals(1, list.getMemoListView().getData().size());
		assertEquals("plan", ((NoteEntity) list.getMemoListView().getData().get(0)).getTitle());
		assertFalse(drawerOpen(list));
		list.findViewById(R.id.topbar_fragment_layout).findViewById(R.id.folder_name).performClick();
		idle(500);
		assertTrue(drawerOpen(list));
		folders.performItemClick(row(0), 0, 0);
		idle(500);
		assertEquals("全部便签", title());
		assertEquals(2, list.getMemoListView().getData().size());
	}

	@Test
	public void drawerOpensAndClosesByMenuKeyAndSwipeFromTheBezelOnly() throws Exception {
		// The drawer is open after launch, so the first menu key closes it and the third closes it
		// again.
		key(list, KeyEvent.KEYCODE_MENU);
		assertFalse(drawerOpen(list));
		key(list, KeyEvent.KEYCODE_MENU);
		assertTrue(drawerOpen(list));
		key(list, KeyEvent.KEYCODE_MENU);

		View root = list.getWindow().getDecorView();
		// Swipes that start within 96 dp of the left edge open the drawer, and one that starts
		// further in does not.
		int w = root.getWidth(), bezel = (int) (96 * list.getResources().getDisplayMetrics().density);
		swipe(root, bezel + 10, w - 10);
		assertFalse(drawerOpen(list));
		swipe(root, 5, w - 10);
		assertTrue(drawerOpen(list));
		swipe(root, w - 10, 5);
		assertFalse(drawerOpen(list));
	}

	static void swipe(View root, float fromX, float toX) {
		// The first 40-pixel move in the swipe direction takes the gesture past the touch slop
		// before the long jump.
		float y = root.getHeight() / 2f, step = Math.signum(toX - fromX) * 40;
		touch(root, MotionEvent.ACTION_DOWN, fromX, y);
		touch(root, MotionEvent.ACTION_MOVE, fromX + step, y);
		touch(root, MotionEvent.ACTION_MOVE, toX, y);
		touch(root, MotionEvent.ACTION_UP, toX, y);
		idle(500);
	}

	@Test
	public void backKeyStepsThroughSortModeDrawerMultiSelectBackStackThenFinishes() throws Exception {
		addFolder("A");
		addFolder("B");
		list.findViewById(R.id.op_manage_folder).performClick();
		idle(500);
		// In sort mode, back saves the order and leaves sort mode, but the drawer stays open until
		// a second back.
		key(list, KeyEvent.KEYCODE_BACK);
		assertEquals("文件夹顺序已保存", ShadowToast.getTextOfLatestToast());
		assertTrue(drawerOpen(list));
		key(list, KeyEvent.KEYCODE_BACK);
		assertFalse(drawerOpen(list));

		MemoListView notes = list.getMemoListView();
		// Multi-select adds one back-stack entry, and back removes it along with the selection.
		notes.selectAll();
		idle(500);
		assertEquals(1, list.getFragmentManager().getBackStackEntryCount());
		key(list, KeyEvent.KEYCODE_BACK);
		assertFalse(notes.isMultiChoiceMode());
		assertEquals(0, list.getFragmentManager().getBackStackEntryCount());

		// Back then closes the search without finishing, and only the next back finishes the
		// activity.
		list.findViewById(R.id.search).performClick();
		idle(500);
		key(list, KeyEvent.KEYCODE_BACK);
		assertEquals(0, list.getFragmentManager().getBackStackEntryCount());
		assertFalse(list.isFinishing());
		key(list, KeyEvent.KEYCODE_BACK);
		assertTrue(list.isFinishing());
	}

	// the donation prompt

	@Test
	public void donationPromptShowsOnceAfterHundredDays() throws Exception {
		long day = 86400000L;
		// At 99 days the prompt is not shown: the latest dialog is still the one from before the
		// launch.
		prefs().edit().putLong("install_time", System.currentTimeMillis() - 99 * day).commit();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		Launch.start();
		assertSame(first, ShadowAlertDialog.getLatestAlertDialog());

		prefs().edit().putLong("install_time", System.currentTimeMillis() - 101 * day).commit();
		MemoListActivity later = (MemoListActivity) Launch.start();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("捐助", shadowOf(prompt).getTitle().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		Intent view = shadowOf(later).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());

		// A third launch shows no new dialog, so the prompt appears only once.
		Launch.start();
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
	}
}
