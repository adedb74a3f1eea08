/*
 * Checks the settings screen, the pattern lock and the forgotten-pattern question, with
 * Robolectric activities built one at a time. lockFor reaches a pattern screen by popping the
 * caller's pending start-for-result into the request field, draw drives it by tagged views, and
 * answer feeds its result back. answer must therefore follow the lockFor for the same caller. Lock
 * state is read from the visibility of each screen's R.id.content view: INVISIBLE while a pattern
 * is owed, VISIBLE after. AndreamNoteApplication's screen-on and screen-off marks decide when a
 * lock is asked for again.
 */
package com.talvavik.note;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.haibison.android.lockpattern.LockPatternActivity;
import com.talvavik.note.backup.NativeBackupActivity;
import com.talvavik.note.db.AppSettings;
import com.talvavik.note.db.NoteDatabase;
import com.talvavik.note.ui.AboutActivity;
import com.talvavik.note.ui.ConfirmForgetActivity;
import com.talvavik.note.ui.MemoEditActivity;
import com.talvavik.note.ui.MemoListActivity;
import com.talvavik.note.ui.MemoSettingActivity;
import com.talvavik.note.ui.SetForgetActivity;
import com.talvavik.note.ui.TrashListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, the pattern lock and the forgotten-pattern question. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLockTest {
	Application app;
	AppSettings prefs;
	/**
	 * Pending start-for-result taken by the latest lockFor. answer replies to it, so a later
	 * lockFor replaces the request that answer uses.
	 */
	ShadowActivity.IntentForResult request;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		NoteDatabase.resetInstance(app);
		// The AppSettings object taken from the application is the one whose values the tests
		// assert after each screen acts.
		prefs = AndreamNoteApplication.getInstance(app).getPrefs();
	}

	/**
	 * Runs only tasks already due on the main looper and does not move its clock, unlike
	 * NoteListTest's 500 ms idle.
	 */
	static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * The settings activity's PreferenceFragment is looked up in android.R.id.content.
	 */
	static PreferenceFragment prefsOf(Activity settings) {
		return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
	}

	/** Taps the row of the preference with this key. */
	static void clickPref(Activity settings, String key) {
		// Each adapter item is a Preference, and the matching row is clicked with a null view and
		// id 0. A missing key fails the test with the key as the message.
		ListView rows = prefsOf(settings).getListView();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (key.equals(((Preference) rows.getAdapter().getItem(i)).getKey())) {
				rows.performItemClick(null, i, 0);
				idle();
				return;
			}
		}
		fail(key);
	}

	/**
	 * Checked state of the lock_state box, which the tests expect to follow whether a pattern is
	 * stored.
	 */
	static boolean lockBox(Activity settings) {
		return ((CheckBoxPreference) prefsOf(settings).findPreference("lock_state")).isChecked();
	}

	/** Opens the lock screen the caller asked for. */
	Activity lockFor(Activity caller) throws Exception {
		// getNextStartedActivityForResult removes the request it returns. The request is kept for
		// answer, and the screen is built from its intent's component.
		request = shadowOf(caller).getNextStartedActivityForResult();
		assertNotNull("no lock screen asked for", request);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(request.intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, request.intent).setup().get();
	}

	/**
	 * Taps the views tagged with each character in order, then the one tagged confirm; for "1235"
	 * that is tags 1, 2, 3, 5, then confirm.
	 */
	static void draw(Activity lock, String pattern) {
		View root = lock.getWindow().getDecorView();
		for (char c : pattern.toCharArray()) root.findViewWithTag(String.valueOf(c)).performClick();
		root.findViewWithTag("confirm").performClick();
	}

	/** Hands the lock screen's result back to the caller. */
	void answer(Activity caller, Activity lock) {
		// Replies to the caller with the lock screen's result code and data, matched by the
		// request's intent. A lock screen left with Back hands over its canceled result the same
		// way.
		shadowOf(caller).receiveResult(request.intent, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
		idle();
	}

	/**
	 * R.id.content is the app's own view, not android.R.id.content; its visibility shows whether
	 * the screen is hidden behind the lock.
	 */
	static int contentVisibility(Activity a) {
		return a.findViewById(R.id.content).getVisibility();
	}

	/** Taps the layout's confirm button (the last view beside the answer box). */
	static void confirm(Activity a) {
		ViewGroup form = (ViewGroup) a.findViewById(R.id.answer).getParent();
		form.getChildAt(form.getChildCount() - 1).performClick();
		idle();
	}

	/**
	 * From the list, the settings item opens MemoSettingActivity. The layout choice and two ticked
	 * boxes show up in AppSettings, while merge export stays off. Each open_ row starts its
	 * screen, and the restarted list shows layout 1, with titles and no summaries.
	 */
	@Test
	public void settingsKeepChoicesTheListReadsAndOpenTheOtherScreens() throws Exception {
		ActivityController<MemoListActivity> lc = Robolectric.buildActivity(MemoListActivity.class).setup();
		idle();
		lc.get().findViewById(R.id.op_settings).performClick();
		Intent open = shadowOf(lc.get()).getNextStartedActivity();
		assertEquals(MemoSettingActivity.class.getName(), open.getComponent().getClassName());
		lc.pause().stop();
		MemoSettingActivity settings = Robolectric.buildActivity(MemoSettingActivity.class, open).setup().get();

		clickPref(settings, "list_layout_mode");
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the choice list is stored as layout mode 1, as the assertion below shows.
		choice.getListView().performItemClick(null, 1, 1);
		idle();
		clickPref(settings, "delete_confirm");
		// Both boxes start off, so each reads true after one click.
		clickPref(settings, "memo_auto_save");
		assertEquals(1, prefs.getListLayoutMode());
		assertTrue(prefs.isDeleteConfirm());
		assertTrue(prefs.isMemoAutoSave());
		assertFalse(prefs.isMergeExport());

		String[][] entries = {{"open_trash", TrashListActivity.class.getName()}, {"open_forget", SetForgetActivity.class.getName()},
				{"open_backup", NativeBackupActivity.class.getName()}, {"open_about", AboutActivity.class.getName()}};
		for (String[] e : entries) {
			clickPref(settings, e[0]);
			assertEquals(e[0], e[1], shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}

		// Back on the list, the rows show titles only.
		lc.restart().start().resume();
		idle();
		ListView notes = lc.get().getMemoListView();
		// The row is built from the adapter directly instead of being read from the list's
		// children.
		View row = notes.getAdapter().getView(0, null, notes);
		assertEquals(View.VISIBLE, row.findViewById(R.id.title).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.summary).getVisibility());
	}

	/**
	 * Creating a pattern takes two matching draws, and the screen stays open after the first. With
	 * a pattern stored, a new list starts hidden and asks for it. A wrong draw keeps the lock open
	 * and the content hidden. The right draw shows the content once the result arrives and the
	 * list is paused and resumed, and no new request follows.
	 */
	@Test
	public void lockOnStoresTwiceDrawnPatternAndHidesTheListUntilItIsDrawn() throws Exception {
		MemoSettingActivity settings = Robolectric.buildActivity(MemoSettingActivity.class).setup().get();
		clickPref(settings, "lock_state");
		Activity lock = lockFor(settings);
		assertEquals(LockPatternActivity.ACTION_CREATE_PATTERN, request.intent.getAction());
		draw(lock, "1235");
		assertFalse(lock.isFinishing());
		draw(lock, "1235");
		answer(settings, lock);
		assertEquals("1235", prefs.getPattern());
		assertTrue(lockBox(settings));

		ActivityController<MemoListActivity> lc = Robolectric.buildActivity(MemoListActivity.class).setup();
		assertEquals(View.INVISIBLE, contentVisibility(lc.get()));
		lock = lockFor(lc.get());
		draw(lock, "1253");
		assertFalse(lock.isFinishing());
		assertEquals(View.INVISIBLE, contentVisibility(lc.get()));
		draw(lock, "1235");
		answer(lc.get(), lock);
		lc.pause().resume();
		assertEquals(View.VISIBLE, contentVisibility(lc.get()));
		assertNull(shadowOf(lc.get()).getNextStartedActivityForResult());
	}

	/**
	 * With the screen marked on, a fresh editor shows without a lock; a SCREEN_OFF broadcast and a
	 * restart hide it and ask to compare against the stored pattern. Leaving the list with Back
	 * makes the next list lock even with the screen on. The question screen asks for the pattern
	 * even right after markScreenOn.
	 */
	@Test
	public void lockAsksAgainAfterScreenOffAfterLeavingTheListAndOnTheQuestionScreen() throws Exception {
		prefs.setPattern("1234");
		AndreamNoteApplication.markScreenOn();
		// Mode 16 is the one the list sends for a blank note.
		Intent edit = MemoEditActivity.createIntent(app, 16, 0, -1, 0, null, null);
		ActivityController<MemoEditActivity> ec = Robolectric.buildActivity(MemoEditActivity.class, edit).setup();
		assertEquals(View.VISIBLE, contentVisibility(ec.get()));
		assertNull(shadowOf(ec.get()).getNextStartedActivityForResult());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		ec.pause().stop().restart().start().resume();
		assertEquals(View.INVISIBLE, contentVisibility(ec.get()));
		lockFor(ec.get());
		assertEquals(LockPatternActivity.ACTION_COMPARE_PATTERN, request.intent.getAction());
		// The compare screen receives the stored pattern as characters.
		assertArrayEquals("1234".toCharArray(), request.intent.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN));

		AndreamNoteApplication.markScreenOn();
		prefs.saveVersionCode(); // not the first launch, which opens the drawer
		MemoListActivity list = Robolectric.buildActivity(MemoListActivity.class).setup().get();
		assertEquals(View.VISIBLE, contentVisibility(list));
		list.onBackPressed();
		assertTrue(list.isFinishing());
		list = Robolectric.buildActivity(MemoListActivity.class).setup().get();
		assertEquals(View.INVISIBLE, contentVisibility(list));

		AndreamNoteApplication.markScreenOn();
		SetForgetActivity question = Robolectric.buildActivity(SetForgetActivity.class).setup().get();
		assertEquals(View.INVISIBLE, contentVisibility(question));
		lockFor(question);
	}

	/**
	 * Turning the lock off needs the stored pattern, and backing out of the compare screen keeps
	 * both pattern and box. The right draw clears the pattern to an empty string, unchecks the box
	 * and leaves the app not marked screen-off. With no pattern the box asks to create one, and
	 * backing out stores nothing.
	 */
	@Test
	public void lockOffNeedsThePatternAndCancelsChangeNothing() throws Exception {
		prefs.setPattern("1234");
		MemoSettingActivity settings = Robolectric.buildActivity(MemoSettingActivity.class).setup().get();
		assertTrue(lockBox(settings));

		clickPref(settings, "lock_state");
		Activity lock = lockFor(settings);
		assertEquals(LockPatternActivity.ACTION_COMPARE_PATTERN, request.intent.getAction());
		lock.onBackPressed();
		answer(settings, lock);
		assertEquals("1234", prefs.getPattern());
		assertTrue(lockBox(settings));

		clickPref(settings, "lock_state");
		lock = lockFor(settings);
		draw(lock, "1234");
		answer(settings, lock);
		assertEquals("", prefs.getPattern());
		assertFalse(lockBox(settings));
		assertFalse(AndreamNoteApplication.isScreenOff());

		clickPref(settings, "lock_state");
		lock = lockFor(settings);
		assertEquals(LockPatternActivity.ACTION_CREATE_PATTERN, request.intent.getAction());
		lock.onBackPressed();
		answer(settings, lock);
		assertEquals("", prefs.getPattern());
		assertFalse(lockBox(settings));
	}

	/**
	 * Either field alone gives the not-empty toast, leaves the screen open and stores no hash.
	 * With both filled, the screen closes and saves the question and the fixed hash value the
	 * forgot test also stores.
	 */
	@Test
	public void questionScreenSavesOnlyBothFilledWithAnswerSha1() throws Exception {
		SetForgetActivity screen = Robolectric.buildActivity(SetForgetActivity.class).setup().get();
		assertEquals(View.VISIBLE, contentVisibility(screen));
		TextView question = screen.findViewById(R.id.question);
		TextView answer = screen.findViewById(R.id.answer);
		String notBoth = app.getString(R.string.toast_qa_not_empty);

		question.setText("宠物的名字？");
		confirm(screen);
		assertEquals(notBoth, ShadowToast.getTextOfLatestToast());
		question.setText("");
		answer.setText("rex");
		// The toast record is cleared so the second check sees a new toast, not the first one
		// again.
		ShadowToast.reset();
		confirm(screen);
		assertEquals(notBoth, ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertEquals("", prefs.getForgetAnswerHash());

		question.setText("宠物的名字？");
		confirm(screen);
		assertTrue(screen.isFinishing());
		assertEquals("宠物的名字？", prefs.getForgetQuestion());
		assertEquals("6e6c26f0ffbf2a2da2c45d548bcec0b96ddd4d38", prefs.getForgetAnswerHash());
		// Opened again, the screen shows the saved question.
		screen = Robolectric.buildActivity(SetForgetActivity.class).setup().get();
		assertEquals("宠物的名字？", ((TextView) screen.findViewById(R.id.question)).getText().toString());
	}

	/**
	 * The stored hash is the one the question screen saved for the answer rex, so that answer is
	 * right. Marking the screen off makes the list lock on create. A wrong answer that differs
	 * only in case keeps the pattern. The right one clears it, and the resumed list shows its
	 * content without asking again.
	 */
	@Test
	public void forgotPatternRightAnswerClearsLockAndShowsNotes() throws Exception {
		prefs.setPattern("1234");
		prefs.setForgetQuestionAndAnswer("宠物的名字？", "6e6c26f0ffbf2a2da2c45d548bcec0b96ddd4d38");
		AndreamNoteApplication.markScreenOff();
		ActivityController<MemoListActivity> lc = Robolectric.buildActivity(MemoListActivity.class).setup();
		Activity lock = lockFor(lc.get());
		lock.getWindow().getDecorView().findViewWithTag("forgot").performClick();
		idle();
		// After the tap on the forgot view, the list, not the lock screen, holds the request for
		// the question screen; the list stays hidden meanwhile.
		Intent forgot = shadowOf(lc.get()).getNextStartedActivityForResult().intent;
		assertEquals(ConfirmForgetActivity.class.getName(), forgot.getComponent().getClassName());
		answer(lc.get(), lock);
		lc.pause();
		assertEquals(View.INVISIBLE, contentVisibility(lc.get()));

		ConfirmForgetActivity confirmScreen = Robolectric.buildActivity(ConfirmForgetActivity.class, forgot).setup().get();
		assertEquals("宠物的名字？", ((TextView) confirmScreen.findViewById(R.id.question)).getText().toString());
		TextView answer = confirmScreen.findViewById(R.id.answer);
		answer.setText("Rex");
		confirm(confirmScreen);
		assertEquals(app.getString(R.string.toast_answer_wrong), ShadowToast.getTextOfLatestToast());
		assertFalse(confirmScreen.isFinishing());
		assertEquals("1234", prefs.getPattern());

		answer.setText("rex");
		confirm(confirmScreen);
		assertTrue(confirmScreen.isFinishing());
		assertEquals("", prefs.getPattern());
		lc.resume();
		assertEquals(View.VISIBLE, contentVisibility(lc.get()));
		assertNull(shadowOf(lc.get()).getNextStartedActivityForResult());
	}
}
