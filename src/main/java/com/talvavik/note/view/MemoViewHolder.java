/*
 * Per-row cache of the title, summary and date views, filled by MemoAdapter.bindViews.
 */
package com.talvavik.note.view;

import android.widget.TextView;

class MemoViewHolder {
    TextView titleView;
    TextView summaryView;
    TextView dateView;
    final MemoAdapter adapter;

    MemoViewHolder(MemoAdapter adapter) {
        this.adapter = adapter;
    }
}
