/*
 * Test subclass whose setBitmap always throws IOException, so tests can drive
 * WallpaperUtils.setWallpaper into its false result.
 */
package android.app;

import android.graphics.Bitmap;

import java.io.IOException;

/** A wallpaper manager whose setBitmap fails with an IOException, as a device's can; test only. */
public class FailingWallpaperManager extends WallpaperManager {
    @Override
    public void suggestDesiredDimensions(int width, int height) {
    }

    @Override
    public void setBitmap(Bitmap bitmap) throws IOException {
        throw new IOException("the wallpaper could not be written");
    }
}
