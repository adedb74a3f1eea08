/*
 * Drives the note list through Robolectric. Each test starts the app from its launcher entry with
 * Launch.start, or builds MemoListActivity directly, then adds notes and folders through the
 * activity's database. It taps views and checks the list, the intents sent to the editor, toasts
 * and saved preferences. The helpers at the end follow one order: change the data, call
 * showCurrentFolder, then idle the main looper so posted work and short animations finish before
 * the next assertion. Private fields such as the drawer, the top bar's popup menu and the raw
 * SQLite handle are read by reflection through get.
 */
package com.talvavik.note;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talvavik.note.db.NoteDatabase;
import com.talvavik.note.model.FolderEntity;
import com.talvavik.note.model.NoteEntity;
import com.talvavik.note.ui.MemoEditActivity;
import com.talvavik.note.ui.MemoListActivity;
import com.talvavik.note.ui.list.MemoListFragment;
import com.talvavik.note.util.ClipboardHelper;
import com.talvavik.note.util.MemoDao;
import com.talvavik.note.util.TimeFormatter;
import com.talvavik.note.view.DragPopupMenu;
import com.talvavik.note.view.FolderListView;
import com.talvavik.note.view.MemoListView;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoteListTest {

	/**
	 * Title of the note the first launch imports; tests look for it in the list, in search results
	 * and in the editor.
	 */
	static final String WELCOME = "欢迎使用记事本";

	@Before
	public void freshSingletons() throws Exception {
		// The app's singletons outlive a test: point them at this test's app and data dir.
		set(MemoDao.class, "instance", null);
		set(ClipboardHelper.class, "instance", null);
		ClipboardHelper.init(RuntimeEnvironment.getApplication());
		NoteDatabase.resetInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * First launch: the drawer opens, version_code becomes 2 and the welcome note is imported. A
	 * second start keeps the same preferences, so the drawer stays shut and getNotes(-1, 0) still
	 * finds exactly one note, which shows the import is not repeated.
	 */
	@Test
	public void firstLaunchImportsNewsOpensDrawerOnceAndSavesVersion() throws Exception {
		MemoListActivity list = (MemoListActivity) Launch.start();
		idle();
		assertTrue(drawer(list).isMenuVisible());
		assertEquals(2, prefs().getInt("version_code", 0));
		NoteEntity welcome = (NoteEntity) list.getMemoListView().getData().get(0);
		assertEquals(WELCOME, welcome.getTitle());
		assertTrue(welcome.getContent().startsWith("这是一条示例便签"));

		MemoListActivity again = (MemoListActivity) Launch.start();
		idle();
		assertFalse(drawer(again).isMenuVisible());
		assertEquals(1, again.getDatabase().getNotes(-1, 0).size());
	}

	/**
	 * A stored version_code of 1 still opens the drawer and is raised to 2, but no welcome note is
	 * added, and an install time above zero is recorded.
	 */
	@Test
	public void versionOneOpensDrawerAndSavesVersionWithoutImport() throws Exception {
		prefs().edit().putInt("version_code", 1).commit();
		MemoListActivity list = (MemoListActivity) Launch.start();
		idle();
		assertTrue(drawer(list).isMenuVisible());
		assertEquals(0, list.getMemoListView().getData().size());
		assertEquals(2, prefs().getInt("version_code", 0));
		assertTrue(prefs().getLong("install_time", 0) > 0);
	}

	@Test
	public void listFollowsLayoutAndSortSettings() throws Exception {
		// version_code 2 marks this as a later launch, so no welcome note is imported and only the
		// two dated notes are listed.
		prefs().edit().putInt("version_code", 2).putString("list_layout_mode", "1").commit();
		ActivityController<MemoListActivity> c = Robolectric.buildActivity(MemoListActivity.class).setup();
		MemoListActivity list = c.get();
		// Dates a week or more back show as dates, not "... ago".
		long day = 86400000L, now = System.currentTimeMillis();
		// Worked case: older is created 30 days back and modified 10 days back; newer is created
		// 20 days back and modified 25 days back. The default sort puts newer first because its
		// created time is later. Sort mode 1 puts older first because its modified time is later.
		NoteEntity older = dated(list, "older", now - 30 * day, now - 10 * day);
		NoteEntity newer = dated(list, "newer", now - 20 * day, now - 25 * day);
		// dated changes the times after note has already refreshed the list, so the list is
		// refreshed again here.
		list.showCurrentFolder();
		idle();
		MemoListView lv = list.getMemoListView();
		assertEquals("newer", ((NoteEntity) lv.getData().get(0)).getTitle());
		View row = lv.getChildAt(0);
		// Layout mode 1 shows the title and hides the summary; with the default sort the date
		// column shows the created time.
		assertEquals(View.VISIBLE, row.findViewById(R.id.title).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.summary).getVisibility());
		assertEquals(TimeFormatter.formatTime(newer.getCreatedTime()), text(row, R.id.date));

		// Coming back from the settings screen rereads both modes.
		prefs().edit().putString("list_layout_mode", "2").putString("list_sort_mode", "1").commit();
		c.pause().stop().restart().start().resume();
		idle();
		// After the switch to sort mode 1, older leads and its row's date is the modified time;
		// layout 2 hides the title and shows the summary.
		assertEquals("older", ((NoteEntity) lv.getData().get(0)).getTitle());
		row = lv.getChildAt(0);
		assertEquals(View.GONE, row.findViewById(R.id.title).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.summary).getVisibility());
		assertEquals(TimeFormatter.formatTime(older.getModifiedTime()), text(row, R.id.date));

		// Only showCurrentFolder runs here, with no lifecycle cycle, and the change to layout 0
		// still shows both title and summary.
		prefs().edit().putString("list_layout_mode", "0").commit();
		list.showCurrentFolder();
		idle();
		row = lv.getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.title).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.summary).getVisibility());
	}

	/**
	 * The new-note button and the long-press popup both open the editor in the folder on screen.
	 * The button and the blank entry send mode 16, the clipboard entry sends mode 48, and both
	 * carry the folder's id.
	 */
	@Test
	public void newNoteButtonAndCreateMenuOpenEditorInCurrentFolder() throws Exception {
		MemoListActivity list = launch();
		FolderEntity work = folder(list, "工作");
		list.showFolder(work);
		list.findViewById(R.id.newmemo).performClick();
		// getNextStartedActivity removes the intent it returns, so each later call sees only what
		// was started after it.
		Intent blank = shadowOf(list).getNextStartedActivity();
		assertEquals(16, blank.getIntExtra("mode", 0));
		assertEquals(work.getId(), blank.getIntExtra("folderId", 0));

		// The popup is a private field of the private topBarFragment field, so both are read by
		// reflection.
		DragPopupMenu menu = (DragPopupMenu) get(get(list, "topBarFragment"), "menu");
		list.findViewById(R.id.newmemo).performLongClick();
		assertTrue(menu.isOpened());
		menu.getMenu().performIdentifierAction(R.id.create_blank, 0);
		assertEquals(16, shadowOf(list).getNextStartedActivity().getIntExtra("mode", 0));
		// Picking an item closes the menu, so a drag can open it again.
		assertFalse(menu.isOpened());
		menu.getMenu().performIdentifierAction(R.id.create_clipboard, 0);
		Intent clip = shadowOf(list).getNextStartedActivity();
		assertEquals(48, clip.getIntExtra("mode", 0));
		assertEquals(work.getId(), clip.getIntExtra("folderId", 0));

		// An empty clipboard gives an empty note, a full one its text.
		Activity editor = Robolectric.buildActivity(MemoEditActivity.class, clip).setup().get();
		assertEquals("", text(editor.getWindow().getDecorView(), R.id.memo_edit));
		ClipboardHelper.getInstance().copyText("剪贴板的字");
		// The same clip intent builds both editors; only the clipboard content differs between
		// them.
		editor = Robolectric.buildActivity(MemoEditActivity.class, clip).setup().get();
		assertEquals("剪贴板的字", text(editor.getWindow().getDecorView(), R.id.memo_edit));
	}

	/**
	 * Tapping the first row, the welcome note after launch, sends mode 0. The default of -1 keeps
	 * a missing extra from passing as 0.
	 */
	@Test
	public void tappingNoteOpensItInEditor() throws Exception {
		MemoListActivity list = launch();
		MemoListView lv = list.getMemoListView();
		lv.performItemClick(lv.getChildAt(0), 0, lv.getItemIdAtPosition(0));
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(0, open.getIntExtra("mode", -1));
		Activity editor = Robolectric.buildActivity(MemoEditActivity.class, open).setup().get();
		assertEquals(WELCOME, text(editor.getWindow().getDecorView(), R.id.title_edit));
	}

	/**
	 * With the welcome note and one unrelated note, the query matches only the welcome note, and
	 * the editor opened from the result gets the query in its search field. Clearing the query
	 * lists both notes again.
	 */
	@Test
	public void searchListsMatchesAndOpensResultWithQuery() throws Exception {
		MemoListActivity list = launch();
		note(list, "其他", "没有关系");
		list.findViewById(R.id.search).performClick();
		idle();
		EditText box = list.findViewById(R.id.note_search_box);
		box.setText("示例便签");
		idle();
		MemoListView results = ((MemoListFragment) get(list, "searchFragment")).getMemoListView();
		assertEquals(1, results.getData().size());
		results.performItemClick(results.getChildAt(0), 0, results.getItemIdAtPosition(0));
		Intent open = shadowOf(list).getNextStartedActivity();
		Activity editor = Robolectric.buildActivity(MemoEditActivity.class, open).setup().get();
		assertEquals(WELCOME, text(editor.getWindow().getDecorView(), R.id.title_edit));
		assertEquals("示例便签", text(editor.getWindow().getDecorView(), R.id.search_edit));

		box.setText("");
		assertEquals(2, results.getData().size());
		list.onBackPressed();
		idle();
		assertTrue(list.findViewById(R.id.search).isShown());
		// Back removes the search box from the layout rather than hiding it, so findViewById
		// returns null.
		assertNull(list.findViewById(R.id.note_search_box));
		assertTrue(list.getMemoListView().isShown());
	}

	/**
	 * Note b checks that the query is matched literally: if '%' acted as a wildcard, '5000' would
	 * match '50%'. Note '50%' has the text only in its title and note c is trashed, so neither may
	 * appear, which leaves a alone.
	 */
	@Test
	public void searchMatchesContentLiterallyAndSkipsTitlesAndTrash() throws Exception {
		MemoListActivity list = launch();
		note(list, "a", "打折 50% 起");
		note(list, "b", "共 5000 元");
		note(list, "50%", "标题里才有");
		list.getDatabase().trashNote(note(list, "c", "也是 50% 但在回收站"));
		list.findViewById(R.id.search).performClick();
		idle();
		((EditText) list.findViewById(R.id.note_search_box)).setText("50%");
		List found = ((MemoListFragment) get(list, "searchFragment")).getMemoListView().getData();
		assertEquals(1, found.size());
		assertEquals("a", ((NoteEntity) found.get(0)).getTitle());
	}

	/**
	 * With two notes, the newest is row 0. Long-pressing it shows 1/2, a tap on the count selects
	 * all (2/2), and a second tap with all chosen leaves choice mode. Copy takes row 0's content.
	 * Share from row 1 starts an intent that carries, under EXTRA_INTENT, an ACTION_SEND with the
	 * welcome note's title and content.
	 */
	@Test
	public void longPressCountsSelectsAllAndCopiesOrSharesOneNote() throws Exception {
		MemoListActivity list = launch();
		note(list, "第二条", "第二条的正文");
		MemoListView lv = list.getMemoListView();
		longPress(lv, 0);
		TextView count = list.findViewById(R.id.select_count);
		assertTrue(count.isShown());
		assertEquals("1/2", count.getText().toString());
		count.performClick();
		assertEquals("2/2", count.getText().toString());
		assertTrue(lv.isMultiChoiceMode());
		count.performClick(); // all chosen: the count ends the choice
		idle();
		assertFalse(lv.isMultiChoiceMode());
		assertTrue(list.findViewById(R.id.search).isShown());

		longPress(lv, 0);
		list.findViewById(R.id.btn_copy_content).performClick();
		assertEquals("第二条的正文", ClipboardHelper.getInstance().getText().toString());
		assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
		longPress(lv, 1);
		list.findViewById(R.id.btn_share).performClick();
		Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(WELCOME, share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("这是一条示例便签"));
	}

	/**
	 * Two notes are chosen, by a long press on row 0 and a tap on row 1. Move then opens the
	 * drawer in choose-folder mode. Tapping folder row 1 moves both notes into the folder just
	 * added, and the drawer, choice mode and choose-folder mode all end.
	 */
	@Test
	public void moveGoesThroughDrawerChooseMode() throws Exception {
		MemoListActivity list = launch();
		FolderEntity work = folder(list, "工作");
		note(list, "第二条", "x");
		MemoListView lv = list.getMemoListView();
		longPress(lv, 0);
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		list.findViewById(R.id.btn_move).performClick();
		idle();
		assertTrue(drawer(list).isMenuVisible());
		assertEquals("请点击要移入的文件夹", ShadowToast.getTextOfLatestToast());
		FolderListView folders = list.getFolderListView();
		folders.performItemClick(folders.getChildAt(1), 1, 0);
		idle();
		assertEquals("已把 2 条便签移动到“工作”", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getDatabase().getNotes(work.getId(), 0).size());
		assertFalse(drawer(list).isMenuVisible());
		assertFalse(lv.isMultiChoiceMode());
		assertFalse(folders.isChooseFolderMode());
	}

	/**
	 * There are four notes in all, counting the welcome one. Without delete_confirm, one note goes
	 * straight to the trash. With it on, Cancel changes nothing and keeps the choice open, and OK
	 * deletes. Ticking the dialog's checkbox before OK also turns the preference off.
	 */
	@Test
	public void deleteTrashesWithOrWithoutConfirmation() throws Exception {
		MemoListActivity list = launch();
		note(list, "二", "x");
		note(list, "三", "y");
		note(list, "四", "z");
		MemoListView lv = list.getMemoListView();
		// No confirmation: one note goes straight to the trash.
		longPress(lv, 0);
		list.findViewById(R.id.btn_delete).performClick();
		assertEquals("已删除", ShadowToast.getTextOfLatestToast());
		assertEquals(3, lv.getData().size());
		assertEquals(1, list.getDatabase().getTrashedNotes(-1, 0).size());
		assertFalse(lv.isMultiChoiceMode());

		prefs().edit().putBoolean("delete_confirm", true).commit();
		longPress(lv, 0);
		list.findViewById(R.id.btn_delete).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(3, lv.getData().size());
		assertTrue(lv.isMultiChoiceMode());
		// Confirmed with the box clear: deleted, and it still asks next time.
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		list.findViewById(R.id.btn_delete).performClick();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("已删除 2 条便签", ShadowToast.getTextOfLatestToast());
		assertEquals(1, lv.getData().size());
		// Each read's default is the opposite of the expected value, so the check fails if the key
		// was removed instead of set.
		assertTrue(prefs().getBoolean("delete_confirm", false));
		// "Don't ask again" ticked: deleted, and confirmation is off.
		longPress(lv, 0);
		list.findViewById(R.id.btn_delete).performClick();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) shadowOf(dialog).getView()).setChecked(true);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, lv.getData().size());
		// Trash count: 1 + 2 + 1 = 4, every note the test had.
		assertEquals(4, list.getDatabase().getTrashedNotes(-1, 0).size());
		assertFalse(prefs().getBoolean("delete_confirm", true));
	}

	/**
	 * Starts the app as a user would and closes the drawer the first launch opens, so rows and
	 * buttons can be reached. The welcome note is then the only note.
	 */
	static MemoListActivity launch() throws Exception {
		MemoListActivity list = (MemoListActivity) Launch.start();
		idle();
		drawer(list).closeMenu();
		idle();
		return list;
	}

	/**
	 * Runs main-looper tasks due within the next 500 ms, so delayed work such as short animations
	 * also finishes, not just what is queued for now.
	 */
	static void idle() {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/**
	 * Calls the long-click listener directly instead of simulating a touch. The idle after it lets
	 * the choice bar appear before any assertion.
	 */
	static void longPress(MemoListView lv, int position) {
		idle(); // the operator bar's exit animation (250 ms) must end before it comes back
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(position), position, 0);
		idle();
	}

	/**
	 * Inserts the note and refreshes the list so its row is on screen; the returned entity is the
	 * one passed to insertNote.
	 */
	static NoteEntity note(MemoListActivity list, String title, String content) {
		NoteEntity note = new NoteEntity();
		note.setTitle(title);
		note.setContent(content);
		list.getDatabase().insertNote(note);
		list.showCurrentFolder();
		idle();
		return note;
	}

	/**
	 * Backdates a note with a raw UPDATE on the note table, sent through the database object's
	 * private SQLiteDatabase field. The entity then gets the same times so callers can compare
	 * against them. The row is found by note.getId(), so this relies on insertNote having set the
	 * id, and the list is not refreshed here.
	 */
	static NoteEntity dated(MemoListActivity list, String title, long created, long modified) throws Exception {
		NoteEntity note = note(list, title, title);
		((SQLiteDatabase) get(list.getDatabase(), "database")).execSQL("UPDATE note SET created_time = ?, modified_time = ? WHERE _id = ?",
				new Object[] { created, modified, note.getId() });
		note.setCreatedTime(created);
		note.setModifiedTime(modified);
		return note;
	}

	/**
	 * Returns the last entry of getFolders rather than the inserted object, so the result carries
	 * the id the database holds. This expects the new folder to be last in that list.
	 */
	static FolderEntity folder(MemoListActivity list, String name) throws Exception {
		FolderEntity folder = new FolderEntity();
		folder.setName(name);
		list.getDatabase().insertFolder(folder);
		list.reloadFolders();
		List<FolderEntity> folders = list.getDatabase().getFolders();
		return folders.get(folders.size() - 1);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static MenuDrawer drawer(Activity list) throws Exception {
		return (MenuDrawer) get(list, "drawer");
	}

	/**
	 * Reads a field of any access by walking from the object's class up to Object.
	 * NoSuchFieldException is rethrown only once Object itself lacks the field. For example,
	 * get(list, "drawer") finds the field wherever it is declared in list's class chain.
	 */
	static Object get(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass();; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				if (c == Object.class) throw e;
			}
		}
	}

	/**
	 * Writes a static field declared on c itself; the null target means an instance field would
	 * fail here.
	 */
	static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
