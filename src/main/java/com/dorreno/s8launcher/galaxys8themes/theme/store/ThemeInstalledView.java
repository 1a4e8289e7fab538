/*
 * Lists the themes that can be applied in a two-column grid. reloadThemes builds the list from
 * three fixed entries, the installed packages that start with THEME_PREFIX, and the downloaded
 * theme files in getThemeDir. themes and themePositions are rebuilt together and shared with the
 * adapter and the helper classes, so a grid position indexes straight into themes. A tap goes to
 * applyTheme, which may start WallpaperSetTask before ApplyThemeRunnable, and a long press goes to
 * showMenu. The constructor registers a receiver and sets up a handler, and release must tear both
 * down; ThemeTabActivity calls it from onDestroy.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.dorreno.s8launcher.galaxys8themes.dialog.CustomDialog;
import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;
import com.dorreno.s8launcher.galaxys8themes.theme.store.model.ThemeInfo;
import com.s8.launcher.galaxy.samsung.R;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The installed themes: the built-in ones (native, this app's default, Android L), theme packages installed on the
 * device and themes downloaded from the catalog (files in getThemeDir). A tap applies a theme, a long press opens
 * its menu.
 */
public class ThemeInstalledView extends FrameLayout {
    /** Sent when a theme file lands or goes: the installed list reloads (ThemeChangeReceiver). */
    public static final String ACTION_THEMES_CHANGED = "com.dorreno.s8launcher.galaxys8themes.ACTION_THEMES_CHANGED";
    /**
     * APP_PACKAGE is also the default theme's key: reloadThemes uses it when the saved theme
     * package is empty. Its first FILE_NAME_START characters rebuild a downloaded theme's package
     * from its file name.
     */
    static final String APP_PACKAGE = "com.dorreno.s8launcher.galaxys8themes";
    static final String ANDROID_L_PACKAGE = APP_PACKAGE + ".androidL";
    static final String NATIVE_PACKAGE = "native";
    /** Theme packages and downloaded themes carry this prefix. */
    static final String THEME_PREFIX = APP_PACKAGE + ".theme";
    /** A downloaded theme's file is named by its package without these 22 characters ("com.dorreno.s8launcher"). */
    static final int FILE_NAME_START = 22;
    static final String PREVIEW_SUFFIX = ".preview";
    static final String WALLPAPER_SUFFIX = ".wallpaper";
    /** Packages whose theme files are still being written. */
    private static final Set loadingThemes = Collections.synchronizedSet(new HashSet());

    Context context;
    /**
     * ThemeListAdapter is given this same list. reloadThemes clears and refills it in place rather
     * than replacing it, so the adapter keeps seeing the current themes.
     */
    final List themes = new ArrayList();
    /** Package name to its position in themes. */
    final HashMap themePositions = new HashMap();
    String appliedPackage;
    boolean waitingToApply;
    /**
     * applyTheme drops all pending work on this handler before each apply, and release drops it
     * too.
     */
    final Handler handler;
    ThemeListAdapter adapter;
    GridView gridView;
    private final ThemeChangeReceiver receiver;

