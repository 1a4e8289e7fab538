/*
 * Shows the remote theme catalog, minus themes already on the device, in a two-column grid, with a
 * status text over it while loading or when empty. refreshThemes fetches and parses the catalog on
 * a new thread and posts the result to the main looper, where a generation check drops answers
 * from older loads or from after release. A confirmed tap leads to downloadTheme, which writes the
 * theme's files into ThemeInstalledView's folder on another thread. It then broadcasts
 * ACTION_THEMES_CHANGED and reloads the catalog, so the new theme drops out of this list. release
 * must be called when the page goes, to unregister the receiver and stop pending posts.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.batmobi.BatNativeAd;
import com.batmobi.BatmobiLib;
import com.dorreno.s8launcher.galaxys8themes.theme.store.model.ThemeAdItem;
import com.dorreno.s8launcher.galaxys8themes.theme.store.model.ThemeInfo;
import com.dorreno.s8launcher.galaxys8themes.theme.store.net.StreamOpener;
import com.s8.launcher.galaxy.samsung.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The online themes: the catalog's themes.json (from the catalog_url address) not yet installed, in ThemeListAdapter's
 * online mode, with the ad slots AdLoadListener places. A tap asks, then downloads the theme (downloadTheme) into
 * the folder ThemeInstalledView lists.
 * <p>
 * Catalog format: {"themes":[{"name","package","preview","file","badge"}]}, addresses relative to catalog_url; a
 * theme's file is {"name","package","preview","wallpaper"}.
 */
public class ThemeOnlineView extends FrameLayout {
    public static String TAG = "ThemeOnlineView";
    /** Sent when the installed themes change elsewhere: the catalog list refreshes (ThemeOnlineReceiver). */
    public static String ACTION_REFRESH = "com.dorreno.s8launcher.galaxys8themes.ACTION_REFRESH_ONLINE_THEMES";
    static final String AD_PLACEMENT = "theme_online";
    /**
     * The number of ads asked of the ad SDK in one load; ads are only requested after a non-empty
     * catalog.
     */
    static final int AD_COUNT = 6;

    Context context;
    final List themeItems = new ArrayList();
    ThemeListAdapter adapter;
    BatNativeAd batNativeAd;
    /** Native (full-row) ads for the type 1000 slots; the ad stand-ins serve none. */
    final ArrayList adItems = new ArrayList();
    final String catalogUrl;
    GridView gridView;
    TextView statusView;
    private final ThemeOnlineReceiver receiver;
    /**
     * Bound to the main looper so background threads can post results that touch views and lists.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Bumped by each load and by release, so a stale result is dropped. */
    private int generation;

