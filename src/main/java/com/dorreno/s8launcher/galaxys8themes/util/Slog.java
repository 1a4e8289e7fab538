/*
 * Logs at debug level the class, method and line that called trace.
 */
package com.dorreno.s8launcher.galaxys8themes.util;

import android.util.Log;

/** Debug trace: logs the calling method and line. */
public final class Slog {
    private Slog() {
    }

    public static void trace() {
        // Index 0 is trace itself, so index 1 is its caller.
        StackTraceElement e = new Throwable().getStackTrace()[1];
        Log.d("Slog", e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber());
    }
}
