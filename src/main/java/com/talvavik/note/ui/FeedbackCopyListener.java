/*
 * Click handler for a feedback screen: it copies the given text to the clipboard through the
 * text-only ClipboardManager, shows a "copied" toast, writes a log entry and then closes the
 * activity.
 */
package com.talvavik.note.ui;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.talvavik.common.util.LogUtils;
import com.talvavik.note.R;

class FeedbackCopyListener implements View.OnClickListener {
	final FeedbackActivity activity;
	final String text;

	FeedbackCopyListener(FeedbackActivity activity, final String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		ClipboardManager clip = (ClipboardManager) activity
				.getSystemService(activity.CLIPBOARD_SERVICE);
		clip.setText(text);
		Toast.makeText(activity, R.string.copyed, Toast.LENGTH_LONG).show();
		LogUtils.writeLog("", activity);
		activity.finish();
	}
}
