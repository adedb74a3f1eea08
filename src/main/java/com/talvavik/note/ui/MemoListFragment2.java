package com.talvavik.note.ui;

import android.view.View;

import com.talvavik.note.ui.list.MemoListFragment;
import com.talvavik.note.view.MemoListView;

public class MemoListFragment2 extends MemoListFragment {

	@Override
	public void configureList(View list) {
		MemoListActivity2 activity = (MemoListActivity2) getActivity();
		activity.configureMemoList((MemoListView) list);
		((MemoListView) list)
				.setOnItemClickListener(new MemoItemClickListener(this, activity));
	}

}
