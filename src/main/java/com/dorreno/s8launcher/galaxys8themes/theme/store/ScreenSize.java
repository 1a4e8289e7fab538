/*
 * Holds the screen size that WallpaperUtils reports, cut to whole pixels, in two static fields
 * that read 0 until init runs; WallpaperCropperActivity calls init in onCreate before it uses
 * them.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.content.Context;
import android.graphics.PointF;
import android.view.WindowManager;

import com.dorreno.s8launcher.galaxys8themes.util.WallpaperUtils;

/** The screen's real size in portrait, the static wallpaper size (a scroll wallpaper is twice as wide). */
public final class ScreenSize {
    public static int width, height;

    private ScreenSize() {
    }

    public static void init(Context context) {
        PointF size = WallpaperUtils.getScreenSize((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        width = (int) size.x;
        height = (int) size.y;
    }
}
