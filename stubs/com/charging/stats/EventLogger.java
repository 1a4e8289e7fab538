// Stand-in for the stats library's event logger: records nothing anywhere but the log.
package com.charging.stats;

import android.content.Context;
import android.util.Log;

public class EventLogger {

    public static void logEvent(Context context, String event) {
        Log.d("EventLogger", event);
    }
}