    public ThemeInstalledView(Context context) {
        super(context);
        this.context = context;
        handler = new InstalledHandler(this);
        gridView = new GridView(context);
        gridView.setNumColumns(2);
        addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adapter = new ThemeListAdapter(context, themes);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                applyTheme(position);
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
                showMenu(position);
                return true;
            }
        });
        // Loads the list once here; later reloads come from the receiver or from
        // ThemeTabActivity.refreshTabs.
        reloadThemes();
        receiver = new ThemeChangeReceiver(this);
        // Not exported, so only this app's broadcasts reach it; ThemeOnlineView sends
        // ACTION_THEMES_CHANGED with setPackage set to this app after a download.
        context.registerReceiver(receiver, new IntentFilter(ACTION_THEMES_CHANGED), Context.RECEIVER_NOT_EXPORTED);
    }

    /** Where downloaded themes are kept. */
    static File getThemeDir(Context context) {
        File dir = new File(context.getFilesDir(), "themes");
        // mkdirs runs on every call so callers can write into the folder at once; an existing
        // folder is left as it is.
        dir.mkdirs();
        return dir;
    }

    /** The file a downloaded theme of this package is kept in. */
    static File getThemeFile(Context context, String packageName) {
        // Example: the package com.dorreno.s8launcher.galaxys8themes.theme.blue loses its first 22
        // characters and becomes the file .galaxys8themes.theme.blue; a package shorter than 22
        // characters makes substring throw StringIndexOutOfBoundsException.
        return new File(getThemeDir(context), packageName.substring(FILE_NAME_START));
    }

    /** True when the theme is installed as a package or downloaded. */
    static boolean isThemeInstalled(Context context, String packageName) {
        // The downloaded file is checked first, so a catalog theme counts as installed without a
        // package lookup; ThemeOnlineView uses this to hide themes already on the device.
        if (getThemeFile(context, packageName).exists()) {
            return true;
        }
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, and that becomes
            // false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Called from ThemeOnlineView's download thread, so the set is synchronized. A package is
     * marked before its files are written and unmarked in a finally block, whether or not the
     * download worked.
     */
    static void setThemeLoading(String packageName, boolean loading) {
        if (loading) {
            loadingThemes.add(packageName);
        } else {
            loadingThemes.remove(packageName);
        }
    }

    /** True while the theme's files are still being written; applying it waits (ApplyThemeRunnable). */
    boolean isThemeLoading(String packageName) {
        return loadingThemes.contains(packageName);
    }

    /** Rebuilds the list: built-in, installed and downloaded themes, ordered by ThemeComparator, the applied one marked. */
    void reloadThemes() {
        // Read on every reload so the applied mark follows the saved setting; an empty or null
        // value means the app's default theme.
        appliedPackage = AppSettingsHelper.getThemePackage(context);
        if (TextUtils.isEmpty(appliedPackage)) {
            appliedPackage = APP_PACKAGE;
        }
        ArrayList list = new ArrayList();
        // Built-in entries take order 0 to 2, installed packages 3 and downloaded files 4; these
        // values go to ThemeComparator along with the list.
        list.add(builtIn(NATIVE_PACKAGE, R.string.theme_name_native, 0));
        list.add(builtIn(APP_PACKAGE, R.string.theme_name_default, 1));
        list.add(builtIn(ANDROID_L_PACKAGE, R.string.theme_name_android_l, 2));
        PackageManager pm = context.getPackageManager();
        HashSet seen = new HashSet();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            // seen holds every package added so far. Packages are scanned before files, so a theme
            // that is both installed and downloaded appears once, as the installed one.
            if (info.packageName.startsWith(THEME_PREFIX) && seen.add(info.packageName)) {
                ThemeInfo theme = new ThemeInfo();
                theme.packageName = info.packageName;
                // Uses the app label as the name when application info is present, otherwise the
                // raw package name.
                theme.name = info.applicationInfo != null ? String.valueOf(pm.getApplicationLabel(info.applicationInfo)) : info.packageName;
                theme.order = 3;
                list.add(theme);
            }
        }
        File dir = getThemeDir(context);
        String[] names = dir.list();
        if (names != null) {
            // filePrefix is THEME_PREFIX without its first 22 characters, that is
            // .galaxys8themes.theme, which every downloaded theme file name starts with.
            String filePrefix = THEME_PREFIX.substring(FILE_NAME_START);
            for (String name : names) {
                // Puts the 22 characters back, so the file .galaxys8themes.theme.blue maps to the
                // package com.dorreno.s8launcher.galaxys8themes.theme.blue; this is the reverse of
                // getThemeFile.
                String packageName = APP_PACKAGE.substring(0, FILE_NAME_START) + name;
                // Skips the preview and wallpaper images, the .part file of a running download,
                // and packages already listed, so only finished theme JSON files become new
                // entries.
                if (!name.startsWith(filePrefix) || name.endsWith(PREVIEW_SUFFIX) || name.endsWith(WALLPAPER_SUFFIX)
                        || name.endsWith(".part") || !seen.add(packageName)) {
                    continue;
                }
                // A file that cannot be read or parsed gives null and is left out of the list.
                ThemeInfo theme = readThemeFile(new File(dir, name), packageName);
                if (theme != null) {
                    theme.dirPath = dir.getPath() + File.separator;
                    theme.order = 4;
                    list.add(theme);
                }
            }
        }
        // Sorting happens before positions are assigned, so themePositions matches the sorted
        // order the grid shows.
        Collections.sort(list, new ThemeComparator(this));
        themes.clear();
        themes.addAll(list);
        themePositions.clear();
        // Every reload resets each theme's position and applied flag. Only the entry whose package
        // equals appliedPackage is marked, and none is marked if the saved package is no longer
        // present.
        for (int i = 0; i < themes.size(); i++) {
            ThemeInfo theme = (ThemeInfo) themes.get(i);
            theme.applied = theme.packageName.equals(appliedPackage);
            themePositions.put(theme.packageName, Integer.valueOf(i));
        }
        refresh();
    }

    private ThemeInfo builtIn(String packageName, int nameRes, int order) {
        ThemeInfo theme = new ThemeInfo();
        theme.packageName = packageName;
        theme.name = context.getString(nameRes);
        theme.order = order;
        return theme;
    }

    /** A downloaded theme: its JSON file (name), with its preview and wallpaper images beside it. */
    private static ThemeInfo readThemeFile(File file, String packageName) {
        try {
            FileInputStream in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            // read may return fewer bytes than asked, so the loop goes on until the buffer is full
            // or the stream ends, and n counts the bytes that actually arrived.
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            in.close();
            // Only the n bytes read are decoded. Malformed JSON throws, and the catch then drops
            // the whole theme.
            JSONObject json = new JSONObject(new String(data, 0, n, "UTF-8"));
            ThemeInfo theme = new ThemeInfo();
            theme.packageName = packageName;
            // A file without a name field is shown under its package name.
            theme.name = json.optString("name", packageName);
            // The preview and wallpaper sit beside the JSON file, named like it plus .preview or
            // .wallpaper, as downloadTheme writes them; a missing one leaves imageUrl or path
            // null.
            File preview = new File(file.getPath() + PREVIEW_SUFFIX);
            if (preview.exists()) {
                theme.imageUrl = Uri.fromFile(preview).toString();
            }
            File wallpaper = new File(file.getPath() + WALLPAPER_SUFFIX);
            if (wallpaper.exists()) {
                theme.path = wallpaper.getPath();
            }
            return theme;
        } catch (Exception e) {
            return null;
        }
    }

    /** Applies the theme at position; a theme with a wallpaper of its own sets it too (WallpaperSetTask). */
    public void applyTheme(int position) {
        // Pending handler work from an earlier apply is dropped first, so a quick second tap takes
        // the place of the first.
        handler.removeCallbacksAndMessages(null);
        ThemeInfo theme = (ThemeInfo) themes.get(position);
        // The wallpaper is set only for a theme that has its own wallpaper file, is not already
        // applied and is not still downloading. For example, tapping the applied theme again
        // reruns ApplyThemeRunnable but leaves the wallpaper alone.
        if (theme.path != null && !theme.packageName.equals(appliedPackage) && !isThemeLoading(theme.packageName)) {
            new WallpaperSetTask(this).execute(new String[]{theme.path});
        }
        // run is called directly, not posted, so the apply starts at once after the optional
        // wallpaper task has started.
        new ApplyThemeRunnable(this, position).run();
    }

    /** The long-press menu: apply, share, rate, uninstall (ThemeMenuClickListener). */
    void showMenu(int position) {
        ThemeInfo theme = (ThemeInfo) themes.get(position);
        CustomDialog dialog = new CustomDialog(context);
        ArrayList items = new ArrayList();
        items.add(context.getString(R.string.theme_apply));
        items.add(context.getString(R.string.theme_share));
        items.add(context.getString(R.string.theme_rate));
        items.add(context.getString(R.string.theme_uninstall));
        ListView list = new ListView(context);
        list.setAdapter(new DialogListAdapter(context, items));
        // The listener gets the position, name and package as they are when the menu opens,
        // together with the dialog.
        list.setOnItemClickListener(new ThemeMenuClickListener(this, position, theme.name, theme.packageName, dialog));
        dialog.setCustomView(list);
        dialog.show();
    }

    /** Deletes a downloaded theme's file with its preview and wallpaper. */
    static boolean deleteFile(String path) {
        // The side images are deleted first and their results ignored, so the return value only
        // reports whether the theme file itself was deleted.
        new File(path + PREVIEW_SUFFIX).delete();
        new File(path + WALLPAPER_SUFFIX).delete();
        return new File(path).delete();
    }

    /** Redraws the list (the applied mark). */
    void refresh() {
        // adapter is null after release, so a refresh after that does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    void release() {
        // Pending handler work goes first, then the receiver; a second unregister throws
        // IllegalArgumentException, which is ignored. The adapter is detached and released last,
        // and the view cannot be reused after this because adapter is null.
        handler.removeCallbacksAndMessages(null);
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
        gridView.setAdapter(null);
        adapter.release();
        adapter = null;
    }
}
