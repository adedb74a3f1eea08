/*
 * Edits one note's title and body in a frame layout: setMemo copies a NoteEntity into the two text
 * fields, and save writes any change back through NoteDatabase by inserting, trashing or updating
 * it. The style given to applyStyle is kept in theme and applied again on each setMemo. The value
 * from setMode enables or disables the fields and, inside setMemo, decides where focus and
 * selection go, so setMode has to run before setMemo for its focus rule to apply. isModified,
 * save, exportText and getRealFolder all read memo, so they need setMemo to have run first. The
 * image methods register each path with MediaStore through insertImageUri before starting an
 * intent, and the content view can be moved into and out of a ScrollView.
 */
package com.talvavik.note.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavik.common.util.StringUtils;
import com.talvavik.note.R;
import com.talvavik.note.task.ExportTextTask;
import com.talvavik.note.util.ClipboardHelper;
import com.talvavik.note.util.StoragePaths;
import com.talvavik.note.db.NoteDatabase;
import com.talvavik.note.model.FolderEntity;
import com.talvavik.note.model.NoteEntity;
import com.talvavik.note.model.TextStyle;
import com.talvavik.note.model.TextStyleApplier;

import java.io.File;
import java.util.ArrayList;

/**
 * 备忘录编辑器
 */
public class NoteEditorView extends FrameLayout implements TextStyleApplier {
	ConstantSizeImage background;
	private EditText titleEdit;
	EditText memoEdit;
	private TextView dateView;
	private View divider;
	private CountTextView countView;
	private View topLayout;
	private SearchBar textSearcher;
	SnapshotPopup popup;
	private NoteDatabase dataManager;
	private NoteEntity memo;
	private TextStyle theme;
	private Toast toast;

	/**
	 * Read by setMemo to choose focus and selection, and set by setMode.
	 */
	private int mode;
	/**
	 * When true, dimCount also hides the top layout.
	 */
	private boolean writingMode = false;

	public NoteEditorView(Context context) {
		super(context);
		this.dataManager = NoteDatabase.peekInstance();
		// The layout must be inflated before initViews, because initViews finds every child by id.
		inflate(context, R.layout.view_note_editor, this);
		initViews();
	}

	/**
	 * setVisibility is called only when the value actually changes.
	 */
	private void applyVisibility(View v, boolean visible) {
		int newVisibility = View.VISIBLE;
		if (!visible) {
			newVisibility = View.GONE;
		}

		int currentVisibility = v.getVisibility();
		if (newVisibility != currentVisibility) {
			v.setVisibility(newVisibility);
		}
	}

	void shareImage(String path) {
		Uri uri = insertImageUri(path);

		// Each share call inserts a new MediaStore row for the path. NEW_TASK is needed because
		// getContext() may not be an Activity.
		Intent intent = new Intent()
				.setAction(Intent.ACTION_SEND)
				.setType("image/*")
				.putExtra(Intent.EXTRA_SUBJECT, getCurrentTitle().toString())
				.putExtra(Intent.EXTRA_TITLE, getCurrentTitle().toString())
				.putExtra(Intent.EXTRA_STREAM, uri)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		getContext().startActivity(Intent.createChooser(intent,
				getResources().getString(R.string.share_to)));
	}

