package android.app.wallpaper;

/** Named by Robolectric's ShadowWallpaperManager but missing from android-all 15. */
public class WallpaperDescription {
}
