package com.talvavik.note.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

public class NoteAppWidgetProvider extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Every system update resets each widget to the placeholder, dropping any note shown
		// before.
		for (int appWidgetId : appWidgetIds) {
			NoteWidgetHelper.updateDefaultWidget(context, appWidgetId);
		}
	}
}
