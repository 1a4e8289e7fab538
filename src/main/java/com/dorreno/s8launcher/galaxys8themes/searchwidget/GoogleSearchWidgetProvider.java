/*
 * Returns search intents only after asking the PackageManager whether some activity resolves them,
 * so callers are never handed an intent that nothing answers.
 */
package com.dorreno.s8launcher.galaxys8themes.searchwidget;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the intents of the search bar: text search and voice search. Each is returned only when an
 * installed activity answers it, else null (the caller then shows a toast).
 */
public class GoogleSearchWidgetProvider {
    static final String GOOGLE_PACKAGE = "com.google.android.googlequicksearchbox";

    /** Global search (the Google app first, else any search app), or null when none is installed. */
    public static Intent getSearchIntent(Context context) {
        Intent intent = new Intent("android.search.action.GLOBAL_SEARCH").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // One Intent object is reused: setPackage returns it, so the first test checks the Google
        // app only and, if that fails, setPackage(null) widens the same intent to any global
        // search handler.
        return resolvable(context, intent.setPackage(GOOGLE_PACKAGE)) ? intent
                : resolvable(context, intent.setPackage(null)) ? intent : null;
    }

    /** Voice search through the Google app, or null when it is not installed. */
    public static Intent getVoiceSearchIntent(Context context) {
        Intent intent = new Intent("android.speech.action.WEB_SEARCH").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setPackage(GOOGLE_PACKAGE);
        return resolvable(context, intent) ? intent : null;
    }

    private static boolean resolvable(Context context, Intent intent) {
        // With flags 0 the match is not limited to activities in the default category.
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }
}
