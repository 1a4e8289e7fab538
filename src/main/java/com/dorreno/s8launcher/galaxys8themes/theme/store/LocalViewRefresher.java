/*
 * Runnable that reloads the local wallpapers and then refreshes the view, in that order.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

final class LocalViewRefresher implements Runnable {

    final WallpaperLocalView localView;

    LocalViewRefresher(WallpaperLocalView localView) {
        this.localView = localView;
    }

    @Override
    public final void run() {
        WallpaperLocalView.loadWallpapers(this.localView);
        WallpaperLocalView.refreshWallpapers(this.localView);
    }
}
