/*
 * Static helpers: a check of the resources' layout direction, and the drawing of a drawable into
 * an icon-sized bitmap.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.s8.launcher.galaxy.samsung.R;

public class DeviceUtils {
    public static boolean isRtl(Resources res) {
        return res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** Draws the drawable into a square bitmap of the launcher's icon size. */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.home_icon_size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // A null drawable yields a blank bitmap of the icon size rather than null, so callers
        // always get a bitmap.
        if (icon != null) {
            icon.setBounds(0, 0, size, size);
            icon.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
}
