/*
 * Checks that the launcher opens the note list and that a new store shows exactly one note, the
 * welcome note, in its first row. Before each test the database singleton is reset onto the test's
 * application, so the count always starts from a fresh store.
 */
package com.talvavik.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.talvavik.note.db.NoteDatabase;
import com.talvavik.note.ui.MemoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void freshDatabase() {
		// The database singleton outlives a test: point it at this test's data dir.
		NoteDatabase.resetInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void launcherOpensNoteListWithWelcomeNote() throws Exception {
		Activity front = Launch.start();
		assertTrue(front instanceof MemoListActivity);
		MemoListActivity list = (MemoListActivity) front;
		// A fresh store holds only the welcome note, so the list data has one entry and row 0 is
		// that note.
		assertEquals(1, list.getMemoListView().getData().size());
		TextView title = list.getMemoListView().getChildAt(0).findViewById(R.id.title);
		assertEquals("欢迎使用记事本", title.getText().toString());
	}
}
