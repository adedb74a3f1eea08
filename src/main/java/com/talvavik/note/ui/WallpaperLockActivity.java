/*
 * Lock pattern screen used by this app: it builds create and compare intents aimed at this
 * subclass and starts them for a result.
 */
package com.talvavik.note.ui;

import android.content.Context;
import android.content.Intent;

import com.haibison.android.lockpattern.LockPatternActivity;

public class WallpaperLockActivity extends LockPatternActivity{
    public static Intent createPatternIntent(Context c){
        return new Intent(ACTION_CREATE_PATTERN, null, c, WallpaperLockActivity.class);
    }

    public static Intent comparePatternIntent(Context c, char[] pattern) {
        Intent result = new Intent(ACTION_COMPARE_PATTERN, null, c, WallpaperLockActivity.class);
        // A null pattern adds no extra, so the compare intent carries no pattern of its own.
        if(pattern != null)result.putExtra(EXTRA_PATTERN, pattern);
        return result;
    }

    public static boolean startCreatePattern(Object object, Context c,int requestCode){
        // The caller object and request code go unchanged to the library's startForResult, and its
        // boolean is returned.
        return startForResult(object, createPatternIntent(c), requestCode);
    }

    public static boolean startComparePattern(Object object, Context c,int requestCode, char[] pattern) {
        return startForResult(object, comparePatternIntent(c, pattern), requestCode);
    }
}
