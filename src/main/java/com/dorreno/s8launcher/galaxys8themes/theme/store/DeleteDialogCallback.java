package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.view.View;

import com.dorreno.s8launcher.galaxys8themes.theme.store.storage.StreamOpener;
import com.afollestad.materialdialogs.MaterialDialog;

final class DeleteDialogCallback extends MaterialDialog.ButtonCallback {
    final LocalItemLongClickListener listener;
    final View itemView;

    DeleteDialogCallback(LocalItemLongClickListener listener, View itemView) {
        this.listener = listener;
        this.itemView = itemView;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        // The tag holds the base name. Both the ".jpg" wallpaper and the ".png" thumbnail with
        // that name are deleted before the list is reloaded.
        String fileName = itemView.getTag().toString();
        StreamOpener.deleteWallpaper(fileName + ".jpg");
        StreamOpener.deleteThumbnail(fileName + ".png");
        listener.localView.items = StreamOpener.listWallpapers();
        listener.localView.adapter.notifyDataSetChanged();
    }
}
