package android.app.wallpaper;

/**
 * Test-only placeholder for an API 36 class: Robolectric 4.18.1's ShadowWallpaperManager names it in
 * its method signatures, so on SDK 35 (whose android-all lacks it) WallpaperManager fails to load.
 */
public final class WallpaperDescription {
}
