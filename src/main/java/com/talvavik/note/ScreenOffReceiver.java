/*
 * Broadcast receiver that sets the application's static screen-off flag each time the system
 * reports the screen turning off; the intent itself is not read.
 */
package com.talvavik.note;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听用户息屏的广播
 */
class ScreenOffReceiver extends BroadcastReceiver {
    final AndreamNoteApplication application;

    ScreenOffReceiver(AndreamNoteApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AndreamNoteApplication.markScreenOff();
    }
}
