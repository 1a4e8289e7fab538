/*
 * One-shot receiver: when its broadcast arrives it reloads the local wallpaper list, refreshes the
 * grid, unregisters localView.receiver and then calls onWallpapersReloaded.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorreno.s8launcher.galaxys8themes.theme.store.storage.WallpaperStore;

final class LocalViewReceiver extends BroadcastReceiver {

    final WallpaperLocalView localView;

    LocalViewReceiver(WallpaperLocalView localView) {
        this.localView = localView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.localView.items = WallpaperStore.listWallpapers();
        this.localView.adapter.notifyDataSetChanged();
        // After this, later broadcasts are not seen until the receiver is registered again.
        this.localView.context.unregisterReceiver(this.localView.receiver);
        WallpaperLocalView.onWallpapersReloaded(this.localView);
    }
}
