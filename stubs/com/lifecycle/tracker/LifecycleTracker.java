// Stand-in for the activity lifecycle analytics SDK: tracks nothing, lets the app's code run.
package com.lifecycle.tracker;

import android.content.Context;

public final class LifecycleTracker {
    private LifecycleTracker() {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
