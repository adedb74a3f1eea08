/*
 * Robolectric tests of the note home-screen widget, through a shadow AppWidgetManager. A new
 * widget shows placeholder text, and tapping it starts NoteListConfigurationActivity. Picking a
 * note there fills the widget and makes later taps start MemoEditActivity for that note. Saving or
 * trashing in the editor, and update broadcasts like the system's, redraw the widget. Each check
 * therefore reads a fresh view from getViewFor. The database singleton is closed before and after
 * each test, so that each test reopens it.
 */
package com.talvavik.note;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvavik.note.db.NoteDatabase;
import com.talvavik.note.model.NoteEntity;
import com.talvavik.note.ui.MemoEditActivity;
import com.talvavik.note.ui.BaseMemoListActivity;
import com.talvavik.note.widget.NoteAppWidgetProvider;
import com.talvavik.note.widget.NoteListConfigurationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	Application app;
	ShadowAppWidgetManager widgets;

	@Before
	public void setUp() throws Exception {
		// The database singleton keeps the previous test's file open; a closed one reopens.
		NoteDatabase.peekInstance().close();
		Launch.start();
		app = RuntimeEnvironment.getApplication();
		// The shadow creates widgets and renders their RemoteViews into real views for the checks
		// below.
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}

	@After
	public void closeDatabase() {
		NoteDatabase.peekInstance().close();
	}

	static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	/** Taps the widget (its RemoteViews applied to a view) and returns the intent it starts. */
	Intent tap(int widgetId) {
		// Each tap reads a new view, since the widget's RemoteViews change after every update.
		widgets.getViewFor(widgetId).findViewById(R.id.root).performClick();
		shadowOf(getMainLooper()).idle();
		// Returns null if the tap started no activity.
		return shadowOf(app).getNextStartedActivity();
	}

	/** Taps a placeholder widget and picks the note with the given title in the configuration list. */
	NoteListConfigurationActivity choose(int widgetId, String title) {
		NoteListConfigurationActivity conf = Robolectric
				.buildActivity(NoteListConfigurationActivity.class, tap(widgetId)).setup().get();
		shadowOf(getMainLooper()).idle();
		ListView list = ((BaseMemoListActivity) conf).getMemoListView();
		// Every row whose title matches is clicked; with an empty title this picks the untitled
		// note.
		for (int i = 0; i < list.getCount(); i++) {
			if (title.equals(((NoteEntity) list.getItemAtPosition(i)).getTitle())) {
				list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
			}
		}
		shadowOf(getMainLooper()).idle();
		return conf;
	}

	MemoEditActivity openEditor(int widgetId) {
		MemoEditActivity editor = Robolectric.buildActivity(MemoEditActivity.class, tap(widgetId)).setup().get();
		shadowOf(getMainLooper()).idle();
		return editor;
	}

	static void clickDialog(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void widgetShowsChosenNoteAndFollowsItsEdits() {
		// Before any note is chosen, the widget shows the placeholder title.
		int id = widgets.createWidget(NoteAppWidgetProvider.class, R.layout.appwidget_note);
		assertEquals(app.getString(R.string.widget_initial_title), text(widgets.getViewFor(id), R.id.title));

		// No test inserts a note with this title, so it is already in the database after setUp.
		// eachWidgetOpensItsOwnNote shows it has id 1.
		NoteListConfigurationActivity conf = choose(id, "欢迎使用记事本");
		assertTrue(conf.isFinishing());
		// -1 is Activity.RESULT_OK, and the result intent names the widget that was configured.
		assertEquals(-1, shadowOf(conf).getResultCode());
		assertEquals(id, shadowOf(conf).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertEquals("欢迎使用记事本", text(widgets.getViewFor(id), R.id.title));

		MemoEditActivity editor = openEditor(id);
		((TextView) editor.findViewById(R.id.memo_edit)).setText("changed on the widget");
		// Back with changed text raises a dialog. Its positive button saves, and only after that
		// does the widget show the new content.
		editor.onBackPressed();
		shadowOf(getMainLooper()).idle();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(editor.isFinishing());
		assertEquals("changed on the widget", text(widgets.getViewFor(id), R.id.content));

		// A later system update (after a reboot, say) keeps the chosen note.
		systemUpdate(id);
		assertEquals("changed on the widget", text(widgets.getViewFor(id), R.id.content));
	}

	void systemUpdate(int widgetId) {
		// The broadcast goes to the provider with the widget ids, as a system refresh does, so the
		// provider must rebuild the view from what it stored earlier.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, app, NoteAppWidgetProvider.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widgetId }));
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void untitledNoteHidesTitleAndTrashingItBringsPlaceholderBack() {
		NoteEntity note = new NoteEntity();
		note.setTitle("");
		note.setContent("no title here");
		NoteDatabase.getInstance(app).insertNote(note);
		int id = widgets.createWidget(NoteAppWidgetProvider.class, R.layout.appwidget_note);
		// An empty title matches the untitled note inserted above.
		choose(id, "");
		View widget = widgets.getViewFor(id);
		assertEquals("no title here", text(widget, R.id.content));
		// With no title, both the title line and its divider are hidden.
		assertEquals(View.GONE, widget.findViewById(R.id.title).getVisibility());
		assertEquals(View.GONE, widget.findViewById(R.id.divider).getVisibility());

		MemoEditActivity editor = openEditor(id);
		// The delete button trashes the note once the dialog is confirmed. The widget then falls
		// back to the placeholder, with title and divider visible again.
		editor.findViewById(R.id.ogrid_delete).performClick();
		shadowOf(getMainLooper()).idle();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		widget = widgets.getViewFor(id);
		assertEquals(app.getString(R.string.widget_initial_content), text(widget, R.id.content));
		assertEquals(View.VISIBLE, widget.findViewById(R.id.title).getVisibility());
		assertEquals(View.VISIBLE, widget.findViewById(R.id.divider).getVisibility());
		assertTrue(NoteDatabase.getInstance(app).getNote(note.getId()).isTrash());

		// Deleted for good, the note is gone at the next system update too.
		NoteDatabase.getInstance(app).deleteNote(note.getId());
		systemUpdate(id);
		assertEquals(app.getString(R.string.widget_initial_content), text(widgets.getViewFor(id), R.id.content));
	}

	@Test
	public void eachWidgetOpensItsOwnNote() {
		NoteEntity note = new NoteEntity();
		note.setTitle("second");
		note.setContent("second body");
		NoteDatabase.getInstance(app).insertNote(note);
		int first = widgets.createWidget(NoteAppWidgetProvider.class, R.layout.appwidget_note);
		int second = widgets.createWidget(NoteAppWidgetProvider.class, R.layout.appwidget_note);
		// Before a note is chosen, a tap still carries the widget id, here to the configuration
		// screen.
		assertEquals(first, tap(first).getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

		choose(first, "欢迎使用记事本");
		// The two widgets are configured with different notes.
		choose(second, "second");
		Intent open = tap(first);
		assertEquals(first, open.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		// The first widget still opens its own note, id 1, and not the note chosen later for the
		// second widget.
		assertEquals(1, open.getIntExtra("memoId", 0));
	}
}