    public ThemeOnlineView(Context context) {
        super(context);
        this.context = context;
        // The catalog base address comes from a string resource. themes.json and the relative
        // preview and file paths are appended to it by plain concatenation, so it must end with a
        // slash.
        catalogUrl = context.getString(R.string.catalog_url);
        gridView = new GridView(context);
        gridView.setNumColumns(2);
        statusView = new TextView(context);
        statusView.setGravity(Gravity.CENTER);
        addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // statusView is added after the grid, so it draws over the grid while it is visible.
        addView(statusView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adapter = new ThemeListAdapter(context, themeItems);
        adapter.setOnlineMode();
        adapter.setAdItems(adItems);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                onThemeClick(position);
            }
        });
        receiver = new ThemeOnlineReceiver(this);
        context.registerReceiver(receiver, new IntentFilter(ACTION_REFRESH), Context.RECEIVER_NOT_EXPORTED);
        refreshThemes();
    }

    /** Loads the catalog again (in the background); the list and its ad slots are rebuilt when it comes. */
    void refreshThemes() {
        // The generation is captured before the thread starts. A second refresh before the first
        // answer arrives bumps it, and the first result is then discarded at the check below.
        final int gen = ++generation;
        statusView.setText(R.string.theme_online_loading);
        statusView.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            public void run() {
                List loaded;
                try {
                    // Any failure (network, HTTP status, encoding or JSON) becomes null, which
                    // onCatalogLoaded shows as the failed message.
                    loaded = parseCatalog(new String(fetch(catalogUrl + "themes.json"), "UTF-8"), catalogUrl);
                } catch (Exception e) {
                    loaded = null;
                }
                final List result = loaded;
                handler.post(new Runnable() {
                    public void run() {
                        // Runs on the main thread. generation is only changed on that thread (in
                        // refreshThemes and in release), so the comparison needs no locking.
                        if (gen == generation) {
                            onCatalogLoaded(result);
                        }
                    }
                });
            }
        }, TAG).start();
    }

    /**
     * Parses the catalog into ThemeInfo entries. name, package, preview and file are required, so
     * one entry missing any of them throws and fails the whole catalog; badge defaults to 0. order
     * keeps each theme's catalog position: for example, the third entry gets 2.
     */
    static List parseCatalog(String text, String base) throws Exception {
        JSONArray array = new JSONObject(text).getJSONArray("themes");
        ArrayList list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            ThemeInfo theme = new ThemeInfo();
            theme.name = item.getString("name");
            theme.packageName = item.getString("package");
            theme.imageUrl = base + item.getString("preview");
            theme.downloadUrl = base + item.getString("file");
            theme.badge = item.optInt("badge", 0);
            theme.order = i;
            list.add(theme);
        }
        return list;
    }

    void onCatalogLoaded(List loaded) {
        themeItems.clear();
        if (loaded != null) {
            for (Object item : loaded) {
                ThemeInfo theme = (ThemeInfo) item;
                // Themes installed as packages or already downloaded are left out; this is how a
                // finished download drops off this list after refreshThemes.
                if (!ThemeInstalledView.isThemeInstalled(context, theme.packageName)) {
                    themeItems.add(theme);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // When the list is empty, the status shows failed if the load itself failed (null), and
        // empty if the catalog had no themes or all of them are installed. The status stays
        // visible, and no ads are requested.
        if (themeItems.isEmpty()) {
            statusView.setText(loaded == null ? R.string.theme_online_failed : R.string.theme_online_empty);
            return;
        }
        statusView.setVisibility(View.GONE);
        // The ad slots among the themes come from the ad SDK's answer (AdLoadListener).
        BatmobiLib.load(context, AD_PLACEMENT, AD_COUNT, new AdLoadListener(this));
    }

    void onThemeClick(int position) {
        ThemeInfo theme = (ThemeInfo) themeItems.get(position);
        // Ad slots and entries without a download address ignore taps. Any other entry asks for
        // confirmation first, and the dialog's OK listener gets the name and address to start the
        // download.
        if (theme instanceof ThemeAdItem || theme.downloadUrl == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.theme_download_title)
                .setMessage(context.getString(R.string.theme_download_message, theme.name))
                .setPositiveButton(R.string.theme_download_ok, new ThemeOnlineClickListener(this, theme.name, theme.downloadUrl))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Downloads the theme's file from themeUrl, with its preview and wallpaper, into ThemeInstalledView's folder;
     * then the installed list reloads and this list drops it.
     */
    void downloadTheme(final String themeName, final String themeUrl) {
        // The application context outlives this view, so the thread and the later post use it
        // instead of the activity.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            public void run() {
                boolean ok = false;
                String packageName = null;
                try {
                    // The theme JSON is fetched first, because its package field decides the file
                    // name and whether anything is written at all.
                    byte[] data = fetch(themeUrl);
                    JSONObject json = new JSONObject(new String(data, "UTF-8"));
                    packageName = json.getString("package");
                    // Only packages under THEME_PREFIX followed by a dot are stored; any other
                    // package writes nothing and ends as a failed download, with ok still false.
                    if (packageName.startsWith(ThemeInstalledView.THEME_PREFIX + ".")) {
                        // The package is marked as loading before anything is written, so
                        // ThemeInstalledView.applyTheme does not set its wallpaper during the
                        // download.
                        ThemeInstalledView.setThemeLoading(packageName, true);
                        File file = ThemeInstalledView.getThemeFile(appContext, packageName);
                        // Preview and wallpaper paths in the theme file are resolved against
                        // catalogUrl by URL's relative rules, so relative and absolute addresses
                        // both work.
                        URL base = new URL(catalogUrl);
                        if (json.has("preview")) {
                            write(new File(file.getPath() + ThemeInstalledView.PREVIEW_SUFFIX), fetch(new URL(base, json.getString("preview")).toString()));
                        }
                        if (json.has("wallpaper")) {
                            write(new File(file.getPath() + ThemeInstalledView.WALLPAPER_SUFFIX), fetch(new URL(base, json.getString("wallpaper")).toString()));
                        }
                        // The JSON goes to a .part file and is renamed last, after the images.
                        // reloadThemes skips .part names, so the theme appears only once all its
                        // files exist. A failed rename counts as a failed download.
                        File part = new File(file.getPath() + ".part");
                        write(part, data);
                        ok = part.renameTo(file);
                    }
                } catch (Exception e) {
                    ok = false;
                } finally {
                    // packageName is null only when fetching or parsing failed before the package
                    // was read; in that case nothing was marked.
                    if (packageName != null) {
                        ThemeInstalledView.setThemeLoading(packageName, false);
                    }
                }
                final boolean done = ok;
                handler.post(new Runnable() {
                    public void run() {
                        if (done) {
                            // setPackage limits the broadcast to this app, matching the unexported
                            // receiver in ThemeInstalledView.
                            appContext.sendBroadcast(new Intent(ThemeInstalledView.ACTION_THEMES_CHANGED).setPackage(appContext.getPackageName()));
                            // adapter is null once release has run, so a download that finishes
                            // after the page is gone does not start a new catalog load.
                            if (adapter != null) {
                                refreshThemes();
                            }
                        } else {
                            Toast.makeText(appContext, R.string.theme_download_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    static byte[] fetch(String address) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        // Both timeouts are 10 seconds, so a stalled server fails the request instead of holding
        // the thread.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            // Any status other than 200 throws, and disconnect still runs through finally.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + address);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole response body is buffered in memory before it is returned.
            StreamOpener.copy(in, out);
            in.close();
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    private static void write(File file, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    void release() {
        // Bumping generation makes any catalog result still in flight fail its check, and clearing
        // the handler drops results already queued.
        generation++;
        handler.removeCallbacksAndMessages(null);
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
        // The adapter is detached from the grid before it is released, so the grid does not ask a
        // released adapter for views.
        gridView.setAdapter(null);
        adapter.release();
        adapter = null;
    }
}
