/*
 * Robolectric tests of the trash screen, run against a database built fresh in setUp. Each test
 * opens TrashListActivity and drives it through helpers that long-press rows, tap buttons, pick
 * drawer menu items and confirm the dialog that follows. It then checks both the shown list and
 * the database. The helpers share the trash field, so open must run before choose, folderMenu or
 * shown. Every UI step ends by idling the main looper, so that posted work and dialogs are in
 * place before the next call.
 */
package com.talvavik.note;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.talvavik.note.db.NoteDatabase;
import com.talvavik.note.model.FolderEntity;
import com.talvavik.note.model.NoteEntity;
import com.talvavik.note.ui.TrashListActivity;
import com.talvavik.note.view.FolderListView;
import com.talvavik.note.view.MemoListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The trash: trashed notes by trashed folder, recovering, deleting for good, searching. */
@RunWith(RobolectricTestRunner.class)
public class TrashTest {
	NoteDatabase db;
	FolderEntity folder;
	NoteEntity loose;
	TrashListActivity trash;

	/** Folder "F" trashed with f1 and f2, loose note l1 trashed on its own, live note "live". */
	@Before
	public void setUp() throws Exception {
		// The singleton is reset so the lists hold only the notes made here, as the exact title
		// strings in the tests expect.
		NoteDatabase.resetInstance(RuntimeEnvironment.getApplication());
		db = NoteDatabase.getInstance(RuntimeEnvironment.getApplication());
		folder = new FolderEntity();
		folder.setName("F");
		db.insertFolder(folder);
		// The folder is read back from the database so that later calls use its stored id.
		folder = db.getFolders().get(0);
		note("f1", "apple pie", folder.getId(), null);
		note("f2", "banana", folder.getId(), null);
		loose = note("l1", "apple juice", 0, null);
		// The loose note is trashed on its own before the folder, and the sleep keeps the two
		// trash times apart.
		db.trashNote(loose);
		Thread.sleep(2);
		// f1 and f2 go to the trash with their folder, while "live", made afterwards, stays out of
		// it.
		db.trashFolder(folder);
		note("live", "apple tart", 0, null);
	}

