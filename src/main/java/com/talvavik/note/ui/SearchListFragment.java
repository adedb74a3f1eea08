/*
 * Memo list used for search results: the activity applies its usual list setup, and then item taps
 * are routed to a listener that opens the memo with the search query.
 */
package com.talvavik.note.ui;

import android.view.View;

import com.talvavik.note.ui.list.MemoListFragment;
import com.talvavik.note.view.MemoListView;

public class SearchListFragment extends MemoListFragment {

	@Override
	public void configureList(View list) {
		BaseMemoListActivity activity = (BaseMemoListActivity) getActivity();
		activity.configureMemoList((MemoListView) list);
		((MemoListView) list)
				.setOnItemClickListener(new MemoItemClickListener(this, activity));
	}

}
