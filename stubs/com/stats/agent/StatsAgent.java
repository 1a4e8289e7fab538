// Stand-in for the maker's analytics SDK (com.stats.agent): sends nothing, lets the app's code run.
package com.stats.agent;

import android.content.Context;
import android.util.Log;

public class StatsAgent {
    private static final String TAG = "StatsAgent";

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Logs the error locally instead of reporting it. */
    public static void reportError(Context context, String message) {
        Log.w(TAG, message);
    }
}
