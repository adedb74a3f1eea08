package com.talvavik.note.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.talvavik.note.db.NoteDatabase;
import com.talvavik.note.model.NoteEntity;

public class NoteAppWidgetProvider extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// A system update shows each widget's chosen note again; a widget without one, or whose
		// note is gone, gets the placeholder.
		for (int appWidgetId : appWidgetIds) {
			long memoId = NoteWidgetHelper.getWidgetNotes(context).getLong(String.valueOf(appWidgetId), 0);
			NoteEntity memo = memoId == 0 ? null : NoteDatabase.getInstance(context).getNote(memoId);
			if (memo != null) {
				NoteWidgetHelper.updateWidgetWithNote(context, appWidgetId, memo);
			} else {
				NoteWidgetHelper.updateDefaultWidget(context, appWidgetId);
			}
		}
	}
}
