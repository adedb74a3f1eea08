/*
 * Drives the note editor under Robolectric with native graphics, so bitmaps are really drawn,
 * written as JPEG files and decoded again. Helpers open the editor the way the note list does and
 * reach its private popups through reflection with get. They wait in two ways: idle runs the
 * main-looper tasks due within a second, and settle also gives background threads real time to
 * finish. Each test first resets the database and empties the static typeface cache, so rows and
 * loaded fonts from one test don't reach the next. Assertions read back what the app stored: JPEG
 * files, keys in the notbook_style preferences and folder rows fetched anew from the database.
 */
package com.talvavik.note;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.talvavik.note.db.NoteDatabase;
import com.talvavik.note.db.NotebookStyleSettings;
import com.talvavik.note.model.FolderEntity;
import com.talvavik.note.model.NoteEntity;
import com.talvavik.note.model.TextStyle;
import com.talvavik.note.ui.MemoEditActivity;
import com.talvavik.note.util.ScreenshotCallback;
import com.talvavik.note.util.ScreenshotUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

/** The editor's snapshots, the style popup (font, background, layout tabs) and backgrounds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorStyleTest {

	/**
	 * The running application, cast so tests can ask its prefs for the picture, font and shot
	 * folders.
	 */
	AndreamNoteApplication app;

	@Before
	public void setUp() throws Exception {
		app = (AndreamNoteApplication) RuntimeEnvironment.getApplication();
		// Points the database singleton at this test's application, then empties TextStyle's
		// private static typefaceCache through reflection, so no Typeface loaded by an earlier
		// test is handed out again.
		NoteDatabase.resetInstance(app);
		((Map<?, ?>) get(TextStyle.class, "typefaceCache")).clear();
	}

	// ---- helpers ----

	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) throws Exception {
		// Looks for the field on the object's class, or on o itself when o is a Class (for static
		// fields), then on each superclass in turn, so private fields declared higher up are found
		// too. The first class that declares the name wins; NoSuchFieldException is thrown only
		// after the whole chain has been searched.
		for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	static void idle() {
		// Moves the paused main looper one second ahead and runs every task due in that time,
		// including delayed posts and short animations.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Lets background threads (snapshot save, font scan, image loader) finish and report. */
	static void settle() throws Exception {
		// Each of the 15 rounds sleeps 100 ms of real time so worker threads can progress, then
		// idles the looper so results they posted are delivered; about 1.5 s of real time in all.
		for (int k = 0; k < 15; k++) {
			Thread.sleep(100);
			idle();
		}
	}

	/** A key press on a seek bar moves it as the user does (fromUser true). */
	static void key(View v, int code) {
		// Only a down event is sent, with no up event; the assertions after each call show that
		// this alone moves the bar one step.
		v.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	/**
	 * Creates f's folder, fills a w by h ARGB bitmap with one colour and writes it at JPEG quality
	 * 90, returning f. JPEG is lossy, so tests compare colour channels against thresholds rather
	 * than exact values.
	 */
	static File jpeg(File f, int w, int h, int color) throws Exception {
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		return f;
	}

	/**
	 * Decodes the whole file into a Bitmap, closing the stream even if decoding throws.
	 */
	static Bitmap decode(String path) throws Exception {
		try (InputStream in = new FileInputStream(path)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	/**
	 * Copies the bundled test font into the app's font folder under the given file name.
	 * Files.copy throws if the target already exists, so each name can be used once per test.
	 */
	File font(String name) throws Exception {
		File f = new File(app.getPrefs().getFontPath(), name);
		f.getParentFile().mkdirs();
		Files.copy(getClass().getClassLoader().getResourceAsStream("fonts/ArbutusSlab-Regular.ttf"), f.toPath());
		return f;
	}

	/** From the launcher, opens the welcome note in the "all notes" folder. */
	static MemoEditActivity openWelcomeNote() throws Exception {
		// Robolectric records started activities instead of launching them, so the intent that
		// clicking row 0 starts is taken from the list's shadow and the editor is built from it by
		// hand.
		Activity list = Launch.start();
		ListView lv = list.findViewById(android.R.id.list);
		lv.performItemClick(lv.getChildAt(0), 0, lv.getAdapter().getItemId(0));
		idle();
		Intent i = shadowOf(list).getNextStartedActivity();
		MemoEditActivity ed = Robolectric.buildActivity(MemoEditActivity.class, i).setup().visible().get();
		idle();
		return ed;
	}

	/** Opens, as the list does, a note in a new folder "F". */
	MemoEditActivity openInNewFolder() throws Exception {
		// The new folder's id is read as the last entry of getFolders, and the note's id is read
		// after insertNote, so the insert is expected to fill it in.
		NoteDatabase db = NoteDatabase.getInstance(app);
		FolderEntity f = new FolderEntity();
		f.setName("F");
		db.insertFolder(f);
		int id = db.getFolders().get(db.getFolders().size() - 1).getId();
		NoteEntity n = new NoteEntity();
		n.setTitle("T");
		n.setContent("C");
		n.setFolderId(id);
		db.insertNote(n);
		Intent i = MemoEditActivity.createIntent(app, 0, (int) n.getId(), id, 0, null, null);
		MemoEditActivity ed = Robolectric.buildActivity(MemoEditActivity.class, i).setup().visible().get();
		idle();
		return ed;
	}

	/**
	 * Opens the style popup from the editor's grid, then fetches the PopupWindow held in
	 * menuView's private styleDrawer field.
	 */
	static PopupWindow stylePopup(MemoEditActivity ed) throws Exception {
		ed.findViewById(R.id.ogrid_style).performClick();
		idle();
		return get(get(ed, "menuView"), "styleDrawer");
	}

	/**
	 * Returns the popup's content root rather than the tab page, so views on any tab can be found
	 * from it.
	 */
	static View styleTab(MemoEditActivity ed, int tab) throws Exception {
		View pop = stylePopup(ed).getContentView();
		pop.findViewById(tab).performClick();
		idle();
		return pop;
	}

	/** Opens the snapshot popup, picks a way and waits for the saved result. */
	static View snapshot(MemoEditActivity ed, int way) throws Exception {
		// The snapshot choices live in editView's private popup; settle lets the background save
		// finish and post its result into that frame.
		ed.findViewById(R.id.ogrid_shot).performClick();
		idle();
		View frame = ((PopupWindow) get(get(ed, "editView"), "popup")).getContentView();
		frame.findViewById(way).performClick();
		settle();
		return frame;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Mode 0 is Context.MODE_PRIVATE; the file name and the keys read from it are spelt as the app
	 * spells them.
	 */
	static SharedPreferences styleFile(Activity a) {
		return a.getSharedPreferences("notbook_style", 0);
	}

	/**
	 * Re-reads the folder by id from the database, so assertions see what was persisted, not the
	 * editor's in-memory object.
	 */
	FolderEntity storedFolder(MemoEditActivity ed) {
		return NoteDatabase.getInstance(app).getFolder(ed.getCurrentFolder().getId());
	}

	// ---- snapshots ----

	@Test
	public void screenSnapshotSavesJpegAndOffersOpenAndShare() throws Exception {
		// A screen snapshot is a JPEG named after the note's title in the shot folder, with
		// exactly the size of the editor's root view.
		MemoEditActivity ed = openWelcomeNote();
		View frame = snapshot(ed, R.id.snapshot_screen);

		String path = text(frame, R.id.snapshot_result_path);
		assertEquals(app.getPrefs().getShotPath() + "/欢迎使用记事本.jpg", path);
		Bitmap shot = decode(path);
		View editor = ed.findViewById(R.id.root);
		assertEquals(editor.getWidth(), shot.getWidth());
		assertEquals(editor.getHeight(), shot.getHeight());

		frame.findViewById(R.id.snapshot_result_open).performClick();
		Intent view = shadowOf(ed).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(path, view.getData().getPath());
		frame.findViewById(R.id.snapshot_result_share).performClick();
		// Share starts a chooser, so the send intent itself is carried in the chooser's
		// EXTRA_INTENT.
		Intent share = shadowOf(ed).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(path, ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}

	@Test
	public void snapshotBackdropGrowsToTheWaysOverTime() throws Exception {
		// With the choreographer paused the backdrop must be part grown after about 100 ms and
		// full grown after one more second.
		MemoEditActivity ed = openWelcomeNote();
		// Frames come only as the clock moves, so a 200 ms animation can be seen halfway.
		ShadowChoreographer.setPaused(true);
		ed.findViewById(R.id.ogrid_shot).performClick();
		View frame = ((PopupWindow) get(get(ed, "editView"), "popup")).getContentView();
		View backdrop = frame.findViewById(android.R.id.background);
		// The ways are the parent of the long-snapshot button; the backdrop grows to that
		// container's height.
		View ways = (View) frame.findViewById(R.id.snapshot_long).getParent();
		// Seven steps of 16 ms (0 to 96) move the clock 112 ms, still inside the 200 ms animation,
		// so the height must lie strictly between 0 and the target.
		for (int ms = 0; ms < 100; ms += 16)
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
		assertTrue(backdrop.getHeight() + " of " + ways.getHeight(),
				backdrop.getHeight() > 0 && backdrop.getHeight() < ways.getHeight());
		idle();
		// A further second ends the animation, so the backdrop reaches the full height.
		assertEquals(ways.getHeight(), backdrop.getHeight());
	}

	@Test
	public void scrollCaptureInPagesEndsWithOnlyTheRest() {
		// A 100 by 50 viewport over three 40 px bands gives 120 px of content, captured with a
		// page height of 50.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ScrollView scroll = new ScrollView(a);
		LinearLayout column = new LinearLayout(a);
		column.setOrientation(LinearLayout.VERTICAL);
		for (int color : new int[] {Color.RED, Color.GREEN, Color.BLUE}) {
			View band = new View(a);
			band.setBackgroundColor(color);
			column.addView(band, 100, 40);
		}
		scroll.addView(column);
		a.setContentView(scroll, new ViewGroup.LayoutParams(100, 50));
		idle();
		final int[] tops = new int[3], feet = new int[3];
		// Pages cover y 50k to 50k+50, so three pages are announced. Row 5 of each page samples y
		// 5, 55 and 105 (red, green, blue); row 45 samples y 45, 95 and 145, the last past the
		// content and so filled with WHITE. The arrays are checked right after the call, so every
		// callback is expected to have run before it returns.
		ScreenshotUtils.captureScrollView(scroll, null, Color.WHITE, 50, new ScreenshotCallback() {
			public void onPageCount(int count) {
				assertEquals(3, count);
			}

			public void onPageCaptured(Bitmap page, int index) {
				tops[index] = page.getPixel(50, 5);
				feet[index] = page.getPixel(50, 45);
			}

			public void onError() {
				fail();
			}
		});
		// Content 0-120 in pages of 50: the last page holds 100-120 (blue), then background.
		assertArrayEquals(new int[] {Color.RED, Color.GREEN, Color.BLUE}, tops);
		assertArrayEquals(new int[] {Color.GREEN, Color.BLUE, Color.WHITE}, feet);
	}

	@Test
	public void longSnapshotOfUntitledNoteTakesWholeTextOverFolderImageAndIsNamedByIt() throws Exception {
		// The picture is set only on the in-memory folder; nothing is stored in the database.
		File red = jpeg(new File(app.getPrefs().getPicPath(), "red.jpg"), 40, 60, Color.RED);
		MemoEditActivity ed = openWelcomeNote();
		ed.getCurrentFolder().setBackgroundPath(red.getPath());
		((EditText) ed.findViewById(R.id.title_edit)).setText("");
		// The text's first line holds only a space, so the file name must come from the next line,
		// "first line", as the title is empty.
		StringBuilder body = new StringBuilder(" \nfirst line");
		for (int i = 0; i < 40; i++) body.append("\nline ").append(i);
		((EditText) ed.findViewById(R.id.memo_edit)).setText(body);
		idle();

		View frame = snapshot(ed, R.id.snapshot_long);

		String path = text(frame, R.id.snapshot_result_path);
		assertEquals(app.getPrefs().getShotPath() + "/first line.jpg", path);
		Bitmap shot = decode(path);
		View root = ed.findViewById(R.id.root);
		// Forty-odd lines are taller than two screens, so the shot holds the whole text, not just
		// the visible part.
		assertTrue(shot.getHeight() > 2 * root.getHeight());
		// The folder's picture under its shade, at the foot of the page.
		int px = shot.getPixel(3, shot.getHeight() - 3);
		// The foot of the page shows the red folder picture through its shade: red stays above
		// 0x80 and green below 0x30.
		assertTrue(Integer.toHexString(px), Color.red(px) > 0x80 && Color.green(px) < 0x30);
		// The editor is back out of the scroll view.
		assertSame(root, ed.findViewById(R.id.content).getParent());
	}

	// ---- the style popup ----

	@Test
	public void fontTabChangesShowAtOnceAndAreKept() throws Exception {
		// One step on each control from the defaults gives text size 17, line spacing 31 and
		// padding 39; each change shows on the memo at once and is stored.
		MemoEditActivity ed = openWelcomeNote();
		View pop = styleTab(ed, R.id.tab_font);
		EditText memo = ed.findViewById(R.id.memo_edit);

		pop.findViewById(R.id.text_size_increase).performClick();
		assertEquals("17", text(pop, R.id.text_size));
		assertEquals(17f, memo.getTextSize(), 0f);
		key(pop.findViewById(R.id.linemargin_slider), KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(31f, memo.getLineSpacingExtra(), 0f);
		key(pop.findViewById(R.id.pagemargin_slider), KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(39, memo.getPaddingLeft());

		// Alignments are clicked centre, right, left, stored as 1, 2 and 0; left comes last, so
		// the kept gravity index below is 0.
		int[] radios = {R.id.radio_fontalign_center, R.id.radio_fontalign_right, R.id.radio_fontalign_left};
		int[] gravities = {Gravity.CENTER_HORIZONTAL, Gravity.RIGHT, Gravity.LEFT};
		int[] stored = {1, 2, 0};
		for (int i = 0; i < 3; i++) {
			pop.findViewById(radios[i]).performClick();
			assertEquals(gravities[i], memo.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
			assertEquals(stored[i], styleFile(ed).getInt("font_align_type", -1));
		}

		pop.findViewById(R.id.text_color).performClick();
		idle();
		// The colour palette is its own PopupWindow in the style popup's private characterPanel.
		PopupWindow palette = get(get(stylePopup(ed), "characterPanel"), "colorPicker");
		GridView colors = palette.getContentView().findViewById(R.id.drawer_round_color_gridview);
		// Item 2 of the palette is 0xFFFFCDBC; the swatch on the tab is checked only after the
		// palette is dismissed.
		colors.performItemClick(colors.getChildAt(2), 2, 2);
		assertEquals(0xFFFFCDBC, memo.getCurrentTextColor());
		palette.dismiss();
		idle();
		assertEquals(0xFFFFCDBC, ((ColorDrawable) pop.findViewById(R.id.text_color).getBackground()).getColor());

		// A new NotebookStyleSettings reads the style from the stored file, so these values show
		// what a restart would see.
		TextStyle kept = new NotebookStyleSettings(app).getStyle();
		assertEquals(17, kept.getTextSize());
		assertEquals(31, kept.getLineSpacing());
		assertEquals(39, kept.getPadding());
		assertEquals(0, kept.getGravityIndex());
		assertEquals(0xFFFFCDBC, kept.getTextColor());
	}

	@Test
	public void customColourDialogSyncsHexAndBarsAndOnlyDoneApplies() throws Exception {
		// The hex field and the A, R, G, B bars follow each other, and only the positive button
		// applies the colour.
		MemoEditActivity ed = openWelcomeNote();
		styleTab(ed, R.id.tab_font).findViewById(R.id.text_color).performClick();
		idle();
		PopupWindow palette = get(get(stylePopup(ed), "characterPanel"), "colorPicker");
		View custom = palette.getContentView().findViewById(R.id.drawer_color_btn_selector);
		EditText memo = ed.findViewById(R.id.memo_edit);

		custom.performClick();
		idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		EditText hex = d.findViewById(R.id.hexInput);
		// The dialog opens on the colour in use, white, as FFFFFFFF.
		assertEquals("FFFFFFFF", hex.getText().toString());
		hex.setText("80336699");
		assertEquals(0x80, ((SeekBar) d.findViewById(R.id.colorA)).getProgress());
		assertEquals(0x66, ((SeekBar) d.findViewById(R.id.colorG)).getProgress());
		// One step right moves red from 0x33 to 0x34, which the hex field shows as 80346699 and
		// the value label as 52 in decimal.
		key(d.findViewById(R.id.colorR), KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("80346699", hex.getText().toString());
		assertEquals("52", text(d.getWindow().getDecorView(), R.id.colorRValue));
		// The negative button drops the edit, so the memo keeps white.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(Color.WHITE, memo.getCurrentTextColor());

		// The same chooser opens again, seeded with the colour still in use.
		custom.performClick();
		idle();
		d = ShadowAlertDialog.getLatestAlertDialog();
		hex = d.findViewById(R.id.hexInput);
		assertEquals("FFFFFFFF", hex.getText().toString());
		hex.setText("FF336699");
		// Done applies 0xFF336699 to the memo and stores it under font_color.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0xFF336699, memo.getCurrentTextColor());
		assertEquals(0xFF336699, styleFile(ed).getInt("font_color", 0));
	}

	@Test
	public void fontFromFontFolderIsUsedAndKeptAfterRestart() throws Exception {
		File slab = font("Slab.ttf");
		MemoEditActivity ed = openWelcomeNote();
		View pop = styleTab(ed, R.id.tab_font);
		// The font folder is scanned in the background, so the list fills only after settle.
		settle();
		ViewGroup fonts = pop.findViewById(R.id.typeface_layout);
		assertEquals(2, fonts.getChildCount());
		TextView item = (TextView) fonts.getChildAt(1);
		assertEquals("Slab", item.getText().toString());

		item.performClick();
		EditText memo = ed.findViewById(R.id.memo_edit);
		// The same Typeface object shown on the list item is set on the memo, and its absolute
		// path is stored under typeface_path.
		assertSame(item.getTypeface(), memo.getTypeface());
		assertEquals(slab.getAbsolutePath(), styleFile(ed).getString("typeface_path", null));

		// A restart reads the style file afresh, with nothing cached.
		((Map<?, ?>) get(TextStyle.class, "typefaceCache")).clear();
		// With the cache emptied the stored path must load a real typeface, not fall back to
		// Typeface.DEFAULT.
		Typeface restored = new NotebookStyleSettings(app).getStyle().getTypeface();
		assertNotNull(restored);
		assertNotSame(Typeface.DEFAULT, restored);
	}

	@Test
	public void fontAddedLaterIsListedWhenPopupOpensAgain() throws Exception {
		MemoEditActivity ed = openWelcomeNote();
		PopupWindow popup = stylePopup(ed);
		settle();
		ViewGroup fonts = popup.getContentView().findViewById(R.id.typeface_layout);
		assertEquals(1, fonts.getChildCount());
		popup.dismiss();
		idle();

		font("Added.ttf");
		stylePopup(ed);
		settle();
		// fonts is the same view found on the first open, now holding the built-in entry and
		// "Added".
		assertEquals(2, fonts.getChildCount());
		assertEquals("Added", ((TextView) fonts.getChildAt(1)).getText().toString());
	}

	@Test
	public void layoutTabTogglesEditorPartsAndKeepsThem() throws Exception {
		MemoEditActivity ed = openWelcomeNote();
		View pop = styleTab(ed, R.id.tab_layout);
		int[] options = {R.id.drawer_layout_title_v, R.id.drawer_layout_divider_v,
				R.id.drawer_layout_date_v, R.id.drawer_layout_textcount_v};
		int[] parts = {R.id.title_edit, R.id.divider, R.id.memo_date, R.id.memo_count};
		String[] keys = {"title_visibility", "divider_visibility", "date_visibility", "textcount_visibility"};
		for (int i = 0; i < 4; i++) {
			pop.findViewById(options[i]).performClick();
			for (int j = 0; j < 4; j++) {
				// A hidden part is GONE and stored as false under its key; a part not yet clicked
				// is VISIBLE and, read with default true, stays true.
				assertEquals("after option " + i + ", part " + j, j <= i ? View.GONE : View.VISIBLE,
						ed.findViewById(parts[j]).getVisibility());
				assertEquals(j > i, styleFile(ed).getBoolean(keys[j], true));
			}
		}
		// Clicking the date option again shows the date, so the kept style has only the date
		// visible.
		pop.findViewById(R.id.drawer_layout_date_v).performClick();
		assertEquals(View.VISIBLE, ed.findViewById(R.id.memo_date).getVisibility());
		TextStyle kept = new NotebookStyleSettings(app).getStyle();
		assertFalse(kept.isTitleVisible() || kept.isDividerVisible() || kept.isCountVisible());
		assertTrue(kept.isDateVisible());
	}

	// ---- backgrounds ----

	@Test
	public void addedPictureIsCroppedSavedAndSetOnFolder() throws Exception {
		// Adding a picture runs pick, crop and save: the editor asks for content, hands the picked
		// file to the cropper and saves the crop into the picture folder as the folder's
		// background.
		MemoEditActivity ed = openInNewFolder();
		View pop = styleTab(ed, R.id.tab_bg);
		pop.findViewById(R.id.drawer_bg_btn_add).performClick();
		idle();
		IntentForResult pick = shadowOf(ed).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File src = jpeg(new File(ed.getCacheDir(), "src.jpg"), 300, 200, Color.GREEN);
		// The picked file is a 300 by 200 green JPEG, returned as the content result.
		shadowOf(ed).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
		idle();
		IntentForResult crop = shadowOf(ed).getNextStartedActivityForResult();
		assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
		// The crop activity is built by hand from the intent the editor started, then its done
		// button is pressed and its result passed back.
		Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		settle();
		cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
		settle();
		assertTrue(cropper.isFinishing());
		shadowOf(ed).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		settle();

		File[] saved = new File(app.getPrefs().getPicPath()).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		// The cropper's output file named "cropped" in the cache dir; equal sizes show the kept
		// JPEG is the crop, not the 300 by 200 source.
		Bitmap cropped = decode(new File(ed.getCacheDir(), "cropped").getPath());
		Bitmap kept = decode(saved[0].getPath());
		assertEquals(cropped.getWidth(), kept.getWidth());
		assertEquals(cropped.getHeight(), kept.getHeight());
		int px = kept.getPixel(kept.getWidth() / 2, kept.getHeight() / 2);
		// JPEG shifts colours a little, so the centre pixel is only required to be mostly green.
		assertTrue(Integer.toHexString(px), Color.green(px) > 0xC0 && Color.red(px) < 0x40);
		assertEquals(saved[0].getAbsolutePath(), storedFolder(ed).getBackgroundPath());
		GridView grid = pop.findViewById(R.id.drawer_round_bg_gridview);
		// The new picture comes first in the background grid, and the editor's background is no
		// longer a plain colour drawable.
		assertEquals(saved[0].getAbsolutePath(), grid.getAdapter().getItem(0));
		assertFalse(((ImageView) ed.findViewById(R.id.bg)).getDrawable() instanceof ColorDrawable);
	}

	@Test
	public void failedCropShowsItsErrorAndSavesNothing() throws Exception {
		MemoEditActivity ed = openInNewFolder();
		styleTab(ed, R.id.tab_bg).findViewById(R.id.drawer_bg_btn_add).performClick();
		idle();
		IntentForResult pick = shadowOf(ed).getNextStartedActivityForResult();
		File missing = new File(ed.getCacheDir(), "missing.jpg");
		shadowOf(ed).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
		idle();
		IntentForResult crop = shadowOf(ed).getNextStartedActivityForResult();
		Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		settle();
		assertTrue(cropper.isFinishing());
		assertEquals(Crop.RESULT_ERROR, shadowOf(cropper).getResultCode());
		Intent result = shadowOf(cropper).getResultIntent();
		shadowOf(ed).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), result);
		settle();

		assertEquals(Crop.getError(result).getMessage(), ShadowToast.getTextOfLatestToast());
		assertEquals(0, new File(app.getPrefs().getPicPath()).list().length);
		assertNull(storedFolder(ed).getBackgroundPath());
	}

	@Test
	public void gridWallpaperAndShadeGoToFolderRowOrToStyleFileForAllNotes() throws Exception {
		File one = jpeg(new File(app.getPrefs().getPicPath(), "one.jpg"), 40, 60, Color.RED);
		MemoEditActivity ed = openInNewFolder();
		View pop = styleTab(ed, R.id.tab_bg);
		GridView grid = pop.findViewById(R.id.drawer_round_bg_gridview);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(one.getAbsolutePath(), storedFolder(ed).getBackgroundPath());
		// A real folder leaves the style file alone.
		assertEquals("wallpaper", styleFile(ed).getString("bg_path", "wallpaper"));
		pop.findViewById(R.id.drawer_bg_btn_shader).performClick();
		idle();
		PopupWindow shades = get(get(stylePopup(ed), "backgroundPanel"), "popup");
		GridView colors = shades.getContentView().findViewById(R.id.drawer_round_color_gridview);
		// Shade item 3 is stored on the folder as background colour 0x30651FFF.
		colors.performItemClick(colors.getChildAt(3), 3, 3);
		shades.dismiss();
		assertEquals(0x30651FFF, storedFolder(ed).getBackgroundColor());
		pop.findViewById(R.id.drawer_bg_btn_wallpaper).performClick();
		// The wallpaper button stores the word "wallpaper" as the folder's background path.
		assertEquals("wallpaper", storedFolder(ed).getBackgroundPath());

		// The "all notes" folder keeps its background in the style file.
		MemoEditActivity all = openWelcomeNote();
		pop = styleTab(all, R.id.tab_bg);
		grid = pop.findViewById(R.id.drawer_round_bg_gridview);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The picture is loaded in the background; after settle the editor's background is no
		// longer a plain colour drawable.
		settle();
		assertEquals(one.getAbsolutePath(), styleFile(all).getString("bg_path", null));
		assertFalse(((ImageView) all.findViewById(R.id.bg)).getDrawable() instanceof ColorDrawable);
	}

	@Test
	public void deletingPictureFallsBackToWallpaperOnlyWhenFolderShowsIt() throws Exception {
		File one = jpeg(new File(app.getPrefs().getPicPath(), "one.jpg"), 40, 60, Color.RED);
		File two = jpeg(new File(app.getPrefs().getPicPath(), "two.jpg"), 40, 60, Color.BLUE);
		MemoEditActivity ed = openInNewFolder();
		View pop = styleTab(ed, R.id.tab_bg);
		GridView grid = pop.findViewById(R.id.drawer_round_bg_gridview);
		// The grid's order is not fixed, so the position of one.jpg is looked up and the other
		// file sits at 1 - pos.
		int pos = one.getAbsolutePath().equals(grid.getAdapter().getItem(0)) ? 0 : 1;
		grid.performItemClick(grid.getChildAt(pos), pos, pos);

		deleteGridItem(grid, 1 - pos);
		assertFalse(two.exists());
		assertEquals(one.getAbsolutePath(), storedFolder(ed).getBackgroundPath());
		// With two.jpg gone only one.jpg remains, now at position 0.
		deleteGridItem(grid, 0);
		assertFalse(one.exists());
		assertEquals("wallpaper", storedFolder(ed).getBackgroundPath());
		// Deleting the shown picture empties the grid, sets the folder back to wallpaper and
		// leaves a plain colour drawable as background.
		assertEquals(0, grid.getAdapter().getCount());
		assertTrue(((ImageView) ed.findViewById(R.id.bg)).getDrawable() instanceof ColorDrawable);
	}

	/**
	 * A long click opens a list dialog; its item 0 deletes, as the tests' checks that the file is
	 * gone show.
	 */
	static void deleteGridItem(GridView grid, int pos) {
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(pos), pos, pos);
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
	}
}
