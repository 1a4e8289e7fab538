/*
 * Adds launch data to a workspace item: the starting intent, an icon bitmap and a time value;
 * getComponent reads the target out of the intent and gives null when no intent is set.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An app icon: the intent that starts the app, its icon and when it was last started.
 */
public class ShortcutInfo extends WorkspaceItemInfo {
    public Intent intent;
    public Bitmap iconBitmap;
    public long timestamp;

    public ComponentName getComponent() {
        return intent != null ? intent.getComponent() : null;
    }
}
