/*
 * Shows the note list in a ListFragment whose layout's list is a MemoListView; the list is passed
 * to the configureList hook once the activity exists, and the application's text style is applied
 * to it on every start.
 */
package com.talvavik.note.ui.list;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talvavik.note.AndreamNoteApplication;
import com.talvavik.note.R;
import com.talvavik.note.model.TextStyle;
import com.talvavik.note.model.TextStyleApplier;
import com.talvavik.note.view.MemoListView;

public class MemoListFragment extends ListFragment implements TextStyleApplier {
	public MemoListFragment() {
	}

	public MemoListView getMemoListView() {
		// Calls super.getListView because the override below calls this method; using
		// this.getListView here would recurse without end.
		return (MemoListView) super.getListView();
	}

	/**
	 * Empty hook, called from onActivityCreated with the list view.
	 */
	public void configureList(View receivedView) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MemoListView lv = getMemoListView();
		this.configureList(lv);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_note_list, null);
	}

	
	@Override
	public void onStart() {
		super.onStart();
		AndreamNoteApplication application = (AndreamNoteApplication) getActivity().getApplication();
		applyStyle(application.getTextStyle());
	}

	@Override
	public void applyStyle(TextStyle theme) {
		getMemoListView().applyStyle(theme);
	}

	@Override
	public ListView getListView() {
		return getMemoListView();
	}

}