	void shareImages(String[] paths) {
		// Uris are added in the same order as paths, and each one comes from its own insert.
		ArrayList<Parcelable> list = new ArrayList();

		for (String path : paths) {
			Uri uri = insertImageUri(path);
			list.add(uri);
		}

		Intent intent = new Intent()
				.setAction(Intent.ACTION_SEND_MULTIPLE)
				.setType("image/jpeg")
				.putExtra(Intent.EXTRA_SUBJECT, getCurrentTitle().toString())
				.putExtra(Intent.EXTRA_TITLE, getCurrentTitle().toString())
				.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		getContext()
				.startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_to)));
	}

	boolean isKeyboardShown(View rootView) {
		Rect r = new Rect();

		rootView.getWindowVisibleDisplayFrame(r);

		DisplayMetrics dm = rootView.getResources().getDisplayMetrics();

		// Counts the keyboard as shown when the visible frame ends more than 100 dp above the
		// root's bottom. For example, at density 2.0 with root bottom 1920 and visible bottom
		// 1200, the gap of 720 px exceeds 200 px, so the result is true.
		return rootView.getBottom() - r.bottom > 100.0F * dm.density;
	}

	void viewImage(String path) {
		Uri uri = insertImageUri(path);

		Intent intent = new Intent()
				.setAction(Intent.ACTION_VIEW)
				.setDataAndType(uri, "image/*")
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		getContext().startActivity(intent);
	}

	/**
	 * Each call inserts a MediaStore row named after the last path segment, so "/a/b/x.jpg" gets
	 * title "x.jpg". If the insert returns null or is refused, a file Uri is used instead.
	 */
	private Uri insertImageUri(String path) {
		// If there is no separator, lastIndexOf gives -1, so start is 0 and the whole path becomes
		// the title.
		int start = path.lastIndexOf(File.separatorChar) + 1;
		String title = path.substring(start);

		ContentValues values = new ContentValues(7);

		values.put(MediaStore.Images.Media.TITLE, title);

		values.put(MediaStore.Images.Media.DISPLAY_NAME, title);

		values.put(MediaStore.Images.Media.DATE_TAKEN, Long.valueOf(System.currentTimeMillis()));

		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

		values.put(MediaStore.Images.Media.BUCKET_ID, Integer.valueOf(title.hashCode()));

		values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, title);

		values.put(MediaStore.Images.Media.DATA, path);

		ContentResolver resolver = getContext().getContentResolver();
		Uri uri;
		try {
			uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (IllegalArgumentException e) {
			uri = null;
		}
		if (uri == null) {
			return Uri.fromFile(new File(path));
		}
		return uri;
	}

	private void initViews() {
		// The single Toast is reused so a new message replaces the one on screen.
		this.toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
		// The SearchBar is built against this view, and showCount checks whether it is showing.
		this.textSearcher = new SearchBar(this, getContext());

		this.background = (ConstantSizeImage) findViewById(R.id.bg);

		this.titleEdit = ((EditText) findViewById(R.id.title_edit));
		this.dateView = ((TextView) findViewById(R.id.memo_date));
		this.divider = findViewById(R.id.divider);

		this.memoEdit = ((EditText) findViewById(R.id.memo_edit));
		this.countView = ((CountTextView) findViewById(R.id.memo_count));
		this.topLayout = findViewById(R.id.top_layout);

		// Giving focus to the background means neither text field starts with focus.
		this.background.setFocusable(true);
		this.background.setFocusableInTouchMode(true);
		this.background.requestFocus();

		this.titleEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		// Horizontal padding is dropped; bottom padding is one eighth of StoragePaths.getHeight(),
		// e.g. 1080 gives 135.
		this.memoEdit.setPadding(0, this.memoEdit.getPaddingTop(), 0, StoragePaths.getHeight() / 8);

		this.memoEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		// The counter is tied to the body field, not the title.
		this.countView.setTarget(this.memoEdit);

		// Runs last, once every view field has been found.
		registerLayoutListener();
	}

	private void registerLayoutListener() {
		// The listener is attached to R.id.root and runs on every global layout pass.
		findViewById(R.id.root).getViewTreeObserver()
				.addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));
	}

	/**
	 * Clears the count suffix and fades the counter to 80% alpha. It hides the top layout only in
	 * writing mode.
	 */
	final void dimCount() {
		this.countView.setSuffixString("");
		this.countView.setAlpha(0.8F);

		if (this.writingMode) {
			hideTopLayout();
		}
	}

	final void showCount() {
		this.countView.setSuffixString(getResources().getString(R.string.text_count_suffix));

		this.countView.setAlpha(1.0F);

		// The top layout stays hidden while the text search bar is showing.
		if (!this.textSearcher.isShowing()) {
			showTopLayout();
		}
	}

	final void showTopLayout() {
		this.topLayout.setVisibility(View.VISIBLE);
	}

	final void hideTopLayout() {
		this.topLayout.setVisibility(View.GONE);
	}

	public void focusTitle() {
		titleEdit.requestFocus();
	}

	public void showPopup(Activity activity) {
		// The popup is created once and reused. A second call while it is showing does nothing.
		if (popup == null) {
			popup = new SnapshotPopup(this, activity);
		}

		if (popup.isShowing()) {
			return;
		}

		popup.showAt(this);
	}

	protected void showToast(CharSequence content) {
		showToast(content, Toast.LENGTH_SHORT);
	}

	protected void showToast(CharSequence content, int time) {
		toast.setText(content);
		toast.setDuration(time);
		toast.show();
	}

	public void focusMemo() {
		memoEdit.requestFocus();
	}

	@Override
	public void applyStyle(TextStyle style) {
		// Kept so that setMemo can apply the same style again after loading a new note.
		this.theme = style;

		style.applyToEditText(memoEdit);

		style.applyToTextView(dateView);

		style.applyToTextView(countView);

		titleEdit.setTypeface(style.getTypeface());
		titleEdit.setTextColor(style.getTextColor());
		// The & binds before the |, so the text colour's RGB is kept and its alpha is set to 0x80.
		// For example, 0xFF333333 gives a hint colour of 0x80333333.
		titleEdit.setHintTextColor(0x80000000 | 0xFFFFFF & style.getTextColor());

		// These sizes are set after the applyTo calls, so they are the last sizes applied. With a
		// base size of 20, the title gets 22, the date 16 and the count 18.
		titleEdit.setTextSize(style.getTextSize() * 1.1F);
		dateView.setTextSize(style.getTextSize() * 0.8F);

		countView.setTextSize(style.getTextSize() * 0.9F);

		applyVisibility(titleEdit, style.isTitleVisible());

		// Same RGB as the text with alpha 0x50. For example, 0xFF333333 gives 0x50333333.
		divider.setBackgroundColor(0x50000000 | 0xFFFFFF & style.getTextColor());

		applyVisibility(divider, style.isDividerVisible());

		applyVisibility(dateView, style.isDateVisible());

		applyVisibility(countView, style.isCountVisible());
	}

	// 将备忘录的内容复制到剪切板
	public void copyText() {
		ClipboardHelper.getInstance().copyText(memoEdit.getText());
	}

	// 将备忘录的内容分享给第三方应用
	public void shareText() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		intent.putExtra(Intent.EXTRA_SUBJECT, getCurrentTitle().toString());
		intent.putExtra(Intent.EXTRA_TEXT, getCurrentContent().toString());
		intent.putExtra(Intent.EXTRA_TITLE, getCurrentTitle().toString());
		intent.setType("text/plain");

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		getContext().startActivity(
				Intent.createChooser(intent, getResources().getString(R.string.share_to)));
	}

	// 显示当前输入框的搜索框
	public void toggleTextSearch() {
		getTextSearcher().toggle();
	}

	// 将当前输入框的内容保存为一篇新Memo
	public void exportText() {
		// Copies the text as currently edited, not the saved memo, into a new entity in the same
		// folder. The memo must already be set to supply the folder id.
		NoteEntity newMemo = new NoteEntity();
		newMemo.setTitle(getCurrentTitle().toString());
		newMemo.setContent(getCurrentContent().toString());
		newMemo.setFolderId(memo.getFolderId());

		ExportTextTask task = new ExportTextTask(getContext(), false);
		task.execute(new NoteEntity[] { newMemo });
	}

	// 删除当前的Memo到垃圾箱
	public void trashMemo() {
		// Trashes the memo as last set, whatever is in the fields now.
		NoteDatabase.peekInstance().trashNote(memo);
	}

	public CharSequence getCurrentContent() {
		return memoEdit.getText();
	}

	public CharSequence getCurrentTitle() {
		return titleEdit.getText();
	}

	// 获取输入法管理器
	public InputMethodManager getInputMethodManager() {
		return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public NoteEntity getMemo() {
		return memo;
	}

	public int getMode() {
		return mode;
	}

	public FolderEntity getRealFolder() {
		// Looks up the folder through dataManager by the current memo's folder id.
		return dataManager.getFolder(this.memo.getFolderId());
	}

	public SearchBar getTextSearcher() {
		return textSearcher;
	}

	public void showKeyboardAtStart() {
		// Focus comes first so that showSoftInput targets a focused field. The caret goes to
		// position 0.
		if (!memoEdit.hasFocus()) {
			memoEdit.requestFocus();
		}

		memoEdit.setSelection(0);

		getInputMethodManager().showSoftInput(memoEdit, InputMethodManager.SHOW_IMPLICIT);
	}

	public void showKeyboardAtEnd() {
		if (!memoEdit.hasFocus()) {
			memoEdit.requestFocus();
		}

		// Puts the caret after the last character. An empty body gives position 0.
		memoEdit.setSelection(memoEdit.getText().length());

		getInputMethodManager().showSoftInput(memoEdit, InputMethodManager.SHOW_IMPLICIT);
	}

	// 备忘录是否修改
	public boolean isModified() {
		// Compares the stored memo with the field text. The memo and its title and content must be
		// non-null, or equals throws.
		return (!this.memo.getTitle().equals(titleEdit.getText().toString()))
				|| (!this.memo.getContent().equals(memoEdit.getText().toString()));
	}

	// 保存或者删除
	public boolean save() {
		boolean saved;
		if (isModified()) {
			memo.setTitle(titleEdit.getText().toString());
			memo.setContent(memoEdit.getText().toString());

			// An id of 0 or less means the note has no database row yet, so it is inserted even if
			// both fields are empty. An existing note, such as id 5, with both fields cleared is
			// trashed instead of updated.
			if (memo.getId() <= 0L) {
				dataManager.insertNote(memo);
			} else if ((StringUtils.isEmpty(memo.getTitle()))
					&& (StringUtils.isEmpty(memo.getContent()))) {
				dataManager.trashNote(memo);
			} else {
				dataManager.updateNote(memo);
			}

			// True whenever the fields differed from the memo, whichever of the three database
			// calls ran.
			saved = true;
		} else {
			saved = false;
		}

		return saved;
	}

	public void hideKeyboard() {
		// Any window token of this view works. The title field's token is used.
		getInputMethodManager().hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
	}

	public boolean isWritingMode() {
		return writingMode;
	}

	// 获取父布局为ScrollView的对象
	public ScrollView wrapInScrollView() {
		View contentLayout = findViewById(R.id.content);
		FrameLayout root = (FrameLayout) findViewById(R.id.root);

		ScrollView scrollView;
		// If the content already sits in a ScrollView, that one is returned, so repeated calls do
		// not nest wrappers.
		if ((contentLayout.getParent() != null)
				&& ((contentLayout.getParent() instanceof ScrollView))) {
			scrollView = (ScrollView) contentLayout.getParent();
		} else {
			// A view can have only one parent, so the content must be removed from root before the
			// ScrollView can take it.
			root.removeView(contentLayout);

			scrollView = new ScrollView(getContext());

			// fillViewport stretches short content to the full height.
			scrollView.addView(contentLayout, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			scrollView.setFillViewport(true);
			scrollView.setVerticalScrollBarEnabled(false);

			root.addView(scrollView);
		}

		return scrollView;
	}

	// 去除ScrollView
	public View unwrapScrollView() {
		View rootContent = findViewById(R.id.content);
		FrameLayout root = (FrameLayout) findViewById(R.id.root);

		// Does nothing if the content is not wrapped. The root is returned in either case.
		if ((rootContent.getParent() instanceof ScrollView)) {
			ScrollView scroll = (ScrollView) rootContent.getParent();

			// The content is the ScrollView's only child, so it is detached at index 0 before
			// being put back into root at full size.
			scroll.removeViewAt(0);

			root.removeView(scroll);
			root.addView(rootContent, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}

		return root;
	}

	public void setMemo(NoteEntity memo) {
		this.memo = memo;
		titleEdit.setText(memo.getTitle());
		memoEdit.setText(memo.getContent());

		dateView.setText(DateFormat.format(
				"yyyy年MM月dd日   kk时mm分", memo.getCreatedTime()));

		// Setting the text can reset views, so the kept style is applied again. Before any
		// applyStyle call, theme is null and this is skipped.
		if (theme != null) {
			applyStyle(theme);
		}

		// Mode 16 focuses the title. Mode 32 puts the caret at the body's start, 48 selects the
		// whole body and 64 puts the caret at its end. Any other mode leaves focus where it is.
		switch (mode) {
		case 16:
			focusTitle();
			break;
		case 32:
			memoEdit.setSelection(0);

			focusMemo();
			break;
		case 48:
			memoEdit.selectAll();

			focusMemo();
			break;
		case 64:
			memoEdit.setSelection(memoEdit.getText().length());

			focusMemo();
			break;
		}
	}

	// 设置显示模式,正常模式,只读模式
	public void setMode(int mode) {
		this.mode = mode;
		// Mode 0 enables both fields. Mode 1 disables both and hides the keyboard. Any other value
		// is only stored.
		switch (mode) {
		case 0:
			titleEdit.setEnabled(true);
			memoEdit.setEnabled(true);
			break;
		case 1:
			titleEdit.setEnabled(false);
			memoEdit.setEnabled(false);
			hideKeyboard();
		}
	}

	public void setPlainText(CharSequence text) {
		memoEdit.setText(text);
	}

	public void setTitle(String title) {
		titleEdit.setText(title);
	}

	/**
	 * Only stored here. dimCount reads it.
	 */
	public void setWritingMode(boolean enabled) {
		this.writingMode = enabled;
	}
}
