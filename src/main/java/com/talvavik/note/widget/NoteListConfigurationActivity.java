package com.talvavik.note.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talvavik.note.R;
import com.talvavik.note.model.NoteEntity;
import com.talvavik.note.ui.MemoListActivity2;

public class NoteListConfigurationActivity extends MemoListActivity2 {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.showResToast(R.string.toast_select_note);

	}

	@Override
	public boolean isOperationEnabled() {
		return false;
	}


	@Override
	public boolean isCreateEnabled() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		NoteEntity note = (NoteEntity) getMemoListView().getData().get(position);

		Bundle extras = getIntent().getExtras();
		// Without extras the id is 0, which is AppWidgetManager.INVALID_APPWIDGET_ID.
		int appWidgetId = extras != null ? extras.getInt("appWidgetId", 0) : 0;
		NoteWidgetHelper.updateWidgetWithNote(this, appWidgetId, note);

		Intent resultValue = new Intent();
		resultValue.putExtra("appWidgetId", appWidgetId);
		// -1 is RESULT_OK; the result has to carry the widget id for the host to accept the
		// configuration.
		setResult(-1, resultValue);

		finish();
	}
}
