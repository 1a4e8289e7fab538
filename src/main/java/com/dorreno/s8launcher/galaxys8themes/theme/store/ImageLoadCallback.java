/*
 * Picasso callback for a wallpaper page that reports a failed load to the activity. On success, if
 * no cached file existed yet, it starts an ImageSaveTask to write the image to the cache path.
 * Otherwise it marks the page's tag loaded and clears the loading state.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import com.squareup.picasso.Callback;

final class ImageLoadCallback implements Callback {

    final boolean fileExists;
    final String path;
    final ImageTag tag;
    final WallpaperPagerAdapter adapter;

    ImageLoadCallback(WallpaperPagerAdapter adapter, boolean fileExists, String path, ImageTag tag) {
        this.adapter = adapter;
        this.fileExists = fileExists;
        this.path = path;
        this.tag = tag;
    }

    @Override
    public final void onError() {
        this.adapter.activity.onLoadFailed();
    }

    @Override
    public final void onSuccess() {
        if (!this.fileExists) {
            ImageSaveTask imageSaveTask = new ImageSaveTask(this.adapter.activity, (byte) 0);
            imageSaveTask.setUrl(this.adapter.activity.wallpaper.url);
            imageSaveTask.execute(new String[]{this.path});
            imageSaveTask.setItem(this.tag);
            return;
        }
        this.tag.loaded = true;
        this.adapter.activity.setLoading(false);
    }
}
