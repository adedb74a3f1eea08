/*
 * Sets up process-wide state at startup and exposes it through static and instance getters.
 * onCreate registers a screen-off receiver that sets the static screenOff flag, opens the shared
 * NoteDatabase, and loads the TextStyle that FolderEntity and other code read through getStyle. A
 * TextStyleChangeListener attached to that style saves every change through styleStore, so
 * styleStore must be assigned before the listener is added.
 */
package com.talvavik.note;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.talvavik.common.util.CrashHandler;
import com.talvavik.note.db.AppSettings;
import com.talvavik.note.db.NoteDatabase;
import com.talvavik.note.db.NotebookStyleSettings;
import com.talvavik.note.model.TextStyle;
import com.talvavik.note.util.ClipboardHelper;
import com.talvavik.note.util.StoragePaths;

public class AndreamNoteApplication extends Application {

    /**
     * Static so model classes can reach the style without a Context; null until onCreate has run.
     */
    private static TextStyle textStyle;

    private AppSettings prefs;
    NotebookStyleSettings styleStore;
    private static boolean screenOff;

    /**
     * Casts the application context, so this throws ClassCastException if the application is some
     * other class.
     */
    public static AndreamNoteApplication getInstance(Context context) {
        return (AndreamNoteApplication) context.getApplicationContext();
    }

    public static TextStyle getStyle() {
        return textStyle;
    }

    public static boolean isScreenOff() {
        return screenOff;
    }

    public static void markScreenOff() {
        screenOff = true;
    }

    public static void markScreenOn() {
        screenOff = false;
    }

    public AppSettings getPrefs() {
        return prefs;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 注册监听息屏的广播
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(new ScreenOffReceiver(this), filter);
        // 注册异常捕获
        CrashHandler.getInstance(this).register();

        // 初始化
        ClipboardHelper.init(this);
        // 初始化数据库
        NoteDatabase.ensureInstance(this);
        // 保存应用的设置
        prefs = new AppSettings(getApplicationContext());
        styleStore = new NotebookStyleSettings(getApplicationContext());
        textStyle = styleStore.getStyle();
        textStyle.addListener(new TextStyleChangeListener(this));
        // 记录屏幕的宽高
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        StoragePaths.setWidth(metrics.widthPixels);
        StoragePaths.setHeight(metrics.heightPixels);
        // 更新是否有保存锁屏密码
        screenOff = !TextUtils.isEmpty(prefs.getPattern());
    }
}
