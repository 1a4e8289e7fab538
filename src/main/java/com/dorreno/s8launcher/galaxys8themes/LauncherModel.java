/*
 * Keeps the launcher's two views of apps in step. loadApps builds allAppsList, a collated list of
 * every launchable activity. load() then reads the workspace rows from SQLite, first seeding an
 * empty table with one desktop icon per app that is not hidden. The rows become ShortcutInfo and
 * FolderInfo objects in workspaceItems and folders, and bind() hands them to a Launcher.
 * addFolder, setFolderContents, addApps, removeApps and moveItemInDatabase change the in-memory
 * lists and the table together. Rows that point at an app no longer in allAppsList are skipped, so
 * loadApps must run before anything that calls findApp.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorreno.s8launcher.galaxys8themes.compat.ProfileInfo;
import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;
import com.dorreno.s8launcher.galaxys8themes.util.AppInfoUtils;

import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The installed launchable apps (allAppsList) and the workspace: app icons and folders kept in an
 * SQLite database, first filled from the installed apps, and bound to the Launcher.
 */
public class LauncherModel {
    /**
     * Table name used by the schema, the load query, and every insert, update and delete.
     */
    static final String TABLE = "favorites";

    public static class AllAppsList {
        /** AppEntry of every launchable app, sorted by title. */
        public ArrayList data = new ArrayList();
    }

    public final AllAppsList allAppsList = new AllAppsList();
    /**
     * False until loadApps finishes once; LauncherApp.getModel checks it to load the list lazily.
     */
    boolean appsLoaded;
    /** Items whose container is the desktop: ShortcutInfo and FolderInfo. */
    final ArrayList<WorkspaceItemInfo> workspaceItems = new ArrayList<WorkspaceItemInfo>();
    /**
     * Folders by row id. load() uses it to attach folder contents, and getFolderById looks folders
     * up in it.
     */
    final HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();
    /** The Launcher the model binds to, while it exists. */
    Launcher launcher;
    private final Context context;
    /**
     * Opened lazily by getWritableDatabase; each call below goes through it instead of keeping a
     * database handle.
     */
    private final SQLiteOpenHelper db;

    LauncherModel(Context context) {
        this.context = context;
        // Schema version 1: onCreate makes the single favorites table, where itemType tells
        // folders from shortcuts and container holds either CONTAINER_DESKTOP or the _id of a
        // folder row.
        this.db = new SQLiteOpenHelper(context, "launcher.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, itemType INTEGER,"
                        + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER, rank INTEGER,"
                        + " title TEXT, intent TEXT)");
            }

            // Version never changes, so no upgrade step runs.
            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Compares titles with the default-locale Collator, so accents and case order the way the
     * user's language expects; String.valueOf turns a null title into the text "null" rather than
     * throwing.
     */
    public static Comparator getAppComparator() {
        final Collator collator = Collator.getInstance();
        return new Comparator() {
            public int compare(Object a, Object b) {
                return collator.compare(String.valueOf(((AppEntry) a).title), String.valueOf(((AppEntry) b).title));
            }
        };
    }

