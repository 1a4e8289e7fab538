/*
 * A long press on a local wallpaper asks in a MaterialDialog whether to delete it, and
 * DeleteDialogCallback does the removal.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.view.View;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.MaterialDialog;

final class LocalItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final WallpaperLocalView localView;

    LocalItemLongClickListener(WallpaperLocalView localView) {
        this.localView = localView;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view,
                                         int position, long id) {
        // Id 0 is the choose entry, which gets no dialog. Returning true in every case consumes
        // the press, so no item click follows it.
        if (id != 0) {
            new MaterialDialog.Builder(localView.context)
                    .title("deletewallpaper").noContent().positiveText("delete")
                    .callback(new DeleteDialogCallback(this, view)).show();
        }
        return true;
    }
}
