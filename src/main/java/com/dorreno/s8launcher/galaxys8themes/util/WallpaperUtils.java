/*
 * Measures the device's portrait screen size and fits a bitmap to exactly that size by scaling and
 * center-cropping. It then hands the bitmap to the system wallpaper manager and records the size
 * in the default shared preferences. The PointF from getScreenSize is what scaleToScreen,
 * setWallpaper and saveWallpaperSize take, and each truncates its floats to whole pixels.
 */
package com.dorreno.s8launcher.galaxys8themes.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Screen and wallpaper size, scaling and setting of the wallpaper (one set for the app: WallpaperSetTask and the
 * store's wallpaper screens call these).
 */
public final class WallpaperUtils {
    /**
     * Preference keys under which saveWallpaperSize writes the two int dimensions.
     */
    public static final String KEY_WALLPAPER_WIDTH = "wallpaper_width";
    public static final String KEY_WALLPAPER_HEIGHT = "wallpaper_height";

    private WallpaperUtils() {
    }

    /** The screen's real size in portrait: x the short side, y the long side. */
    public static PointF getScreenSize(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics measures the whole display, including areas covered by system bars,
        // unlike getMetrics.
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        return new PointF(Math.min(dm.widthPixels, dm.heightPixels), Math.max(dm.widthPixels, dm.heightPixels));
    }

    /**
     * Scales bitmap to cover size and crops the centre, so the result is exactly size (e.g. 200x100 for 90x160 is
     * scaled by 1.6 to 320x160 and cut to its middle 90x160). Null stays null.
     */
    public static Bitmap scaleToScreen(Bitmap bitmap, PointF size) {
        // The float size is truncated. A zero or negative dimension, a null bitmap or an exact
        // size match returns the input itself rather than a copy.
        int width = (int) size.x, height = (int) size.y;
        if (bitmap == null || width <= 0 || height <= 0
                || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        // The larger ratio makes the scaled image cover both sides, so one axis overflows and is
        // cropped.
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Negative offsets center the overflow: in the 200x100 to 90x160 case x gets (90 - 320) /
        // 2 = -115 and y gets 0.
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        // Always a new ARGB_8888 bitmap; the source bitmap is left untouched and stays with the
        // caller.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Filtering smooths the scaled pixels instead of taking the nearest one.
        new Canvas(result).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** Makes bitmap the system wallpaper with size as its desired dimensions; false when it could not be set. */
    public static boolean setWallpaper(Context context, Bitmap bitmap, PointF size) {
        if (bitmap == null) {
            return false;
        }
        WallpaperManager manager = WallpaperManager.getInstance(context);
        try {
            manager.suggestDesiredDimensions((int) size.x, (int) size.y);
        } catch (RuntimeException ignored) {
            // Only a hint: the wallpaper is still set.
        }
        try {
            // Only IOException maps to false; runtime exceptions from setBitmap reach the caller.
            manager.setBitmap(bitmap);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Stores the wallpaper size, truncated to whole pixels, in the default preferences. */
    public static void saveWallpaperSize(Context context, PointF size) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(KEY_WALLPAPER_WIDTH, (int) size.x).putInt(KEY_WALLPAPER_HEIGHT, (int) size.y).apply();
    }
}
