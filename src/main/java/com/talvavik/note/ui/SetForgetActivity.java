/*
 * Lets the user set or change the security question and answer used when the lock pattern is
 * forgotten. The question is prefilled from settings. On confirm, the pair is saved only when both
 * fields are filled or both are empty, and the screen then closes without a transition.
 */
package com.talvavik.note.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talvavik.note.AndreamNoteApplication;
import com.talvavik.note.R;
import com.talvavik.note.db.AppSettings;

public class SetForgetActivity extends LockActivity {

	private AppSettings settings;

	private EditText questionView;
	private EditText answerView;

	private void saveQuestion(String question, String answer) {
		// The answer is stored only as HashUtils.sha1Hex of it, and ConfirmForgetActivity compares with the
		// same call.
		settings.setForgetQuestionAndAnswer(question, com.haibison.android.lockpattern.widget.HashUtils.sha1Hex(answer));
		finishWithoutTransition();
	}

	public void confirm(View view) {
		String question = questionView.getText().toString();
		String answer = answerView.getText().toString();
		// The pair is rejected when exactly one field is empty. For example, a question with an
		// empty answer shows a toast, while both empty or both filled go on to be saved.
		if((TextUtils.isEmpty(question) && !TextUtils.isEmpty(answer))
				|| (!TextUtils.isEmpty(question) && TextUtils.isEmpty(answer))) {
			showResToast(R.string.toast_qa_not_empty);
		} else {
			saveQuestion(question, answer);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lockPending = true;
		settings = AndreamNoteApplication.getInstance(this).getPrefs();
		setTranslucentStatus();
		setContentView(R.layout.activity_forget_set);
		questionView = (EditText) findViewById(R.id.question);
		answerView = (EditText) findViewById(R.id.answer);
		// Only the question can be prefilled, because the answer is kept only as a hash.
		questionView.setText(settings.getForgetQuestion());
	}

}
