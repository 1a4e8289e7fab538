/*
 * Wraps the package manager and activity-start calls the app needs. A stored semicolon list
 * becomes component names, an explicit component is started, and share, rate, uninstall and market
 * pages are opened through intents. Every intent gets the new-task flag, so any Context can start
 * it. The private openMarket and startSafely supply the market-to-web fallback and the quiet
 * handling of a missing handler for the public helpers.
 */
package com.dorreno.s8launcher.galaxys8themes.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

/** Small helpers about installed apps: parse stored app lists, start, share, rate, uninstall. */
public class AppInfoUtils {

    /** "pkg/cls;pkg/cls;" (flattened ComponentNames) to a list of ComponentName; null or empty gives an empty list. */
    public static ArrayList parseAppList(String apps) {
        // The raw return type hides that every element is a ComponentName, and the order in which
        // each entry was first seen is kept.
        ArrayList<ComponentName> list = new ArrayList<ComponentName>();
        if (TextUtils.isEmpty(apps)) {
            return list;
        }
        // split drops trailing empty strings, so "a/B;c/D;" yields two parts. A part without a
        // slash makes unflattenFromString return null and is skipped, and so is a repeat, so
        // "a/B;a/B;" gives one entry.
        for (String s : apps.split(";")) {
            ComponentName cn = ComponentName.unflattenFromString(s.trim());
            if (cn != null && !list.contains(cn)) {
                list.add(cn);
            }
        }
        return list;
    }

    /** Starts pkg/cls in a new task; throws (ActivityNotFoundException, SecurityException) on failure. */
    public static void launchActivity(Context context, String pkg, String cls) {
        // Unlike the other helpers this one does not go through startSafely, so a missing activity
        // reaches the caller as an exception.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(pkg, cls));
        // Needed when context is not an Activity, since starting an activity from such a context
        // without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isPackageInstalled(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            // Used purely as an existence check: flags 0 fetch only the basic info, and a missing
            // package throws NameNotFoundException.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Shares a text naming the app and its market address. */
    public static void share(Context context, String name, String pkg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, name + " https://play.google.com/store/apps/details?id=" + pkg);
        Intent chooser = Intent.createChooser(intent, name);
        // The flag goes on the chooser because that is the intent actually started.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no share target the failure is swallowed and nothing is shown.
        startSafely(context, chooser);
    }

    public static void rate(Context context, String pkg) {
        // Same market-then-web path as openMarketPage.
        openMarket(context, pkg);
    }

    public static void uninstall(Context context, String pkg) {
        // The package: URI makes the system show its uninstall prompt for pkg.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startSafely(context, intent);
    }

    public static void openMarketPage(Activity activity, String pkg) {
        // The Activity is used only as a Context here.
        openMarket(activity, pkg);
    }

    /** The app's versionName, or "" when it cannot be read. */
    public static String getVersionName(Activity activity) {
        try {
            String v = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            // versionName is null when the manifest has none, and callers always get a string.
            return v == null ? "" : v;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** market://details?id=pkg, or the web page when no market app handles it. */
    private static void openMarket(Context context, String pkg) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Short-circuit: startSafely runs only when some activity resolves the market URI, and a
        // start that still fails falls through to the web intent.
        if (market.resolveActivity(context.getPackageManager()) != null && startSafely(context, market)) {
            return;
        }
        // Reached when no market handler exists or its start failed; if this start also fails,
        // nothing opens and no error reaches the caller.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
        web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startSafely(context, web);
    }

    /**
     * Only ActivityNotFoundException is turned into false; any other exception from startActivity
     * propagates.
     */
    private static boolean startSafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
