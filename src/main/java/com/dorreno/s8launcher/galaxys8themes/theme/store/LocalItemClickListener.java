/*
 * Opens a tapped local wallpaper in WallpaperViewPagerActivity for a result, or runs the wallpaper
 * chooser for the entry with id 0.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class LocalItemClickListener implements AdapterView.OnItemClickListener {

    final WallpaperLocalView localView;

    LocalItemClickListener(WallpaperLocalView localView) {
        this.localView = localView;
    }

    @Override
    public final void onItemClick(AdapterView adapterView,
                                    View view, int position, long id) {
        if (id == 0) {
            WallpaperLocalView.chooseWallpaper(this.localView);
            return;
        }
        Intent local = new Intent(this.localView.context,
                WallpaperViewPagerActivity.class);
        // The view's tag names the file. LocalWallpaperAdapter sets it to the file name with .png
        // removed.
        local.putExtra("fileName", (String)view.getTag());
        this.localView.context.startActivityForResult(local, 1);
    }
}
