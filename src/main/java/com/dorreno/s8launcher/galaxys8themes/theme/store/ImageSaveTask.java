package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.os.AsyncTask;

import com.dorreno.s8launcher.galaxys8themes.theme.store.storage.WallpaperStore;

/**
 * Downloads the url in params[0] to fileName in the background, then marks the item loaded and
 * clears the loading state (progress and refresh). setItem and setFileName must be called before
 * execute, or onPostExecute hits a null item.
 */
final class ImageSaveTask extends AsyncTask {
    private String fileName;
    private ImageTag item;
    final WallpaperViewPagerActivity activity;

    private ImageSaveTask(WallpaperViewPagerActivity activity) {
        this.item = null;
        this.fileName = null;
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only delegates.
     */
    ImageSaveTask(WallpaperViewPagerActivity activity, byte b) {
        this(activity);
    }

    public final void setItem(ImageTag item) {
        this.item = item;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    protected final Object doInBackground(Object[] params) {
        String[] paths = (String[]) params;
        WallpaperStore.downloadWallpaper(activity, fileName, paths[0]);
        return null;
    }

    protected final void onPostExecute(Object unused) {
        this.item.loaded = true;
        this.activity.setLoading(false);
    }
}
