/*
 * Positive-button handler of the donate dialog from checkLaunchState; it opens a fixed web address
 * through an ACTION_VIEW intent.
 */
package com.talvavik.note.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DonateDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final BaseMemoListActivity activity;

	DonateDialogClickListener(BaseMemoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://developer.example/donate"));
		activity.startActivity(intent);
	}
}
