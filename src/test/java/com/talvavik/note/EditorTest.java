/*
 * Exercises the note editor: leaving with or without saving, notes arriving from other apps, the
 * actions in its side drawer, the find bar and the character counter. Helpers build the editor
 * from an intent, idle the main looper after each click or back press, and answer the newest
 * dialog by button. Each test resets the clipboard and database singletons onto its own
 * application and marks the first-open drawer as already shown. Results are checked in the
 * database, in started intents, in toasts and in the editor's own views.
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
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvavik.common.util.FileUtils;
import com.talvavik.note.db.NoteDatabase;
import com.talvavik.note.model.FolderEntity;
import com.talvavik.note.model.NoteEntity;
import com.talvavik.note.ui.MemoEditActivity;
import com.talvavik.note.util.ClipboardHelper;
import com.talvavik.note.view.FolderListView;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** The note editor: saving on leave, notes from outside, the drawer's actions and the counter. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	/**
	 * The test's application, used for intents, prefs, services and strings.
	 */
	Application app;
	/**
	 * The database opened on this test's application after the reset.
	 */
	NoteDatabase db;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// These singletons outlive one test's app; point them at this one.
		Field f = ClipboardHelper.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		ClipboardHelper.init(app);
		NoteDatabase.resetInstance(app);
		db = NoteDatabase.getInstance(app);
		// Marks the first-open drawer as shown, so it stays closed in every test except the one
		// that sets this back to false.
		pref("editor_showed", true);
	}

	void pref(String key, boolean value) {
		// commit writes at once, so an activity built next already reads the new value.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, value).commit();
	}

	static void idle() {
		// Runs the main-looper tasks due within the next second.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	static MemoEditActivity open(Intent intent) {
		// setup runs create, start and resume, then idle lets tasks posted during start-up run.
		MemoEditActivity a = Robolectric.buildActivity(MemoEditActivity.class, intent).setup().get();
		idle();
		return a;
	}

	NoteEntity note(String title, String content) {
		// Stored at once; callers read its id later, so insertNote is expected to fill it in.
		NoteEntity n = new NoteEntity(title, content, 0, 0, 0);
		db.insertNote(n);
		return n;
	}

	MemoEditActivity openNote(NoteEntity n) {
		// Opens a stored note by id with folder -1.
		return open(MemoEditActivity.createIntent(app, 0, (int) n.getId(), -1, 0, null, null));
	}

	MemoEditActivity openNew() {
		// First argument 16 with note id 0 is what the tests below use to open a new, unsaved
		// note.
		return open(MemoEditActivity.createIntent(app, 16, 0, -1, 0, null, null));
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static void back(Activity a) {
		a.onBackPressed();
		idle();
	}

	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/**
	 * Depth-first search from v itself, returning the first view of type c or null when none
	 * exists.
	 */
	static <T extends View> T find(View v, Class<T> c) {
		if (c.isInstance(v)) return c.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T r = find(((ViewGroup) v).getChildAt(i), c);
				if (r != null) return r;
			}
		return null;
	}

	static MenuDrawer drawer(Activity a) {
		return find(a.getWindow().getDecorView(), MenuDrawer.class);
	}

	// 1. Open, edit and save

	@Test
	public void newNoteFromListIsSavedFromTheBackDialog() throws Exception {
		Activity list = Launch.start();
		click(list, R.id.newmemo);
		MemoEditActivity ed = open(shadowOf(list).getNextStartedActivity());
		type(ed, R.id.title_edit, "T1");
		type(ed, R.id.memo_edit, "hello");
		back(ed);
		// The positive button of the back dialog saves the typed title and text, then closes the
		// editor.
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(ed.isFinishing());
		NoteEntity saved = db.getNotes(-1, 0).get(0);
		assertEquals("T1", saved.getTitle());
		assertEquals("hello", saved.getContent());
	}

	@Test
	public void backDialogCancelStaysAndDontSaveLeavesTheNote() {
		NoteEntity n = note("a", "b");
		MemoEditActivity ed = openNote(n);
		type(ed, R.id.memo_edit, "changed");
		back(ed);
		// Neutral dismisses the dialog and stays; negative then leaves without saving, so the
		// stored content is still "b".
		press(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(ed.isFinishing());
		back(ed);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(ed.isFinishing());
		assertEquals("b", db.getNote(n.getId()).getContent());
	}

	@Test
	public void autosaveSavesOnPauseAndOnBackWithoutAsking() {
		// With memo_auto_save on, pausing saves, and back saves and closes without a dialog.
		pref("memo_auto_save", true);
		ActivityController<MemoEditActivity> c = Robolectric.buildActivity(MemoEditActivity.class,
				MemoEditActivity.createIntent(app, 16, 0, -1, 0, null, null)).setup();
		MemoEditActivity ed = c.get();
		type(ed, R.id.memo_edit, "first");
		c.pause().resume();
		assertEquals("first", db.getNotes(-1, 0).get(0).getContent());
		type(ed, R.id.memo_edit, "second");
		back(ed);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ed.isFinishing());
		// The second save updates the note the first one created instead of adding another.
		assertEquals(1, db.getNotes(-1, 0).size());
		assertEquals("second", db.getNotes(-1, 0).get(0).getContent());
	}

	@Test
	public void unchangedOrEmptiedNewNoteClosesWithoutAsking() {
		MemoEditActivity ed = openNote(note("a", "b"));
		back(ed);
		assertTrue(ed.isFinishing());
		// Leaving an unchanged note gives result code 100.
		assertEquals(100, shadowOf(ed).getResultCode());
		ed = openNew();
		type(ed, R.id.memo_edit, "x");
		type(ed, R.id.memo_edit, "");
		back(ed);
		assertTrue(ed.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The only stored note is the "a"/"b" one, so a count of 1 shows the emptied new note was
		// not saved.
		assertEquals(1, db.getNotes(-1, 0).size());
	}

	@Test
	public void existingNoteEmptiedGoesToTheTrash() {
		NoteEntity n = note("a", "b");
		MemoEditActivity ed = openNote(n);
		type(ed, R.id.title_edit, "");
		type(ed, R.id.memo_edit, "");
		back(ed);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(ed.isFinishing());
		assertTrue(db.getNotes(-1, 0).isEmpty());
		// An existing note emptied and confirmed is moved to the trash with its id, not kept among
		// the notes.
		assertEquals(n.getId(), db.getTrashedNotes(-1, 0).get(0).getId());
	}

	// 2. A note from outside

	Intent resolved(Intent intent) {
		// Limiting the intent to this package makes the query check that the manifest routes it to
		// the editor.
		intent.setPackage(app.getPackageName());
		assertEquals(MemoEditActivity.class.getName(),
				app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name);
		return intent;
	}

	@Test
	public void sentTextOpensAsANewNote() {
		// A shared text/plain intent fills the title from EXTRA_TITLE and the body from
		// EXTRA_TEXT.
		MemoEditActivity ed = open(resolved(new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TITLE, "ST").putExtra(Intent.EXTRA_TEXT, "sent text")));
		assertEquals("ST", text(ed, R.id.title_edit));
		assertEquals("sent text", text(ed, R.id.memo_edit));
		back(ed);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("sent text", db.getNotes(-1, 0).get(0).getContent());
	}

	@Test
	public void viewAndEditReadAFileButNotOneInTheAppData() throws Exception {
		File outside = new File(app.getExternalCacheDir(), "in.txt");
		File inside = new File(app.getFilesDir(), "secret.txt");
		for (File f : new File[]{outside, inside}) {
			f.getParentFile().mkdirs();
			try (FileWriter w = new FileWriter(f)) {
				w.write("line1\nline2");
			}
		}
		MemoEditActivity ed = open(resolved(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(outside), "text/plain")));
		assertEquals("in.txt", text(ed, R.id.title_edit));
		// The file name becomes the title and each line is read back followed by a newline, so the
		// last line gains one.
		assertEquals("line1\nline2\n", text(ed, R.id.memo_edit));
		ed = open(resolved(new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(inside), "text/plain")));
		// A file inside the app's own files dir is not read: both fields stay empty.
		assertEquals("", text(ed, R.id.title_edit));
		assertEquals("", text(ed, R.id.memo_edit));
	}

	// 3. The drawer

	@Test
	public void menuKeyOpensDrawerAndCopyPutsTextOnClipboard() {
		MemoEditActivity ed = openNote(note("t", "some text"));
		// The menu key is sent as a key-up event; it opens the drawer.
		ed.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		idle();
		assertTrue(drawer(ed).isMenuVisible());
		click(ed, R.id.ogrid_copy);
		ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("some text", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(app.getString(R.string.toast_copy_content), ShadowToast.getTextOfLatestToast());
		// Copying puts the body on the clipboard, shows a toast and closes the drawer.
		assertFalse(drawer(ed).isMenuVisible());
	}

	@Test
	public void firstEditorOpenShowsDrawerOnceAndBezelSwipeOpensIt() {
		pref("editor_showed", false);
		MemoEditActivity ed = openNew();
		assertTrue(drawer(ed).isMenuVisible());
		// On the first open back only closes the drawer; the editor stays.
		back(ed);
		assertFalse(drawer(ed).isMenuVisible());
		assertFalse(ed.isFinishing());
		ed = openNew();
		MenuDrawer drawer = drawer(ed);
		assertFalse(drawer.isMenuVisible());
		long t = SystemClock.uptimeMillis();
		float y = drawer.getHeight() / 2f;
		// A drag starting at x 2, at the screen's left edge, moved right in 20 px steps to 300
		// opens the closed drawer.
		drawer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
		for (int x = 20; x <= 300; x += 20)
			drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
		drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 300, y, 0));
		idle();
		assertTrue(drawer.isMenuVisible());
	}

	@Test
	public void saveShareAndSettingsFromDrawer() {
		NoteEntity n = note("t", "old");
		MemoEditActivity ed = openNote(n);
		type(ed, R.id.memo_edit, "new");
		// Save from the drawer stores the edited body and shows a toast; share sends title and
		// body through a chooser.
		click(ed, R.id.ogrid_save);
		assertEquals("new", db.getNote(n.getId()).getContent());
		assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		click(ed, R.id.ogrid_share);
		Intent send = shadowOf(ed).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("new", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("t", send.getStringExtra(Intent.EXTRA_TITLE));
		click(ed, R.id.ogrid_settings);
		assertEquals("com.talvavik.note.ui.MemoSettingActivity",
				shadowOf(ed).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void findSelectsNextAndPreviousMatchAndToastsAtTheEnds() {
		NoteEntity n = note("t", "ab x ab\nab");
		// The list's search hands its query on to the find bar.
		MemoEditActivity ed = open(MemoEditActivity.createIntent(app, 0, (int) n.getId(), -1, 0, null, "ab"));
		click(ed, R.id.ogrid_search);
		assertEquals(View.VISIBLE, ed.findViewById(R.id.search_layout).getVisibility());
		assertEquals("ab", text(ed, R.id.search_edit));
		EditText memo = ed.findViewById(R.id.memo_edit);
		memo.setSelection(0);
		// Next from offset 0 selects 0, 5 and 8 in turn; a fourth press keeps 8 and toasts that
		// there is no next match.
		int[] starts = {0, 5, 8, 8};
		for (int s : starts) {
			click(ed, R.id.search_btn_next);
			assertEquals(s, memo.getSelectionStart());
			assertEquals(s + 2, memo.getSelectionEnd());
		}
		assertEquals(app.getString(R.string.toast_search_no_next, "ab"), ShadowToast.getTextOfLatestToast());
		// Previous from 8 goes to 5 and 0; one more press keeps 0 and toasts that there is no
		// earlier match.
		for (int s : new int[]{5, 0, 0}) {
			click(ed, R.id.search_btn_last);
			assertEquals(s, memo.getSelectionStart());
		}
		assertEquals(app.getString(R.string.toast_search_no_last, "ab"), ShadowToast.getTextOfLatestToast());
		// Back first hides the find bar and leaves the editor open.
		back(ed);
		assertEquals(View.GONE, ed.findViewById(R.id.search_layout).getVisibility());
		assertFalse(ed.isFinishing());
	}

	@Test
	public void exportWritesTheEditedTextToATxtFile() throws Exception {
		// Async tasks run inline on the calling thread, so the export file exists as soon as the
		// click returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MemoEditActivity ed = openNote(note("tt", "saved"));
		type(ed, R.id.memo_edit, "edited");
		click(ed, R.id.ogrid_txt);
		String dir = AndreamNoteApplication.getInstance(app).getPrefs().getExportPath();
		// The file is named after the title and holds the edited, unsaved body.
		assertEquals("edited", FileUtils.readFile(new File(dir, "tt.txt")).trim());
		assertEquals(app.getString(R.string.save_as_txt_success, dir), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void toTopAndBottomMoveCursorAndWritingModeIsKept() {
		MemoEditActivity ed = openNote(note("t", "line1\nline2"));
		EditText memo = ed.findViewById(R.id.memo_edit);
		click(ed, R.id.ogrid_to_bottom);
		// "line1\nline2" is 11 characters long, so the end of the text is offset 11.
		assertEquals(11, memo.getSelectionStart());
		click(ed, R.id.ogrid_to_top);
		assertEquals(0, memo.getSelectionStart());
		click(ed, R.id.ogrid_writing_mode);
		// Writing mode is a stored preference; the click in a second editor turns it off again.
		assertTrue(AndreamNoteApplication.getInstance(app).getPrefs().isWritingMode());
		ed = openNew();
		click(ed, R.id.ogrid_writing_mode);
		assertFalse(AndreamNoteApplication.getInstance(app).getPrefs().isWritingMode());
	}

	@Test
	public void moveToAnotherFolderThenDeleteToTrash() throws Exception {
		FolderEntity f = new FolderEntity();
		f.setName("F2");
		db.insertFolder(f);
		// The new folder is taken as the first entry of getFolders.
		int folderId = db.getFolders().get(0).getId();
		NoteEntity n = note("t", "c");
		MemoEditActivity ed = openNote(n);
		click(ed, R.id.ogrid_folder_layout);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		FolderListView list = find(dialog.getWindow().getDecorView(), FolderListView.class);
		// Row 1 of the dialog's folder list is expected to be F2; picking it closes the dialog,
		// moves the note and shows the name.
		list.performItemClick(list.getChildAt(1), 1, 0);
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(folderId, db.getNote(n.getId()).getFolderId());
		assertEquals("F2", text(ed, R.id.ogrid_folder_name));
		click(ed, R.id.ogrid_delete);
		// Confirming delete moves the note to the trash, closes the editor and shows a toast.
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(ed.isFinishing());
		assertEquals(n.getId(), db.getTrashedNotes(-1, 0).get(0).getId());
		assertEquals(app.getString(R.string.toast_delete_success), ShadowToast.getTextOfLatestToast());
	}

	// 5. The counter

	@Test
	public void counterSkipsSpacesAndLineBreaks() {
		MemoEditActivity ed = openNote(note("t", "ab c\nd\te"));
		// Only non-space characters count: a, b, c, d and e give 5, with the space, newline and
		// tab skipped; non-digits are stripped from the label first.
		assertEquals("5", text(ed, R.id.memo_count).replaceAll("\\D", ""));
		type(ed, R.id.memo_edit, " 一二 \n\n三 ");
		// Spaces and newlines around the three CJK characters are skipped, giving 3.
		assertEquals("3", text(ed, R.id.memo_count).replaceAll("\\D", ""));
	}
}
