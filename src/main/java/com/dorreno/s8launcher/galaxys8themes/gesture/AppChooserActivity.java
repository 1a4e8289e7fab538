/*
 * Shows a three-tab picker of built-in launcher actions, launchable apps and shortcut-creating
 * activities, and records the pick as the action for one gesture. Each tab's list has its own
 * click listener that calls back into this activity. A pick is stored either in shared preferences
 * under prefKey (mode 0) or in the static targetItem's primary or secondary slot through
 * assignItem (modes 3 and 4). Shortcut picks go out to another activity and come back through
 * onActivityResult. Completed picks end in saveGesture, which updates Workspace's static gesture
 * flags and finishes the activity.
 */
package com.dorreno.s8launcher.galaxys8themes.gesture;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.graphics.PixelFormat;
import android.view.WindowManager;
import com.dorreno.s8launcher.galaxys8themes.overlay.FullscreenOverlay;
import com.dorreno.s8launcher.galaxys8themes.util.GestureActionHelper;

import com.facebook.R;
import com.lifecycle.tracker.LifecycleTracker;
import com.dorreno.s8launcher.galaxys8themes.ItemInfo;
import com.dorreno.s8launcher.galaxys8themes.Launcher;
import com.dorreno.s8launcher.galaxys8themes.Workspace;
import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;

public class AppChooserActivity extends Activity {

    /**
     * Intent extra names: modeExtraKey carries the mode int and prefKeyExtra the preference key,
     * both fixed in the static block.
     */
    private static String modeExtraKey;
    private static String prefKeyExtra;
    /**
     * Request code ShortcutClickListener uses to launch a shortcut creator; onActivityResult
     * ignores results carrying any other code.
     */
    static int pickRequestCode;
    /**
     * Item that modes 3 and 4 write into. It is static so the click listeners reach it through the
     * class; start sets it when called from a Launcher, and onDestroy clears it.
     */
    static ItemInfo targetItem;
    private ListView actionList;
    ChooserAdapter actionAdapter;
    private ListView appList;
    ChooserAdapter appAdapter;
    Context context;
    /**
     * 0 writes to shared preferences under prefKey, and 3 and 4 write into targetItem's primary or
     * secondary slot. Any other value stores nothing, but the listeners still call saveGesture.
     */
    int mode;
    /**
     * Preference key of the gesture being edited; null when start was given null, in which case
     * saveGesture only finishes.
     */
    String prefKey;
    private ListView shortcutList;
    ChooserAdapter shortcutAdapter;

    static {
        modeExtraKey = "fling_gesture";
        prefKeyExtra = "preference_key";
        pickRequestCode = 1;
    }

