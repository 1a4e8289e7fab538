/*
 * Turns a component's activity icon into a launcher-sized bitmap and memoizes it by ComponentName,
 * so each component is rendered once for the cache's lifetime.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * Activity icons as bitmaps of the launcher's icon size, loaded once per component.
 */
public class IconCache {
    private final Context context;
    /**
     * Entries are never evicted, so the map grows with every distinct component asked for.
     */
    private final HashMap<ComponentName, Bitmap> cache = new HashMap<ComponentName, Bitmap>();

    public IconCache(Context context) {
        this.context = context;
    }

    /**
     * The lock covers the check-then-put, so two threads asking for the same missing component
     * don't both render it.
     */
    public synchronized Bitmap getIcon(ComponentName component) {
        Bitmap icon = cache.get(component);
        if (icon == null) {
            PackageManager pm = context.getPackageManager();
            Drawable drawable;
            try {
                drawable = pm.getActivityIcon(component);
            } catch (PackageManager.NameNotFoundException e) {
                drawable = pm.getDefaultActivityIcon();
            }
            icon = DeviceUtils.createIconBitmap(drawable, context);
            cache.put(component, icon);
        }
        return icon;
    }
}
