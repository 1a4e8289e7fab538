/*
 * Empty type that only has to exist under this name so that classes referring to it can load.
 */
package android.app.wallpaper;

/**
 * Test-only shim: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its methods, so on SDK 35
 * WallpaperManager fails to load without it (robolectric issue 11520: builds that compile against an older SDK).
 */
public final class WallpaperDescription {
    /**
     * Private constructor, so nothing ever creates an instance.
     */
    private WallpaperDescription() {
    }
}
