package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this class of Android 16, which the SDK 35
 * android-all jar lacks, so WallpaperManager can't load under it. This empty class lets it load.
 */
public final class WallpaperDescription {
}
