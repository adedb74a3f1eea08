/*
 * Fragment that shows the activity's shared noteOperator view instead of inflating its own. Styles
 * are forwarded to that view, and onCreateView applies the activity's current text style before
 * returning it.
 */
package com.talvavik.note.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvavik.note.model.TextStyle;
import com.talvavik.note.model.TextStyleApplier;

public class OperatorBarFragment extends Fragment implements TextStyleApplier {

	@Override
	public void applyStyle(TextStyle style) {
		((BaseMemoListActivity) getActivity()).noteOperator.applyStyle(style);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		BaseMemoListActivity activity = (BaseMemoListActivity) getActivity();
		applyStyle(activity.getTextStyle());
		return activity.noteOperator;
	}
}
