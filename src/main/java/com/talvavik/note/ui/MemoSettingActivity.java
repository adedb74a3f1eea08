/*
 * Shows the settings fragment as the screen content, padded under a translucent status bar on
 * KitKat and later. It also handles results from the lock pattern screens: it stores or clears the
 * pattern in AppSettings, marks the screen state and then syncs the fragment's lock checkbox with
 * whether a pattern is stored.
 */
package com.talvavik.note.ui;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.WindowManager;

import com.talvavik.common.util.DensityUtil;
import com.talvavik.note.AndreamNoteApplication;
import com.talvavik.note.db.AppSettings;
import com.haibison.android.lockpattern.LockPatternActivity;

public class MemoSettingActivity extends PreferenceActivity {

	MemoSettingsFragment settingsFragment;
	AppSettings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentManager fragmentManager = getFragmentManager();
		// Display the fragment as the main content.
		settingsFragment = new MemoSettingsFragment();
		fragmentManager.beginTransaction()
		.replace(android.R.id.content, settingsFragment)
		.commit();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View root = findViewById(android.R.id.content);
			// The top padding equals the status bar height, so the settings are not covered by the
			// translucent bar.
			root.setPadding(root.getPaddingLeft(), DensityUtil.getStatusBarHeight(this), root.getPaddingRight(), root.getPaddingBottom());
		}
		settings = AndreamNoteApplication.getInstance(this).getPrefs();
	}

	private boolean hasPassword() {
		// An empty stored pattern means that no lock is set.
		return getPassword().length > 0;
	}

	final char[] getPassword() {
		return settings.getPattern().toCharArray();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results change nothing. Request 100 stores the returned pattern; 101 clears it.
		if(resultCode == RESULT_OK){
			if(100 == requestCode){
				char[] pattern = data.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN);
				// The returned pattern characters are joined into one string for storage.
				settings.setPattern(String.valueOf(pattern));
				AndreamNoteApplication.markScreenOff();
			}
			else if(101 == requestCode){
				settings.setPattern("");
				AndreamNoteApplication.markScreenOn();
			}
		}
		// This also runs for cancelled results, so the checkbox falls back to the stored state.
		settingsFragment.lockPreference.setChecked(hasPassword());
	}

}
