/*
 * Per-page state stored as the tag of a wallpaper image view: the local image path and whether
 * loading has finished, both unset until a loader fills them.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

final class ImageTag {

    public boolean loaded;
    public String path;
    final WallpaperViewPagerActivity activity;

    private ImageTag(WallpaperViewPagerActivity activity) {
        this.activity = activity;
        this.path = null;
        this.loaded = false;
    }

    ImageTag(WallpaperViewPagerActivity activity, byte b) {
        this(activity);
    }
}
