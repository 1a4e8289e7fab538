/*
 * Grid adapter that shows WallpaperItem thumbnails mixed with native ad slots, which are marked by
 * type 1000. A thumbnail comes from bitmapCache keyed by item url, else from the item's local
 * file, else from a ThumbnailLoadTask. That task is stored as the ImageView's tag so a recycled
 * view can cancel it. Ad slots take their content from adItems, set through setAdItems, and an
 * even-position slot spans two cells. release() stops the Volley queue and empties and drops the
 * item list, after which getCount reports 0.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.facebook.R;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.lib.pick.cache.ImageCacheProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.dorreno.s8launcher.galaxys8themes.theme.store.model.WallpaperItem;
import com.dorreno.s8launcher.galaxys8themes.theme.store.storage.WallpaperStore;

public final class ThemeGridAdapter extends BaseAdapter {

    protected LayoutInflater inflater;
    Context context;
    private int columnCount;
    private int itemWidth, itemHeight;
    private int screenWidth;
    private List items;
    /**
     * Decoded bitmaps keyed by item url. Only loadBitmap fills it, from local files, so thumbnails
     * fetched by url are not cached here.
     */
    private HashMap bitmapCache;
    private ImageLoader imageLoader;
    private RequestQueue queue;
    /**
     * Native ad entries: index 0 serves ad slots up to position 8 and index 1 serves those after
     * it.
     */
    private List adItems;

    public static final String[] previewFileNames = {
            "theme_preview1", "theme_preview", "preview", "preview1", "themepreview"
    };

    public ThemeGridAdapter(Context context, List data) {
        this.context = context;
        bitmapCache = new HashMap<String, Bitmap>();
        this.items = data;
        columnCount = this.context.getResources().getInteger(R.id.disableHome);
        // Same cell size as the local grid. For width 1080, density 3 and 2 columns: (1080 - 90) /
        // 2 = 495 px wide and 396 px high.
        itemWidth = (int) ((ScreenMetrics.width - 10 * (columnCount + 1) * ScreenMetrics.density) / columnCount);
        itemHeight = (int) (itemWidth * 0.800f);

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Used only to stop an ad slot from being widened past half the screen.
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;

        // The Volley queue and ImageLoader serve only the ad cover images.
        queue = Volley.newRequestQueue(this.context);
        imageLoader = new ImageLoader(queue, ImageCacheProvider.get(this.context));
    }

    @Override
    public int getCount() {
        // Items is null after release(), and the grid then shows nothing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;

        // A freshly inflated view gets the thumbnail height. Recycled views are resized below for
        // their new role.
        if (convertView == null) {
            view = inflater.inflate(com.s8.launcher.galaxy.samsung.R.layout.play_wallpaper_item, parent, false);
            view.getLayoutParams().height = itemHeight;
        } else {
            view = convertView;
        }

        final WallpaperItem item = (WallpaperItem) items.get(position);
        final ImageView wallpaper = (ImageView) view
                .findViewById(com.s8.launcher.galaxy.samsung.R.id.wallpaperitem);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        View fbAdContainer = view.findViewById(com.s8.launcher.galaxy.samsung.R.id.theme_fb_ad_container);
        // type 1000 marks a native ad slot
        if (item.type == 1000) {
            // With no ad list, or only one ad past position 8, adItem stays null and the slot
            // collapses to zero size.
            WallpaperItem adItem = null;
            if (adItems != null && adItems.size() > 0) {
                if (position <= 8) {
                    adItem = (WallpaperItem) adItems.get(0);
                } else if (adItems.size() > 1) {
                    adItem = (WallpaperItem) adItems.get(1);
                }
            }
            // An even-position slot carries the ad and spans two cells, and its odd neighbour gets
            // width 0.
            if (position % 2 == 0) {
                // The width is doubled only while the cell measures at most half the screen, so an
                // already widened cell is not doubled again. A cell not yet measured counts as one
                // grid cell.
                if (view.getMeasuredWidth() <= screenWidth / 2) {
                    // For example, an unmeasured view with itemWidth 495 becomes 990 px wide.
                    layoutParams.width = adItem != null ? (view.getMeasuredWidth() > 0 ? view.getMeasuredWidth() : itemWidth) * 2 : 0;
                }
                // The ad layout is inflated into the cell once, then found again by id when the
                // view is recycled.
                if (fbAdContainer == null) {
                    LayoutInflater.from(context).inflate(
                            com.s8.launcher.galaxy.samsung.R.layout.theme_fb_ad, (ViewGroup) view, true);
                    fbAdContainer = view.findViewById(com.s8.launcher.galaxy.samsung.R.id.theme_fb_ad_container);
                }
                if (adItem != null) {
                    final ViewGroup container = (ViewGroup) fbAdContainer;
                    final NativeAd nativeAd = adItem.nativeAd;
                    TextView title = (TextView) container.findViewById(com.s8.launcher.galaxy.samsung.R.id.theme_fb_title);
                    TextView description = (TextView) container.findViewById(com.s8.launcher.galaxy.samsung.R.id.theme_fb_summary);
                    TextView downloadText = (TextView) container.findViewById(com.s8.launcher.galaxy.samsung.R.id.theme_fb_download);
                    title.setText(nativeAd.getAdTitle());
                    description.setText(nativeAd.getAdBody());
                    downloadText.setText(nativeAd.getAdCallToAction());
                    NetworkImageView cover = (NetworkImageView) container.findViewById(com.s8.launcher.galaxy.samsung.R.id.theme_fb_cover);
                    cover.setImageUrl(nativeAd.getAdCoverImage().getUrl(), imageLoader);
                    // Hands the container to the ad SDK so that it handles interaction with the
                    // whole card.
                    nativeAd.registerViewForInteraction(container);
                    AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd);
                    // Any earlier AdChoicesView child is removed before adding the new one, so a recycled
                    // container holds at most one.
                    for (int i = 0; i < container.getChildCount(); i++) {
                        View c = container.getChildAt(i);
                        if (c instanceof AdChoicesView) {
                            container.removeView(c);
                            break;
                        }
                    }
                    container.addView(adChoicesView);
                }
            } else {
                layoutParams.width = 0;
            }
            // Height 0 hides the slot when there is no ad to show.
            layoutParams.height = adItem != null ? context.getResources().getDimensionPixelOffset(com.s8.launcher.galaxy.samsung.R.dimen.theme_fb_ad_height) : 0;
            view.setLayoutParams(layoutParams);
            // The thumbnail is hidden in ad slots and made visible again when the view is reused
            // for a wallpaper.
            wallpaper.setVisibility(View.GONE);
        } else {
            layoutParams.height = itemHeight;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(layoutParams);
            // A recycled ad cell drops its ad container so only the thumbnail remains.
            if (fbAdContainer != null && fbAdContainer.getParent() != null) {
                ((ViewGroup) fbAdContainer.getParent()).removeView(fbAdContainer);
            }
            if (wallpaper.getVisibility() != View.VISIBLE) {
                wallpaper.setVisibility(View.VISIBLE);
            }
            try {
                Bitmap btm = (Bitmap) bitmapCache.get(item.url);
                ThumbnailLoadTask currentTask = (ThumbnailLoadTask) wallpaper.getTag();
                // A task left on this view by its previous item is cancelled and detached, so its
                // late result cannot overwrite this item's thumbnail.
                if (currentTask != null) {
                    currentTask.cancel(true);
                    currentTask.setTarget(null);
                    wallpaper.setImageResource(R.drawable.notification_tile_bg);
                }
                // On a cache miss, the local file is decoded if it exists, otherwise the image is
                // fetched by url in the background.
                if (btm == null) {
                    if (WallpaperStore.fileExists(item.localPath)) {
                        try {
                            btm = loadBitmap(position, item.localPath);
                            if (btm == null) {
                                wallpaper.setImageResource(R.drawable.notification_tile_bg);
                            } else {
                                wallpaper.setImageBitmap(btm);
                            }
                        } catch (OutOfMemoryError er) {
                            // Out of memory while decoding: a collection is requested and the
                            // placeholder is shown as the background.
                            System.gc();
                            wallpaper.setBackgroundResource(R.drawable.notification_tile_bg);
                        }
                    } else {
                        if (item.url != null) {
                            wallpaper.setImageResource(R.drawable.notification_tile_bg);
                            ThumbnailLoadTask task = new ThumbnailLoadTask(this);
                            task.setTarget(wallpaper);
                            task.execute(new String[]{item.url});
                            // The task is kept as the view's tag so the next bind of this view can
                            // cancel it.
                            wallpaper.setTag(task);
                        } else {
                            wallpaper.setBackgroundResource(R.drawable.notification_tile_bg);
                        }
                    }
                } else {
                    wallpaper.setImageBitmap(btm);
                }
            } catch (OutOfMemoryError er) {
                System.gc();
                wallpaper.setBackgroundResource(R.drawable.notification_tile_bg);
            } catch (Exception e) {
                // Any other failure while binding also falls back to the placeholder.
                wallpaper.setBackgroundResource(R.drawable.notification_tile_bg);
            }
            // Only wallpaper cells carry their WallpaperItem as the view tag.
            view.setTag(item);
        }
        return view;
    }

    /**
     * Returns the bitmap cached under the url of the item at position, or decodes imagePath and
     * caches the result under that url.
     */
    private Bitmap loadBitmap(int position, String imagePath) {
        Bitmap result;
        WallpaperItem item = (WallpaperItem) items.get(position);
        result = (Bitmap) bitmapCache.get(item.url);
        if (result == null) {
            result = BitmapFactory.decodeFile(imagePath);
            // decodeFile returns null when the file can't be decoded.
            if (result == null) {
                // drop the unreadable file
                try {
                    File f = new File(imagePath);
                    f.delete();
                } catch (Exception ignored) {

                }
                // A failure to delete is ignored, and the null result makes getView show the
                // placeholder.
                return null;
            }
            bitmapCache.put(item.url, result);
        }
        return result;
    }

    /**
     * Stops ad image requests, resets every item's fields, then clears and drops the list. After
     * this getView can no longer bind items.
     */
    public final void release() {
        queue.stop();
        inflater = null;
        for (Object item : items) {
            WallpaperItem wallpaperItem = (WallpaperItem) item;
            wallpaperItem.title = null;
            wallpaperItem.url = null;
            wallpaperItem.localPath = null;
            wallpaperItem.extra = null;
            wallpaperItem.enabled = true;
            wallpaperItem.progress = 0;
            wallpaperItem.type = 0;
            wallpaperItem.nativeAd = null;
        }
        items.clear();
        items = null;
    }

    /**
     * Stores the list by reference. Cells already bound show the new ads only when they are bound
     * again.
     */
    final void setAdItems(ArrayList arrayList) {
        this.adItems = arrayList;
    }
}
