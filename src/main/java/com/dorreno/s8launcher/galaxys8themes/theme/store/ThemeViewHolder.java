/*
 * Caches the child views of one theme grid cell, so ThemeListAdapter can rebind recycled cells
 * without looking them up again. setAdMode switches a cell between showing the theme name and
 * showing the app ad block.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.s8.launcher.galaxy.samsung.R;

final class ThemeViewHolder {
    final ThemeListAdapter adapter;

    View imageZone;

    TextView nameView;

    ImageView imageView;
    ImageView applyIcon;

    /**
     * The ad views exist only in layouts that contain app_ad_container; in others these fields
     * stay null.
     */
    ViewGroup adContainer;
    NetworkImageView adIcon;
    TextView adTitle;
    TextView adSummary;

    ThemeViewHolder(ThemeListAdapter listAdapter, View view) {
        adapter = listAdapter;
        imageZone = view.findViewById(R.id.image_zone);
        nameView = (TextView) view.findViewById(R.id.theme_name);
        adContainer = (ViewGroup) view.findViewById(R.id.app_ad_container);
        if (adContainer != null) {
            adTitle = (TextView) adContainer.findViewById(R.id.app_ad_title);
            adIcon = (NetworkImageView) adContainer.findViewById(R.id.app_ad_icon);
            adSummary = (TextView) adContainer.findViewById(R.id.app_ad_summary);
        }
        imageView = (ImageView) view.findViewById(R.id.image_view);
        applyIcon = (ImageView) view.findViewById(R.id.apply_icon);
    }

    final void setAdMode(boolean flag) {
        if (adContainer != null) {
            adContainer.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
        // In ad mode the name becomes INVISIBLE, not GONE, so it still takes up its space in the
        // layout.
        nameView.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
    }
}
