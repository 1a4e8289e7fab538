// Stand-in for the charging library's analytics: records nothing anywhere but the log.
package com.charging.analytics;

import android.content.Context;
import android.util.Log;

public class EventLogger {

    public static void logEvent(Context context, String event, String value) {
        Log.d("EventLogger", event + "=" + value);
    }
}
