/*
 * On every text change, asks the count view for its text length and sets that as its count,
 * ignoring the change's offsets; the before and after hooks do nothing.
 */
package com.talvavik.note.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recounts the target's text after each change.
 */
class CountTextWatcher implements TextWatcher {
    final CountTextView view;

    CountTextWatcher(CountTextView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        view.setCount(view.getTextLength());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
