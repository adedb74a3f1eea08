/*
 * Builds RemoteViews for a note widget in two forms: a placeholder whose tap opens
 * NoteListConfigurationActivity for that widget, and a note view whose tap opens MemoEditActivity.
 * Only the note form writes the widget-to-note id into the "widget_notes" preferences, which
 * NoteAppWidgetProvider reads on each system update. A trashed note is drawn as the placeholder
 * instead.
 */
package com.talvavik.note.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.talvavik.note.R;
import com.talvavik.note.model.NoteEntity;
import com.talvavik.note.ui.MemoEditActivity;

public class NoteWidgetHelper {
	/**
	 * The id of the note each widget shows, keyed by widget id, so that a system update can show
	 * it again.
	 */
	static SharedPreferences getWidgetNotes(Context context) {
		return context.getSharedPreferences("widget_notes", Context.MODE_PRIVATE);
	}

	public static void updateDefaultWidget(Context context, int appWidgetId) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R
				.layout.appwidget_note);

		Intent intent = new Intent(context, NoteListConfigurationActivity.class);
		Bundle bundle = new Bundle();
		// The widget id goes into the intent so the configuration activity knows which widget to
		// bind.
		bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intent.putExtras(bundle);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Using the widget id as the request code gives each widget its own PendingIntent.
		// FLAG_UPDATE_CURRENT replaces the extras of an existing one.
		views.setOnClickPendingIntent(R.id.root, PendingIntent.getActivity(
				context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT));

		views.setTextViewText(R.id.title, context
				.getString(R.string.widget_initial_title));
		views.setTextViewText(R.id.content, context
				.getString(R.string.widget_initial_content));

		// The placeholder always shows both the title and the divider.
		views.setViewVisibility(R.id.title, View.VISIBLE);
		views.setViewVisibility(R.id.divider, View.VISIBLE);

		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	public static void updateWidgetWithNote(Context context, int appWidgetId,
			NoteEntity memo) {
		// A trashed note is shown as the placeholder, and its id is not stored.
		if (memo.isTrash()) {
			updateDefaultWidget(context, appWidgetId);
		} else {
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			RemoteViews views = new RemoteViews(context.getPackageName(), R
					.layout.appwidget_note);
			Intent intent = MemoEditActivity.createWidgetIntent(context,
					(int) memo.getId(), memo.getFolderId(), appWidgetId);

			views.setOnClickPendingIntent(R.id.root, PendingIntent.getActivity(
					context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT));

			views.setTextColor(R.id.title, Color.WHITE);
			views.setTextColor(R.id.content, Color.WHITE);

			views.setTextViewText(R.id.content, memo.getContent());

			// TextUtils.isEmpty also treats null as empty. In that case both the title and the
			// divider are hidden, and only the content is shown.
			if (TextUtils.isEmpty(memo.getTitle())) {
				views.setViewVisibility(R.id.title, View.GONE);
				views.setViewVisibility(R.id.divider, View.GONE);
			} else {
				views.setViewVisibility(R.id.title, View.VISIBLE);
				views.setViewVisibility(R.id.divider, View.VISIBLE);
				views.setTextViewText(R.id.title, memo.getTitle());
			}

			appWidgetManager.updateAppWidget(appWidgetId, views);
			// Stored after the widget update, keyed by the widget id as a string. apply() writes
			// it asynchronously.
			getWidgetNotes(context).edit().putLong(String.valueOf(appWidgetId), memo.getId()).apply();
		}
	}
}
