/*
 * Lets a user who forgot the lock pattern answer their stored security question. A matching answer
 * clears the pattern, marks the screen as on and closes. A wrong answer shows a toast and keeps
 * the screen open.
 */
package com.talvavik.note.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvavik.note.AndreamNoteApplication;
import com.talvavik.note.R;
import com.talvavik.note.db.AppSettings;

public class ConfirmForgetActivity extends BaseActivity {

	private TextView questionView;
	private TextView answerView;
	private AppSettings settings;

	/**
	 * Compares HashUtils.sha1Hex of the typed answer with the stored value; SetForgetActivity stores the
	 * answer through the same call, so the two must stay in step.
	 */
	private boolean checkAnswer(String answer) {
		String hash = com.haibison.android.lockpattern.widget.HashUtils.sha1Hex(answer);
		return settings.getForgetAnswerHash().equals(hash);
	}

	public void confirm(View view) {
		if(checkAnswer(answerView.getText().toString())) {
			// An empty pattern is read elsewhere as having no password, so this removes the lock.
			settings.setPattern("");
			AndreamNoteApplication.markScreenOn();
			finish();
		} else {
			showResToast(R.string.toast_answer_wrong);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus();
		settings = AndreamNoteApplication.getInstance(this).getPrefs();
		setContentView(R.layout.activity_forget_confirm);
		questionView = (TextView) findViewById(R.id.question);
		answerView = (TextView) findViewById(R.id.answer);
		// Only the question is shown; the stored answer exists only as a hash.
		questionView.setText(settings.getForgetQuestion());
	}

}
