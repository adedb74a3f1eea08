/*
 * Activity base that hides its content behind a lock pattern. On resume, if a pattern is stored
 * and either lockPending is set or the application reports that the screen went off, it starts the
 * pattern comparison for a result and hides the content. An OK result marks the screen as on and
 * shows the content again.
 */
package com.talvavik.note.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talvavik.note.AndreamNoteApplication;
import com.haibison.android.lockpattern.LockPatternActivity;

public class LockActivity extends BaseMemoActivity {

	/**
	 * When true, the next onResume asks for the pattern even if the screen stayed on; showContent
	 * clears it.
	 */
	protected boolean lockPending;

	protected void hideContent() {
		contentView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 102 is the request code passed in launchLockPattern; results for other request codes are
		// left to the base class.
		if (requestCode == 102) {
			if (resultCode == Activity.RESULT_OK) {
				AndreamNoteApplication.markScreenOn();
				showContent();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasPassword()) {
			if (lockPending
					|| AndreamNoteApplication.isScreenOff()) {
				launchLockPattern();
				hideContent();
			}
		} else {
			// No pattern (none set, or cleared by ConfirmForgetActivity): show the content again.
			showContent();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	protected void showContent() {
		contentView.setVisibility(View.VISIBLE);
		lockPending = false;
	}

	protected boolean hasPassword() {
		return !TextUtils.isEmpty(getPassword());
	}

	protected String getPassword() {
		return AndreamNoteApplication.getInstance(this).getPrefs().getPattern();
	}

	protected void launchLockPattern() {
		Intent intent = LockPatternActivity.newComparePatternIntent(this, getPassword()
				.toCharArray());

		// Set home intent:
		PendingIntent homeIntent = PendingIntent.getActivity(this, 0,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
		// Cancelling the pattern screen fires an intent to the home screen, while the
		// forgot-pattern option opens ConfirmForgetActivity.
		intent.putExtra(LockPatternActivity.EXTRA_PENDING_INTENT_CANCELLED, homeIntent);
		// Set "forgot pattern" intent:
		PendingIntent forgotIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, ConfirmForgetActivity.class), 0);
		intent.putExtra(LockPatternActivity.EXTRA_PENDING_INTENT_FORGOT_PATTERN, forgotIntent);
		LockPatternActivity.startForResult(this, intent,
				102);
	}

}
