/*
 * Find bar for the editor's memo field, built from views in the editor's layout. show() opens it
 * with any selected text as the query, raises the keyboard and hides the editor's top layout;
 * hide() reverses the layouts. The previous and next buttons search the memo text for the query as
 * a plain, case-sensitive substring relative to the current selection, then select the match or
 * toast that none remains.
 */
package com.talvavik.note.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talvavik.note.R;

public class SearchBar implements View.OnClickListener {
    private View searchLayout;
    private EditText searchInput;
    private View lastButton;
    private View nextButton;
    final NoteEditorView editor;
    private Context context;

    public SearchBar(NoteEditorView editor, Context context) {
        this.editor = editor;
        this.context = context;
        this.searchLayout = editor.findViewById(R.id.search_layout);
        searchInput = (EditText) searchLayout
                .findViewById(R.id.search_edit);
        lastButton = searchLayout.findViewById(R.id.search_btn_last);
        nextButton = searchLayout.findViewById(R.id.search_btn_next);
        // Keeps the keyboard from using a full-screen edit box, so the bar itself stays in view.
        searchInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    public void show() {
        int selectionEnd = editor.memoEdit.getSelectionEnd();
        int selectionStart = editor.memoEdit.getSelectionStart();

        searchLayout.setVisibility(View.VISIBLE);
        if (selectionEnd > selectionStart) {// 有选中文本
            // E.g. a selection from 4 to 9 copies those five characters into the query.
            searchInput.setText(editor.memoEdit.getText().subSequence(
                    selectionStart,
                    selectionEnd));
            searchInput.requestFocus();
            // 将内容全部选中
            searchInput.selectAll();
        } else {
            searchInput.requestFocus();
        }
        editor.getInputMethodManager().showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
        editor.hideTopLayout();
    }

    public void setQuery(CharSequence query) {
        searchInput.setText(query);
    }

    public void hide() {
        searchLayout.setVisibility(View.GONE);
        editor.showTopLayout();
    }

    public void toggle() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    public boolean isShowing() {
        return searchLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        String searchString = searchInput.getText().toString();
        // An empty query does nothing, not even moving focus.
        if (searchString.equals("")) {
            return;
        }
        // Focus returns to the memo so the selection set below shows there.
        editor.memoEdit.requestFocus();
        String originString = editor.memoEdit.getText().toString();

        int index = 0;
        Resources rs = editor.getResources();
        switch (v.getId()) {
            case R.id.search_btn_last:
                // Only the text before the selection start is searched, so the current match is
                // skipped: with selection 10..15 and query "abc" found last at 7, 7..10 is
                // selected.
                originString = originString.substring(0,
                        editor.memoEdit.getSelectionStart());
                index = originString.lastIndexOf(searchString);
                if (index == -1) {
                    // The query is passed as the format argument of the message.
                    editor.showToast(rs
                            .getString(R.string.toast_search_no_last,
                                    searchString));
                } else {
                    editor.memoEdit.setSelection(index, index
                            + searchString
                            .length());
                }
                break;
            case R.id.search_btn_next:
                // The search starts at the selection end, so the selected match is not found
                // again: with selection 7..10 and "abc", the next hit from 10 on is selected.
                index = originString.indexOf(searchString,
                        editor.memoEdit.getSelectionEnd());
                if (index == -1) {
                    // 找不到下一个，搜索结束
                    editor.showToast(rs.getString(
                            R.string.toast_search_no_next,
                            searchString));
                } else {
                    editor.memoEdit.setSelection(index,
                            index + searchString.length());
                    editor.memoEdit.setSelection(index,
                            index + searchString.length());
                }
                break;
        }
    }
}
