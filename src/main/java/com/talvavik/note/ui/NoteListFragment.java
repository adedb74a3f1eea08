package com.talvavik.note.ui;

import android.view.View;

import com.talvavik.note.view.MemoListView;

/**
 * Works only when hosted by BaseMemoListActivity. It hands its list view to the activity, which keeps
 * it in memoListView and configures it.
 */
public class NoteListFragment extends com.talvavik.note.ui.list.MemoListFragment {
	@Override
	public void onStart() {
		// Refreshes on every start so the list follows the current folder.
		super.onStart();
		((BaseMemoListActivity) getActivity()).showCurrentFolder();
	}

	@Override
	public void configureList(View view) {
		BaseMemoListActivity activity = (BaseMemoListActivity) getActivity();
		activity.memoListView = (MemoListView) view;
		activity.memoListView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		activity.memoListView.setFastScrollEnabled(true);
		activity.bindMemoList();
	}
}
