/*
 * Maps a launcher gesture to a user-configured action and carries it out. performGestureAction
 * first turns the gesture type into an action code read from AppSettingsHelper. Along the way it
 * stores, in static fields, the preference key and gesture URI that the launch-app and launch-URI
 * branches read later in the same call. It then switches on the action code to expand the status
 * bar, open settings, show launcher screens, launch apps or intents, toggle recents, run searches
 * or lock the screen. setFullscreen and splitPair serve these branches.
 */
package com.dorreno.s8launcher.galaxys8themes.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.WindowManager;
import android.widget.Toast;

import com.dorreno.s8launcher.galaxys8themes.Launcher;
import com.dorreno.s8launcher.galaxys8themes.Workspace;
import com.dorreno.s8launcher.galaxys8themes.gesture.AppChooserActivity;
import com.dorreno.s8launcher.galaxys8themes.searchwidget.GoogleSearchWidgetProvider;
import com.dorreno.s8launcher.galaxys8themes.setting.pref.SettingsActivity;
import com.dorreno.s8launcher.galaxys8themes.settings.AppSettingsHelper;

import io.cyvodor.R;

import java.lang.reflect.Method;

public final class GestureActionHelper {
    /**
     * Kept across calls; type 9 sets it to null, while the lock branch of type 7 and unknown types
     * leave it unchanged, and their action codes do not read it.
     */
    private static String actionUri;
    /**
     * Preference key holding the 'package;class' string that action 6 launches; it is set by the
     * same cases as actionUri, except type 9.
     */
    private static String actionPrefKey;

