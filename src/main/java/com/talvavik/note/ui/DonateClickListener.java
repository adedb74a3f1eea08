/*
 * Opens the donation web page with ACTION_VIEW, launched through the fragment, when the donate
 * preference is clicked.
 */
package com.talvavik.note.ui;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class DonateClickListener implements Preference.OnPreferenceClickListener {
    final MemoSettingsFragment fragment;

    DonateClickListener(MemoSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://notebook-donations.example/donate"));
        fragment.startActivity(intent);
        // Returning false leaves the preference's default click handling in place.
        return false;
    }
}
