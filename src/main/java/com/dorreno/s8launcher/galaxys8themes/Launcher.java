/*
 * Runs the home screen activity. The model is loaded in a posted step, and its bind calls
 * (addItems, bindItem, removeItems and the others) either run at once or are queued in
 * bindOnResume while the activity is paused. Clicks on workspace icons launch apps, and a launch
 * first passes isLaunchBlocked, which can send the user to the unlock pattern screen, whose result
 * launches the app. The app drawer opens and closes through one animator that drives the drawer
 * state and locks orientation until it ends. Registered receivers are kept so onDestroy can
 * unregister them all.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dorreno.s8launcher.galaxys8themes.compat.ProfileInfo;
import com.dorreno.s8launcher.galaxys8themes.locker.UnlockPatternActivity;
import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;
import com.dorreno.s8launcher.galaxys8themes.util.AppInfoUtils;
import com.dorreno.s8launcher.galaxys8themes.util.GestureActionHelper;
import com.s8.launcher.galaxy.samsung.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The home screen: the workspace pages with the model's app icons and folders, the app drawer,
 * and the receivers for hidden apps, gesture cover widgets, themes and unlock. Binds from the model
 * wait while it is paused and run on resume.
 */
public class Launcher extends Activity implements View.OnClickListener {
    /**
     * Used both to start UnlockPatternActivity and to recognise its result in onActivityResult.
     */
    static final int REQUEST_UNLOCK_APP = 1010;
    /**
     * Static, so it is shared by every instance and by callers with only a Context; it is set on
     * each successful launch.
     */
    static long lastAppLaunchTime;

