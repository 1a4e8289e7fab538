// Stand-in for the crash-reporting SDK the app calls: sends nothing, logs the error locally.
package com.report.crash;

import android.content.Context;
import android.util.Log;

public final class CrashReporter {
    private CrashReporter() {
    }

    public static void report(Context context, Throwable error) {
        Log.w("CrashReporter", "reported", error);
    }
}