    public static void showLockOverlay(Activity activity) {
        // Lock without the lock-screen app: a black cover over the launcher until a double tap or 15 s.
        FullscreenOverlay overlay = new FullscreenOverlay(activity);
        GestureActionHelper.setFullscreen(activity, true);
        // The overlay is added directly to the activity's window manager as an opaque fullscreen
        // application window, so it sits above all launcher views until FullscreenOverlay.dismiss
        // removes it.
        activity.getWindowManager().addView(overlay, new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.OPAQUE));
        // Value 6 is the one UiVisibilityListener checks for; if the visibility changes away from
        // it, that listener re-applies it after 3 s.
        overlay.setSystemUiVisibility(6);
        // dismiss removes this pending task, so a double tap before the timeout keeps
        // DismissRunnable from running.
        overlay.scheduleDismiss();
    }

    /**
     * Launches the chooser in mode 0 for the given preference key. When the caller is a Launcher,
     * its gestureItem becomes targetItem, although mode 0 writes only to preferences.
     */
    public static void start(Activity activity, String prefKey) {
        Intent intent = new Intent(activity, AppChooserActivity.class);
        intent.putExtra(modeExtraKey, 0);
        if (prefKey != null) {
            intent.putExtra(prefKeyExtra, prefKey);
        }
        if (activity instanceof Launcher) {
            targetItem = ((Launcher) activity).gestureItem;
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        this.mode = getIntent().getIntExtra(modeExtraKey, 0);
        this.prefKey = getIntent().getStringExtra(prefKeyExtra);
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.notification_template_part_chronometer, null);
        ViewGroup tabs = (ViewGroup) rootView.findViewById(com.s8.launcher.galaxy.samsung.R.id.dialog_tabs);
        ViewPager tabPager = (ViewPager) rootView.findViewById(com.s8.launcher.galaxy.samsung.R.id.pager);
        // 16 dp gap between pages, converted to pixels for the screen density; at density 2.0 this
        // is 32 px.
        tabPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        PagerTabs pagerTabs = new PagerTabs(this.context, tabs, tabPager);
        pagerTabs.addTab(com.s8.launcher.galaxy.samsung.R.string.shortcut_lo_actions, com.s8.launcher.galaxy.samsung.R.id.lo_shortcuts_list);
        pagerTabs.addTab(com.s8.launcher.galaxy.samsung.R.string.group_applications, com.s8.launcher.galaxy.samsung.R.id.apps_list);
        pagerTabs.addTab(com.s8.launcher.galaxy.samsung.R.string.group_shortcuts, com.s8.launcher.galaxy.samsung.R.id.shortcuts_list);
        this.actionList = (ListView) rootView.findViewById(com.s8.launcher.galaxy.samsung.R.id.lo_shortcuts_list);
        // Each listener holds this activity and reads its adapters, mode and prefKey at click
        // time, so the adapters below must be set before any tap.
        this.actionList.setOnItemClickListener(new ActionClickListener(this));
        this.appList = (ListView) rootView.findViewById(com.s8.launcher.galaxy.samsung.R.id.apps_list);
        this.appList.setOnItemClickListener(new AppClickListener(this));
        this.shortcutList = (ListView) rootView.findViewById(com.s8.launcher.galaxy.samsung.R.id.shortcuts_list);
        this.shortcutList.setOnItemClickListener(new ShortcutClickListener(this));
        // Adapters are built once per instance. Only the actions adapter has a leading default
        // row, and only the apps adapter loads from the launcher model instead of querying the
        // package manager.
        if ((this.actionAdapter == null) && (this.appAdapter == null) && (this.shortcutAdapter == null)) {
            this.actionAdapter = new ChooserAdapter(this, null, true, false, (byte) 0);
            // The apps tab matches launcher activities (MAIN plus LAUNCHER). The shortcuts tab
            // matches activities that answer CREATE_SHORTCUT, which ShortcutClickListener later
            // starts for a result.
            this.appAdapter = new ChooserAdapter(this, new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER"), false, true, (byte) 0);
            this.shortcutAdapter = new ChooserAdapter(this, new Intent("android.intent.action.CREATE_SHORTCUT").addCategory("android.intent.category.DEFAULT"), false, false, (byte) 0);
        }
        if ((this.actionAdapter != null) && (this.actionList != null) && (this.appAdapter != null) && (this.appList != null) && (this.shortcutAdapter != null) && (this.shortcutList != null)) {
            this.actionList.setAdapter(this.actionAdapter);
            this.appList.setAdapter(this.appAdapter);
            this.shortcutList.setAdapter(this.shortcutAdapter);
        }
        setContentView(rootView);
    }

    /**
     * Writes one gesture choice into item. slotMode 3 fills the primary slot and 4 the secondary; any
     * other value changes only what the broadcast above covers. A null appName or scutUri is
     * stored as "null_string", and a null label falls back to the label for actionId.
     */
    final void assignItem(ItemInfo item, int actionId, String appName, String scutUri, CharSequence label, int slotMode) {
        if (item != null) {
            // Tell the widget covered by the old gesture action (14) of the slot being replaced
            boolean secondary = slotMode == 4;
            // Any slotMode other than 4, including 3, reads the primary slot here.
            int oldAction = secondary ? item.secondaryAction : item.primaryAction;
            // This fires only when the slot switches away from action 14, and reassigning 14 sends
            // nothing. For example, primaryAction 14 replaced by actionId 6 in slotMode 3
            // broadcasts the component for the primary slot, if there is one.
            if ((actionId != 14) && (oldAction == 14) && (oldAction != actionId)) {
                ComponentName componentName = item.getCoverWidgetComponent(secondary);
                if (componentName != null) {
                    Intent intent = new Intent("com.nlauncher.ACTION_GESTURE_COVER_WIDGET_EVENT");
                    intent.putExtra("extra_widget_componentname", componentName);
                    sendBroadcast(intent);
                }
            }
            // Every field of the chosen slot is rewritten, so an app or shortcut left from an
            // earlier choice is replaced even when the new pick has none.
            switch (slotMode) {
                case 3:
                    item.primaryAction = actionId;
                    if (appName != null) {
                        item.primaryApp = appName;
                    } else {
                        item.primaryApp = "null_string";
                    }
                    if (scutUri != null) {
                        item.primaryShortcutUri = scutUri;
                    } else {
                        item.primaryShortcutUri = "null_string";
                    }
                    if (label != null) {
                        item.setPrimaryLabel(label);
                    } else {
                        // With no caller label, the item derives one from actionId;
                        // ActionClickListener always passes a null label.
                        item.setPrimaryLabelForAction(actionId);
                    }
                    break;
                case 4:
                    item.secondaryAction = actionId;
                    if (appName != null) {
                        item.secondaryApp = appName;
                    } else {
                        item.secondaryApp = "null_string";
                    }
                    if (scutUri != null) {
                        item.secondaryShortcutUri = scutUri;
                    } else {
                        item.secondaryShortcutUri = "null_string";
                    }
                    if (label != null) {
                        item.setSecondaryLabel(label);
                    } else {
                        item.setSecondaryLabelForAction(actionId);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Refreshes the Workspace flag for prefKey's gesture family, then finishes. A pick (assigned
     * true) turns the family on. A reset re-reads the stored action for that one key and enables
     * the family only if it is non-zero. Double tap has a single key, so a reset turns it straight
     * off. Unknown or null keys change no flag.
     */
    void saveGesture(boolean assigned) {
        if (this.prefKey != null) {
            if (assigned) {
                if (this.prefKey.equals("pref_guesture_swipe_down") || this.prefKey.equals("pref_guesture_swipe_up")) {
                    Workspace.swipeGestureEnabled = true;
                } else if (this.prefKey.equals("pref_guesture_pinch_in") || this.prefKey.equals("pref_guesture_pinch_out")) {
                    Workspace.pinchGestureEnabled = true;
                } else if (this.prefKey.equals("pref_guesture_desktop_double_tap")) {
                    Workspace.doubleTapGestureEnabled = true;
                } else if (this.prefKey.equals("pref_guesture_two_fingers_up") || this.prefKey.equals("pref_guesture_two_fingers_down")) {
                    Workspace.twoFingerGestureEnabled = true;
                } else if (this.prefKey.equals("pref_guesture_two_fingers_rotate_ccw") || this.prefKey.equals("pref_guesture_two_fingers_rotate_cw")) {
                    Workspace.rotateGestureEnabled = true;
                }
            } else if (this.prefKey.equals("pref_guesture_swipe_down")) {
                Workspace.swipeGestureEnabled = AppSettingsHelper.getSwipeDownAction(this.context) != 0;
            } else if (this.prefKey.equals("pref_guesture_swipe_up")) {
                Workspace.swipeGestureEnabled = AppSettingsHelper.getSwipeUpAction(this.context) != 0;
            } else if (this.prefKey.equals("pref_guesture_pinch_in")) {
                Workspace.pinchGestureEnabled = AppSettingsHelper.getPinchInAction(this.context) != 0;
            } else if (this.prefKey.equals("pref_guesture_pinch_out")) {
                Workspace.pinchGestureEnabled = AppSettingsHelper.getPinchOutAction(this.context) != 0;
            } else if (this.prefKey.equals("pref_guesture_desktop_double_tap")) {
                Workspace.doubleTapGestureEnabled = false;
            } else if (this.prefKey.equals("pref_guesture_two_fingers_up")) {
                Workspace.twoFingerGestureEnabled = AppSettingsHelper.getTwoFingersUpAction(this.context) != 0;
            } else if (this.prefKey.equals("pref_guesture_two_fingers_down")) {
                Workspace.twoFingerGestureEnabled = AppSettingsHelper.getTwoFingersDownAction(this.context) != 0;
            } else if (this.prefKey.equals("pref_guesture_two_fingers_rotate_ccw")) {
                Workspace.rotateGestureEnabled = AppSettingsHelper.getRotateCcwAction(this.context) != 0;
            } else if (this.prefKey.equals("pref_guesture_two_fingers_rotate_cw")) {
                Workspace.rotateGestureEnabled = AppSettingsHelper.getRotateCwAction(this.context) != 0;
            }
        }
        // Runs on every call, including a null prefKey.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the shortcut picker are handled here; a cancelled pick leaves the
        // chooser open.
        if ((requestCode == pickRequestCode) && (resultCode == RESULT_OK)) {
            if (data != null) {
                // Standard CREATE_SHORTCUT result extras: the launch intent and its display name.
                Intent shortcutIntent = data.getParcelableExtra("android.intent.extra.shortcut.INTENT");
                String shortcutName = data.getStringExtra("android.intent.extra.shortcut.NAME");
                if (shortcutIntent != null) {
                    // The name is put inside the intent, so it is still present in the URI, which
                    // is the only form stored.
                    shortcutIntent.putExtra("shortcut_extra_name", shortcutName);
                    switch (this.mode) {
                        case 0:
                            AppSettingsHelper.setGestureShortcutUri(this.context, this.prefKey, shortcutIntent.toURI());
                            // 7 is the same action id given to assignItem below; mode 0 keeps the
                            // URI and the action as two separate settings.
                            AppSettingsHelper.setGestureAction(this.context, this.prefKey, "7");
                            break;
                        case 3:
                        case 4:
                            assignItem(targetItem, 7, null, shortcutIntent.toURI(), shortcutName, this.mode);
                            break;
                    }
                }
            }
            // Runs for every OK result, whether or not a shortcut was stored above.
            saveGesture(true);
        }
    }

    @Override
    protected void onDestroy() {
        // targetItem is static, so it is cleared here to drop the reference to the launcher's item
        // once the chooser is gone.
        targetItem = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LifecycleTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LifecycleTracker.onResume(this);
    }
}