    public FolderManager folderManager;
    /**
     * 0 means nothing is pending. Any other value makes regaining window focus post
     * LauncherActionRunnable. 1008 is set by prepareStatusBarExpand and cleared by
     * runDeferredAction.
     */
    public int pendingRequestCode;
    public ItemInfo gestureItem;
    Workspace workspace;
    AllAppsView drawerView;
    AllAppsView progressListener;
    View settingsPanel;
    LauncherState state = LauncherState.WORKSPACE;
    /**
     * An item whose bind was put off because its folder was open. Only the latest such item is
     * held, and FolderManager.close posts ClearPendingRunnable while it is non-null.
     */
    LauncherItem pendingItem;
    LauncherModel pendingRefresh;
    /**
     * The state passed to onCreate, held until restoreState applies it and sets this back to null.
     */
    Bundle pendingRestore;
    /**
     * Saved gesture widget ids whose provider package is still installed.
     */
    final ArrayList<Integer> gestureWidgetIds = new ArrayList<Integer>();
    /**
     * Binds queued by waitForResume while paused; onResume runs them and empties the list.
     */
    final ArrayList<Runnable> bindOnResume = new ArrayList<Runnable>();
    final Handler handler = new Handler();
    WorkspaceFlags workspaceFlags;
    private FrameLayout dragLayer;
    private LauncherModel model;
    private DeviceProfile deviceProfile;
    private AppWidgetHost appWidgetHost;
    private DrawerState drawerState;
    private DragTransitionCallback dragTransition;
    private final ArrayList<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
    /**
     * Starts true, so binds that arrive before the first onResume are queued rather than run on an
     * unready activity.
     */
    private boolean paused = true;
    private boolean wasFullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = LauncherApp.getInstance().getModel();
        // The model calls back into whichever Launcher it holds here. onDestroy clears it only if
        // it still points at this instance.
        model.launcher = this;
        deviceProfile = new DeviceProfile(getResources());
        setContentView(R.layout.launcher);
        dragLayer = (FrameLayout) findViewById(R.id.drag_layer);
        workspace = (Workspace) findViewById(R.id.workspace);
        drawerView = (AllAppsView) findViewById(R.id.apps_drawer);
        progressListener = drawerView;
        settingsPanel = findViewById(R.id.settings_panel);
        settingsPanel.findViewById(R.id.settings_drag_arrow).setOnClickListener(this);
        folderManager = new FolderManager(this);
        drawerState = new LauncherDrawerState(this);
        dragTransition = new DragArrowTransition(this);
        workspaceFlags = new WorkspaceFlags(this);
        appWidgetHost = new AppWidgetHost(this, 1024);
        loadGestureWidgets();
        Workspace.loadGestureFlags(this);
        register(new HideAppsReceiver(this), "com.dorreno.s8launcher.galaxys8themes.ACTION_HIDE_APPS_CHANGE",
                "com.nlauncher.ACTION_GESTURE_COVER_WIDGET_EVENT");
        register(new ThemeKillReceiver(this), "com.dorreno.s8launcher.galaxys8themes.ACTION_APPLY_THEME");
        register(new UnlockReceiver(this), Intent.ACTION_USER_PRESENT);
        // The saved state is kept for later because it can only be applied once the workspace has
        // been bound.
        pendingRestore = savedInstanceState;
        // Posting lets onCreate return first, so loading runs on a later pass of the main thread.
        handler.post(new StepLauncherRunnable(this));
    }

    private void register(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // Android 13 and later require an explicit exported flag on dynamic receivers; older
        // versions have no such parameter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // Each registered receiver is remembered so onDestroy can unregister it.
        receivers.add(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // paused is false before the queued binds run, so each one binds directly instead of
        // queuing itself again. Copying and clearing first leaves bindOnResume empty while they
        // run.
        ArrayList<Runnable> waiting = new ArrayList<Runnable>(bindOnResume);
        bindOnResume.clear();
        for (Runnable r : waiting) {
            r.run();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (BroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
        // A destroyed instance must not clear a newer Launcher that has already taken its place in
        // the model.
        if (model.launcher == this) {
            model.launcher = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent, such as pressing home again, drops any open folder before the workspace is
        // shown.
        folderManager.close();
        handler.post(new ShowWorkspaceRunnable(this, 1));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are the ones restoreState reads back.
        outState.putInt("page", workspace.currentPage);
        outState.putBoolean("drawer", state == LauncherState.DRAWER);
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost layer only: folder, then drawer, then overview. super is never
        // called, so back never finishes the home activity.
        if (folderManager.isOpen()) {
            folderManager.close();
        } else if (drawerState.isOpened()) {
            showWorkspace(true, 300);
        } else if (workspace.isInOverview()) {
            workspace.exitOverview();
        }
    }

    /** The menu key is tracked so that a long press of it runs its gesture action (type 8). */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Tracking is required for onKeyLongPress to be delivered, and returning true consumes
            // the menu key.
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            GestureActionHelper.performGestureAction(8, this);
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The pending action is posted so it runs after focus handling completes.
        if (hasFocus && pendingRequestCode != 0) {
            handler.post(new LauncherActionRunnable(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The unlock screen sends back the component it was started for. Launching it through
        // startApp skips isLaunchBlocked, so the pattern is not asked for a second time.
        if (requestCode == REQUEST_UNLOCK_APP && resultCode == RESULT_OK && data != null
                && data.getParcelableExtra("target") != null) {
            startApp(Intent.makeMainActivity(data.getParcelableExtra("target")), null);
        }
    }

    // ---- Startup: load the model (a step), then bind it (RefreshWorkspaceRunnable) ----

    void performStep() {
        // Loads synchronously on the main thread, then leaves the loaded model in pendingRefresh
        // for the posted RefreshWorkspaceRunnable.
        model.load();
        pendingRefresh = model;
        handler.post(new RefreshWorkspaceRunnable(this));
    }

    void refreshWorkspace(LauncherModel loaded) {
        // Old views and any open folder go first, so the model's bind starts from an empty
        // workspace.
        folderManager.close();
        workspace.removeAllViews();
        loaded.bind(this);
    }

    void restoreState(Bundle saved) {
        // A null bundle, as on a first start, leaves the default page in place; pendingRestore is
        // cleared either way.
        if (saved != null) {
            workspace.snapToPage(saved.getInt("page"));
            if (saved.getBoolean("drawer")) {
                showAllApps();
            }
        }
        pendingRestore = null;
    }

    public static void postRelayoutCells(Launcher launcher) {
        // Runs later on the main thread through the workspace's message queue.
        launcher.workspace.post(new RelayoutCellsRunnable(launcher));
    }

    // ---- Binding: each call waits as its runnable while the Launcher is paused ----

    private boolean waitForResume(Runnable bind) {
        // Returns paused. When it is true, the caller's work is queued as the given runnable, and
        // the caller must return without doing it.
        if (paused) {
            bindOnResume.add(bind);
        }
        return paused;
    }

    void addItems(ArrayList items) {
        if (!waitForResume(new AddItemsRunnable(this, items))) {
            for (Object item : items) {
                bindItem((LauncherItem) item);
            }
        }
    }

    void addItemSet(HashSet items) {
        if (!waitForResume(new AddItemSetRunnable(this, items))) {
            for (Object item : items) {
                bindItem((LauncherItem) item);
            }
        }
    }

    /** Binds the folders with the given items (each in the folder its container names), then shows page (-1: stay). */
    void addFolder(ArrayList folders, ArrayList items, ProfileInfo profile, int page) {
        if (!waitForResume(new AddFolderRunnable(this, folders, items, profile, page))) {
            addFolderItems(folders, items, profile);
            // A negative page keeps the workspace on its current page.
            if (page >= 0) {
                workspace.snapToPage(page);
            }
        }
    }

    void addFolderItems(ArrayList folders, ArrayList items, ProfileInfo profile) {
        if (!waitForResume(new AddFolderItemsRunnable(this, folders, items, profile))) {
            for (Object f : folders) {
                FolderInfo folder = (FolderInfo) f;
                for (Object o : items) {
                    // Only items whose container matches the folder's id are added. contains skips
                    // ones already inside, so binding twice adds no duplicates. For example, with
                    // folder id 7, items in containers 7 and 3 put only the first into the folder.
                    if (((ShortcutInfo) o).container == folder.id && !folder.contents.contains(o)) {
                        folder.contents.add((ShortcutInfo) o);
                    }
                }
                bindItem(folder);
            }
        }
    }

    /** Shows the item's icon at its cell (replacing the old one); an open folder is rebound once it closes. */
    void bindItem(LauncherItem item) {
        if (waitForResume(new BindItemRunnable(this, item))) {
            return;
        }
        WorkspaceItemInfo info = (WorkspaceItemInfo) item;
        // Replacing an open folder's icon is put off until FolderManager.close, which posts
        // ClearPendingRunnable for it.
        if (folderManager.isOpen() && folderManager.getOpenFolder().info == info) {
            pendingItem = item;
            return;
        }
        // Any existing view for the item is removed first, so a rebind replaces the icon rather
        // than stacking a second one.
        workspace.removeViewForItem(info);
        BubbleTextView icon = new BubbleTextView(this);
        icon.setGravity(Gravity.CENTER_HORIZONTAL);
        if (info instanceof ShortcutInfo) {
            icon.applyFromShortcutInfo((ShortcutInfo) info, LauncherApp.getInstance().getIconCache());
        } else {
            icon.setText(info.title);
            icon.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_folder_icon, 0, 0);
            // The tag is what onClick switches on to open the folder.
            icon.setTag(info);
        }
        icon.setOnClickListener(this);
        workspace.addInScreen(icon, info);
    }

    void rebindItem(LauncherItem item) {
        if (!waitForResume(new RebindItemRunnable(this, item))) {
            bindItem(item);
        }
    }

    /** Takes the items' icons off the workspace, then the empty pages at its end. */
    void removeItems(ArrayList items) {
        if (waitForResume(new RemoveItemsRunnable(this, items))) {
            return;
        }
        for (Object item : items) {
            workspace.removeViewForItem((WorkspaceItemInfo) item);
        }
        // Trailing pages are removed from the last page backwards, stopping at the first non-empty
        // one, and page 0 is always kept. For example, with pages 0 to 3 where pages 2 and 3 are
        // empty, pages 3 and 2 go.
        for (int i = workspace.getChildCount() - 1; i > 0 && workspace.isPageEmpty(i); i--) {
            removeScreen(i);
        }
    }

    void removeScreen(long screenId) {
        if (!waitForResume(new RemoveScreenRunnable(this, screenId))) {
            workspace.removeScreen(screenId);
        }
    }

    // ---- Hidden apps (HideAppsReceiver) ----

    /** The removed apps' (ComponentName) icons leave the workspace and the model's database. */
    public static void removeApps(Launcher launcher, ArrayList removeItems) {
        launcher.removeItems(launcher.model.removeApps(removeItems));
    }

    /** The recovered apps come back on the first free cells (unless also in remove). */
    void applyHiddenItems(ArrayList recoverItems, ArrayList removeItems) {
        if (recoverItems != null) {
            // Copying keeps the caller's list unchanged; removeAll drops apps listed in both
            // lists.
            ArrayList back = new ArrayList(recoverItems);
            if (removeItems != null) {
                back.removeAll(removeItems);
            }
            // The model places the apps and returns their items, which are bound as a set.
            addItemSet(new HashSet(model.addApps(back)));
        }
    }

    /** The folder now holds exactly these apps; its icon (or open view, once closed) follows. */
    static void updateFolderContents(FolderInfo folder, List contents) {
        LauncherModel model = LauncherApp.getInstance().getModel();
        // A null folder or list changes nothing.
        if (folder == null || contents == null) {
            return;
        }
        // Returns only the newly added items. If there are none, the folder's icon is just
        // rebound; otherwise the new items are added into the folder and it is bound. With no
        // Launcher attached, only the model is updated.
        ArrayList added = model.setFolderContents(folder, contents);
        if (model.launcher != null) {
            ArrayList folders = new ArrayList();
            folders.add(folder);
            if (added.isEmpty()) {
                model.launcher.rebindItem(folder);
            } else {
                model.launcher.addFolderItems(folders, added, ProfileInfo.myProfile());
            }
        }
    }

    /** Called when the hidden-apps screen restarts; nothing in the code says what the home screen should do then. */
    static void onActivityRestarted(Context context) {
    }

    // ---- Gesture cover widgets ----

    AppWidgetHost getAppWidgetHost() {
        return appWidgetHost;
    }

    /** Reads the saved "component:id;" widget ids; ids whose provider app is gone are deleted. */
    private void loadGestureWidgets() {
        ArrayList<Integer> gone = new ArrayList<Integer>();
        String saved = PreferenceManager.getDefaultSharedPreferences(this).getString("KEY_GESTURE_WIDGET_CN_ID", "");
        // Each entry must split on ':' into exactly two parts, a component that
        // unflattenFromString can parse and a digit-only id, or it is skipped.
        for (String entry : saved.split(";")) {
            String[] parts = entry.split(":");
            ComponentName cn = parts.length == 2 ? ComponentName.unflattenFromString(parts[0]) : null;
            if (cn != null && TextUtils.isDigitsOnly(parts[1]) && parts[1].length() > 0) {
                // Ids whose package is installed are kept for the session; the others are
                // collected for deletion.
                boolean installed = AppInfoUtils.isPackageInstalled(this, cn.getPackageName());
                (installed ? gestureWidgetIds : gone).add(Integer.valueOf(parts[1]));
            }
        }
        if (!gone.isEmpty()) {
            // Deletion runs as a task, so the widget host calls happen off onCreate's direct path.
            new DeleteWidgetsTask(gone, appWidgetHost).execute();
        }
    }

    // ---- App drawer ----

    public void showAllApps() {
        // Opening the drawer twice is ignored.
        if (state == LauncherState.DRAWER) {
            return;
        }
        folderManager.close();
        // A shallow copy, so hiding and sorting don't reorder or shrink the model's own list.
        ArrayList apps = (ArrayList) model.allAppsList.data.clone();
        filterAppList(this, apps);
        Collections.sort(apps, LauncherModel.getAppComparator());
        drawerView.setApps(apps);
        // State is set before the animation starts, so its end handler sees DRAWER and leaves the
        // drawer open.
        state = LauncherState.DRAWER;
        drawerState.canOpen();
        dragTransition.playForward();
        animateDrawer(0f, 1f, 300);
    }

    void showWorkspace(boolean animate, int duration) {
        // Only the drawer state can be left this way; from the workspace this does nothing.
        if (state != LauncherState.DRAWER) {
            return;
        }
        state = LauncherState.WORKSPACE;
        dragTransition.playReverse();
        if (animate) {
            animateDrawer(1f, 0f, duration);
        } else {
            // Without animation the drawer closes at once; with it, the animator's end handler
            // closes it.
            drawerState.close();
        }
    }

    /** Feeds the drawer's progress; orientation stays put until the transition ends. */
    private void animateDrawer(float from, float to, int duration) {
        ValueAnimator animator = AnimatorUtils.createValueAnimator(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ProgressUpdateListener(this));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // The end handler reads the current state, not the animation's direction. A drawer
                // reopened during a closing animation is therefore not closed when that animation
                // ends.
                if (state != LauncherState.DRAWER) {
                    drawerState.close();
                }
                handler.post(new ResetOrientationRunnable(Launcher.this));
            }
        });
        // Orientation is locked for the length of the animation; the end handler posts
        // ResetOrientationRunnable to release it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        animator.start();
    }

    /** Removes (in place) the apps hidden from the drawer. */
    public static void filterAppList(Context context, ArrayList apps) {
        List hidden = AppInfoUtils.parseAppList(AppSettingsHelper.getHiddenApps(context));
        // The iterator's remove is used so the list can be shrunk while it is walked.
        for (Iterator it = apps.iterator(); it.hasNext(); ) {
            if (hidden.contains(((AppEntry) it.next()).componentName)) {
                it.remove();
            }
        }
    }

    // ---- Starting apps ----

    public void onClick(View v) {
        Object tag = v.getTag();
        // The settings arrow toggles between the drawer and the workspace; other views are handled
        // by their tag.
        if (v.getId() == R.id.settings_drag_arrow) {
            if (state == LauncherState.DRAWER) {
                showWorkspace(true, 300);
            } else {
                showAllApps();
            }
        } else if (tag instanceof ShortcutInfo) {
            startActivitySafely(v, ((ShortcutInfo) tag).intent, tag);
        } else if (tag instanceof FolderInfo) {
            folderManager.open((FolderInfo) tag);
        }
    }

    public boolean startActivitySafely(View v, Intent intent, Object tag) {
        // When the app is locked, the pattern screen has already been started and the launch waits
        // for its result.
        if (isLaunchBlocked(this, intent.getComponent())) {
            return false;
        }
        return startApp(intent, tag);
    }

    private boolean startApp(Intent intent, Object tag) {
        try {
            // The copy gets FLAG_ACTIVITY_NEW_TASK, so the shortcut's stored intent is left
            // unchanged.
            startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException e) {
            // Any runtime failure to start, such as a missing activity, shows a toast and returns
            // false without recording a launch.
            Toast.makeText(this, R.string.home_app_not_started, Toast.LENGTH_SHORT).show();
            return false;
        }
        // The timestamp is recorded only for shortcuts and only after a successful start.
        if (tag instanceof ShortcutInfo) {
            ((ShortcutInfo) tag).timestamp = System.currentTimeMillis();
        }
        onAppLaunched(this);
        return true;
    }

    /** True (and the pattern is asked for) when a pattern is stored and the app is among the locked ones. */
    public static boolean isLaunchBlocked(Context context, ComponentName cn) {
        // A launch is blocked only when a component is given, an unlock pattern is stored, and
        // that component is in the selected-apps list; any missing condition lets it through.
        if (cn == null || TextUtils.isEmpty(AppSettingsHelper.getUnlockPattern(context))
                || !AppInfoUtils.parseAppList(AppSettingsHelper.getSelectedApps(context)).contains(cn)) {
            return false;
        }
        UnlockPatternActivity.startForResult(context, REQUEST_UNLOCK_APP, cn);
        return true;
    }

    public static void onAppLaunched(Context context) {
        lastAppLaunchTime = System.currentTimeMillis();
    }

    // ---- Members the gesture actions and the lock cover use ----

    public Workspace getWorkspace() {
        return workspace;
    }

    /** Leaves fullscreen so the status bar can open; pendingRequestCode 1008 restores it on return. */
    public void prepareStatusBarExpand() {
        // Records whether the window was fullscreen, so runDeferredAction restores fullscreen only
        // if it was.
        wasFullscreen = (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        GestureActionHelper.setFullscreen(this, false);
        pendingRequestCode = 1008;
    }

    void runDeferredAction() {
        // Clearing the code stops regained focus from posting LauncherActionRunnable again.
        if (pendingRequestCode == 1008) {
            pendingRequestCode = 0;
            if (wasFullscreen) {
                GestureActionHelper.setFullscreen(this, true);
            }
        }
    }

    /** The edit menu: the pages in overview. */
    public void showLauncherMenu() {
        workspace.showOverview(true);
    }

    public void onOverlayTimeout() {
        onUnlock();
    }

    /** Back from the lock: the home screen shows its pages, nothing open over them. */
    void onUnlock() {
        folderManager.close();
        // Returns from the drawer without animation; it has no effect when the drawer isn't
        // showing.
        showWorkspace(false, 0);
        if (workspace.isInOverview()) {
            workspace.exitOverview();
        }
    }

    // ---- Views ----

    public FrameLayout getDragLayer() {
        return dragLayer;
    }

    DeviceProfile getDeviceProfile() {
        return deviceProfile;
    }

    int getViewIdForItem(WorkspaceItemInfo info) {
        return (int) info.id;
    }

    void removeWeatherView(View view) {
        // A view with no ViewGroup parent is left as it is.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    void onWeatherViewRemoved() {
        workspace.requestLayout();
    }
}
