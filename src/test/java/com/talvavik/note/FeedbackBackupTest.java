/*
 * Runs Robolectric tests on crash logging that leads into the feedback screen, the about screen's
 * link buttons, the native backup list (create, restore, delete, naming and failure toasts), and
 * the import of notes from an older database. Each test starts the app through Launch.start() and
 * drives views directly. setUp closes the NoteDatabase singleton and nulls the BackupManager and
 * MemoDao singletons, so each test rebuilds them against its own storage. AsyncTask work runs
 * inline on the calling thread. Crash tests replace the process-wide default uncaught handler, and
 * an @After puts the saved one back.
 */
package com.talvavik.note;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talvavik.common.util.CrashHandler;
import com.talvavik.note.backup.BackupManager;
import com.talvavik.note.backup.NativeBackupActivity;
import com.talvavik.note.db.NoteDatabase;
import com.talvavik.note.model.NoteEntity;
import com.talvavik.note.ui.AboutActivity;
import com.talvavik.note.ui.FeedbackActivity;
import com.talvavik.note.ui.MemoEditActivity;
import com.talvavik.note.ui.MemoListActivity;
import com.talvavik.note.util.MemoDao;
import com.talvavik.note.util.StoragePaths;
import com.talvavik.note.view.MemoListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackBackupTest {
	Application app;

	/**
	 * Nulls a static field by reflection so that the next getInstance call builds a new object; a
	 * renamed field makes this throw NoSuchFieldException.
	 */
	static void resetStatic(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * The default handler seen before installCrashHandler ran; it stays null in tests that never
	 * crash, and restoreCrashHandler uses that to do nothing.
	 */
	Thread.UncaughtExceptionHandler savedDefault;

	/** Makes a fresh CrashHandler over the given previous default handler and registers it. */
	CrashHandler installCrashHandler(Thread.UncaughtExceptionHandler previous) throws Exception {
		// The given handler becomes the default before the CrashHandler is built, so the new
		// handler sees it as the default it replaces;
		// crashHandlerLogsFirstThenCallsEachHandlerOnceInOrder checks that it is still called.
		savedDefault = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(previous);
		resetStatic(CrashHandler.class, "instance");
		CrashHandler handler = CrashHandler.getInstance(app);
		handler.register();
		return handler;
	}

	/**
	 * The exception escapes run(), so the default uncaught handler receives it; join() waits for
	 * that handler to finish, log included, before the caller reads anything.
	 */
	static void crashOnThread(String message) throws Exception {
		Thread t = new Thread(() -> { throw new IllegalStateException(message); });
		t.start();
		t.join();
	}

	static File logFile() {
		return new File(StoragePaths.getAppDir(), "log.txt");
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Singletons that keep an earlier test's context and storage paths; a closed database reopens.
		NoteDatabase.peekInstance().close();
		resetStatic(BackupManager.class, "instance");
		resetStatic(MemoDao.class, "instance");
		// Backup and restore tasks then finish inside the click that starts them, so the
		// assertions after a click see their results.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void leaveNoStaleDatabases() throws Exception {
		NoteDatabase.peekInstance().close();
		resetStatic(MemoDao.class, "instance");
	}

	@After
	public void restoreCrashHandler() throws Exception {
		// Only tests that called installCrashHandler have anything to restore.
		if (savedDefault == null) return;
		Field f = CrashHandler.class.getDeclaredField("instance");
		f.setAccessible(true);
		// If the earlier default was itself a CrashHandler, it also goes back into the singleton
		// slot, so getInstance and the active default stay the same object.
		if (savedDefault instanceof CrashHandler) f.set(null, savedDefault);
		Thread.setDefaultUncaughtExceptionHandler(savedDefault);
	}

	@Test
	public void crashLogOpensFeedbackWhoseButtonCopiesAndClearsIt() throws Exception {
		// A no-op previous handler keeps the thrown exception from reaching the test runner.
		installCrashHandler((t, e) -> { });
		crashOnThread("boom at work");

		// A non-empty crash log makes the launcher open the feedback screen instead of the note
		// list.
		Activity front = Launch.start();
		assertTrue(front instanceof FeedbackActivity);
		front.findViewById(R.id.fb_btn).performClick();
		shadowOf(getMainLooper()).idle();
		String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
		assertTrue(copied, copied.contains("Model:") && copied.contains("IllegalStateException: boom at work"));
		assertEquals(app.getString(R.string.copyed), ShadowToast.getTextOfLatestToast());
		assertTrue(front.isFinishing());
		assertEquals(0, logFile().length());
		assertTrue(Launch.start() instanceof MemoListActivity);
	}

	@Test
	public void crashHandlerLogsFirstThenCallsEachHandlerOnceInOrder() throws Exception {
		List<String> calls = new ArrayList<>();
		// Records whether the trace is already in the log when this handler runs, which proves
		// that the log is written before delegation.
		Thread.UncaughtExceptionHandler previous = (t, e) -> calls.add("previous, log has trace: "
				+ (logFile().length() > 0));
		CrashHandler handler = installCrashHandler(previous);
		// The same handler is both the wrapped default and an added one, yet the expected list
		// holds it once, so duplicates are called a single time.
		handler.addHandler(previous);
		handler.addHandler((t, e) -> calls.add("added"));
		crashOnThread("second crash");
		assertEquals(List.of("previous, log has trace: true", "added"), calls);
	}

	@Test
	public void aboutButtonsOpenTheirLinks() {
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Descends from the content root to its first child and then that child's first child,
		// where the buttons sit.
		ViewGroup column = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		column = (ViewGroup) column.getChildAt(0);
		List<String> opened = new ArrayList<>();
		// The first two children are skipped; every child after them must start an ACTION_VIEW
		// intent when clicked.
		for (int i = 2; i < column.getChildCount(); i++) {
			column.getChildAt(i).performClick();
			Intent intent = shadowOf(about).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			opened.add(intent.getDataString());
		}
		assertEquals(List.of("market://details?id=com.example.note", "http://note.appmaker.example/license",
				"http://appmaker.example/donate", "http://note.appmaker.example"), opened);
	}

	// ---- backups ----

	static File backupDir() {
		return new File(StoragePaths.getAppDir(), ".backup/note");
	}

	static ListView rows(Activity backups) {
		shadowOf(getMainLooper()).idle();
		ListView list = backups.findViewById(R.id.listView);
		// Without measure and layout the ListView creates no child views, and getChildAt in row()
		// would return null.
		list.measure(1000, 2000);
		list.layout(0, 0, 1000, 2000);
		return list;
	}

	static String row(ListView list, int i) {
		View v = list.getChildAt(i);
		// Joins the name and info text views of one visible row as "name | info".
		return ((TextView) v.findViewById(R.id.name)).getText() + " | " + ((TextView) v.findViewById(R.id.info)).getText();
	}

	static void clickBackup(Activity backups) {
		ViewGroup root = (ViewGroup) ((ListView) backups.findViewById(R.id.listView)).getParent();
		// The backup button is taken to be the last child of the list's parent.
		root.getChildAt(root.getChildCount() - 1).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/** Taps a row and picks an item (0 restore, 1 delete) of its dialog. */
	static void choose(ListView list, int row, int item) {
		list.performItemClick(list.getChildAt(row), row, row);
		shadowOf(getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(getMainLooper()).idle();
	}

	static List<String> titles(Activity list) {
		List<String> titles = new ArrayList<>();
		for (Object note : ((MemoListActivity) list).getMemoListView().getData()) {
			titles.add(((NoteEntity) note).getTitle());
		}
		return titles;
	}

	@Test
	public void backupRestoresNotesAndCanBeDeleted() throws Exception {
		Launch.start();
		Activity backups = Robolectric.buildActivity(NativeBackupActivity.class).setup().get();
		clickBackup(backups);
		ListView list = rows(backups);
		assertEquals(1, list.getCount());
		// Info is the size in KB, two spaces, then a date, for example "12KB  2024-...".
		assertTrue(row(list, 0), row(list, 0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.bak \\| \\d+KB  \\d{4}-.*"));

		NoteDatabase db = NoteDatabase.getInstance(app);
		// After the backup, the welcome note is trashed and a live copy with a new title is
		// inserted; the restore must bring back only the backed-up title.
		NoteEntity welcome = db.getNotes(-1, 0).get(0);
		db.trashNote(welcome);
		welcome.setTitle("after the backup");
		welcome.setTrash(false);
		db.insertNote(welcome);
		choose(list, 0, 0);
		assertEquals(app.getString(R.string.toast_recover_success), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("欢迎使用记事本"), titles(Launch.start()));

		// Item 1 deletes the row's file, which leaves the backup directory empty.
		choose(rows(backups), 0, 1);
		assertEquals(0, rows(backups).getCount());
		assertArrayEquals(new String[0], backupDir().list());
	}

	@Test
	public void listShowsBakFilesNewestFirstAndSameSecondBackupsKeepBoth() throws Exception {
		Launch.start();
		assertTrue(backupDir().mkdirs());
		long now = System.currentTimeMillis();
		// Files named as a backup of this second and the next two take the names a new backup wants.
		for (int s = 0; s < 3; s++) {
			File taken = new File(backupDir(), DateFormat.format("yyyy-MM-dd kk:mm:ss", now + s * 1000) + ".bak");
			// A char of zero is one byte in the default UTF-8 encoding, so the file is 1500 bytes
			// and shows as 1KB (1500 / 1024 = 1); older.bak at 3000 bytes shows as 2KB.
			try (FileWriter w = new FileWriter(taken)) { w.write(new char[1500]); }
			// Timestamps of now-60s, now-59s and now-58s keep these files behind the new backup
			// but ahead of older.bak when sorted by time.
			assertTrue(taken.setLastModified(now - 60_000 + s * 1000));
		}
		File older = new File(backupDir(), "older.bak");
		try (FileWriter w = new FileWriter(older)) { w.write(new char[3000]); }
		assertTrue(older.setLastModified(now - 3_600_000));
		// A file without .bak is not listed: the 5 rows are the three taken names, older.bak and
		// the new backup.
		assertTrue(new File(backupDir(), "notes.txt").createNewFile());

		Activity backups = Robolectric.buildActivity(NativeBackupActivity.class).setup().get();
		clickBackup(backups);
		ListView list = rows(backups);
		assertEquals(5, list.getCount());
		// With its names taken, the new backup gets a "~1" suffix and, being newest, comes first.
		assertTrue(row(list, 0), row(list, 0).matches(".*~1\\.bak \\| .*"));
		// Row 2 is the s = 1 file: named for now+1s and modified at now-59s, after the new file
		// and s = 2 (now-58s).
		assertEquals(DateFormat.format("yyyy-MM-dd kk:mm:ss", now + 1000) + ".bak | 1KB  "
				+ DateFormat.format("yyyy-MM-dd kk:mm:ss", now - 59_000), row(list, 2));
		assertEquals("older.bak | 2KB  " + DateFormat.format("yyyy-MM-dd kk:mm:ss", now - 3_600_000), row(list, 4));
	}

	@Test
	public void failedBackupAndDeleteShowFailure() throws Exception {
		Launch.start();
		Activity backups = Robolectric.buildActivity(NativeBackupActivity.class).setup().get();
		clickBackup(backups);
		ListView list = rows(backups);
		// The file is removed behind the list's back, so the row's delete fails and shows the
		// failure toast.
		File made = backupDir().listFiles()[0];
		assertTrue(made.delete());
		choose(list, 0, 1);
		assertEquals(app.getString(R.string.toast_failed), ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		assertTrue(backupDir().delete());
		clickBackup(backups);
		assertEquals(app.getString(R.string.toast_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(backupDir().exists());
	}

	// ---- notes of the old database ----

	@Test
	public void notesOfOldDatabaseAreImportedWhenNotesDbIsCreated() throws Exception {
		// Deleting both databases makes notes.db be created from scratch, which is when the old
		// notes are imported.
		app.deleteDatabase("notes.db");
		app.deleteDatabase("andream_memo.db");
		SQLiteDatabase old = app.openOrCreateDatabase("andream_memo.db", 0, null);
		old.execSQL("CREATE TABLE user_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL, "
				+ "memo TEXT NOT NULL, created_date INTEGER NOT NULL, modified_date INTEGER NOT NULL, "
				+ "lastsync_date LONG NOT NULL, folder_id INTEGER NOT NULL, cloud_id TEXT)");
		old.execSQL("CREATE TABLE folder (id INTEGER PRIMARY KEY AUTOINCREMENT, cloud_id TEXT, "
				+ "name TEXT NOT NULL, bg_path TEXT NOT NULL, created_date LONG NOT NULL)");
		String insert = "INSERT INTO user_data (title, memo, created_date, modified_date, lastsync_date, "
				+ "folder_id, cloud_id) VALUES (?, ?, ?, ?, 0, ?, ?)";
		old.execSQL(insert, new Object[]{"old one", "old body", 1000L, 2000L, 0, null});
		old.execSQL(insert, new Object[]{"old two", "second body", 3000L, 4000L, 0, "c2"});
		old.execSQL(insert, new Object[]{"in old folder", "third body", 500L, 600L, 1, null});
		// The old database is left at version 3 with the two tables above.
		old.setVersion(3);
		old.close();

		Activity list = Launch.start();
		// The imported notes follow the welcome note in descending modified time: 4000, 2000, 600.
		assertEquals(List.of("欢迎使用记事本", "old two", "old one", "in old folder"), titles(list));
		NoteEntity two = (NoteEntity) ((MemoListActivity) list).getMemoListView().getData().get(1);
		assertEquals("second body", two.getContent());
		assertEquals(3000L, two.getCreatedTime());
		assertEquals(4000L, two.getModifiedTime());
		// The old cloud_id column becomes the note's source id.
		assertEquals("c2", two.getSourceId());

		// The old app's folders are not imported: a note from one lands in the all-notes folder.
		MemoListView lv = ((MemoListActivity) list).getMemoListView();
		lv.performItemClick(lv.getChildAt(3), 3, lv.getItemIdAtPosition(3));
		Activity editor = Robolectric.buildActivity(MemoEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("third body", ((TextView) editor.findViewById(R.id.memo_edit)).getText().toString());
		// The note from old folder 1 is stored with folder id 0.
		assertEquals(0, NoteDatabase.getInstance(app).getNotes(-1, 0).get(3).getFolderId());
	}
}
