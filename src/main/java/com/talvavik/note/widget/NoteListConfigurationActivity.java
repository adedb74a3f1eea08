/*
 * Lists the notes so the user can pick one for a home-screen widget, with operations and note
 * creation turned off. Tapping a row binds the widget to that note through NoteWidgetHelper,
 * returns RESULT_OK with the widget id, and closes the activity.
 */
package com.talvavik.note.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talvavik.note.R;
import com.talvavik.note.model.NoteEntity;
import com.talvavik.note.ui.BaseMemoListActivity;

public class NoteListConfigurationActivity extends BaseMemoListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Prompts the user to pick a note as soon as the list opens.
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
		// The row position indexes straight into the list view's data.
		NoteEntity note = (NoteEntity) getMemoListView().getData().get(position);

		Bundle extras = getIntent().getExtras();
		// Without extras, the id falls back to INVALID_APPWIDGET_ID, and that value is passed on
		// to the helper and the result.
		int appWidgetId = extras != null ? extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID) : AppWidgetManager.INVALID_APPWIDGET_ID;
		// This draws the note on the widget and also records the widget-to-note mapping.
		NoteWidgetHelper.updateWidgetWithNote(this, appWidgetId, note);

		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// The result has to carry the widget id for the host to accept the configuration.
		setResult(RESULT_OK, resultValue);

		finish();
	}
}
