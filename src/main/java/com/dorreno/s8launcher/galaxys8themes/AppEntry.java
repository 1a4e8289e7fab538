/*
 * Plain data holder for one drawer or chooser row; the code that builds the list sets its public
 * fields.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.content.ComponentName;
import android.graphics.Bitmap;

/**
 * One launchable app of the model's all-apps list (or one fixed action row of the gesture chooser).
 */
public class AppEntry {
    public ComponentName componentName;
    public CharSequence title;
    public Bitmap iconBitmap;
    public int actionId;
}
