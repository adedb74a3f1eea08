/*
 * Settings screen built from R.xml.preferences. It wires the donate entry and a lock checkbox
 * whose initial state shows whether the hosting MemoSettingActivity holds a stored pattern.
 */
package com.talvavik.note.ui;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.TextUtils;

import com.talvavik.note.R;

public class MemoSettingsFragment extends PreferenceFragment {
    /**
     * Read by LockToggleClickListener to choose between creating and comparing a pattern.
     */
    CheckBoxPreference lockPreference;

    private boolean isLockEnabled() {
        String pwd = ((MemoSettingActivity) getActivity()).settings.getPattern();
        // A null or empty pattern counts as no lock.
        return !TextUtils.isEmpty(pwd);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        Preference donate = findPreference("donate");
        donate.setOnPreferenceClickListener(new DonateClickListener(this));
        lockPreference = (CheckBoxPreference) findPreference("lock_state");
        // Set from stored state before the listener is attached, so this does not trigger it.
        lockPreference.setChecked(isLockEnabled());
        lockPreference.setOnPreferenceClickListener(new LockToggleClickListener(this));
    }

}
