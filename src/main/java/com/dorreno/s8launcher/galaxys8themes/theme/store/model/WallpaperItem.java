/*
 * Describes one cell of the online wallpaper grid and builds the list of cells from the catalog
 * JSON. parseCatalog turns each entry into an item whose addresses are joined onto baseUrl. It
 * also gives each item a thumbnail cache path from StreamOpener, which must already have a folder
 * set.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store.model;

import android.net.Uri;

import com.facebook.ads.NativeAd;
import com.dorreno.s8launcher.galaxys8themes.theme.store.net.StreamOpener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One cell of the online wallpaper grid: url is the thumbnail, extra the full image's url, localPath the thumbnail's
 * cache file. type 1000 marks an ad slot (nativeAd).
 */
public class WallpaperItem {
    public int type;
    public NativeAd nativeAd;
    public String title;
    public String url;
    public String localPath;
    public String extra;
    public boolean enabled = true;
    public int progress;

    /**
     * Reads the catalog: a JSON array of {"title", "thumbnail", "image"}, the two paths relative to baseUrl.
     * StreamOpener.init must have run (localPath is the thumbnail's cache file).
     */
    public static ArrayList parseCatalog(String json, String baseUrl) throws JSONException {
        ArrayList items = new ArrayList();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            WallpaperItem item = new WallpaperItem();
            // The title is optional and stays null when absent.
            item.title = o.optString("title", null);
            // thumbnail and image are required, and a missing one throws JSONException and aborts
            // the whole catalog. The join is plain concatenation, so with baseUrl b and thumbnail
            // "t/1.png" the url is b + "t/1.png".
            item.url = baseUrl + o.getString("thumbnail");
            item.extra = baseUrl + o.getString("image");
            // The viewer receives this as its thumbnail path, and WpaperConfigService.loadBitmap
            // derives the same file from the same url.
            item.localPath = StreamOpener.getCachePath(Uri.parse(item.url));
            items.add(item);
        }
        return items;
    }
}
