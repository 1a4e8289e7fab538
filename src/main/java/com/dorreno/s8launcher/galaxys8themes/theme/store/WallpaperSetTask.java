/*
 * Sets the device wallpaper from an image file off the main thread. doInBackground decodes the
 * path given as the first parameter, scales the bitmap to the screen size from WallpaperUtils,
 * applies it and stores that size. onPostExecute then refreshes the installed-themes view on the
 * main thread.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.dorreno.s8launcher.galaxys8themes.util.WallpaperUtils;
import com.dorreno.s8launcher.galaxys8themes.util.BitmapFiles;

final class WallpaperSetTask extends AsyncTask {

    final ThemeInstalledView installedView;

    WallpaperSetTask(ThemeInstalledView installedView) {
        this.installedView = installedView;
    }


    protected final Object doInBackground(Object[] params) {
        Bitmap originalBitmap = BitmapFiles.decode(((String[]) params)[0]);
        WallpaperManager instance = WallpaperManager.getInstance(this.installedView.context);
        this.installedView.getResources();
        PointF displayCropSize = WallpaperUtils.getScreenSize((WindowManager) this.installedView.context.getSystemService("window"));
        WallpaperUtils.setWallpaper(this.installedView.context, WallpaperUtils.scaleToScreen(originalBitmap, displayCropSize), displayCropSize);
        WallpaperUtils.saveWallpaperSize(this.installedView.context, displayCropSize);
        // There is no result, so finishing the work is the only thing that triggers the refresh.
        return null;
    }

    protected final void onPostExecute(Object obj) {
        this.installedView.refresh();
        super.onPostExecute(obj);
    }
}
