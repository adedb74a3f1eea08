/*
 * Click handler that toggles a CheckTextView first, so isChecked already returns the new state,
 * then reports it to the view's listener if one is set.
 */
package com.talvavik.note.view;

import android.view.View;

class CheckClickListener implements View.OnClickListener {
    final CheckTextView view;

    CheckClickListener(CheckTextView view) {
        this.view = view;
    }

    @Override
    public void onClick(View clicked) {
        view.toggle();
        if (view.onCheckedChangeListener != null) {
            view.onCheckedChangeListener.onCheckedChange(view, view.isChecked());
        }
    }
}
