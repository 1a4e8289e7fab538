/*
 * Positive-button handler of the delete dialog. On confirm it removes the wallpaper and its
 * thumbnail, both named by the item view's tag, then reloads the local list and refreshes the
 * grid.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorreno.s8launcher.galaxys8themes.theme.store.storage.WallpaperStore;

final class DeleteDialogCallback extends MaterialDialog.ButtonCallback {
    final LocalItemLongClickListener listener;
    final View itemView;

    DeleteDialogCallback(LocalItemLongClickListener listener, View itemView) {
        this.listener = listener;
        this.itemView = itemView;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        String fileName = itemView.getTag().toString();
        WallpaperStore.deleteWallpaper(fileName + ".jpg");
        WallpaperStore.deleteThumbnail(fileName + ".png");
        // The list is reloaded after deleting so that the grid drops the removed entry. The two
        // files differ only in their suffix.
        listener.localView.items = WallpaperStore.listWallpapers();
        listener.localView.adapter.notifyDataSetChanged();
    }
}
