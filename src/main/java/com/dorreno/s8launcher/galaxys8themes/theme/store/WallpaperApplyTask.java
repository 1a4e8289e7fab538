/*
 * Applies the chosen wallpaper on the worker thread started by SetWallpaperClickListener. It
 * decodes the file at owner.currentItem.path, falling back to a subsampled decode that fits the
 * screen. It then scales the bitmap to the screen size, sets it, and records that size and the
 * file URI.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.view.WindowManager;

import com.dorreno.s8launcher.galaxys8themes.util.BitmapFiles;
import com.dorreno.s8launcher.galaxys8themes.util.WallpaperUtils;

import java.io.File;

final class WallpaperApplyTask implements Runnable {

    final SetWallpaperClickListener owner;

    WallpaperApplyTask(SetWallpaperClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Bitmap bm = null;
        try {
            // An Exception from this decode leads to the subsampled fallback below.
            bm = BitmapFiles.decodeFile(this.owner.currentItem.path);
        } catch (Exception e) {
            // fall back to a subsampled decode that fits the screen
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image dimensions, without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(this.owner.currentItem.path, options);
                int width = options.outWidth;
                int height = options.outHeight;
                int scale = 1;
                if (width > ScreenMetrics.width || height > ScreenMetrics.height) {
                    // Integer division: a 4000 x 3000 image on a 1080 x 1920 screen gives max(3,
                    // 1) = 3. An image within the screen keeps scale 1.
                    scale = Math.max(width / ScreenMetrics.width, height
                            / ScreenMetrics.height);
                }
                options.inSampleSize = scale;
                options.inJustDecodeBounds = false;
                bm = BitmapFactory.decodeFile(
                        this.owner.currentItem.path, options);
            } catch (Exception | OutOfMemoryError ignored) {
                // Any failure here, out of memory included, leaves no bitmap, so nothing is
                // applied.
                bm = null;
            }
        }
        if (bm != null) {
            try {
                this.owner.activity.getResources();
                PointF screenSize = WallpaperUtils
                        .getScreenSize((WindowManager) this.owner.activity
                                .getApplicationContext().getSystemService("window"));
                // The bitmap is scaled before it is set, so the wallpaper matches the measured
                // screen size that is saved next.
                bm = WallpaperUtils.scaleToScreen(bm, screenSize);
                WallpaperUtils
                        .setWallpaper(this.owner.activity, bm, screenSize);
                WallpaperUtils
                        .saveWallpaperSize(this.owner.activity
                                .getApplicationContext(), screenSize);
                WallpaperCropperActivity
                        .saveWallpaperUri(this.owner.activity, Uri
                                .fromFile(new File(this.owner.currentItem.path)),
                                false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not a wallpaper was set. The activity always finishes with RESULT_OK and
        // order "finish".
        Intent localIntent = new Intent();
        localIntent.putExtra("order", "finish");
        this.owner.activity.setResult(Activity.RESULT_OK, localIntent);
        this.owner.activity.finish();
    }
}
