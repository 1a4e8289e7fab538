package com.dorreno.s8launcher.galaxys8themes.theme.store;

/**
 * Callbacks for the online full-size image request started by WallpaperPagerAdapter.
 */
final class ImageLoadCallback implements com.c.a.m {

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

    @Override // com.c.a.m
    public final void a() {
        // Reports the failure to the activity.
        this.adapter.activity.onLoadFailed();
    }

    @Override // com.c.a.m
    public final void b() {
        // For a network image, ImageSaveTask writes it to path. This method then sets neither
        // loaded nor the loading state.
        if (!this.fileExists) {
            ImageSaveTask imageSaveTask = new ImageSaveTask(this.adapter.activity, (byte) 0);
            imageSaveTask.setFileName(this.adapter.activity.wallpaper.url);
            imageSaveTask.execute(new String[]{this.path});
            imageSaveTask.setItem(this.tag);
            return;
        }
        this.tag.loaded = true;
        this.adapter.activity.setLoading(false);
    }
}
