package android.app.wallpaper;

/**
 * A class of the host, not of the app: Robolectric 4.18.1's wallpaper shadow names this API-36
 * class, which android-all 15 lacks, so setWallpaper needs it on the class path.
 */
public final class WallpaperDescription {
}