	/**
	 * Makes and stores a note. folderId 0 leaves it outside any folder, and a non-null sourceId
	 * marks it as synced, which changes what deleting for good does to it.
	 */
	NoteEntity note(String title, String content, int folderId, String sourceId) {
		NoteEntity n = new NoteEntity();
		n.setTitle(title);
		n.setContent(content);
		n.setFolderId(folderId);
		n.setSourceId(sourceId);
		try {
			Thread.sleep(2); // distinct times, so that notes sort in the order they were made
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		db.insertNote(n);
		return n;
	}

	/**
	 * Joins titles with single spaces, so list order shows in the result, e.g. "l1 f2 f1", and an
	 * empty list gives "".
	 */
	static String titles(List<NoteEntity> notes) {
		StringBuilder b = new StringBuilder();
		for (NoteEntity n : notes) b.append(n.getTitle()).append(' ');
		return b.toString().trim();
	}

	static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	void open() {
		trash = Robolectric.buildActivity(TrashListActivity.class).setup().get();
		idle();
	}

	/** Long-presses the row at this position, then taps the others. */
	void choose(int first, int... more) {
		MemoListView list = trash.getMemoListView();
		// The long-press starts the choice with this row, and the clicks below add further rows; a
		// null row view is passed since only the position is needed here.
		list.getOnItemLongClickListener().onItemLongClick(list, null, first, 0);
		for (int p : more) list.performItemClick(null, p, 0);
		idle();
	}

	static void ok() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Long-presses the drawer row (0 the whole trash, 1 folder F) and picks the menu item. */
	void folderMenu(int position, int itemId) {
		FolderListView folders = trash.getFolderListView();
		// A real row view is built from the adapter and given to the long-click listener, unlike
		// choose, which passes null.
		View row = folders.getAdapter().getView(position, null, folders);
		folders.getOnItemLongClickListener().onItemLongClick(folders, row, position, 0);
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The menu item goes straight to the list's own handler instead of being clicked in the
		// popup; ok() then confirms the dialog it raises.
		folders.onMenuItemClick(menu.getMenu().findItem(itemId));
		idle();
		ok();
	}

	String shown() {
		return titles(trash.getMemoListView().getData());
	}

	@Test
	public void recoversChosenNotesAndAFolderWithItsNotes() {
		open();
		// The trash lists newest-made first: f1, f2 and then l1 were created, so it reads "l1 f2
		// f1". The drawer holds the one trashed folder.
		assertEquals("l1 f2 f1", shown());
		FolderListView folders = trash.getFolderListView();
		assertEquals(1, folders.getData().size());
		// Drawer row 1 is folder F (row 0 is the whole trash), so this narrows the list to F's
		// notes.
		folders.performItemClick(folders.getAdapter().getView(1, null, folders), 1, 1);
		idle();
		assertEquals("F", trash.getCurrentFolder().getName());
		assertEquals("f2 f1", shown());

		// Row 0 of "f2 f1" is f2. Recovering it takes it off the trash list and back among F's
		// live notes.
		choose(0);
		trash.findViewById(R.id.btn_recover).performClick();
		ok();
		assertEquals(trash.getString(R.string.toast_recover_success), ShadowToast.getTextOfLatestToast());
		assertEquals("f1", shown());
		assertEquals("f2", titles(db.getNotes(folder.getId(), 0)));

		folderMenu(1, R.id.op_folder_recover);
		assertEquals(0, folders.getData().size());
		assertEquals("F", db.getFolders().get(0).getName());
		// Recovering the shown folder returns the screen to the whole trash, whose current folder
		// has id -1.
		assertEquals(-1, trash.getCurrentFolder().getId());
		// The loose note stays in the trash.
		assertEquals("l1", shown());
		assertEquals("f2 f1", titles(db.getNotes(folder.getId(), 0)));
	}

	@Test
	public void deletesChosenNotesAndAFolderForGood() {
		// Made last, s1 tops the trash list. k1 joins F after F was trashed, so it is live and not
		// shown.
		NoteEntity synced = note("s1", "cherry", 0, "s1");
		db.trashNote(synced);
		NoteEntity keep = note("k1", "kept", folder.getId(), null);
		open();
		assertEquals("s1 l1 f2 f1", shown());

		// Rows 0 and 1 are s1 and l1.
		choose(0, 1);
		trash.findViewById(R.id.btn_complete_delete).performClick();
		ok();
		assertEquals(trash.getString(R.string.note_complete_delete_success), ShadowToast.getTextOfLatestToast());
		assertEquals("f2 f1", shown());
		// A note never synced goes; a synced one is blanked and kept, out of every list.
		assertEquals(1, db.countNotes(0, true));
		assertEquals("@s1", db.getNote(synced.getId()).getSourceId());
		assertEquals("", titles(db.searchTrashedNotes("cherry")));

		// Deleting F removes the folder and its trashed notes f1 and f2, which leaves the trash
		// empty.
		folderMenu(1, R.id.op_folder_complete_delete);
		assertNull(db.getFolder(folder.getId()));
		assertEquals(0, trash.getFolderListView().getData().size());
		assertEquals("", shown());
		// A live note of the folder is not in the trash and stays.
		assertEquals("k1", titles(db.getNotes(folder.getId(), 0)));
		// The id is the same, so k1 is the original row and not a copy.
		assertEquals(keep.getId(), db.getNotes(folder.getId(), 0).get(0).getId());
	}

	@Test
	public void topRowRecoversOrDeletesEverythingInTheTrash() {
		open();
		// Row 0 acts on the whole trash: the folder, its notes and the loose note all come back,
		// and no trashed note is left.
		folderMenu(0, R.id.op_folder_recover);
		assertEquals("", shown());
		assertEquals(0, trash.getFolderListView().getData().size());
		assertEquals("F", db.getFolders().get(0).getName());
		assertEquals("f2 f1", titles(db.getNotes(folder.getId(), 0)));
		assertFalse(db.getNote(loose.getId()).isTrash());
		assertEquals(0, db.countNotes(-1, true));

		// Trashing again refills the trash so that the same row can then delete everything.
		db.trashFolder(db.getFolders().get(0));
		db.trashNote(loose);
		folderMenu(0, R.id.op_folder_complete_delete);
		assertEquals("", shown());
		assertNull(db.getFolder(folder.getId()));
		assertEquals(0, db.countNotes(-1, true));
		// Of the three notes with "apple" in their content, only the live one survives.
		assertEquals("live", titles(db.searchNotes("apple")));
	}

	@Test
	public void searchFindsOnlyTrashedNotesByContent() {
		// A live note titled "apple" without the word in its content shows that the search matches
		// trashed content and not titles.
		note("apple", "plum", 0, null);
		open();
		trash.findViewById(R.id.search).performClick();
		idle();
		EditText box = trash.findViewById(R.id.note_search_box);
		box.setText("apple");
		idle();
		MemoListView results = (MemoListView) trash.findViewById(R.id.note_list_fragment_layout).findViewById(android.R.id.list);
		// f1 ("apple pie") and l1 ("apple juice") match. "live" and the new note are not trashed,
		// and f2 lacks the word.
		assertEquals("f1 l1", titles(results.getData()));
	}
}
