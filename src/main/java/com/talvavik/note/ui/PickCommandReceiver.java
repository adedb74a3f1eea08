package com.talvavik.note.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards the pick-command broadcast to Crop.pickImage, with the registered activity as host.
 */
class PickCommandReceiver extends BroadcastReceiver {
    final BaseMemoActivity activity;

    PickCommandReceiver(BaseMemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        com.soundcloud.android.crop.Crop.pickImage(activity);
    }
}
