/*
 * Handles a tap on the lock checkbox. When it reads as checked, a new pattern is created;
 * otherwise the stored password is passed for comparison.
 */
package com.talvavik.note.ui;

import android.preference.Preference;

class LockToggleClickListener implements Preference.OnPreferenceClickListener {
    final MemoSettingsFragment fragment;

    LockToggleClickListener(MemoSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        MemoSettingActivity activity = (MemoSettingActivity) fragment.getActivity();
        if (fragment.lockPreference.isChecked()) {
            // Request code 100 here and 101 below let the activity tell create results from
            // compare results.
            WallpaperLockActivity.startCreatePattern(activity, activity, 100);
        } else {
            char[] pwd = activity.getPassword();
            WallpaperLockActivity.startComparePattern(activity, activity, 101, pwd);
        }
        // Returning true marks the click as handled.
        return true;
    }
}
