/*
 * Grid adapter that draws three kinds of cells from one list: themes, app ad entries (ThemeAdItem)
 * and type 1000 full-row ad placeholders. getView inflates an online or local layout once per
 * recycled view, caches its children in a ThemeViewHolder, then sizes and fills the cell by item
 * kind. Theme previews come from Picasso when an imageUrl is set; otherwise they come from
 * drawables in the theme package, decoded once and kept in bitmapCache. Ad icons and covers load
 * through a Volley ImageLoader. Placeholders take their content from adItems, and release stops
 * the Volley queue and empties the theme list.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.lib.pick.cache.BitmapCache;
import com.s8.launcher.galaxy.samsung.R;
import com.squareup.picasso.Picasso;
import com.dorreno.s8launcher.galaxys8themes.theme.store.model.ThemeAdItem;
import com.dorreno.s8launcher.galaxys8themes.theme.store.model.ThemeInfo;
import com.dorreno.s8launcher.galaxys8themes.util.BitmapFiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ThemeListAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so changes the caller makes to the list show after
     * notifyDataSetChanged. It may hold ThemeAdItem entries.
     */
    private List themes;
    /**
     * Native ads for full-row placeholders: entry 0 serves placeholders at position 15 or earlier,
     * and entry 1 serves later ones.
     */
    private List adItems;
    private Context mContext;

    protected LayoutInflater inflater;

    private Resources resources;
    /**
     * Maps a package name to a one-element Bitmap array filled by loadPreviewBitmap. Entries are
     * never removed, so each package is decoded at most once per adapter.
     */
    private HashMap bitmapCache;
    /**
     * Display width in pixels at construction, used to decide whether a placeholder cell still
     * needs widening.
     */
    private int screenWidth;

    /**
     * Only views inflated after setOnlineMode use the online layout, because a recycled view keeps
     * the layout it was inflated with. Nothing resets this to false.
     */
    private boolean online = false;

    /**
     * Drawable names tried in order when a theme package gives no usable preview name through its
     * theme_preview1 string.
     */
    public static final String[] previewNames = {"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};

    private ImageLoader imageLoader;
    private RequestQueue queue;

    /**
     * Each adapter starts its own Volley request queue, and only release stops it.
     */
    public ThemeListAdapter(Context context, List themes) {
        mContext = context;
        resources = mContext.getResources();

        bitmapCache = new HashMap();

        this.themes = themes;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        queue = Volley.newRequestQueue(mContext);
        imageLoader = new ImageLoader(queue, BitmapCache.getInstance(mContext));
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Finds a preview through the theme package's own resources, then decodes it in two passes:
     * bounds first, so calculateInSampleSize can pick a downscale factor before the full decode.
     * The names native, androidL and this app's package use drawables from this app. If
     * createPackageContext fails, the app's own context replaces it, and the lookup then searches
     * this app's resources.
     */
    private Bitmap loadPreviewBitmap(String packageName) {
        Bitmap[] bmps = (Bitmap[]) bitmapCache.get(packageName);
        Context themeContext = null;
        if (bmps == null) {
            // Returns null without caching once release has cleared the theme list.
            if (themes == null) {
                return null;
            }
            try {
                themeContext = mContext.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                themeContext = mContext;
            }
            if (themeContext == null) {
                return null;
            }
            bmps = new Bitmap[1];
            bitmapCache.put(packageName, bmps);
        }

        // A cached entry still empty was already looked up and has no preview.
        if (bmps[0] != null || themeContext == null) {
            return bmps[0];
        }

        int preview = 0;
        Resources res = themeContext.getResources();
        if (packageName.equals("native")) {
            preview = res.getIdentifier("theme_preview_native", "drawable", mContext.getPackageName());
        } else if (packageName.equals("com.dorreno.s8launcher.galaxys8themes.androidL")) {
            preview = res.getIdentifier("theme_preview_android_l", "drawable", mContext.getPackageName());
        } else if (packageName.equals("com.dorreno.s8launcher.galaxys8themes")) {
            preview = res.getIdentifier("theme_preview_default", "drawable", mContext.getPackageName());
        } else {
            // A theme can name its preview drawable through the string resource theme_preview1,
            // and that name is tried before the fixed list.
            int nameId = res.getIdentifier("theme_preview1", "string", themeContext.getPackageName());
            if (nameId > 0) {
                String previewName = res.getString(nameId);
                preview = res.getIdentifier(previewName, "drawable", themeContext.getPackageName());
            }

            if (preview == 0) {
                // Stops at the first name that resolves, so earlier entries in previewNames win.
                for (int i = 0; i < previewNames.length; i++) {
                    preview = res.getIdentifier(previewNames[i], "drawable", themeContext.getPackageName());
                    if (preview > 0) {
                        break;
                    }
                }
            }
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the image size; no pixels are allocated until the second
        // decode.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(res, preview, options);
        options.inSampleSize = BitmapFiles.calculateInSampleSize(options);
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeResource(res, preview, options);
        bmps[0] = bitmap;

        return bmps[0];
    }

    public final void setOnlineMode() {
        online = true;
    }

    /**
     * Stored by reference, and getView reads it each time it draws a placeholder, so later changes
     * show on the next redraw.
     */
    public final void setAdItems(ArrayList items) {
        adItems = items;
    }

    /**
     * Stops image requests, drops the context and inflater, then blanks and empties the theme
     * list. The ThemeInfo objects are cleared in place, so any other holder of them sees blank
     * entries. Afterwards getCount is 0 and loadPreviewBitmap returns null.
     */
    public final void release() {
        queue.stop();
        mContext = null;
        inflater = null;
        ThemeInfo ti;
        for (Object theme : themes) {
            ti = (ThemeInfo) theme;
            ti.name = null;
            ti.packageName = null;
            ti.path = null;
            ti.applied = false;
            ti.badge = 0;
        }
        themes.clear();
        themes = null;
    }

    @Override
    public final int getCount() {
        return themes != null ? themes.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted ahead of a cell.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ThemeViewHolder holder;
        // The layout is chosen only when inflating; a recycled view keeps its layout and holder.
        if (convertView == null) {
            if (online) {
                view = inflater.inflate(R.layout.theme_list_themeonline_item, parent, false);
                // On small screens the image area is shrunk to the small dimension resources.
                if (ThemeTabActivity.isSmallScreen) {
                    FrameLayout imageZone = (FrameLayout) view.findViewById(R.id.image_zone);
                    ViewGroup.LayoutParams params = imageZone.getLayoutParams();
                    params.width = resources.getDimensionPixelSize(R.dimen.theme_list_themeonline_img_widget_small);
                    params.height = resources.getDimensionPixelSize(R.dimen.theme_list_themeonline_img_height_small);
                    imageZone.setLayoutParams(params);
                }
            } else {
                view = inflater.inflate(R.layout.theme_list_item, parent, false);
                if (ThemeTabActivity.isSmallScreen) {
                    FrameLayout imageZone = (FrameLayout) view.findViewById(R.id.image_zone);
                    ViewGroup.LayoutParams params = imageZone.getLayoutParams();
                    params.width = resources.getDimensionPixelSize(R.dimen.theme_list_img_widget_small);
                    params.height = resources.getDimensionPixelSize(R.dimen.theme_list_img_height_small);
                    imageZone.setLayoutParams(params);
                }
            }
            holder = new ThemeViewHolder(this, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ThemeViewHolder) view.getTag();
        }

        ThemeInfo data = (ThemeInfo) themes.get(position);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup themeFbAdView = (ViewGroup) view.findViewById(R.id.theme_fb_ad_container);
        // Placeholders come in even and odd pairs: the even one is drawn as one wide ad and the
        // odd one collapses, so together they can fill a two-column row.
        if ((data instanceof ThemeAdItem) && ((ThemeAdItem) data).type == 1000) {
            ThemeAdItem adItem = null;
            if (adItems != null && adItems.size() > 0) {
                // With a single ad, placeholders after position 15 get no ad, and their height
                // becomes 0 below.
                if (position <= 15) {
                    adItem = (ThemeAdItem) adItems.get(0);
                } else if (adItems.size() > 1) {
                    adItem = (ThemeAdItem) adItems.get(1);
                }
            }
            // The odd cell gets width 0 but the ad height, so it keeps the row as tall as its wide
            // partner without showing anything.
            if (position % 2 != 0) {
                params.width = 0;
                params.height = adItem != null ? resources.getDimensionPixelSize(R.dimen.theme_fb_ad_height) : 0;
                view.setLayoutParams(params);
            } else {
                // Doubles the width only while the cell is at most half the screen wide. For
                // example, on a 1080 px screen a 540 px cell becomes 1080 px, while a wider cell
                // is left as it is. A cell not yet measured counts as one column.
                if (view.getMeasuredWidth() <= screenWidth / 2) {
                    params.width = (view.getMeasuredWidth() > 0 ? view.getMeasuredWidth() : ((GridView) parent).getColumnWidth()) * 2;
                }
                // Inflated when missing, as for a fresh view or one whose container was removed
                // while it showed a theme.
                if (themeFbAdView == null) {
                    LayoutInflater.from(mContext).inflate(R.layout.theme_fb_ad, (ViewGroup) view, true);
                    themeFbAdView = (ViewGroup) view.findViewById(R.id.theme_fb_ad_container);
                }
                params.height = adItem != null ? resources.getDimensionPixelSize(R.dimen.theme_fb_ad_height) : 0;
                holder.imageZone.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.GONE);
                view.setLayoutParams(params);

                if (adItem != null) {
                    // Each adItems entry needs a nativeAd, because its call to action and cover
                    // image are read without a null check.
                    NativeAd nativeAd = adItem.nativeAd;
                    TextView fbTitle = (TextView) themeFbAdView.findViewById(R.id.theme_fb_title);
                    TextView fbSummary = (TextView) themeFbAdView.findViewById(R.id.theme_fb_summary);
                    TextView fbDownload = (TextView) themeFbAdView.findViewById(R.id.theme_fb_download);
                    fbTitle.setText(adItem.name);
                    fbSummary.setText(adItem.summary);
                    fbDownload.setText(nativeAd.getAdCallToAction());

                    NetworkImageView coverView = (NetworkImageView) themeFbAdView.findViewById(R.id.theme_fb_cover);
                    coverView.setImageUrl(nativeAd.getAdCoverImage().getUrl(), imageLoader);

                    // Registers the whole container as the clickable ad area.
                    nativeAd.registerViewForInteraction(themeFbAdView);

                    AdChoicesView icon = new AdChoicesView(mContext, nativeAd);

                    View child;
                    // Removes an AdChoicesView left by an earlier bind before adding the new one,
                    // so a recycled cell holds at most one.
                    for (int i = 0; i < themeFbAdView.getChildCount(); i++) {
                        child = themeFbAdView.getChildAt(i);
                        if (child instanceof AdChoicesView) {
                            themeFbAdView.removeView(child);
                            break;
                        }
                    }

                    themeFbAdView.addView(icon);
                }
            }
        } else {
            // Regular cells reset the size and visibility that a placeholder may have left on a
            // recycled view.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.imageZone.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
            view.setLayoutParams(params);
            // Removing the ad container keeps a recycled placeholder's ad from showing in a theme
            // cell.
            if (themeFbAdView != null) {
                ViewGroup parentView = (ViewGroup) themeFbAdView.getParent();
                parentView.removeView(themeFbAdView);
            }

            // Non-placeholder ad entries draw as an app ad: icon from iconUrl, a solid colorRes
            // background, a title and summary, and no badge.
            if (data instanceof ThemeAdItem) {
                ThemeAdItem adItem = (ThemeAdItem) data;
                holder.adIcon.setImageUrl(adItem.iconUrl, imageLoader);
                holder.imageView.setImageDrawable(null);
                holder.imageView.setBackgroundColor(ContextCompat.getColor(mContext, adItem.colorRes));
                holder.adSummary.setText(adItem.summary);
                holder.adTitle.setText(adItem.name);
                holder.setAdMode(true);
                updateBadges(view, 0);
            } else {
                holder.setAdMode(false);
                holder.imageView.setBackgroundDrawable(null);
                ImageView v = holder.imageView;
                try {
                    // Themes with an imageUrl load through Picasso with a placeholder image.
                    // Others use the cached package preview, or the default background color when
                    // none is found.
                    if (data.imageUrl != null) {
                        Picasso.with(mContext).load(data.imageUrl).placeholder(R.drawable.theme_place_holder).into(v);
                    } else {
                        Bitmap bitmap = loadPreviewBitmap(data.packageName);
                        if (bitmap != null) {
                            v.setImageDrawable(new BitmapDrawable(bitmap));
                        } else {
                            v.setImageResource(R.color.default_list_background_color);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.nameView.setText(data.name);
                if (data.applied) {
                    holder.applyIcon.setVisibility(View.VISIBLE);
                    holder.applyIcon.setImageResource(R.drawable.theme_apply_icon);
                } else {
                    holder.applyIcon.setVisibility(View.GONE);
                }
                updateBadges(view, data.badge);
            }
            view.setTag(holder);
        }

        return view;
    }

    /**
     * Badge 1 shows the new icon and 2 shows the hot icon; any other value, such as 0, hides both.
     */
    private static void updateBadges(View view, int badge) {
        View newIcon = view.findViewById(R.id.new_icon);
        View hotIcon = view.findViewById(R.id.hot_icon);
        switch (badge) {
            case 1:
                newIcon.setVisibility(View.VISIBLE);
                hotIcon.setVisibility(View.GONE);
                break;
            case 2:
                newIcon.setVisibility(View.GONE);
                hotIcon.setVisibility(View.VISIBLE);
                break;
            default:
                newIcon.setVisibility(View.GONE);
                hotIcon.setVisibility(View.GONE);
                break;
        }
    }
}
