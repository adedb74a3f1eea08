/*
 * Top search bar for the memo list. While the fragment is started, a text watcher calls the
 * activity's performSearch as the query changes; onStart clears the box, focuses it and shows the
 * keyboard, and onStop hides the keyboard and detaches the watcher.
 */
package com.talvavik.note.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.talvavik.note.R;
import com.talvavik.note.model.TextStyle;
import com.talvavik.note.model.TextStyleApplier;

public class SearchFragment extends Fragment implements TextStyleApplier {
	private EditText searchBox;
	private ImageView backButton;

	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
	}

	public String getQuery() {
		// Returns an empty string before onCreateView has created the box, so callers never get
		// null.
		return searchBox != null ? searchBox.getText().toString() : "";
	}

	@Override
	public void applyStyle(TextStyle style) {
		int color = style.getTextColor();
		backButton.setColorFilter(color);
		searchBox.setTextColor(color);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_topbar, null);
		backButton = (ImageView) view.findViewById(R.id.back);
		searchBox = (EditText) view.findViewById(R.id.note_search_box);
		BaseMemoListActivity activity = (BaseMemoListActivity) getActivity();
		// Back-button clicks go to the activity, which must implement View.OnClickListener.
		backButton.setOnClickListener(activity);
		searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		applyStyle(activity.getTextStyle());
		return view;
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// Length of the text after the previous change, kept in the watcher so it survives the
		// watcher being removed and attached again.
		int lastCount;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// A search runs only when the length jumps by two or more, or when the box becomes
			// empty. Typing "a" and then "ab" changes the length by one each time, so neither
			// triggers a search, while pasting "abc" into an empty box (0 to 3) does.
			if (Math.abs(s.length() - lastCount) >= 2 || s.length() <= 0) {
				((BaseMemoListActivity) getActivity()).performSearch(s.toString());
			}
			lastCount = s.length();
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		searchBox.requestFocus();
		// The box is cleared before the watcher is attached, so clearing it never starts a search.
		searchBox.setText("");
		if (TextUtils.isEmpty(searchBox.getText().toString())) {
			showKeyboard();
		}
		searchBox.addTextChangedListener(textWatcher);
	}

	@Override
	public void onStop() {
		super.onStop();
		hideKeyboard();
		searchBox.removeTextChangedListener(textWatcher);
	}
}
