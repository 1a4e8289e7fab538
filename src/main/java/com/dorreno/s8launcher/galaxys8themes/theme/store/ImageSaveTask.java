package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.os.AsyncTask;

import com.dorreno.s8launcher.galaxys8themes.theme.store.storage.WallpaperStore;

/**
 * Saves the wallpaper at url into the store in the background, from its cache file params[0], then marks the
 * item loaded and clears the loading state (progress and refresh). setItem and setUrl must be called before
 * execute, or onPostExecute hits a null item.
 */
final class ImageSaveTask extends AsyncTask {
    private String url;
    private ImageTag item;
    final WallpaperViewPagerActivity activity;

    private ImageSaveTask(WallpaperViewPagerActivity activity) {
        this.item = null;
        this.url = null;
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

    public final void setUrl(String url) {
        this.url = url;
    }

    protected final Object doInBackground(Object[] params) {
        String[] paths = (String[]) params;
        WallpaperStore.downloadWallpaper(activity, url, paths[0]);
        return null;
    }

    protected final void onPostExecute(Object unused) {
        this.item.loaded = true;
        this.activity.setLoading(false);
    }
}
