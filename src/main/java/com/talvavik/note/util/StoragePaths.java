/*
 * Builds the app's directory paths inside an Andream folder under the external storage root, such
 * as root/Andream/note for notes. Also keeps a static width and height pair that any caller can
 * set and read.
 */
package com.talvavik.note.util;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
    /**
     * Process-wide values that stay 0 until a caller sets them.
     */
    private static int width;
    private static int height;

    public static int getWidth() {
        return width;
    }

    public static void setWidth(int width) {
        StoragePaths.width = width;
    }

    public static int getHeight() {
        return height;
    }

    public static void setHeight(int height) {
        StoragePaths.height = height;
    }

    public static String getStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getAppDir() {
        return getStorageRoot() + File.separator + "Andream";
    }

    public static String getSnapshotDir() {
        return getAppDir() + File.separator + "snapshot";
    }

    public static String getFontDir() {
        return getAppDir() + File.separator + "font";
    }

    public static String getNoteDir() {
        return getAppDir() + File.separator + "note";
    }

    public static String getBackgroundDir() {
        return getAppDir() + File.separator + "background";
    }
}