    /** Saves an item's new place (and its rank, which orders a folder). */
    public static void moveItemInDatabase(Context context, WorkspaceItemInfo item, long container, long screen, int cellX, int cellY) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("rank", item.rank);
        // Goes through the shared model's helper, so LauncherApp must already be created; if the
        // apps are not loaded yet, getModel loads them first. The row is matched by item.id, and
        // rank is written as the item holds it and is not changed here.
        LauncherApp.getInstance().getModel().db.getWritableDatabase()
                .update(TABLE, values, "_id=?", new String[]{String.valueOf(item.id)});
    }

    public static FolderInfo getFolderById(long id) {
        // Null for an id that load() or addFolder has not put in the map.
        return LauncherApp.getInstance().getModel().folders.get(id);
    }

    /** Reads the launchable apps from the package manager (the Launcher itself left out). */
    void loadApps(Context c) {
        PackageManager pm = c.getPackageManager();
        IconCache icons = LauncherApp.getInstance().getIconCache();
        ArrayList<AppEntry> apps = new ArrayList<AppEntry>();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Every activity that answers MAIN with the LAUNCHER category. Entries from this app's own
        // package are skipped so the launcher never lists itself.
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            if (!info.activityInfo.packageName.equals(c.getPackageName())) {
                AppEntry entry = new AppEntry();
                entry.componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                entry.title = info.loadLabel(pm);
                entry.iconBitmap = icons.getIcon(entry.componentName);
                apps.add(entry);
            }
        }
        // The list is sorted before it is published and the field is then replaced whole, so
        // allAppsList.data never holds a half-built or unsorted list.
        Collections.sort(apps, getAppComparator());
        allAppsList.data = apps;
        appsLoaded = true;
    }

    /** Loads the apps and the workspace; an empty database is first filled with the apps' icons. */
    void load() {
        // The app list comes first, because seeding the table and resolving each row's intent both
        // look apps up in it.
        loadApps(context);
        SQLiteDatabase d = db.getWritableDatabase();
        // An empty table means first run. One desktop icon goes in for each app not in the
        // hidden-workspace setting, in title order.
        if (DatabaseUtils.queryNumEntries(d, TABLE) == 0) {
            List hidden = AppInfoUtils.parseAppList(AppSettingsHelper.getHiddenWorkspaceApps(context));
            int i = 0;
            for (Object o : allAppsList.data) {
                AppEntry entry = (AppEntry) o;
                if (!hidden.contains(entry.componentName)) {
                    // i grows only for apps that get an icon, so hidden apps leave no gaps. With a
                    // 4x5 grid, the 21st visible app gets i=20 and lands on screen 1 at cell
                    // (0,0).
                    insert(newShortcut(entry, WorkspaceItemInfo.CONTAINER_DESKTOP, cellAt(i++)));
                }
            }
        }
        // Cleared so load() can run again without duplicating items or keeping stale folders.
        workspaceItems.clear();
        folders.clear();
        ArrayList<ShortcutInfo> folderItems = new ArrayList<ShortcutInfo>();
        // Sorting by rank first puts each folder's contents in rank order. Rows can still come
        // before the folder row they belong to, so children are collected and attached only after
        // the loop.
        Cursor c = d.query(TABLE, null, null, null, null, null, "rank, screen, cellY, cellX");
        try {
            while (c.moveToNext()) {
                WorkspaceItemInfo item;
                if (c.getInt(c.getColumnIndexOrThrow("itemType")) == WorkspaceItemInfo.TYPE_FOLDER) {
                    item = new FolderInfo();
                } else {
                    // A bad or missing intent URI gives a null component, which findApp treats as
                    // an app that is not installed. Such rows are skipped but stay in the table.
                    AppEntry entry = findApp(parseIntent(c.getString(c.getColumnIndexOrThrow("intent"))));
                    if (entry == null) {
                        continue; // not installed (any more)
                    }
                    // Container and cell are placeholders; the row's own values overwrite them
                    // just below. Title and icon come from the installed app, not from the stored
                    // title column.
                    item = newShortcut(entry, 0, new int[3]);
                }
                item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                item.container = c.getLong(c.getColumnIndexOrThrow("container"));
                item.screen = c.getLong(c.getColumnIndexOrThrow("screen"));
                item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
                item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
                item.rank = c.getInt(c.getColumnIndexOrThrow("rank"));
                // Only folders take their title from the row, since the shortcut title was already
                // set from the app label.
                if (item instanceof FolderInfo) {
                    item.title = c.getString(c.getColumnIndexOrThrow("title"));
                    folders.put(item.id, (FolderInfo) item);
                }
                // Anything not on the desktop is treated as a shortcut inside the folder whose id
                // is its container.
                if (item.container == WorkspaceItemInfo.CONTAINER_DESKTOP) {
                    workspaceItems.add(item);
                } else {
                    folderItems.add((ShortcutInfo) item);
                }
            }
        } finally {
            c.close();
        }
        // Contents whose folder row is missing are dropped from memory here but not deleted from
        // the table.
        for (ShortcutInfo item : folderItems) {
            FolderInfo folder = folders.get(item.container);
            if (folder != null) {
                folder.contents.add(item);
            }
        }
    }

    /** Hands the loaded items to the Launcher: app icons, then folders with their contents. */
    void bind(Launcher l) {
        ArrayList apps = new ArrayList();
        ArrayList folderList = new ArrayList();
        ArrayList contents = new ArrayList();
        // Desktop shortcuts go to addItems. Folders go to addFolder together with one flat list
        // holding the contents of every folder.
        for (WorkspaceItemInfo item : workspaceItems) {
            if (item instanceof FolderInfo) {
                folderList.add(item);
                contents.addAll(((FolderInfo) item).contents);
            } else {
                apps.add(item);
            }
        }
        l.addItems(apps);
        // Passes -1 in the place where addFolder below passes the folder's screen.
        l.addFolder(folderList, contents, ProfileInfo.myProfile(), -1);
    }

    /** Adds a folder holding these apps at the given cell, saved like every other item. */
    public FolderInfo addFolder(CharSequence title, long screen, int cellX, int cellY, List components) {
        FolderInfo folder = new FolderInfo();
        folder.title = title;
        folder.screen = screen;
        folder.cellX = cellX;
        folder.cellY = cellY;
        // Inserted first so folder.id holds the row id, which setFolderContents writes as each
        // child's container.
        insert(folder);
        folders.put(folder.id, folder);
        workspaceItems.add(folder);
        setFolderContents(folder, components);
        if (launcher != null) {
            ArrayList list = new ArrayList();
            list.add(folder);
            // Only a Launcher that is attached is told; it gets the new folder and a copy of its
            // contents.
            launcher.addFolder(list, new ArrayList(folder.contents), ProfileInfo.myProfile(), (int) screen);
        }
        return folder;
    }

    /** Makes the folder hold exactly these apps (ComponentName or flattened names); returns the added icons. */
    ArrayList<ShortcutInfo> setFolderContents(FolderInfo folder, List components) {
        ArrayList<ComponentName> wanted = new ArrayList<ComponentName>();
        for (Object o : components) {
            // Strings are read as flattened component names; one that does not parse becomes null
            // and is later skipped, because findApp never matches null.
            wanted.add(o instanceof ComponentName ? (ComponentName) o : ComponentName.unflattenFromString(String.valueOf(o)));
        }
        for (Iterator<ShortcutInfo> it = folder.contents.iterator(); it.hasNext(); ) {
            ShortcutInfo item = it.next();
            // wanted.remove drops one matching entry, so kept icons are not added again below;
            // icons no longer wanted are removed from the folder and their rows deleted.
            if (!wanted.remove(item.getComponent())) {
                it.remove();
                delete(item);
            }
        }
        ArrayList<ShortcutInfo> added = new ArrayList<ShortcutInfo>();
        GridProfile grid = LauncherApp.getInstance().getGridProfile();
        for (ComponentName cn : wanted) {
            AppEntry entry = findApp(cn);
            if (entry != null) {
                // The new icon's rank is the folder size before it is added. Its cell wraps every
                // folderColumns*folderRows ranks: with 3x3, rank 10 gives cellX 1 and cellY
                // (10%9)/3 = 0, always on screen 0.
                int rank = folder.contents.size();
                ShortcutInfo item = newShortcut(entry, folder.id,
                        new int[]{0, rank % grid.folderColumns, rank % (grid.folderColumns * grid.folderRows) / grid.folderColumns});
                item.rank = rank;
                insert(item);
                folder.contents.add(item);
                added.add(item);
            }
        }
        return added;
    }

    /** Takes the desktop icons of these apps (ComponentName) off the workspace and the database. */
    ArrayList<ShortcutInfo> removeApps(List components) {
        ArrayList<ShortcutInfo> removed = new ArrayList<ShortcutInfo>();
        // Only desktop items are checked; icons inside folders stay. Matching uses ComponentName
        // equality.
        for (Iterator<WorkspaceItemInfo> it = workspaceItems.iterator(); it.hasNext(); ) {
            WorkspaceItemInfo item = it.next();
            if (item instanceof ShortcutInfo && components.contains(((ShortcutInfo) item).getComponent())) {
                it.remove();
                delete(item);
                removed.add((ShortcutInfo) item);
            }
        }
        return removed;
    }

    /** Puts icons of these installed apps on the first free cells, unless they are on the desktop already. */
    ArrayList<ShortcutInfo> addApps(List components) {
        ArrayList<ShortcutInfo> added = new ArrayList<ShortcutInfo>();
        for (Object o : components) {
            AppEntry entry = findApp((ComponentName) o);
            boolean present = false;
            for (WorkspaceItemInfo item : workspaceItems) {
                // Already on the desktop counts only for a shortcut with the same component; icons
                // inside folders do not count.
                present |= item instanceof ShortcutInfo && o.equals(((ShortcutInfo) item).getComponent());
            }
            if (entry != null && !present) {
                // findFreeCell scans workspaceItems, which already holds the icons added earlier
                // in this loop, so two new icons never get the same cell.
                ShortcutInfo item = newShortcut(entry, WorkspaceItemInfo.CONTAINER_DESKTOP, findFreeCell());
                insert(item);
                workspaceItems.add(item);
                added.add(item);
            }
        }
        return added;
    }

    /**
     * Returns the first unused cell as {screen, cellX, cellY}, counting cells across pages in
     * reading order.
     */
    private int[] findFreeCell() {
        HashMap<Long, Boolean> used = new HashMap<Long, Boolean>();
        GridProfile grid = LauncherApp.getInstance().getGridProfile();
        long perPage = grid.numColumns * grid.numRows;
        for (WorkspaceItemInfo item : workspaceItems) {
            // Cells are numbered screen*perPage + cellY*numColumns + cellX. Folders take cells
            // too. On a 4x5 grid, an item on screen 1 at (2,3) uses 20+12+2 = 34.
            used.put(item.screen * perPage + item.cellY * grid.numColumns + item.cellX, true);
        }
        int i = 0;
        while (used.containsKey((long) i)) {
            i++;
        }
        return cellAt(i);
    }

    /** {screen, cellX, cellY} of the i-th cell of the workspace grid. */
    private static int[] cellAt(int i) {
        GridProfile grid = LauncherApp.getInstance().getGridProfile();
        int perPage = grid.numColumns * grid.numRows;
        // This reverses the numbering in findFreeCell. With 4 columns and 5 rows, i=27 gives
        // screen 1, cellX 7%4 = 3 and cellY 7/4 = 1.
        return new int[]{i / perPage, i % perPage % grid.numColumns, i % perPage / grid.numColumns};
    }

    private ShortcutInfo newShortcut(AppEntry entry, long container, int[] cell) {
        ShortcutInfo item = new ShortcutInfo();
        // A MAIN intent for the component with NEW_TASK added. insert stores it as a URI, and
        // load's parseIntent reads the component back from it.
        item.intent = Intent.makeMainActivity(entry.componentName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        item.title = entry.title;
        item.iconBitmap = entry.iconBitmap;
        item.container = container;
        item.screen = cell[0];
        item.cellX = cell[1];
        item.cellY = cell[2];
        return item;
    }

    private AppEntry findApp(ComponentName cn) {
        for (Object o : allAppsList.data) {
            // Linear scan; a null cn never matches, so the result is null.
            if (((AppEntry) o).componentName.equals(cn)) {
                return (AppEntry) o;
            }
        }
        return null;
    }

    private static ComponentName parseIntent(String uri) {
        try {
            // Null input and a URI that will not parse both give null, which the caller treats as
            // an app that is not installed.
            return uri == null ? null : Intent.parseUri(uri, 0).getComponent();
        } catch (URISyntaxException e) {
            return null;
        }
    }

    private void insert(WorkspaceItemInfo item) {
        ContentValues values = new ContentValues();
        values.put("itemType", item.itemType);
        values.put("container", item.container);
        values.put("screen", item.screen);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("rank", item.rank);
        // The column stores plain text; a null title stays NULL.
        values.put("title", item.title == null ? null : item.title.toString());
        if (item instanceof ShortcutInfo) {
            // Folders have no intent, so their intent column stays NULL.
            values.put("intent", ((ShortcutInfo) item).intent.toUri(0));
        }
        // Sets the item's id to the new row's _id; SQLiteDatabase.insert returns -1 when the
        // insert fails.
        item.id = db.getWritableDatabase().insert(TABLE, null, values);
    }

    private void delete(WorkspaceItemInfo item) {
        db.getWritableDatabase().delete(TABLE, "_id=?", new String[]{String.valueOf(item.id)});
    }
}