    /**
     * Several branches catch exceptions and print or drop them, but the plain startActivity calls
     * for actions 3 and 11 and the direct launcher calls for 4, 5, 8 and 10 are not wrapped.
     */
    public static void performGestureAction(int gestureType, Launcher launcher) {
        int action;
        // Gesture types 3 to 13 each read their own setting; any other type maps to action 0,
        // which matches no branch below and does nothing.
        switch (gestureType) {
            case 3:
                action = AppSettingsHelper.getSwipeUpAction(launcher);
                actionPrefKey = "pref_guesture_swipe_up_string";
                actionUri = AppSettingsHelper.getGestureUri(launcher, "pref_guesture_swipe_up");
                break;
            case 4:
                action = AppSettingsHelper.getSwipeDownAction(launcher);
                actionPrefKey = "pref_guesture_swipe_down_string";
                actionUri = AppSettingsHelper.getGestureUri(launcher, "pref_guesture_swipe_down");
                break;
            case 5:
                action = AppSettingsHelper.getPinchInAction(launcher);
                actionPrefKey = "pref_guesture_pinch_in_string";
                actionUri = AppSettingsHelper.getGestureUri(launcher, "pref_guesture_pinch_in");
                break;
            case 6:
                action = AppSettingsHelper.getPinchOutAction(launcher);
                actionPrefKey = "pref_guesture_pinch_out_string";
                actionUri = AppSettingsHelper.getGestureUri(launcher, "pref_guesture_pinch_out");
                break;
            case 7:
                // With double-tap lock enabled, the stored double-tap action is bypassed in favour
                // of action 101, the lock branch.
                if (AppSettingsHelper.isDoubleTapLockEnabled(launcher)) {
                    action = 101;
                    break;
                } else {
                    action = AppSettingsHelper.getDoubleTapAction(launcher);
                    actionPrefKey = "pref_guesture_desktop_double_tap_string";
                    actionUri = AppSettingsHelper.getGestureUri(launcher, "pref_guesture_desktop_double_tap");
                    break;
                }
            case 8:
                action = AppSettingsHelper.getLongPressMenuAction(launcher);
                actionPrefKey = "pref_guesture_long_press_menu_button_string";
                actionUri = AppSettingsHelper.getGestureUri(launcher, "pref_guesture_long_press_menu_button");
                break;
            case 9:
                actionUri = null;
                action = 0;
                break;
            case 10:
                action = AppSettingsHelper.getTwoFingersUpAction(launcher);
                actionPrefKey = "pref_guesture_two_fingers_up_string";
                actionUri = AppSettingsHelper.getGestureUri(launcher, "pref_guesture_two_fingers_up");
                break;
            case 11:
                action = AppSettingsHelper.getTwoFingersDownAction(launcher);
                actionPrefKey = "pref_guesture_two_fingers_down_string";
                actionUri = AppSettingsHelper.getGestureUri(launcher, "pref_guesture_two_fingers_down");
                break;
            case 12:
                action = AppSettingsHelper.getRotateCcwAction(launcher);
                actionPrefKey = "pref_guesture_two_fingers_rotate_ccw_string";
                actionUri = AppSettingsHelper.getGestureUri(launcher, "pref_guesture_two_fingers_rotate_ccw");
                break;
            case 13:
                action = AppSettingsHelper.getRotateCwAction(launcher);
                actionPrefKey = "pref_guesture_two_fingers_rotate_cw_string";
                actionUri = AppSettingsHelper.getGestureUri(launcher, "pref_guesture_two_fingers_rotate_cw");
                break;
            default:
                action = 0;
                break;
        }
        Workspace workspace = launcher.getWorkspace();
        String[] appParts;
        ComponentName appComponent;
        Intent intent;
        switch (action) {
            case 1:
                // The status bar service is looked up by name and driven by reflection; a null
                // service ends the branch without expanding.
                Object statusBarManager = launcher.getSystemService("statusbar");
                // Before Jelly Bean only expand is tried: fullscreen is cleared and request code
                // 1008 is stored on the launcher before the call.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    try {
                        Class statusBarClass = Class.forName("android.app.StatusBarManager");
                        if (statusBarManager != null) {
                            setFullscreen(launcher, false);
                            launcher.pendingRequestCode = 1008;
                            statusBarClass.getDeclaredMethod("expand", new Class[0]).invoke(statusBarManager, new Object[0]);
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    try {
                        launcher.prepareStatusBarExpand();
                        // From Jelly Bean on, expandNotificationsPanel is tried first after
                        // prepareStatusBarExpand; any failure falls back to the older expand
                        // method.
                        Class.forName("android.app.StatusBarManager").getDeclaredMethod("expandNotificationsPanel", new Class[0]).invoke(statusBarManager, new Object[0]);
                        return;
                    } catch (Exception e) {
                        try {
                            Class statusBarClass = Class.forName("android.app.StatusBarManager");
                            if (statusBarManager != null) {
                                launcher.pendingRequestCode = 1008;
                                statusBarClass.getDeclaredMethod("expand", new Class[0]).invoke(statusBarManager, new Object[0]);
                                return;
                            }
                            return;
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            return;
                        }
                    }
                }
            // Tries the settings app's activity by explicit component, then the generic settings
            // action unless Launcher.isLaunchBlocked reports it blocked; a failed fallback is
            // dropped silently.
            case 2:
                try {
                    AppInfoUtils.launchActivity(launcher, "com.android.settings", "com.android.settings.Settings");
                    return;
                } catch (Exception ex) {
                    Intent settingsIntent = new Intent("android.settings.SETTINGS");
                    settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    if (!Launcher.isLaunchBlocked(launcher, settingsIntent.getComponent())) {
                        try {
                            launcher.startActivity(settingsIntent);
                            return;
                        } catch (Exception ex1) {
                            return;
                        }
                    } else {
                        return;
                    }
                }
            case 3:
                launcher.startActivity(new Intent(launcher, SettingsActivity.class));
                return;
            case 4:
                launcher.showAllApps();
                return;
            case 5:
                workspace.showOverview(true);
                return;
            case 6:
                try {
                    // The stored value has the form 'package;class', so 'pkg;pkg.Main' gives
                    // ComponentName(pkg, pkg.Main); a null string, or one without both parts,
                    // throws and is swallowed here.
                    appParts = splitPair(AppSettingsHelper.getGestureAppString(launcher, actionPrefKey));
                    appComponent = new ComponentName(appParts[0], appParts[1]);
                    if (!Launcher.isLaunchBlocked(launcher, appComponent)) {
                        intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(appComponent);
                        intent.setAction("android.intent.action.MAIN");
                        launcher.startActivity(intent);
                        Launcher.onAppLaunched(launcher);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 7:
                try {
                    // actionUri comes from the gesture's URI setting; a null or unparsable URI
                    // throws, and the exception is only printed.
                    launcher.startActivity(Intent.parseUri(actionUri, 0));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 8:
                launcher.showLauncherMenu();
                return;
            case 9:
                // From Jelly Bean MR1 on, the system UI recents activity is started directly and
                // any failure is dropped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    intent = new Intent("com.android.systemui.recent.action.TOGGLE_RECENTS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.setComponent(new ComponentName("com.android.systemui", "com.android.systemui.recent.RecentsActivity"));
                    try {
                        launcher.startActivity(intent);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    try {
                        // Older releases get the status bar binder from ServiceManager, turn it
                        // into a proxy through asInterface on the first nested class of the
                        // interface named by the binder's descriptor, then call toggleRecentApps
                        // on that proxy.
                        Class serviceManagerClass = Class.forName("android.os.ServiceManager");
                        IBinder binder = (IBinder) serviceManagerClass.getMethod("getService", new Class[]{String.class}).invoke(serviceManagerClass, new Object[]{"statusbar"});
                        Object statusBarService = Class.forName(binder.getInterfaceDescriptor()).getClasses()[0].getMethod("asInterface", new Class[]{IBinder.class}).invoke(null, new Object[]{binder});
                        Method toggleRecentApps = Class.forName(binder.getInterfaceDescriptor()).getMethod("toggleRecentApps", new Class[0]);
                        toggleRecentApps.setAccessible(true);
                        toggleRecentApps.invoke(statusBarService, new Object[0]);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            case 10:
                // Flips the stored gesture toggle setting and changes nothing else.
                boolean enabled = !AppSettingsHelper.isGestureToggleEnabled(launcher);
                AppSettingsHelper.setGestureToggleEnabled(launcher, enabled);
                return;
            case 11:
                // Starts the search intent when one is available; otherwise it shows a short toast
                // and swallows any error from it.
                Intent searchIntent = GoogleSearchWidgetProvider.getSearchIntent(launcher);
                if (searchIntent != null) {
                    launcher.startActivity(searchIntent);
                    return;
                }
                try {
                    Toast.makeText(launcher, R.color.button_material_dark, Toast.LENGTH_SHORT).show();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 12:
                // Voice search falls back to the web search action, and if that also fails, to a
                // short toast.
                Intent searchVoiceIntent = GoogleSearchWidgetProvider.getVoiceSearchIntent(launcher);
                try {
                    launcher.startActivity(searchVoiceIntent);
                    return;
                } catch (Exception e) {
                    try {
                        Intent intentSearch = new Intent("android.speech.action.WEB_SEARCH");
                        intentSearch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launcher.startActivity(intentSearch);
                        return;
                    } catch (Exception e1) {
                        Toast.makeText(launcher, R.color.button_material_dark, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            case 101:
                // When the lock-screen package is installed, its service is started with this
                // launcher's package name as an extra. Otherwise the black lock overlay is shown.
                if (AppInfoUtils.isPackageInstalled(launcher, "com.ls.lockscreen")) {
                    intent = new Intent();
                    intent.setAction("com.ls.lockscreen.LockScreenService");
                    intent.setPackage("com.ls.lockscreen");
                    intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    intent.putExtra("INTENT_EXTRA_REQUEST_PKG", launcher.getPackageName());
                    try {
                        launcher.startService(intent);
                        return;
                    } catch (Exception e) {
                        // A failed service start is reported and ends the branch, so the overlay
                        // is shown only when the package is missing.
                        com.report.crash.CrashReporter.report(launcher, e);
                        return;
                    }
                }
                try {
                    AppChooserActivity.showLockOverlay(launcher);
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
        }
    }

    /**
     * context must be an Activity, because its window is reached by casting; any other Context
     * throws ClassCastException.
     */
    public static void setFullscreen(Context context, boolean enabled) {
        // Enabling sets FLAG_FULLSCREEN through the window attributes and adds
        // FLAG_LAYOUT_NO_LIMITS; disabling removes both.
        if (enabled) {
            WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            ((Activity) context).getWindow().setAttributes(attrs);
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            return;
        }
        WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
        // Clears only the bit the enabled branch sets.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((Activity) context).getWindow().setAttributes(attrs);
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Splits on ';' and returns null for null input; String.split drops trailing empty parts, so
     * 'pkg;' yields one element and a caller reading index 1 fails.
     */
    public static String[] splitPair(String src) {
        return src != null ? src.split(";") : null;
    }
}
