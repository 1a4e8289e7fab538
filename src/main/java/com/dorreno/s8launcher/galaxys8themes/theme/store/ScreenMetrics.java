/*
 * Copies the display size and density into static fields when init is called; they hold 0 before
 * that and do not follow later rotations.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.content.Context;
import android.util.DisplayMetrics;

/** The display's current size in pixels and its density, for the wallpaper grids' cell sizes. */
public final class ScreenMetrics {
    public static int width, height;
    public static float density;

    private ScreenMetrics() {
    }

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        density = dm.density;
    }
}
