/*
 * Captures screen size and total memory into static fields, which stay 0 until init runs.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size the viewer samples full images down to, and the device's memory in kB: below 1000000 (about
 * 1 GB) the viewer decodes sampled images itself instead of handing the full image to the image loader.
 */
public final class DeviceInfo {
    public static int screenWidth, screenHeight;
    public static long memorySize;

    private DeviceInfo() {
    }

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Sizes are those of the orientation current when init runs.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Bytes to kB: 3221225472 bytes of total memory give 3145728.
        memorySize = info.totalMem / 1024;
    }
}
