/*
 * Opens a tapped search result in MemoEditActivity, passing the row id cast to int, the current
 * folder's id and the query text, so the editor receives the search string.
 */
package com.talvavik.note.ui;

import android.view.View;
import android.widget.AdapterView;

class MemoItemClickListener implements AdapterView.OnItemClickListener {
	final SearchListFragment fragment;
	final BaseMemoListActivity activity;

	MemoItemClickListener(SearchListFragment fragment,
			BaseMemoListActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		MemoEditActivity.launchWithSearchText(activity, (int) id, activity
				.getCurrentFolder().getId(),
				activity.searchBarFragment.getQuery());
	}
}
