/*
 * Grid adapter for locally stored wallpapers, backed by the items list of its WallpaperLocalView.
 * Entry 0 uses a separate choose layout, and each later position shows items.get(position - 1)
 * through Picasso, at a cell size computed once from the screen width. getView inflates a fresh
 * view whenever a recycled one has the wrong layout for its position. bindItem tags each wallpaper
 * view with its file name for the click and delete handlers.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.R;
import com.squareup.picasso.Picasso;

import java.io.File;

final class LocalWallpaperAdapter extends BaseAdapter {
    int columnCount, itemWidth, itemHeight;
    final WallpaperLocalView localView;

    private LocalWallpaperAdapter(WallpaperLocalView wallpaperLocalView) {
        this.localView = wallpaperLocalView;
        this.columnCount = this.localView.getContext().getResources().getInteger(R.id.disableHome);
        // Cell width is the screen width minus a 10dp gap on each side of every column, split over
        // the columns. For a 1080 px screen at density 3 with 2 columns: (1080 - 3 * 10 * 3) / 2 =
        // 495.
        this.itemWidth = (int) ((((float) ScreenMetrics.width) - (((float) (this.columnCount + 1)) * 10.0f * ScreenMetrics.density)) / ((float) this.columnCount));
        // Height keeps a 5:4 ratio: 495 * 0.8 = 396 px.
        this.itemHeight = (int) (((float) this.itemWidth) * 0.8f);
    }

    LocalWallpaperAdapter(WallpaperLocalView wallpaperLocalView, byte b) {
        this(wallpaperLocalView);
    }

    // position 0 is the "choose" item
    public final int getCount() {
        return this.localView.items.size() + 1;
    }

    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled view is reused only if it fits the position: position 0 must not get a view
        // holding a wallpaperitem image.
        if (convertView == null || (position == 0 && convertView.findViewById(com.s8.launcher.galaxy.samsung.R.id.wallpaperitem) != null)) {
            if (position == 0) {
                view = LayoutInflater.from(this.localView.context).inflate(com.s8.launcher.galaxy.samsung.R.layout.play_wallpaper_choose_item, parent, false);
            } else {
                view = LayoutInflater.from(this.localView.context).inflate(com.s8.launcher.galaxy.samsung.R.layout.play_wallpaper_item, parent, false);
            }
            view.getLayoutParams().height = this.itemHeight;
        } else {
            view = convertView;
        }
        // For a later position, a failed bind means the recycled view was the choose layout, so a
        // wallpaper layout is inflated and bound in its place.
        if (!(bindItem(view, position) || position == 0)) {
            view = LayoutInflater.from(this.localView.context).inflate(com.s8.launcher.galaxy.samsung.R.layout.play_wallpaper_item,
                    parent, false);
            view.getLayoutParams().height = this.itemHeight;
            bindItem(view, position);
        }
        return view;
    }

    private boolean bindItem(View topView, int position) {
        if (position != 0) {
            ImageView wallpaper = (ImageView) topView
                    .findViewById(com.s8.launcher.galaxy.samsung.R.id.wallpaperitem);
            if (wallpaper != null) {
                Picasso.with(this.localView.context)
                        .load(Uri.fromFile(new File((String) localView.items.get(position - 1))))
                        .resize(this.itemWidth, this.itemHeight).centerCrop().placeholder(this.localView.placeholder).into(wallpaper);
                // The tag is the file name without .png. DeleteDialogCallback appends .jpg and
                // .png to it.
                topView.setTag(new File((String) localView.items.get(position - 1)).getName().replace(".png", ""));
                return true;
            }
        }
        // Returns false for position 0 or for a view that has no wallpaperitem image.
        return false;
    }
}
